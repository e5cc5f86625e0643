/*
 * Data holder for one record: a creation time as text and an integer amount, both stored without
 * conversion.
 */
package com.aldeto.app.model.bean;

public class RecordItem {
    private String createTime;
    private int money;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
