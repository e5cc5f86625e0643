/*
 * Carries the identifiers for an answer: an openId, an id, a chosen correctOption, a gameId and
 * paging numbers. Callers pick the constructor that matches the values they have, and any field
 * not passed keeps its default of null or 0.
 */
package com.aldeto.app.model.bean;

public class AnswerUser {
    /**
     * openId is assigned only by the constructors; no accessor in this class reads or changes it.
     */
    private String openId;
    private String id;
    private String correctOption;
    private int gameId;
    private int page;
    private int rows;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(String correctOption) {
        this.correctOption = correctOption;
    }

    public AnswerUser(String openId) {
        this.openId = openId;
    }

    public AnswerUser() {
    }

    public AnswerUser(String id, String correctOption) {
        this.id = id;
        this.correctOption = correctOption;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public AnswerUser(String openId, int gameId) {
        this.openId = openId;
        this.gameId = gameId;
    }

    /**
     * Note the argument order: the id string comes before gameId, and correctOption comes last.
     */
    public AnswerUser(String openId, String id, int gameId, String correctOption) {
        this.openId = openId;
        this.id = id;
        this.gameId = gameId;
        this.correctOption = correctOption;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
