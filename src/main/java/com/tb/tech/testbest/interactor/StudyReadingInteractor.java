/*
 * Turns a study set's reading XML into a StudyReadingEntity through parseInBackground.
 * StudyReadingPresenter calls it only when it holds no parsed entity, then keeps the result on the
 * set and caches it.
 */
package com.tb.tech.testbest.interactor;

import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.parser.ReadingDataParser;

import java.util.concurrent.Callable;

public class StudyReadingInteractor extends BaseStudyInteractor {

    /**
     * Parses the set's reading XML (ReadingDataParser).
     */
    public void parserReadingData(final StudyEntity studyEntity, RequestListener<StudyReadingEntity> requestListener) {
        parseInBackground(new Callable<StudyReadingEntity>() {
            @Override
            public StudyReadingEntity call() {
                // A fresh ReadingDataParser per call, so no parser object is shared between calls.
                return new ReadingDataParser().parseReadingXml(studyEntity);
            }
        }, requestListener);
    }
}
