/*
 * Builds a StudyReadingEntity from a reading-question XML document. The document is loaded with
 * dom4j from the StudyEntity's local file path, or from its remote path when that file does not
 * exist. parseReadingXml walks the children of the root's question-set: category references and
 * set attributes go on the entity, each passage child becomes a ContentPara through parserPara,
 * and each question-set-member becomes a StudyTestQuestionEntity through parserQuestion.
 * parserQuestion hands the stem, choices, explanations and insert-sentence parts to the helpers
 * below. Paragraph and stem markup is re-read with an Android XmlPullParser over the element's
 * serialized XML, so text offsets of highlight spans and insertion points are recorded while the
 * flat text is built.
 */
package com.tb.tech.testbest.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.tb.tech.testbest.entity.Emphasis;
import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses reading question XML.
 */
public class ReadingDataParser {

    /**
     * Returns null when dom4j cannot read the document or the remote path is not a valid URL.
     * Other failures are not caught here and reach the caller, such as a missing question-set
     * element or a non-numeric score, count or para-index.
     */
    public StudyReadingEntity parseReadingXml(StudyEntity bean) {
        StudyReadingEntity entity = new StudyReadingEntity();
        SAXReader saxReader = new SAXReader();
        try {
            // Do not resolve external entities of the loaded documents
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try {

            Document document = null;
            File file = new File(bean.getXmlLocalFilePath());
            // The local copy is used whenever the file exists; the remote path is only read as a
            // fallback.
            if (file.exists()) {
                document = saxReader.read(file);
            } else {
                URL url = new URL(bean.getFilepath());
                document = saxReader.read(url);
            }

            Element root = document.getRootElement();
            // Assumes the root has a question-set child; without one the next line throws a
            // NullPointerException.
            Element questionSet = root.element("question-set");
            Attribute attribute = questionSet.attribute("contentItemName");
            if (attribute != null) {
                entity.setContentItemName(attribute.getValue());
            }
            attribute = questionSet.attribute("difficulty");
            if (attribute != null) {
                entity.setDifficulty(attribute.getValue());
            }
            // Children are handled in document order, which matters for the struc.verbs chaining
            // below, since each new question is compared only with the last top-level entry.
            List<Element> elementList = questionSet.elements();
            for (Element element : elementList) {

                String elementName = element.getName();
                // Only the first catRef-GRAD-UQTopic child is read; if several categoryRefs
                // elements carry a categoryName, the last one wins.
                if ("categoryRefs".equals(elementName)) {
                    Element categoryRefelement = element.element("catRef-GRAD-UQTopic");
                    if (categoryRefelement != null) {
                        attribute = categoryRefelement.attribute("categoryName");
                        if (attribute != null) {
                            entity.setCategoryName(attribute.getValue());
                        }
                    }
                }
                if ("stimulus".equals(elementName)) {
                    // Only the first passage of a stimulus is parsed; each of its direct children
                    // becomes one paragraph.
                    Element passage = element.element("passage");
                    if (passage != null) {
                        parserPassages(entity, passage);
                    }
                }
                if ("question-set-member".equals(elementName)) {
                    StudyTestQuestionEntity studyTestQuestion = parserQuestion(entity, element);
                    // Score per correct choice as a float division, computed before chaining so
                    // chained questions get it too: a score of 2 with correctAnswerChoiceCount 2
                    // gives 1.0, while a count of 0 gives Infinity, or NaN for a zero score,
                    // rather than an exception.
                    studyTestQuestion.setPerQueationScore((float) studyTestQuestion.getScore() / studyTestQuestion.getCorrectAnswerChoiceCount());
                    List<StudyTestQuestionEntity> questionEntities = entity.getQuestionEntities();


                    // The check is against the last entry in the list. A run of struc.verbs
                    // questions hangs off that entry as a chain, each on the one before it.
                    if (!questionEntities.isEmpty()) {
                        StudyTestQuestionEntity tempQuestionEntity = questionEntities.get(questionEntities.size() - 1);
                        // Consecutive "struc.verbs" questions are attached to the previous one
                        if ("struc.verbs".equals(tempQuestionEntity.getCategoryName()) && "struc.verbs".equals(studyTestQuestion.getCategoryName())) {
                            // Walks to the tail so order is kept: for questions X, V1, V2, V3, Y
                            // where the V's are struc.verbs, the list becomes [X, V1, Y] with V1
                            // linked to V2 and V2 to V3.
                            while (tempQuestionEntity.getCategoryStudyTestQuestion() != null) {
                                tempQuestionEntity = tempQuestionEntity.getCategoryStudyTestQuestion();
                            }
                            tempQuestionEntity.setCategoryStudyTestQuestion(studyTestQuestion);
                        } else {
                            entity.addQuestionEntities(studyTestQuestion);
                        }
                    } else {
                        entity.addQuestionEntities(studyTestQuestion);
                    }


                }
            }
        } catch (DocumentException e) {
            return null;
        } catch (MalformedURLException e) {
            return null;
        }

        return entity;
    }

    /**
     * Paragraphs are appended to the entity's existing list in the passage's child order; a child
     * that yields null is skipped.
     */
    private void parserPassages(StudyReadingEntity entity, Element passageElement) {
        List<Element> paraElements = passageElement.elements();
        for (Element element : paraElements) {

            StudyReadingEntity.ContentPara paragrap = parserPara(element);
            if (paragrap != null) {
                entity.getContentParas().add(paragrap);
            }
        }
    }

    /**
     * Parses a passage paragraph with its highlight spans, sentence insertion points and emphases.
     */
    private StudyReadingEntity.ContentPara parserPara(Element element) {

        // The element is serialized back to XML and re-parsed event by event, so nested tags and
        // the text between them are seen in reading order.
        String elementAsXML = element.asXML();
        StudyReadingEntity.ContentPara contentPara = null;

        // State carried between events: the flags mark whether the current text lies inside a
        // highlightSpan or an emphasis, and highlightSpanId keeps the last seen id, which is only
        // read while the flag is set.
        boolean isHighlightSpan = false;
        boolean isEmphasis = false;
        String highlightSpanId = "";

        String sentenceInsertionId = "";
        if (TextUtils.isEmpty(elementAsXML)) {
            return null;
        }

        StringBuilder contentBuilder = new StringBuilder();
        contentPara = new StudyReadingEntity.ContentPara();

        XmlPullParser xmlPullParser = Xml.newPullParser();

        // One Emphasis collects emphasis-type values from start tags until emphasised text
        // arrives; it is then stored and replaced. An emphasis with no text therefore passes its
        // types on to the next emphasised text.
        Emphasis emphasis = new Emphasis();
        try {
            // getBytes uses the platform default charset while the parser is told utf-8; on
            // Android the default is UTF-8, so the two agree.
            xmlPullParser.setInput(new ByteArrayInputStream(elementAsXML.getBytes()), "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        if ("highlightSpan".equals(tagName)) {
                            isHighlightSpan = true;
                            int attributeCount = xmlPullParser.getAttributeCount();

                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                if ("id".equals(attributeName)) {
                                    highlightSpanId = xmlPullParser.getAttributeValue(i);
                                }
                            }

                            // Highlighted text gets a space before and after because neighbouring
                            // text is trimmed. Example: <para>Hello <highlightSpan
                            // id="h1">world</highlightSpan>.</para> builds "Hello" (5 chars), then
                            // a space, so h1 is recorded at offset 6 with text "world", then
                            // another space, ending as "Hello world .".
                            contentBuilder.append(" ");
                        } else if ("sentence-insertion-point".equals(tagName)) {
                            int attributeCount = xmlPullParser.getAttributeCount();

                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                if ("id".equals(attributeName)) {
                                    sentenceInsertionId = xmlPullParser.getAttributeValue(i);
                                    // The marker is only stored in the point, never appended to
                                    // the content; the offset is where it would go, e.g. id s2 met
                                    // at content length 40 is kept as "[s2]" at 40.
                                    String content = "[" + sentenceInsertionId + "]";

                                    StudyReadingEntity.SentenceInsertionPoint sentenceInsertionPoint = new StudyReadingEntity.SentenceInsertionPoint(sentenceInsertionId, contentBuilder.length(), content);

                                    // Points are keyed by id, so a repeated id replaces the
                                    // earlier point.
                                    contentPara.getSentenceInsertionPoints().put(sentenceInsertionId, sentenceInsertionPoint);
                                }
                            }
                        } else if ("emphasis".equals(tagName)) {
                            isEmphasis = true;
                            int attributeCount = xmlPullParser.getAttributeCount();

                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                if ("emphasis-type".equals(attributeName)) {
                                    String emphasisType = xmlPullParser.getAttributeValue(i);
                                    emphasis.addEmphasisTypes(emphasisType);
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = xmlPullParser.getName();
                        if ("highlightSpan".equals(endTagName)) {
                            isHighlightSpan = false;
                            contentBuilder.append(" ");
                        } else if ("emphasis".equals(endTagName)) {
                            // Any emphasis end tag clears the flag, so with nested emphasis the
                            // flag drops at the inner close.
                            isEmphasis = false;
                        }
                        break;
                    case XmlPullParser.TEXT:

                        String text = xmlPullParser.getText();
                        if (text == null) {
                            break;
                        }
                        if (TextUtils.isEmpty(text.trim())) {
                            break;
                        }

                        // Text is trimmed and its newlines become spaces, so whitespace between
                        // nodes is lost and spacing comes only from the tag handling.
                        String parserText = text.trim().replaceAll("\n", " ");
                        if (isHighlightSpan) {
                            // The offset is the content length before this text is appended, i.e.
                            // where the span text starts. Several text nodes in one span share the
                            // id, so only the last is kept.
                            StudyReadingEntity.HighlightSpan highlightSpan = new StudyReadingEntity.HighlightSpan(highlightSpanId, contentBuilder.length(), parserText);
                            contentPara.getHighlightSpans().put(highlightSpanId, highlightSpan);
                        }

                        if (isEmphasis) {
                            emphasis.setEmphasisText(parserText);
                            // Emphasised text stands as its own word: a leading space is added
                            // only if the content does not already end with one, and a trailing
                            // space always. Example: "See" plus emphasised "this" gives "See this
                            // ".
                            if (contentBuilder.length() > 0) {
                                if (' ' == contentBuilder.charAt(contentBuilder.length() - 1)) {
                                    contentBuilder.append(parserText + " ");
                                } else {
                                    contentBuilder.append(" " + parserText + " ");
                                }
                            } else {
                                contentBuilder.append(" " + parserText + " ");
                            }
                            contentPara.addEmphasises(emphasis);
                            emphasis = new Emphasis();
                        } else {
                            // Plain text is appended with no separator, so two adjacent trimmed
                            // nodes join directly.
                            contentBuilder.append(parserText);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException xmlException) {
            // A parse error is only printed; the paragraph is still returned with the content,
            // spans and points gathered before it.
            xmlException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        try {
            // Content containing '%' is kept as is, other content is URL-decoded
            if (contentBuilder.toString() != null & contentBuilder.toString().contains("%")) {
                contentPara.setContent(contentBuilder.toString());
            } else {
                // Without '%', a '+' is kept as it is (as "%2B"), so decoding leaves the text and
                // the recorded offsets unchanged.
                contentPara.setContent(URLDecoder.decode(contentBuilder.toString().replace("+", "%2B"), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return contentPara;
    }

    /**
     * Parses a "question-set-member" element into a question.
     */
    private StudyTestQuestionEntity parserQuestion(StudyReadingEntity entity, Element element) {
        StudyTestQuestionEntity question = new StudyTestQuestionEntity();
        Attribute questionAttribute = element.attribute("contentItemName");
        if (questionAttribute != null) {
            question.setContentItemName(questionAttribute.getValue());
        }
        questionAttribute = element.attribute("difficulty");
        if (questionAttribute != null) {
            question.setDifficulty(questionAttribute.getValue());
        }
        List<Element> elementList = element.elements();
        // Children are matched by name and unknown ones ignored. A repeated child of one kind
        // either adds to what came before (stem paras, answers) or overwrites it (category, score,
        // highlight id, arrow).
        for (Element element2 : elementList) {
            if ("categoryRefs".equals(element2.getName())) {
                Element categoryRefelement = element2.element("catRef-GRAD-UQTopic");
                if (categoryRefelement != null) {
                    questionAttribute = categoryRefelement.attribute("categoryName");
                    if (questionAttribute != null) {
                        question.setCategoryName(questionAttribute.getValue());
                    }
                }
            } else if ("question-stem".equals(element2.getName())) {
                // Resolves to the overload taking a StudyTestQuestionEntity, which adds the stem's
                // para children as Question objects to this same question.
                parserQuestion(question, element2);
            } else if ("answer-choice-set".equals(element2.getName())) {
                parseQuestionAnswers(question, element2);
            } else if ("answer-explanation-set".equals(element2.getName())) {
                parserQuestionAnswerExplanation(question, element2);
            } else if ("passage-highlight".equals(element2.getName())) {
                questionAttribute = element2.attribute("id");
                if (questionAttribute != null) {
                    question.setPassageHighlightId(questionAttribute.getValue());
                }
            } else if ("passage-arrow".equals(element2.getName())) {
                Element arrowSpanElement = element2.element("arrowSpan");
                if (arrowSpanElement != null) {
                    String passageArrowString = arrowSpanElement.attributeValue("para-index");
                    if (!TextUtils.isEmpty(passageArrowString)) {
                        // para-index must be an integer string; anything else throws
                        // NumberFormatException, which no method here catches.
                        question.setPassageArrow(Integer.parseInt(passageArrowString));
                    }
                }
            } else if ("insert-sentence".equals(element2.getName())) {
                parseInsertSentenceAnswers(question, element2);
            }
        }
        return question;
    }

    /**
     * Parses the "para" children of a "question-stem" element.
     */
    private StudyTestQuestionEntity parserQuestion(StudyTestQuestionEntity testQuestionEntity, Element passageElement) {


        // Only para children count; a para whose re-parse fails yields null and is skipped, so the
        // stem keeps its other paragraphs.
        List<Element> elementList = passageElement.elements();
        for (Element element : elementList) {
            if ("para".equals(element.getName())) {
                Question question = parserQuestionPara(element);
                if (question != null) {
                    testQuestionEntity.addQuestions(question);
                }
            }
        }
        return testQuestionEntity;
    }

    /**
     * Flattens one stem para into question text. Emphasised text is recorded as an Emphasis. An
     * arrowSpan tag leaves the literal marker arrowSpan in the text, and an insertion-point tag
     * leaves the value of its enabled attribute.
     */
    private Question parserQuestionPara(Element element) {
        String elementAsXML = element.asXML();
        StringBuilder contentBuilder = new StringBuilder();
        boolean isEmphasis = false;
        Question question = null;
        if (TextUtils.isEmpty(elementAsXML)) {
            return null;
        }
        question = new Question();
        String attributeValue = element.attributeValue("class");
        // The class attribute is stored as is and is null when absent.
        question.setClass_1(attributeValue);

        XmlPullParser xmlPullParser = Xml.newPullParser();
        Emphasis emphasis = new Emphasis();
        try {
            xmlPullParser.setInput(new ByteArrayInputStream(elementAsXML.getBytes()), "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        if ("emphasis".equals(tagName)) {
                            isEmphasis = true;
                            int attributeCount = xmlPullParser.getAttributeCount();

                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                if ("emphasis-type".equals(attributeName)) {
                                    String emphasisType = xmlPullParser.getAttributeValue(i);
                                    emphasis.addEmphasisTypes(emphasisType);
                                }
                            }
                        } else if ("arrowSpan".equals(tagName)) {
                            contentBuilder.append("arrowSpan");
                        } else if ("insertion-point".equals(tagName)) {
                            int attributeCount = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                String attributeName = xmlPullParser.getAttributeName(i);
                                if ("enabled".equals(attributeName)) {
                                    String enabledValue = xmlPullParser.getAttributeValue(i);
                                    contentBuilder.append(enabledValue);
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = xmlPullParser.getName();

                        if ("emphasis".equals(endTagName)) {
                            isEmphasis = false;
                        }
                        break;
                    case XmlPullParser.TEXT:

                        String text = xmlPullParser.getText();
                        if (text == null) {
                            break;
                        }
                        if (TextUtils.isEmpty(text.trim())) {
                            break;
                        }

                        // Unlike passage text this is not trimmed, so each node's own leading and
                        // trailing spaces separate words; only newlines and one fixed run of
                        // spaces are changed.
                        String parserText = text.replaceAll("\n", " ");
                        parserText = parserText.replace("           ", "");

                        if (isEmphasis) {
                            emphasis.setEmphasisText(parserText);
                            // Always padded on both sides, unlike the passage version, which
                            // avoids doubling an existing space.
                            contentBuilder.append(" " + parserText + " ");
                            question.addEmphasises(emphasis);
                            emphasis = new Emphasis();
                        } else {
                            contentBuilder.append(parserText);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Unlike parserPara, a parse error here drops the whole paragraph.
            return null;
        } catch (IOException e) {
            return null;
        }
        question.setQuestion(contentBuilder.toString());
        return question;
    }

    /**
     * Parses the explanations of the correct and the wrong answers.
     */
    public void parserQuestionAnswerExplanation(StudyTestQuestionEntity question, Element element) {
        // Each child is one explanation. A child with correct="yes" sets the correct-answer text
        // and every other child sets the wrong-answer text, so with several wrong explanations the
        // last wins. elementText gives the first para child's text, or null when there is none.
        List<Element> elementList = element.elements();
        for (Element element2 : elementList) {
            Attribute questionAttribute = element2.attribute("correct");
            if (questionAttribute != null && "yes".equals(questionAttribute.getValue())) {
                question.setCorrect_answer_explanation(element2.elementText("para"));
            } else {
                question.setError_answer_explanation(element2.elementText("para"));
            }
        }
    }

    /**
     * Parses the answer choices of a question.
     */
    private void parseQuestionAnswers(StudyTestQuestionEntity question, Element element) {
        // Numeric attributes are trimmed and parsed with Integer.parseInt; empty values are
        // skipped, but a non-numeric value throws NumberFormatException up through
        // parseReadingXml.
        Attribute questionAttribute = element.attribute("score");
        if (questionAttribute != null) {
            String scoreString = questionAttribute.getValue();
            if (!TextUtils.isEmpty(scoreString)) {
                question.setScore(Integer.parseInt(scoreString.trim()));
            }
        }

        questionAttribute = element.attribute("section-class");
        if (questionAttribute != null) {
            String sectionClass = questionAttribute.getValue();
            if (!TextUtils.isEmpty(sectionClass)) {
                question.setSectionClass(sectionClass);
            }
        }

        questionAttribute = element.attribute("correctAnswerChoiceCount");
        if (questionAttribute != null) {
            String correctAnswerCountString = questionAttribute.getValue();
            if (!TextUtils.isEmpty(correctAnswerCountString)) {
                question.setCorrectAnswerChoiceCount(Integer.parseInt(correctAnswerCountString.trim()));
            }
        }

        questionAttribute = element.attribute("draggable");
        if (questionAttribute != null) {
            String draggable = questionAttribute.getValue();
            // True only for the exact value "yes"; any other value sets false, while a missing
            // attribute leaves the setter uncalled.
            question.setDraggable("yes".equals(draggable));
        }

        questionAttribute = element.attribute("draggableHeight");
        if (questionAttribute != null) {
            String draggableHeight = questionAttribute.getValue();
            if (!TextUtils.isEmpty(draggableHeight)) {
                question.setDraggableHeight(Integer.parseInt(draggableHeight.trim()));
            }
        }

        questionAttribute = element.attribute("draggableWidth");
        if (questionAttribute != null) {
            String draggableWidth = questionAttribute.getValue();
            if (!TextUtils.isEmpty(draggableWidth)) {
                question.setDraggableWidth(Integer.parseInt(draggableWidth.trim()));
            }
        }

        questionAttribute = element.attribute("multipleAnswer");
        if (questionAttribute != null) {
            String multipleAnswer = questionAttribute.getValue();

            question.setMultipleAnswer("yes".equals(multipleAnswer));
        }

        // Every child becomes an answer in document order, whatever its tag name. The answer text
        // is the child's trimmed text, and without a correct attribute setCorrect is not called.
        List<Element> anwserList = element.elements();
        for (Element element2 : anwserList) {
            QuestionAnswer answer = new QuestionAnswer();
            questionAttribute = element2.attribute("correct");
            if (questionAttribute != null) {
                answer.setCorrect("yes".equals(questionAttribute.getValue()));
            }
            answer.setAnswer(element2.getTextTrim());
            question.addAnswers(answer);
        }
    }

    /**
     * Parses the sentence and insertion points of an insert-sentence question.
     */
    private void parseInsertSentenceAnswers(StudyTestQuestionEntity question, Element element) {
        // Score and section-class are read as for ordinary choices, so the per-choice score in
        // parseReadingXml divides this score by whatever correctAnswerChoiceCount the question
        // holds.
        Attribute questionAttribute = element.attribute("score");
        if (questionAttribute != null) {
            String scoreString = questionAttribute.getValue();
            if (!TextUtils.isEmpty(scoreString)) {
                question.setScore(Integer.parseInt(scoreString.trim()));
            }
        }

        questionAttribute = element.attribute("section-class");
        if (questionAttribute != null) {
            String sectionClass = questionAttribute.getValue();
            if (!TextUtils.isEmpty(sectionClass)) {
                question.setSectionClass(sectionClass);
            }
        }

        List<Element> anwserList = element.elements();
        for (Element element2 : anwserList) {

            if ("sentence".equals(element2.getName())) {
                question.setSentence(element2.getTextTrim());
            } else if ("insertion-points".equals(element2.getName())) {
                List<Element> pointList = element2.elements();

                // Each insertion point becomes an answer whose text is the point's id and whose
                // correctness comes from correctAnswer="yes"; a point without an id gets no answer
                // text.
                for (Element point : pointList) {
                    QuestionAnswer answer = new QuestionAnswer();
                    questionAttribute = point.attribute("correctAnswer");
                    if (questionAttribute != null) {
                        answer.setCorrect("yes".equals(questionAttribute.getValue()));
                    }
                    questionAttribute = point.attribute("id");
                    if (questionAttribute != null) {
                        answer.setAnswer(questionAttribute.getValue());
                    }
                    question.addAnswers(answer);
                }
            }
        }
    }

}
