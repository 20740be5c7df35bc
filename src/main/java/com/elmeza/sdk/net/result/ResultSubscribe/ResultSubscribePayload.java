/*
 * Holds the connection settings returned for a subscription: credentials, a client id, a host
 * address and port, a keep-alive value, a type string and the list of topics to subscribe to. Each
 * value is a string or list stored as given; nothing here parses, checks or defaults them.
 */
package com.elmeza.sdk.net.result.ResultSubscribe;

import java.util.List;

public class ResultSubscribePayload {

    private String username;

    private String password;

    private String client_id;

    private String ip;

    /**
     * Kept as a string, as is keep_alive. A caller that needs a number must parse it and handle a
     * non-numeric or null value itself.
     */
    private String port;

    private String keep_alive;

    private String type;

    /**
     * Null when never set. Each entry carries its own qos, topic and unsubscribe strings.
     */
    private List<ResultSubscribePayloadTopics> topics;


    public String getClient_id() {
        return client_id;
    }

    public String getIp() {
        return ip;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKeep_alive(String keep_alive) {
        this.keep_alive = keep_alive;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setTopics(List<ResultSubscribePayloadTopics> topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
