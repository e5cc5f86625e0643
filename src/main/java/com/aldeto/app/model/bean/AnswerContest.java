package com.aldeto.app.model.bean;

import java.util.ArrayList;

/**
 * Bundles one Game, a list of Games and the User, all null until their setters run.
 */
public class AnswerContest {
    private Game tGame;
    private ArrayList<Game> gameList;
    private User user;

    public Game gettGame() {
        return tGame;
    }

    public void settGame(Game tGame) {
        this.tGame = tGame;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The accessors use the name gameLists while the field is gameList. Code that matches on field
     * names and code that matches on accessor names see different keys.
     */
    public ArrayList<Game> getGameLists() {
        return gameList;
    }

    public void setGameLists(ArrayList<Game> gameList) {
        this.gameList = gameList;
    }
}
