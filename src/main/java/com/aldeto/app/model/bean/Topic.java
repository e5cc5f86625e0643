/*
 * Groups a Question with an integer num, a ruId string and an integer gameMoney. Each field has a
 * plain getter and setter; question and ruId are null and the ints are 0 until set.
 */
package com.aldeto.app.model.bean;

public class Topic {
    private Question question;
    private int num;
    private String ruId;
    private int gameMoney;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGameMoney() {
        return gameMoney;
    }

    public void setGameMoney(int gameMoney) {
        this.gameMoney = gameMoney;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getRuId() {
        return ruId;
    }

    public void setRuId(String ruId) {
        this.ruId = ruId;
    }
}
