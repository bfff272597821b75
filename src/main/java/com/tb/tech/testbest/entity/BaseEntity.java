package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * Common super type of the parsed question sets (reading, listening, speaking, writing) and of
 * their questions. It holds the attributes both XML elements carry: contentItemName and difficulty
 * on the question-set (or question-set-member) element, and the categoryName of its
 * catRef-GRAD-UQTopic reference.
 */
public class BaseEntity implements Serializable {

    private String contentItemName;
    private String difficulty;
    private String categoryName;

    public String getContentItemName() {
        return contentItemName;
    }

    public void setContentItemName(String contentItemName) {
        this.contentItemName = contentItemName;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
