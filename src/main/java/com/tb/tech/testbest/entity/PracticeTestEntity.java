/*
 * Holds one practice test as a mutable bean with no logic of its own: parsing writes the limits,
 * counts and set lists through the setters and list getters, and the study screens then read and
 * move the per-section indexes, times, flags and skip lists as the user works. Each section has a
 * parallel group of fields (limit, question count, complete count, current index, time, complete
 * flag, set list, skip list), so a change to one section's handling usually needs the matching
 * fields of the other three. Nothing here checks that indexes stay inside their lists or that
 * counts agree; callers keep those in step.
 */
package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A practice test and the user's progress through it. JsonParserUtil fills id, name, started_at,
 * the per-section time limits (seconds) and the question sets of each section with their
 * question and completion counts. While the test is taken the study screens keep here the
 * current set and question of each section, the skipped questions to come back to (maps with the
 * section index and "currentQuestionIndex"), which sections are complete, and the seconds spent
 * per section. The whole entity is cached as JSON, so a test can be resumed.
 */
public class PracticeTestEntity implements Serializable {

    private int id;
    private String name;
    /**
     * Stored exactly as the string it is given, with no parsing or format check here.
     */
    private String started_at;
    /**
     * Time allowed per section in seconds, 0 until set; it uses the same unit as readingTime and
     * the other spent times below, so the two can be compared directly.
     */
    private int readingTimeLimit;
    private int listeningTimeLimit;
    private int speakingTimeLimit;
    private int writingTimeLimit;
    /**
     * Question and completed-question counts per section; both start at 0, and nothing here keeps
     * the complete count at or below the question count, so that bound rests on the callers.
     */
    private int readingQuestCount;
    private int readingCompleteCount;
    private int listeningQuestCount;
    private int listeningCompleteCount;
    private int speakingQuestCount;
    private int speakingCompleteCount;
    private int writingQuestCount;
    private int writingCompleteCount;
    /**
     * A count of its own, not summed from the four section counts, so it changes only through
     * setTotalQueation and goes stale if the section counts change without it.
     */
    private int totalQueation;
    private int downloadCount;
    /**
     * Set from outside as a whole number; nothing here derives it from the complete and question
     * counts.
     */
    private int completePercent;
    /**
     * Position of the current set in studyReadings, and of the current question within that set;
     * both start at 0, the first set and first question, and neither is range-checked against the
     * lists.
     */
    private int currentReadingIndex;
    private int currentReadingQuestionIndex;
    /**
     * The same pair for listening, indexing into studyListenings and the current listening set's
     * questions.
     */
    private int currentListeningIndex;
    private int currentListeningQuestionIndex;
    /**
     * Speaking and writing keep only a set index, with no question index within a set; each starts
     * at 0 and indexes studySpeakings or studyWritings.
     */
    private int currentSpeakingIndex;
    private int currentWritingIndex;
    /**
     * Seconds spent per section, kept as int; callers add to them, and a resumed test continues
     * from the saved values rather than from 0.
     */
    private int readingTime;
    private int listeningTime;
    private int speakingTime;
    private int writingTime;
    /**
     * All false for a new test; each turns true only through its own setter, never from the
     * counts.
     */
    private boolean completeReading;
    private boolean completeListening;
    private boolean completeSpeaking;
    private boolean completeWriting;
    private boolean completeOverWriting;
    private boolean uploading;
    /**
     * Question sets per section, created empty and without setters, so the object keeps the same
     * list instances for its whole life and parsing fills them through the getters.
     */
    private List<StudyEntity> studyReadings = new ArrayList<>();
    private List<StudyEntity> studyListenings = new ArrayList<>();
    private List<StudyEntity> studySpeakings = new ArrayList<>();
    private List<StudyEntity> studyWritings = new ArrayList<>();
    /**
     * Skipped questions per section, one map per skip. The class is Serializable, so any map put
     * here must be of a serializable class such as HashMap, or Java serialization of the whole
     * test fails.
     */
    private List<Map<String, Integer>> skipReadingTestQueation = new ArrayList<>();
    private List<Map<String, Integer>> skipListeningTestQueation = new ArrayList<>();
    private List<Map<String, Integer>> skipSpeakingTestQueation = new ArrayList<>();
    private List<Map<String, Integer>> skipWritingTestQueation = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

    public int getReadingTimeLimit() {
        return readingTimeLimit;
    }

    public void setReadingTimeLimit(int readingTimeLimit) {
        this.readingTimeLimit = readingTimeLimit;
    }

    public int getListeningTimeLimit() {
        return listeningTimeLimit;
    }

    public void setListeningTimeLimit(int listeningTimeLimit) {
        this.listeningTimeLimit = listeningTimeLimit;
    }

    public int getSpeakingTimeLimit() {
        return speakingTimeLimit;
    }

    public void setSpeakingTimeLimit(int speakingTimeLimit) {
        this.speakingTimeLimit = speakingTimeLimit;
    }

    public int getWritingTimeLimit() {
        return writingTimeLimit;
    }

    public void setWritingTimeLimit(int writingTimeLimit) {
        this.writingTimeLimit = writingTimeLimit;
    }

    public int getReadingQuestCount() {
        return readingQuestCount;
    }

    public void setReadingQuestCount(int readingQuestCount) {
        this.readingQuestCount = readingQuestCount;
    }

    public int getReadingCompleteCount() {
        return readingCompleteCount;
    }

