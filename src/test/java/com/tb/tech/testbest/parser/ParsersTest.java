package com.tb.tech.testbest.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;
import com.tb.tech.testbest.entity.QuestionAnswer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on the stand-in's data files, the way a downloaded practice test reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * A relative path is resolved against the process's working directory, so the tests must run
     * from the directory that holds stubs.
     */
    static final Path DATA = Paths.get("stubs/backend/data");
    PracticeTestEntity test;

    @Before
    public void parseTest() throws Exception {
        // Runs before each test, so a test that changes the entity or its sets cannot affect the
        // next test.
        test = JsonParserUtil.paeserProcticeTest(Files.readString(DATA.resolve("practice_test.json")));
    }

    /** Puts a set's XML where the download would leave it. */
    static StudyEntity downloaded(StudyEntity set) throws Exception {
        // The data file is named after the last segment of the set's filepath: for
        // "x/y/reading_xml101.xml" the name is "reading_xml101.xml". With no '/', lastIndexOf
        // gives -1 and the whole filepath is used.
        String name = set.getFilepath().substring(set.getFilepath().lastIndexOf('/') + 1);
        // REPLACE_EXISTING is needed because Files.copy otherwise fails on an existing target,
        // such as a copy left by an earlier test or the XML written in the struc.verbs test.
        Files.copy(DATA.resolve(name), Paths.get(set.getXmlLocalFilePath()), StandardCopyOption.REPLACE_EXISTING);
        return set;
    }

    @Test
    public void practiceTestSortsSetsAndCountsDownloads() {
        assertEquals("Practice Test 1", test.getName());
        assertEquals(2, test.getStudyReadings().size());
        assertEquals(1, test.getStudyListenings().size());
        assertEquals(1, test.getStudySpeakings().size());
        assertEquals(1, test.getStudyWritings().size());
        // The download count is 5 sets plus 2 resources.
        assertEquals(8, test.getTotalQueation());
        // one XML per set plus one per listening or speaking resource
        assertEquals(7, test.getDownloadCount());
        assertTrue(test.getStudyReadings().get(0).getXmlLocalFilePath().endsWith("reading_xml101.xml"));
    }

    @Test
    public void readingSetGivesPassageQuestionsAndScores() throws Exception {
        StudyReadingEntity reading = new ReadingDataParser().parseReadingXml(downloaded(test.getStudyReadings().get(0)));
        assertEquals(3, reading.getContentParas().size());
        assertEquals(3, reading.getQuestionEntities().size());
        StudyTestQuestionEntity multiple = reading.getQuestionEntities().get(2);
        // The third question expects two choices and is worth 1 point.
        assertEquals(2, multiple.getCorrectAnswerChoiceCount());
        assertEquals(1f, multiple.getPerQueationScore(), 0.001f);
        assertEquals(4, multiple.getAnswers().size());
        assertEquals(-1, reading.getQuestionEntities().get(0).getPassageArrow());
        assertEquals(1, reading.getQuestionEntities().get(1).getPassageArrow());
    }

    @Test
    public void aRunOfStrucVerbsQuestionsKeepsEachOneInTheChain() throws Exception {
        // Three members in the struc.verbs category, named V1, V2 and V3, each with one correct
        // choice.
        StringBuilder xml = new StringBuilder("<assessment><question-set>");
        for (String name : new String[]{"V1", "V2", "V3"}) {
            xml.append("<question-set-member contentItemName=\"").append(name).append("\"><categoryRefs>")
                    .append("<catRef-GRAD-UQTopic categoryName=\"struc.verbs\"/></categoryRefs>")
                    .append("<answer-choice-set score=\"1\" correctAnswerChoiceCount=\"1\"/></question-set-member>");
        }
        StudyEntity set = test.getStudyReadings().get(1);
        // The synthetic XML replaces the second reading set's file. The parser reads it like a
        // downloaded one.
        Files.writeString(Paths.get(set.getXmlLocalFilePath()), xml.append("</question-set></assessment>"));
        StudyReadingEntity reading = new ReadingDataParser().parseReadingXml(set);
        // Only one entry stays at the top level. The other two hang below it in a chain through
        // getCategoryStudyTestQuestion: first, then V2, then V3.
        assertEquals(1, reading.getQuestionEntities().size());
        StudyTestQuestionEntity first = reading.getQuestionEntities().get(0);
        assertEquals("V2", first.getCategoryStudyTestQuestion().getContentItemName());
        assertEquals("V3", first.getCategoryStudyTestQuestion().getCategoryStudyTestQuestion().getContentItemName());
    }

    @Test
    public void listeningSetGivesMediaAndAnswers() throws Exception {
        StudyListeningEntity listening = new ListeningDataParser().parseListeningXml(downloaded(test.getStudyListenings().get(0)));
        assertEquals("listening_lecture1.mp3", listening.getMediaRef());
        assertEquals(2, listening.getQuestions().size());
        int correct = 0;
        // Counts the choices of the first listening question marked correct; exactly one is
        // expected.
        for (QuestionAnswer answer : listening.getQuestions().get(0).getAnswers()) {
            if (answer.isCorrect()) correct++;
        }
        assertEquals(1, correct);
    }

    @Test
    public void speakingSetGivesPreparationAndRecordingTimes() throws Exception {
        StudySpeakingEntity speaking = new SpeakingDataParser().parseSpeakingXml(downloaded(test.getStudySpeakings().get(0)));
        assertEquals(15, speaking.getQuestionEntity().getPrepTime());
        assertEquals(45, speaking.getQuestionEntity().getRecordTime());
        // After parsing, the speaking entity carries a non-empty local file path.
        assertFalse(speaking.getLocaFilePath().isEmpty());
    }
}
