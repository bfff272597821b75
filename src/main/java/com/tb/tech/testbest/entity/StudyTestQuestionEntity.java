/*
 * Holds a parsed reading question as mutable fields that a parser fills through setters and add
 * methods. The stem and answer lists start empty and cannot be replaced. passageArrow starts at
 * -1, so a question with no arrow needs no extra call. Questions of a run are linked one way
 * through categoryStudyTestQuestion: starting from the first, each getter call yields the next
 * question until it returns null.
 */
package com.tb.tech.testbest.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed reading question (a question-set-member): its stem paragraphs, answer choices (or the
 * insertion points of an insert-sentence question), scoring, explanations and the passage parts it
 * refers to. A run of "struc.verbs" questions hangs off the first one, each question as the
 * categoryStudyTestQuestion of the one before it.
 */
public class StudyTestQuestionEntity extends BaseEntity {

    private List<Question> questions = new ArrayList<>();
    /**
     * Empty until addAnswers appends to it, and kept in the order the entries were added.
     */
    private List<QuestionAnswer> answers = new ArrayList<>();
    private int score;
    private String sectionClass;
    private int correctAnswerChoiceCount;
    private float perQueationScore;
    private boolean draggable;
    private int draggableHeight;
    private int draggableWidth;
    private boolean multipleAnswer;
    private String correct_answer_explanation;
    private String error_answer_explanation;
    private String passageHighlightId;
    /** Index of the paragraph a passage-arrow points at; -1 when the question has no arrow. */
    private int passageArrow = -1;
    private String sentence;
    /**
     * Next question of a "struc.verbs" run, or null on the last question and on a question outside
     * any run. For a run A, B, C: A holds B, B holds C, and C holds null.
     */
    private StudyTestQuestionEntity categoryStudyTestQuestion;

    public List<Question> getQuestions() {
        return questions;
    }

    public void addQuestions(Question question) {
        questions.add(question);
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this question.
     */
    public List<QuestionAnswer> getAnswers() {
        return answers;
    }

    public void addAnswers(QuestionAnswer answer) {
        answers.add(answer);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSectionClass(String sectionClass) {
        this.sectionClass = sectionClass;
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

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDraggableHeight(int draggableHeight) {
        this.draggableHeight = draggableHeight;
    }

    public void setDraggableWidth(int draggableWidth) {
        this.draggableWidth = draggableWidth;
    }

    public void setMultipleAnswer(boolean multipleAnswer) {
        this.multipleAnswer = multipleAnswer;
    }

    public void setCorrect_answer_explanation(String correct_answer_explanation) {
        this.correct_answer_explanation = correct_answer_explanation;
    }

    public void setError_answer_explanation(String error_answer_explanation) {
        this.error_answer_explanation = error_answer_explanation;
    }

    public void setPassageHighlightId(String passageHighlightId) {
        this.passageHighlightId = passageHighlightId;
    }

    /**
     * Check for -1 before using the value as a paragraph index; -1 is a valid int but not a list
     * position.
     */
    public int getPassageArrow() {
        return passageArrow;
    }

    public void setPassageArrow(int passageArrow) {
        this.passageArrow = passageArrow;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public StudyTestQuestionEntity getCategoryStudyTestQuestion() {
        return categoryStudyTestQuestion;
    }

    /**
     * Setting this again replaces the link, so the questions that followed the old next one are no
     * longer reached from here.
     */
    public void setCategoryStudyTestQuestion(StudyTestQuestionEntity categoryStudyTestQuestion) {
        this.categoryStudyTestQuestion = categoryStudyTestQuestion;
    }
}
