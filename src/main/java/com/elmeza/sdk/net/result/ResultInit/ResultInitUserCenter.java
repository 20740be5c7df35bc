/*
 * Holds the three user center strings behind getters and setters, with no checks. Each field is
 * null until its setter runs.
 */
package com.elmeza.sdk.net.result.ResultInit;

/**
 * The user center: type "web" opens url in a side page of the given size.
 */
public class ResultInitUserCenter {
    private String type;
    private String url;
    /**
     * size is kept as text and is not parsed here.
     */
    private String size;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
