/*
 * Holds the details for creating an order: amounts, item, pay config, role and server, plus the cp
 * order id and extra info. Every value, including amounts and role level, is a String, so no
 * numeric parsing or range check happens here, and callers must pass numbers as text, e.g. an
 * amount of 9.99 set as "9.99". Each field is null until its setter runs, and the getters and
 * setters only read and write the matching field.
 */
package com.elmeza.sdk.net.req.ReqCreateOrder;

/**
 * 创建订单的 request order
 */

public class ReqCreateOrder {
        /**
         * Kept as text, so "9.99" and "9.990" stay distinct values and no rounding ever applies.
         */
        private String amount;

        private String cp_extra_info;

        private String cp_order_id;

        private String item;

        private String item_id;

        /**
         * Separate from amount; nothing here sums, compares or requires the two together.
         */
        private String other_amount;

        private String pay_config;

        private String role_id;

        /**
         * Text, not an int, so a level of 12 is stored as "12", and a non-numeric value is
         * accepted just the same.
         */
        private String role_level;

        private String role_name;

        private String server;

        public String getAmount() {
            return this.amount;
        }

        public String getCp_extra_info() {
            return this.cp_extra_info;
        }

        public String getCp_order_id() {
            return this.cp_order_id;
        }

        public String getItem() {
            return this.item;
        }

        public String getItem_id() {
            return this.item_id;
        }

        public String getOther_amount() {
            return this.other_amount;
        }

        public String getPay_config() {
            return this.pay_config;
        }

        public String getRole_id() {
            return this.role_id;
        }

        public String getRole_level() {
            return this.role_level;
        }

        public String getRole_name() {
            return this.role_name;
        }

        public String getServer() {
            return this.server;
        }

        public void setAmount( String amount ) {
            this.amount = amount;
        }

        public void setCp_extra_info( String cp_extra_info ) {
            this.cp_extra_info = cp_extra_info;
        }

        public void setCp_order_id( String cp_order_id ) {
            this.cp_order_id = cp_order_id;
        }

        public void setItem( String item ) {
            this.item = item;
        }

        public void setItem_id( String item_id ) {
            this.item_id = item_id;
        }

        public void setOther_amount( String other_amount ) {
            this.other_amount = other_amount;
        }

        public void setPay_config( String pay_config ) {
            this.pay_config = pay_config;
        }

        public void setRole_id( String role_id ) {
            this.role_id = role_id;
        }

        public void setRole_level( String role_level ) {
            this.role_level = role_level;
        }

        public void setRole_name( String role_name ) {
            this.role_name = role_name;
        }

        public void setServer( String server ) {
            this.server = server;
        }
    

}
