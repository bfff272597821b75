package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * A study goal (read by Gson from the dashboard): its id, the section it is for (empty or absent
 * for a goal on the whole test) and the goal score. The full score (30 for a section, 120 for the
 * test) and the current best score are filled in by MainInteractor from the achievements.
 */
public class StudyGoalEntity implements Serializable {

    private int id;
    private String section;
    private int score;
    private int fullScore;
    private int currentScore;

    public int getId() {
        return id;
    }

    public String getSection() {
        return section;
    }

    public int getScore() {
        return score;
    }

    public int getFullScore() {
        return fullScore;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }
}
