/*
 * Packs one pay method's three strings; values come only from the constructor, as there are no
 * setters, and Serializable lets it travel in a Bundle or Intent.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * A pay method of a created order as handed to the game: its name, logo and type token.
 */
public class WyOrderInfo implements Serializable {
    private String name;
    private String logo;
    private String type;

    public WyOrderInfo(String name, String logo, String type) {
        this.name = name;
        this.logo = logo;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }
}
