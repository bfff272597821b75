package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The user's best scores (read by Gson from the dashboard's "achievements"): one per section under
 * "categories", and one for the whole test under "test".
 */
public class StudyAchievement implements Serializable {

    private Category categories;
    private Test test;

    public Category getCategories() {
        return categories;
    }

    public Test getTest() {
        return test;
    }

    /**
     * The best score of each section; a section never studied is absent (null).
     */
    public static class Category implements Serializable {

        private Section reading;
        private Section listening;
        private Section speaking;
        private Section writing;

        public Section getReading() {
            return reading;
        }

        public Section getListening() {
            return listening;
        }

        public Section getSpeaking() {
            return speaking;
        }

        public Section getWriting() {
            return writing;
        }
    }

    /**
     * The best score of one section, out of 30.
     */
    public static class Section implements Serializable {

        private int score;

        public int getScore() {
            return score;
        }
    }

    /**
     * The best score of a whole test, out of 120.
     */
    public static class Test extends Section {
    }
}
