package com.tb.tech.testbest.entity;

/**
 * A parsed reading question (a question-set-member): what a listening question holds (its answer
 * choices may also be the insertion points of an insert-sentence question), and the passage parts
 * it refers to. A run of "struc.verbs" questions hangs off the first one as
 * categoryStudyTestQuestion.
 */
public class StudyTestQuestionEntity extends StudyListeningEntity.QuestionEntity {

    private String sectionClass;
    private boolean draggable;
    private int draggableHeight;
    private int draggableWidth;
    private boolean multipleAnswer;
    private String passageHighlightId;
    /** Index of the paragraph a passage-arrow points at; -1 when the question has no arrow. */
    private int passageArrow = -1;
    private String sentence;
    private StudyTestQuestionEntity categoryStudyTestQuestion;

    public void addQuestions(Question question) {
        addQuestion(question);
    }

    public void addAnswers(QuestionAnswer answer) {
        addAnswer(answer);
    }

    public void setSectionClass(String sectionClass) {
        this.sectionClass = sectionClass;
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

    public void setPassageHighlightId(String passageHighlightId) {
        this.passageHighlightId = passageHighlightId;
    }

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

    public void setCategoryStudyTestQuestion(StudyTestQuestionEntity categoryStudyTestQuestion) {
        this.categoryStudyTestQuestion = categoryStudyTestQuestion;
    }
}
