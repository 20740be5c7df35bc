package com.elmeza.api.listener;

/**
 * <p>Description : 退出SDK操作回调</p>
 */

public interface OnExitListener {

    /**
     * 执行退出操作
     */
    void onExit();


}
