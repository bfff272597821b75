/*
 * Turns a study set's listening XML into a StudyListeningEntity. The parse runs inside a Callable
 * handed to parseInBackground with the listener, which receives the parsed entity or the error.
 */
package com.tb.tech.testbest.interactor;

import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.parser.ListeningDataParser;

import java.util.concurrent.Callable;

public class StudyListeningInteractor extends BaseStudyInteractor {

    /**
     * Parses the set's listening XML (ListeningDataParser).
     */
    public void parserListeningData(final StudyEntity studyEntity, RequestListener<StudyListeningEntity> requestListener) {
        parseInBackground(new Callable<StudyListeningEntity>() {
            @Override
            public StudyListeningEntity call() {
                // A fresh ListeningDataParser per call, so no parser object is shared between
                // calls.
                return new ListeningDataParser().parseListeningXml(studyEntity);
            }
        }, requestListener);
    }
}
