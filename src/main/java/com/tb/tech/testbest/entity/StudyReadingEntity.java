package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed reading set: the passage as a list of paragraphs, and its questions.
 */
public class StudyReadingEntity extends BaseEntity {

    private List<ContentPara> contentParas = new ArrayList<>();
    private List<StudyTestQuestionEntity> questionEntities = new ArrayList<>();

    public List<ContentPara> getContentParas() {
        return contentParas;
    }

    public List<StudyTestQuestionEntity> getQuestionEntities() {
        return questionEntities;
    }

    public void addQuestionEntities(StudyTestQuestionEntity questionEntity) {
        questionEntities.add(questionEntity);
    }

    /**
     * One passage paragraph: its plain text, the highlight spans and sentence insertion points
     * found in it (keyed by id, in document order, with offsets into the text), its emphases, and
     * whether the arrow of a passage-arrow question points at it.
     */
    public static class ContentPara implements Serializable {

        private String content;
        private Map<String, HighlightSpan> highlightSpans = new LinkedHashMap<>();
        private Map<String, SentenceInsertionPoint> sentenceInsertionPoints = new LinkedHashMap<>();
        private List<Emphasis> emphasises = new ArrayList<>();
        private boolean showArrow;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Map<String, HighlightSpan> getHighlightSpans() {
            return highlightSpans;
        }

        public Map<String, SentenceInsertionPoint> getSentenceInsertionPoints() {
            return sentenceInsertionPoints;
        }

        public List<Emphasis> getEmphasises() {
            return emphasises;
        }

        public void addEmphasises(Emphasis emphasis) {
            emphasises.add(emphasis);
        }

        public boolean isShowArrow() {
            return showArrow;
        }

        public void setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
        }
    }

    /**
     * A highlightSpan of a paragraph: its id, the offset of its text in the paragraph content,
     * and the text.
     */
    public static class HighlightSpan implements Serializable {

        public String id;
        public int index;
        public String text;

        public HighlightSpan(String id, int index, String text) {
            this.id = id;
            this.index = index;
            this.text = text;
        }
    }

    /**
     * A sentence-insertion-point of a paragraph: its id, the offset in the paragraph content where
     * a sentence may go, and its "[id]" marker.
     */
    public static class SentenceInsertionPoint implements Serializable {

        public String id;
        public int index;
        public String content;

        public SentenceInsertionPoint(String id, int index, String content) {
            this.id = id;
            this.index = index;
            this.content = content;
        }
    }
}
