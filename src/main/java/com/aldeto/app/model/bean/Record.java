/*
 * Wraps one list of RecordItem entries; getAnswerUserList returns the stored reference, so edits
 * to that list show here.
 */
package com.aldeto.app.model.bean;

import java.util.ArrayList;

public class Record {
    private ArrayList<RecordItem> answerUserList;

    public ArrayList<RecordItem> getAnswerUserList() {
        return answerUserList;
    }

    public void setAnswerUserList(ArrayList<RecordItem> answerUserList) {
        this.answerUserList = answerUserList;
    }
}
