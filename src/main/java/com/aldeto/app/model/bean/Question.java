/*
 * Data holder for one question: its title, the correct option and the options as JSON text.
 */
package com.aldeto.app.model.bean;

/**
 * answerContent is JSON text of an AnswerContent.
 */
public class Question {
    private String title;
    /**
     * Stored as text; nothing here checks it against answerContent.
     */
    private String correctOption;
    private String answerContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(String correctOption) {
        this.correctOption = correctOption;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
