/*
 * Describes one payment method of a created order with six string fields: name, logo, type, order
 * URL, note and a show-back flag. A toString override prints all six.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderPaymentMethod implements Serializable {
    /**
     * Held as text rather than a boolean, and nothing here maps it to true or false.
     */
    private String is_show_back;
    private String logo;
    private String name;
    private String note;
    private String order_url;
    private String type;

    public String getIs_show_back() {
        return is_show_back;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOrder_url() {
        return order_url;
    }

    public String getType() {
        return type;
    }

    public void setIs_show_back(String is_show_back) {
        this.is_show_back = is_show_back;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the fields in a fixed order that differs from the declaration order, and a null
     * prints as the word null inside quotes. For example, with only name set to "Card" the output
     * is ResultCreateOrderPaymentMethod{name='Card', logo='null', type='null', order_url='null',
     * note='null', is_show_back='null'}.
     */
    @Override
    public String toString() {
        return "ResultCreateOrderPaymentMethod{" +
                "name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", type='" + type + '\'' +
                ", order_url='" + order_url + '\'' +
                ", note='" + note + '\'' +
                ", is_show_back='" + is_show_back + '\'' +
                '}';
    }
}
