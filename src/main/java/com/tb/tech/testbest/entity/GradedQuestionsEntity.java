package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's graded speaking and writing answers (read by Gson): {"grades": [...]}.
 */
public class GradedQuestionsEntity implements Serializable {

    private List<QuestionGrade> grades;

    public List<QuestionGrade> getGrades() {
        return grades;
    }

    /**
     * One graded answer: its ids, category ("speaking" or "writing"), creation time (a number in a
     * string), the sub-scores as number strings (four for speaking, five for writing), the
     * evaluator's notes and details, whether its comment is paid for, and the answer (url,
     * content_md5), question (original_url) and comment (eva_audio) audio addresses.
     */
    public static class QuestionGrade implements Serializable {

        /**
         * 0 marks the list header added by GradedQuestionsPresenter; a graded answer is 1.
         */
        private int type = 1;
        private int question_grade_id;
        private int question_set_id;
        private String uuid;
        private String category;
        private String created_at;
        private String[] scores;
        private String notes;
        private boolean paid;
        private String url;
        private String content_md5;
        private String original_url;
        private String eva_audio;
        private Evaluator evaluator;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQuestion_grade_id() {
            return question_grade_id;
        }

        public int getQuestion_set_id() {
            return question_set_id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getCategory() {
            return category;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String[] getScores() {
            return scores;
        }

        public String getNotes() {
            return notes;
        }

        public boolean isPaid() {
            return paid;
        }

        public String getUrl() {
            return url;
        }

        public String getContent_md5() {
            return content_md5;
        }

        public String getOriginal_url() {
            return original_url;
        }

        public String getEva_audio() {
            return eva_audio;
        }

        public Evaluator getEvaluator() {
            return evaluator;
        }
    }

    /**
     * The teacher who graded an answer: icon URL, name, experience and description.
     */
    public static class Evaluator implements Serializable {

        private String icon;
        private String name;
        private String experience;
        private String description;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getExperience() {
            return experience;
        }

        public String getDescription() {
            return description;
        }
    }
}
