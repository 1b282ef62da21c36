/*
 * Registers for accelerometer events as soon as it is constructed. It reports a shake when the
 * acceleration magnitude exceeds SPEED_THRESHOLD, and at most once per UPDATE_INTERVAL_TIME. The
 * listener must be set before the first strong reading, because onShake is called on it directly.
 */
package com.landeza.sdk.toolbar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度的合力超过阈值即算一次摇动，两次摇动至少间隔UPDATE_INTERVAL_TIME
 */
public class SensorManagerHelper implements SensorEventListener {
    // 加速度阈值（m/s²），约两倍重力加速度
    private static final float SPEED_THRESHOLD = 20;
    // 两次摇动的最短间隔（ms）
    private static final long UPDATE_INTERVAL_TIME = 1000;
    private OnShakeListener onShakeListener;
    private long lastShakeTime;

    public SensorManagerHelper(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // The magnitude includes gravity, about 9.8 at rest: readings (12, 10, 9.8) give about
        // 18.4 and do not trigger, while (15, 12, 9.8) give about 21.6 and do.
        if (Math.sqrt(x * x + y * y + z * z) > SPEED_THRESHOLD && now - lastShakeTime >= UPDATE_INTERVAL_TIME) {
            lastShakeTime = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
