package com.tb.tech.testbest.interactor;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.util.FileUtil;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class StudyWritingInteractor extends BaseStudyInteractor {

    /**
     * Parses the set's writing XML: the topic is the text of the question stem's paras (one line
     * each) of its question-set-member. The answer goes to "writing_answer<contentItemName>.txt"
     * in the cache directory.
     */
    public void parserWritingData(final StudyEntity studyEntity, RequestListener<StudyWritingEntity> requestListener) {
        parseInBackground(new Callable<StudyWritingEntity>() {
            @Override
            public StudyWritingEntity call() throws Exception {
                return parseWritingXml(studyEntity);
            }
        }, requestListener);
    }

    /**
     * Reads the local copy of the XML when it exists, otherwise the set's URL, like the other
     * parsers.
     */
    private StudyWritingEntity parseWritingXml(StudyEntity bean) throws Exception {
        StudyWritingEntity entity = new StudyWritingEntity();
        SAXReader reader = new SAXReader();
        // Do not resolve external entities of the loaded documents
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document;
        File file = new File(bean.getXmlLocalFilePath());
        if (file.exists()) {
            document = reader.read(file);
        } else {
            document = reader.read(new URL(bean.getFilepath()));
        }
        Element questionSet = document.getRootElement().element("question-set");
        entity.setContentItemName(questionSet.attributeValue("contentItemName"));
        StringBuilder question = new StringBuilder();
        Element member = questionSet.element("question-set-member");
        if (member != null && member.element("question-stem") != null) {
            List<Element> paras = member.element("question-stem").elements("para");
            for (Element para : paras) {
                if (question.length() > 0) {
                    question.append("\n");
                }
                question.append(para.getTextTrim());
            }
        }
        entity.setQuestion(question.toString());
        entity.setLocaFilePath(FileUtil.generateCacheFile(MyApplication.getApplication(),
                "writing_answer" + entity.getContentItemName() + ".txt").getAbsolutePath());
        return entity;
    }
}
