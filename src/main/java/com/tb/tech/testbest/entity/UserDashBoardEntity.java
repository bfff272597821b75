package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The dashboard (read by Gson): the user's goals under "goalEntities" (always present, may be
 * empty) and the best scores under "achievements".
 */
public class UserDashBoardEntity implements Serializable {

    private List<StudyGoalEntity> goalEntities;
    private StudyAchievement achievements;

    public List<StudyGoalEntity> getGoalEntities() {
        return goalEntities;
    }

    public StudyAchievement getAchievements() {
        return achievements;
    }
}
