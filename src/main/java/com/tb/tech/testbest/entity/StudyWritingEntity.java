package com.tb.tech.testbest.entity;

/**
 * A parsed writing set: the topic (the text of its question stem), the user's answer text, and
 * the local file the answer is written to.
 */
public class StudyWritingEntity extends BaseEntity {

    private String question;
    private String content;
    private String locaFilePath;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocaFilePath() {
        return locaFilePath;
    }

    public void setLocaFilePath(String locaFilePath) {
        this.locaFilePath = locaFilePath;
    }
}
