package com.tb.tech.testbest.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed speaking set: the stimulus text and media exhibit, its single question, and the local
 * file the answer is recorded to.
 */
public class StudySpeakingEntity extends BaseEntity {

    private String passagePara;
    private String frameType;
    private String mediaRef;
    private String locaFilePath;
    private QuestionEntity questionEntity;

    public String getPassagePara() {
        return passagePara;
    }

    public void setPassagePara(String passagePara) {
        this.passagePara = passagePara;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setMediaRef(String mediaRef) {
        this.mediaRef = mediaRef;
    }

    public String getLocaFilePath() {
        return locaFilePath;
    }

    public void setLocaFilePath(String locaFilePath) {
        this.locaFilePath = locaFilePath;
    }

    public QuestionEntity getQuestionEntity() {
        return questionEntity;
    }

    public void setQuestionEntity(QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    /**
     * The speaking question: its stem paragraphs and the recording settings of its mediaCapture
     * (preparation and recording time in seconds, and the capture type).
     */
    public static class QuestionEntity extends BaseEntity {

        private List<Question> question1s = new ArrayList<>();
        private int prepTime;
        private int recordTime;
        private String type;

        public List<Question> getQuestion1s() {
            return question1s;
        }

        public void addQuestion1s(Question question) {
            question1s.add(question);
        }

        public int getPrepTime() {
            return prepTime;
        }

        public void setPrepTime(int prepTime) {
            this.prepTime = prepTime;
        }

        public int getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(int recordTime) {
            this.recordTime = recordTime;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
