/*
 * Holds the init reply's secret string with a getter and setter; it is null until set.
 */
package com.elmeza.sdk.net.result.ResultInit;

/**
 * The app block of the init reply: the secret that signs every later request.
 */
public class ResultInitApp {
    private String secret;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
