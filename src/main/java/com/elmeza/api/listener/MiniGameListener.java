/*
 * Mini-game screen callbacks: exit, or finish with a message and a win flag.
 */
package com.elmeza.api.listener;

/**
 * <p>Description : 小游戏界面回调</p>
 */

public interface MiniGameListener {
    void onExit();

    void onFinish(String msg, boolean isWin);
}
