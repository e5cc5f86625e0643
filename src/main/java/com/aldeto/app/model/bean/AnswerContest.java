/*
 * Groups one Game held as tGame, a list of Game objects and a User into a single holder; each
 * field is null until its setter runs, and the getters return the stored references unchanged.
 */
package com.aldeto.app.model.bean;

import java.util.ArrayList;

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

    public ArrayList<Game> getGameList() {
        return gameList;
    }

    public void setGameList(ArrayList<Game> gameList) {
        this.gameList = gameList;
    }
}