    public void setReadingCompleteCount(int readingCompleteCount) {
        this.readingCompleteCount = readingCompleteCount;
    }

    public int getListeningQuestCount() {
        return listeningQuestCount;
    }

    public void setListeningQuestCount(int listeningQuestCount) {
        this.listeningQuestCount = listeningQuestCount;
    }

    public int getListeningCompleteCount() {
        return listeningCompleteCount;
    }

    public void setListeningCompleteCount(int listeningCompleteCount) {
        this.listeningCompleteCount = listeningCompleteCount;
    }

    public int getSpeakingQuestCount() {
        return speakingQuestCount;
    }

    public void setSpeakingQuestCount(int speakingQuestCount) {
        this.speakingQuestCount = speakingQuestCount;
    }

    public int getSpeakingCompleteCount() {
        return speakingCompleteCount;
    }

    public void setSpeakingCompleteCount(int speakingCompleteCount) {
        this.speakingCompleteCount = speakingCompleteCount;
    }

    public int getWritingQuestCount() {
        return writingQuestCount;
    }

    public void setWritingQuestCount(int writingQuestCount) {
        this.writingQuestCount = writingQuestCount;
    }

    public int getWritingCompleteCount() {
        return writingCompleteCount;
    }

    public void setWritingCompleteCount(int writingCompleteCount) {
        this.writingCompleteCount = writingCompleteCount;
    }

    public int getTotalQueation() {
        return totalQueation;
    }

    public void setTotalQueation(int totalQueation) {
        this.totalQueation = totalQueation;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setCompletePercent(int completePercent) {
        this.completePercent = completePercent;
    }

    public int getCurrentReadingIndex() {
        return currentReadingIndex;
    }

    public void setCurrentReadingIndex(int currentReadingIndex) {
        this.currentReadingIndex = currentReadingIndex;
    }

    public int getCurrentReadingQuestionIndex() {
        return currentReadingQuestionIndex;
    }

    public void setCurrentReadingQuestionIndex(int currentReadingQuestionIndex) {
        this.currentReadingQuestionIndex = currentReadingQuestionIndex;
    }

    public int getCurrentListeningIndex() {
        return currentListeningIndex;
    }

    public void setCurrentListeningIndex(int currentListeningIndex) {
        this.currentListeningIndex = currentListeningIndex;
    }

    public int getCurrentListeningQuestionIndex() {
        return currentListeningQuestionIndex;
    }

    public void setCurrentListeningQuestionIndex(int currentListeningQuestionIndex) {
        this.currentListeningQuestionIndex = currentListeningQuestionIndex;
    }

    public int getCurrentSpeakingIndex() {
        return currentSpeakingIndex;
    }

    public void setCurrentSpeakingIndex(int currentSpeakingIndex) {
        this.currentSpeakingIndex = currentSpeakingIndex;
    }

    public int getCurrentWritingIndex() {
        return currentWritingIndex;
    }

    public void setCurrentWritingIndex(int currentWritingIndex) {
        this.currentWritingIndex = currentWritingIndex;
    }

    public int getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(int readingTime) {
        this.readingTime = readingTime;
    }

    public int getListeningTime() {
        return listeningTime;
    }

    public void setListeningTime(int listeningTime) {
        this.listeningTime = listeningTime;
    }

    public int getSpeakingTime() {
        return speakingTime;
    }

    public void setSpeakingTime(int speakingTime) {
        this.speakingTime = speakingTime;
    }

    public int getWritingTime() {
        return writingTime;
    }

    public void setWritingTime(int writingTime) {
        this.writingTime = writingTime;
    }

    public boolean isCompleteReading() {
        return completeReading;
    }

    public void setCompleteReading(boolean completeReading) {
        this.completeReading = completeReading;
    }

    public boolean isCompleteListening() {
        return completeListening;
    }

    public void setCompleteListening(boolean completeListening) {
        this.completeListening = completeListening;
    }

    public boolean isCompleteSpeaking() {
        return completeSpeaking;
    }

    public void setCompleteSpeaking(boolean completeSpeaking) {
        this.completeSpeaking = completeSpeaking;
    }

    public boolean isCompleteWriting() {
        return completeWriting;
    }

    public void setCompleteWriting(boolean completeWriting) {
        this.completeWriting = completeWriting;
    }

    public void setCompleteOverWriting(boolean completeOverWriting) {
        this.completeOverWriting = completeOverWriting;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * Returns the live list, not a copy: adding or removing through it changes this test directly.
     */
    public List<StudyEntity> getStudyReadings() {
        return studyReadings;
    }

    public List<StudyEntity> getStudyListenings() {
        return studyListenings;
    }

    public List<StudyEntity> getStudySpeakings() {
        return studySpeakings;
    }

    public List<StudyEntity> getStudyWritings() {
        return studyWritings;
    }

    /**
     * Also the live list; nothing in this class adds, removes or clears entries, so the skip state
     * is whatever callers leave in it.
     */
    public List<Map<String, Integer>> getSkipReadingTestQueation() {
        return skipReadingTestQueation;
    }

    public List<Map<String, Integer>> getSkipListeningTestQueation() {
        return skipListeningTestQueation;
    }

    public List<Map<String, Integer>> getSkipSpeakingTestQueation() {
        return skipSpeakingTestQueation;
    }

    public List<Map<String, Integer>> getSkipWritingTestQueation() {
        return skipWritingTestQueation;
    }
}
