/*
 * Models a user record keyed by openId, holding profile text, money and bonus amounts, and
 * counters such as drawNum, reviveNum and collarNum. Instances can only be created with an openId,
 * optionally with the isNew flag. Every other field is filled through setters, so unset ints read
 * 0 and unset strings read null.
 */
package com.aldeto.app.model.bean;

public class User {
    /**
     * id is a numeric key separate from openId; it is set only by setId and does not appear in
     * toString.
     */
    private int id;

    private String openId;

    private String realName;

    private String userLogo;

    private int money;

    private int drawNum;

    private String unionId;

    private String parentOpenId;

    private int reviveNum;

    private int bonusMoney;

    private int isNew;//新用户
    private int collarNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * No no-argument constructor exists, so each User needs an openId at creation; isNew stays 0
     * with this form.
     */
    public User(String openId) {
        this.openId = openId;
    }

    /**
     * Use this form when the isNew flag must be set at creation.
     */
    public User(String openId, int isNew) {
        this.openId = openId;
        this.isNew = isNew;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getParentOpenId() {
        return parentOpenId;
    }

    public void setParentOpenId(String parentOpenId) {
        this.parentOpenId = parentOpenId;
    }

    public int getReviveNum() {
        return reviveNum;
    }

    public void setReviveNum(int reviveNum) {
        this.reviveNum = reviveNum;
    }

    public int getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(int bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getCollarNum() {
        return collarNum;
    }

    public void setCollarNum(int collarNum) {
        this.collarNum = collarNum;
    }

    @Override
    public String toString() {
        return "User{" +
                "openId='" + openId + '\'' +
                ", realName='" + realName + '\'' +
                ", userLogo='" + userLogo + '\'' +
                ", money=" + money +
                ", drawNum=" + drawNum +
                ", unionId='" + unionId + '\'' +
                ", parentOpenId='" + parentOpenId + '\'' +
                ", reviveNum=" + reviveNum +
                ", bonusMoney=" + bonusMoney +
                ", isNew=" + isNew +
                '}';
    }
}
