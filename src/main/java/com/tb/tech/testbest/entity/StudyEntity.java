package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question set as the server describes it (read by Gson): its id, category ("reading",
 * "listening", "speaking" or "writing"), the URL of its question XML (filepath), question count,
 * media resources and, for a graded set, completion time and overall score. The app adds the
 * local XML path, the number of completed questions and the parsed set of its category.
 */
public class StudyEntity implements Serializable {

    private int id;
    private String category;
    private String filepath;
    private int number_of_questions;
    private long completed_at;
    private float overall;
    private List<StudyTestResource> resources = new ArrayList<>();
    private ArrayList<StudyListeningQuestion> questions;

    private String xmlLocalFilePath;
    private int numberCompleteQuestion;

    private StudyReadingEntity readingEntity;
    private StudyListeningEntity listeningEntity;
    private StudySpeakingEntity speakingEntity;
    private StudyWritingEntity writingEntity;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getNumber_of_questions() {
        return number_of_questions;
    }

    public long getCompleted_at() {
        return completed_at;
    }

    public float getOverall() {
        return overall;
    }

    public List<StudyTestResource> getResources() {
        return resources;
    }

    public void setResources(List<StudyTestResource> resources) {
        this.resources = resources;
    }

    public ArrayList<StudyListeningQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<StudyListeningQuestion> questions) {
        this.questions = questions;
    }

    public String getXmlLocalFilePath() {
        return xmlLocalFilePath;
    }

    public void setXmlLocalFilePath(String xmlLocalFilePath) {
        this.xmlLocalFilePath = xmlLocalFilePath;
    }

    public int getNumberCompleteQuestion() {
        return numberCompleteQuestion;
    }

    public StudyReadingEntity getReadingEntity() {
        return readingEntity;
    }

    public void setReadingEntity(StudyReadingEntity readingEntity) {
        this.readingEntity = readingEntity;
    }

    public StudyListeningEntity getListeningEntity() {
        return listeningEntity;
    }

    public void setListeningEntity(StudyListeningEntity listeningEntity) {
        this.listeningEntity = listeningEntity;
    }

    public StudySpeakingEntity getSpeakingEntity() {
        return speakingEntity;
    }

    public void setSpeakingEntity(StudySpeakingEntity speakingEntity) {
        this.speakingEntity = speakingEntity;
    }

    public StudyWritingEntity getWritingEntity() {
        return writingEntity;
    }

    public void setWritingEntity(StudyWritingEntity writingEntity) {
        this.writingEntity = writingEntity;
    }

    /**
     * A media file of the set (the listening lecture or the speaking prompt): identifier (also
     * the cache file name), url, content_type, and the local path the app downloads it to.
     */
    public static class StudyTestResource implements Serializable {

        private String identifier;
        private String url;
        private String content_type;
        private String locaPath;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getLocaPath() {
            return locaPath;
        }

        public void setLocaPath(String locaPath) {
            this.locaPath = locaPath;
        }
    }
}
