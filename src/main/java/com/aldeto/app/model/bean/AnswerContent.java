/*
 * Holds one list of Result objects, stored and returned as the same reference, and null until
 * setArr is called.
 */
package com.aldeto.app.model.bean;

import java.util.ArrayList;

public class AnswerContent {
    private ArrayList<Result> arr;

    public ArrayList<Result> getArr() {
        return arr;
    }

    public void setArr(ArrayList<Result> arr) {
        this.arr = arr;
    }
}
