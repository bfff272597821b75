/*
 * Holds a parsed listening set as mutable fields that a parser fills through setters and add
 * methods, and that the screens then read. Neither question list has a setter and both start
 * empty, so their getters never return null. Each QuestionEntity gathers its stem paragraphs and
 * answer choices the same way, keeping them in the order they were added.
 */
package com.tb.tech.testbest.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed listening set: the media exhibit of its stimulus (frameType and mediaRef) and its
 * questions.
 */
public class StudyListeningEntity extends BaseEntity {

    private String frameType;
    private String mediaRef;
    private List<QuestionEntity> questions = new ArrayList<>();

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getMediaRef() {
        return mediaRef;
    }

    public void setMediaRef(String mediaRef) {
        this.mediaRef = mediaRef;
    }

    /**
     * Returns the list itself, not a copy, so a change a caller makes to it shows through this
     * entity.
     */
    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public void addQuestion(QuestionEntity question) {
        questions.add(question);
    }

    /**
     * One listening question (a question-set-member): stem paragraphs, answer choices with the
     * user's choices, scoring and explanations.
     */
    public static class QuestionEntity extends BaseEntity {

        /**
         * Stem paragraphs in the order addQuestion appends them; empty until the first call.
         */
        private List<Question> questions = new ArrayList<>();
        private List<QuestionAnswer> answers = new ArrayList<>();
        private int score;
        private int correctAnswerChoiceCount;
        /**
         * Unlike score this is a float, so a share that is not a whole number can be kept without
         * rounding.
         */
        private float perQueationScore;
        private String correct_answer_explanation;
        private String error_answer_explanation;

        public List<Question> getQuestions() {
            return questions;
        }

        public void addQuestion(Question question) {
            questions.add(question);
        }

        public List<QuestionAnswer> getAnswers() {
            return answers;
        }

        /**
         * Appends to the end, so choices keep the order they arrive in; nothing stops the same
         * choice being added twice.
         */
        public void addAnswer(QuestionAnswer answer) {
            answers.add(answer);
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getCorrectAnswerChoiceCount() {
            return correctAnswerChoiceCount;
        }

        public void setCorrectAnswerChoiceCount(int correctAnswerChoiceCount) {
            this.correctAnswerChoiceCount = correctAnswerChoiceCount;
        }

        public float getPerQueationScore() {
            return perQueationScore;
        }

        public void setPerQueationScore(float perQueationScore) {
            this.perQueationScore = perQueationScore;
        }

        public void setCorrect_answer_explanation(String correct_answer_explanation) {
            this.correct_answer_explanation = correct_answer_explanation;
        }

        public void setError_answer_explanation(String error_answer_explanation) {
            this.error_answer_explanation = error_answer_explanation;
        }
    }
}
