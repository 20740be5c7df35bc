/*
 * Holds a created order as its id, currency, price and a list of payment methods, stored with no
 * checks. It and its list elements implement Serializable, so Java serialization of an enclosing
 * ResultCreateOrderBody can write the whole graph.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

public class ResultCreateOrder implements Serializable {
    private String currency;
    private String id;
    /**
     * The getter returns this same list reference, so changes made through it show up here.
     * Serialization also needs the list's own runtime class to be Serializable.
     */
    private List<ResultCreateOrderPaymentMethod> pay_method;
    /**
     * Price is kept as text, so any arithmetic on it needs the caller to parse it first.
     */
    private String price;

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }

    public String getPrice() {
        return price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
