package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * One studied question set in the study history (read by Gson): when it was done (0 when
 * unknown), its category ("reading", "listening", "speaking" or "writing") and its score.
 */
public class StudyHistoryEntity implements Serializable {

    private long created_at;
    private String category_name;
    private float score;

    public long getCreated_at() {
        return created_at;
    }

    public String getCategory_name() {
        return category_name;
    }

    public float getScore() {
        return score;
    }
}
