/*
 * The result listener for ZYSDK.setData, which passes it to SetDataTask; it receives only success
 * or failure.
 */
package com.landeza.integrate.callback;

/**
 * 角色数据上报结果回调
 */
public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
