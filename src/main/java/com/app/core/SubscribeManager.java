package com.app.core;

/**
 * Subscribes to the server's push topic after init (Osxg_Middle). The server sends no topic and the
 * SDK has no push client, so a subscribe is only logged.
 */
public class SubscribeManager {
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    public void subscribe(String topic) {
        Logger.error("subscribe skipped, no push client: " + topic);
    }
}
