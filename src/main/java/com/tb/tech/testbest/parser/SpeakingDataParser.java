/*
 * Builds a StudySpeakingEntity from a speaking-task XML document, loaded with dom4j from the
 * StudyEntity's local file when it exists and from its remote path otherwise. parseSpeakingXml
 * reads the question-set attributes and derives a cache path for the recording from the set's
 * contentItemName. It then walks the set's children: category references, the stimulus passage
 * text with its optional media exhibit, and each question-set-member with its stem paragraphs and
 * recording settings from mediaCapture.
 */
package com.tb.tech.testbest.parser;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.util.FileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 口语
 */
public class SpeakingDataParser {
    /**
     * Returns null only when the document cannot be read or the remote path is not a valid URL. A
     * missing question-set, passage, para, question-stem or mediaCapture element, or a non-integer
     * timing attribute, throws instead and reaches the caller.
     */
    public StudySpeakingEntity parseSpeakingXml(StudyEntity bean) {
        StudySpeakingEntity entity = new StudySpeakingEntity();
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
            if (file.exists()) {
                document = saxReader.read(file);
            } else {
                URL url = new URL(bean.getFilepath());
                document = saxReader.read(url);
            }

            Element root = document.getRootElement();
            Element questionSet = root.element("question-set");
            Attribute attribute = questionSet.attribute("contentItemName");
            if (attribute != null) {
                entity.setContentItemName(attribute.getValue());
            }
            attribute = questionSet.attribute("difficulty");
            if (attribute != null) {
                entity.setDifficulty(attribute.getValue());
            }

            // Built after contentItemName is read, so the file name follows that attribute:
            // contentItemName S1 gives a cache file named speaking_recordS1.mp3. Placed before the
            // attribute read, it would use the entity's earlier value.
            entity.setLocaFilePath(FileUtil.generateCacheFile(MyApplication.getApplication(), "speaking_record" + entity.getContentItemName() + ".mp3").getAbsolutePath());
            List<Element> elementList = questionSet.elements();
            for (Element element : elementList) {
                String elementName = element.getName();
                if ("categoryRefs".equals(elementName)) {
                    Element categoryRefelement = element.element("catRef-GRAD-UQTopic");
                    if (categoryRefelement != null) {
                        attribute = categoryRefelement.attribute("categoryName");
                        if (attribute != null) {
                            entity.setCategoryName(attribute.getValue());
                        }
                    }
                }
                if ("stimulus".equals(element.getName())) {
                    Element passage = element.element("passage");
                    // Only the first passage and its first para are used; getText returns the
                    // para's own text, without text inside nested elements such as mediaExhibit.
                    Element paraElement = passage.element("para");
                    entity.setPassagePara(paraElement.getText());


                    // The media exhibit is looked up inside that para, not beside it.
                    Element mediaExhibit = paraElement.element("mediaExhibit");
                    if (mediaExhibit != null) {
                        Attribute attr = mediaExhibit.attribute("frameType");
                        if (attr != null) {
                            entity.setFrameType(attr.getValue());
                        }
                        attr = mediaExhibit.attribute("mediaRef");
                        if (attr != null) {
                            entity.setMediaRef(attr.getValue());
                        }
                    }
                }
                if ("question-set-member".equals(elementName)) {
                    StudySpeakingEntity.QuestionEntity questionEntity = new StudySpeakingEntity.QuestionEntity();
                    // Each question-set-member replaces the entity's question, so with several
                    // members only the last is kept.
                    entity.setQuestionEntity(questionEntity);

                    Attribute questionAttribute = element.attribute("contentItemName");
                    if (questionAttribute != null) {
                        questionEntity.setContentItemName(questionAttribute.getValue());
                    }

                    questionAttribute = element.attribute("difficulty");
                    if (questionAttribute != null) {
                        questionEntity.setDifficulty(questionAttribute.getValue());
                    }

                    Element questionStemElement = element.element("question-stem");
                    List<Element> quesionElementList = questionStemElement.elements();
                    for (Element questionElement : quesionElementList) {
                        // Stem paras are taken as trimmed plain text, without the emphasis
                        // handling used for reading questions.
                        if ("para".equals(questionElement.getName())) {
                            Question question = new Question();
                            question.setQuestion(questionElement.getTextTrim());
                            questionEntity.addQuestion1s(question);
                        }
                    }


                    Element recordElement = element.element("mediaCapture");

                    // prepTime and recordTime must be plain integers; the values are not trimmed,
                    // so even surrounding spaces throw NumberFormatException.
                    Attribute questionAttribute1 = recordElement.attribute("prepTime");
                    if (questionAttribute1 != null) {
                        questionEntity.setPrepTime(Integer.parseInt(questionAttribute1.getValue()));
                    }
                    questionAttribute1 = recordElement.attribute("recordTime");
                    if (questionAttribute1 != null) {
                        questionEntity.setRecordTime(Integer.parseInt(questionAttribute1.getValue()));
                    }
                    questionAttribute1 = recordElement.attribute("type");
                    if (questionAttribute1 != null) {
                        questionEntity.setType(questionAttribute1.getValue());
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
}
