/*
 * Holds one topic entry of a subscription: a qos value, the topic name and an unsubscribe value,
 * all as raw strings with plain accessors and no parsing or checks.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

public class ResultSubscribePayloadTopics {

    private String qos;

    private String topic;

    private String unsubscribe;

    public String getQos() {
        return qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }

    public void setQos(String qos) {
        this.qos = qos;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUnsubscribe(String unsubscribe) {
        this.unsubscribe = unsubscribe;
    }
}
