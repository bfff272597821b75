package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's graded practice tests (read by Gson): {"grades": [...]}.
 */
public class GradedTestsEntity implements Serializable {

    private List<TestGrade> grades;

    public List<TestGrade> getGrades() {
        return grades;
    }

    /**
     * One graded test: the test id, the overall grade out of 120, the completion time
     * ("yyyy-MM-dd'T'HH:mm:ss'Z'"), the section scores and the seconds spent on each section.
     */
    public static class TestGrade implements Serializable {

        private int test_id;
        private int grade;
        private String completed_at;
        private TestGradSocre scores;
        private TestGradTime times;

        public int getTest_id() {
            return test_id;
        }

        public int getGrade() {
            return grade;
        }

        public String getCompleted_at() {
            return completed_at;
        }

        public TestGradSocre getScores() {
            return scores;
        }

        public TestGradTime getTimes() {
            return times;
        }
    }

    /**
     * The score of each section of a graded test, each out of 30.
     */
    public static class TestGradSocre implements Serializable {

        private int reading;
        private int listening;
        private int speaking;
        private int writing;

        public int getReading() {
            return reading;
        }

        public int getListening() {
            return listening;
        }

        public int getSpeaking() {
            return speaking;
        }

        public int getWriting() {
            return writing;
        }
    }

    /**
     * The seconds spent on each section of a graded test.
     */
    public static class TestGradTime implements Serializable {

        private double reading;
        private double listening;
        private double speaking;
        private double writing;

        public double getReading() {
            return reading;
        }

        public double getListening() {
            return listening;
        }

        public double getSpeaking() {
            return speaking;
        }

        public double getWriting() {
            return writing;
        }
    }
}
