package com.elmeza.api.listener;

/**
 * <p>Description : 通用型回调</p>
 */

public interface CallBackListener<T> {
    //成功返回
    void onSuccess(T data);



    //失败返回
    void onFail(String error);


}
