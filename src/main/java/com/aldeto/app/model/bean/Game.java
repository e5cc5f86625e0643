/*
 * Data holder for a contest, with plain getters and setters.
 */
package com.aldeto.app.model.bean;

/**
 * type: 0 not started, 1 running, 2 ended.
 */
public class Game {
    private int id;
    private int type;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String beginTime;
    /**
     * Raw integer amount, stored without conversion.
     */
    private int money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
