package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * One answer choice (or, for an insert-sentence question, one insertion point id). status is the
 * user's choice: 1 chosen, -1 cleared, 0 never touched.
 */
public class QuestionAnswer implements Serializable {

    private String answer;
    private boolean correct;
    private int status;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
