package com.elmeza.api.listener;

/**
 * <p>Description : 切换账号或者注销接口回调</p>
 */

public interface SwitchAccountListener {
    /**
     * 退出当前账号
     */
    void onLogout();
}
