package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a question stem: its text, the para's class attribute, the emphases inside it,
 * and an optional media exhibit (frameType and mediaRef).
 */
public class Question implements Serializable {

    private String question;
    private String class_1;
    private String frameType;
    private String mediaRef;
    private List<Emphasis> emphasises = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setClass_1(String class_1) {
        this.class_1 = class_1;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setMediaRef(String mediaRef) {
        this.mediaRef = mediaRef;
    }

    public void addEmphasises(Emphasis emphasis) {
        emphasises.add(emphasis);
    }
}
