/*
 * Pairs a money amount with an openId, both set only through the constructor.
 */
package com.aldeto.app.model.bean;

public class Extract {
    private String openId;
    private int money;

    public Extract(int money, String openId) {
        this.money = money;
        this.openId = openId;
    }
}
