/*
 * A TextView that turns null text into an empty string, so callers can pass possibly-null values
 * straight to setText.
 */
package com.landeza.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandyTextView extends TextView{

    public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
     }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
       // This catches null from every setText overload that forwards here, so super always
       // receives a non-null CharSequence.
       text = (text == null) ? "" : text;
       super.setText(text, type);
    }


}
