package com.landeza.sdk.callbacK;

/**
 * 接口请求结果分发
 */
public interface IDispatcherCallback {
    /**
     * @param requestType 请求类型（operator）
     * @param result      服务器返回的json
     */
    void onFinished(int requestType, String result);

    /**
     * @param requestType 请求类型（operator）
     * @param errorCode   提示文字的字符串资源id
     */
    void onFault(int requestType, int errorCode);
}
