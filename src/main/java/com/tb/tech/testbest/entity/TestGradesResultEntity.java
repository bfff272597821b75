package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's test history (read by Gson): {"grades": [...]}.
 */
public class TestGradesResultEntity implements Serializable {

    private List<GradesEntity> grades;

    public List<GradesEntity> getGrades() {
        return grades;
    }

    /**
     * One test in the history: its name, the overall grade out of 120 and the
     * completion time ("yyyy-MM-dd'T'HH:mm:ss'Z'").
     */
    public static class GradesEntity implements Serializable {

        private String name;
        private int grade;
        private String completed_at;

        public String getName() {
            return name;
        }

        public int getGrade() {
            return grade;
        }

        public String getCompleted_at() {
            return completed_at;
        }
    }
}
