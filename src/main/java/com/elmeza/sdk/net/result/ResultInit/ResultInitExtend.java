/*
 * Wraps a single minigame object under the extend block; it is null until setMinigame runs.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitExtend {
    private ResultInitExtendMiniGame minigame;

    public ResultInitExtendMiniGame getMinigame() {
        return minigame;
    }

    public void setMinigame(ResultInitExtendMiniGame minigame) {
        this.minigame = minigame;
    }
}
