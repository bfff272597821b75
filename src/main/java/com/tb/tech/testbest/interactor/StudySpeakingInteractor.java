/*
 * Turns a study set's speaking XML into a StudySpeakingEntity. The parse runs inside a Callable
 * handed to parseInBackground with the listener, which receives the parsed entity or the error.
 */
package com.tb.tech.testbest.interactor;

import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.parser.SpeakingDataParser;

import java.util.concurrent.Callable;

public class StudySpeakingInteractor extends BaseStudyInteractor {

    /**
     * Parses the set's speaking XML (SpeakingDataParser).
     */
    public void parserSpeakingData(final StudyEntity studyEntity, RequestListener<StudySpeakingEntity> requestListener) {
        parseInBackground(new Callable<StudySpeakingEntity>() {
            @Override
            public StudySpeakingEntity call() {
                // A fresh SpeakingDataParser per call, so no parser object is shared between
                // calls.
                return new SpeakingDataParser().parseSpeakingXml(studyEntity);
            }
        }, requestListener);
    }
}
