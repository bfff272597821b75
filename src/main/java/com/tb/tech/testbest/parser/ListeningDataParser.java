/*
 * Reads a listening question-set XML document into a StudyListeningEntity. parseListeningXml loads
 * the cached file at the entity's local XML path when it exists and otherwise reads the remote
 * filepath URL. It then walks the question-set element: set attributes, the category reference,
 * the stimulus media, and each question-set-member, which becomes a QuestionEntity with its stem,
 * answer choices, score and explanations. parserQuestionAnswerExplanation fills one member's
 * explanation texts. A document or URL error returns null instead of an entity.
 */
package com.tb.tech.testbest.parser;

import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyListeningEntity;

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

public class ListeningDataParser {

	/**
	 * Expects root, then question-set, then children named categoryRefs, stimulus and
	 * question-set-member; other child names are ignored.
	 */
	public StudyListeningEntity parseListeningXml(StudyEntity studyEntity){
		StudyListeningEntity studyListeningEntity = new StudyListeningEntity();
		SAXReader saxReader = new SAXReader();
		// keep external entities out of the parsed document
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// the underlying parser does not support every feature
		}
		Document document = null;
		try {
			File file = new File(studyEntity.getXmlLocalFilePath());
			// A document read from the URL is not saved here, so the remote read repeats on each
			// call while the local file is absent.
			if(file.exists()){
				document = saxReader.read(file);
			}else{
				URL url= new URL(studyEntity.getFilepath());
				document = saxReader.read(url);
			}

			Element root = document.getRootElement();
			// The root must contain a question-set element; without one the attribute call below
			// throws a NullPointerException, which neither catch handles.
			Element questionSetElement = root.element("question-set");
			Attribute contentItemNameAttr = questionSetElement.attribute("contentItemName");
			if(contentItemNameAttr !=null){
				studyListeningEntity.setContentItemName(contentItemNameAttr.getValue());
			}
			Attribute difficultyAttr = questionSetElement.attribute("difficulty");
			if(difficultyAttr !=null){
				studyListeningEntity.setDifficulty(difficultyAttr.getValue());
			}
			List<Element> questionSetMembers = questionSetElement.elements();
			for(Element questionSetMember : questionSetMembers){
				String memberName = questionSetMember.getName();
				// element() returns only the first catRef-GRAD-UQTopic child, so a later one is
				// ignored; contentItemNameAttr is reused as a plain holder.
				if("categoryRefs".equals(memberName)){
					Element elementRef = questionSetMember.element("catRef-GRAD-UQTopic");
					if(elementRef !=null){
						contentItemNameAttr = elementRef.attribute("categoryName");
						if(contentItemNameAttr !=null){
							studyListeningEntity.setCategoryName(contentItemNameAttr.getValue());
						}
					} 
				}
				// A stimulus must contain passage and then para for the lookups below;
				// mediaExhibit alone is optional.
				if("stimulus".equals(questionSetMember.getName())){
					Element passageElement = questionSetMember.element("passage");
					Element paraElement = passageElement.element("para");
					Element mediaExhibitElement = paraElement.element("mediaExhibit");
					if(mediaExhibitElement !=null){
						Attribute frameTypeAttr = mediaExhibitElement.attribute("frameType");
						if(frameTypeAttr !=null){
							studyListeningEntity.setFrameType(frameTypeAttr.getValue());
						}
						Attribute mediaRefAttr = mediaExhibitElement.attribute("mediaRef");
						if(mediaRefAttr !=null){
							studyListeningEntity.setMediaRef(mediaRefAttr.getValue());
						}
					}
				}
				if("question-set-member".equals(memberName)){
					StudyListeningEntity.QuestionEntity questionEntity = new StudyListeningEntity.QuestionEntity();
					// The question is added before it is filled, so a member with no recognised
					// children still appears, with default values.
					studyListeningEntity.addQuestion(questionEntity);
					contentItemNameAttr = questionSetMember.attribute("contentItemName");
					if(contentItemNameAttr !=null){
						questionEntity.setContentItemName(contentItemNameAttr.getValue());
					}
					difficultyAttr = questionSetMember.attribute("difficulty");
					if(difficultyAttr !=null){
						questionEntity.setDifficulty(difficultyAttr.getValue());
					}
					List<Element> qsmembers = questionSetMember.elements();
					for(Element questionSetMembers2 :qsmembers){
						if("categoryRefs".equals(questionSetMembers2.getName())){
							Element categoryRefs = questionSetMembers2.element("catRef-GRAD-UQTopic");
							if(categoryRefs !=null){
								contentItemNameAttr = categoryRefs.attribute("categoryName");
								if(contentItemNameAttr !=null){
									questionEntity.setCategoryName(contentItemNameAttr.getValue());
								}
							}
						}else if("question-stem".equals(questionSetMembers2.getName())){
							Element paraElement = questionSetMembers2.element("para");
							if(paraElement !=null){
								Question question = new Question();
								// getTextTrim takes the para's own text, trimmed, without text
								// from child elements such as mediaExhibit.
								question.setQuestion(paraElement.getTextTrim());
								Element mediaExhibitElement = paraElement.element("mediaExhibit");
								if(mediaExhibitElement !=null){
									Attribute frameTypeAttr = mediaExhibitElement.attribute("frameType");
									Attribute mediaRefAttr ;
									if(frameTypeAttr !=null){
										question.setFrameType(frameTypeAttr.getValue());
									}
									mediaRefAttr = mediaExhibitElement.attribute("mediaRef");
									if(mediaRefAttr !=null){
										question.setMediaRef(mediaRefAttr.getValue());
									}
								}
								questionEntity.addQuestion(question);
							}
						}else if("answer-choice-set".equals(questionSetMembers2.getName())){
							Attribute scoreAttr = questionSetMembers2.attribute("score");
							if(scoreAttr !=null){
								// Integer.parseInt throws NumberFormatException on a non-numeric
								// value, and no catch here covers it.
								questionEntity.setScore(Integer.parseInt(scoreAttr.getValue()));
							}
							Attribute correctAnswerChoiceCountAttr = questionSetMembers2.attribute("correctAnswerChoiceCount");
							if(correctAnswerChoiceCountAttr !=null){
								questionEntity.setCorrectAnswerChoiceCount(Integer.parseInt(correctAnswerChoiceCountAttr.getValue()));
							}
							List<Element> anwserList = questionSetMembers2.elements();
							QuestionAnswer questionAnswer ;
							Attribute correctAttr;
							// Every child of answer-choice-set becomes an answer, in document
							// order; it is marked correct only when its correct attribute is
							// exactly yes.
							for(Element element:anwserList){
								questionAnswer = new QuestionAnswer();
								correctAttr = element.attribute("correct");
								if(correctAttr !=null){
									questionAnswer.setCorrect("yes".equals(correctAttr.getValue()));
								}
								questionAnswer.setAnswer(element.getTextTrim());
								questionEntity.addAnswer(questionAnswer);
							}
						}else if("answer-explanation-set".equals(questionSetMembers2.getName())){
							parserQuestionAnswerExplanation(questionEntity,questionSetMembers2);
						}
					}
					// The cast makes this floating-point division: a score of 3 with 2 correct
					// choices gives 1.5 per correct answer instead of 1.
					questionEntity.setPerQueationScore((float)questionEntity.getScore()/questionEntity.getCorrectAnswerChoiceCount());
				}
			}
		} catch (DocumentException e) {
			// Either failure discards the partly built entity, so callers get null rather than a
			// partial result.
			studyListeningEntity = null;
		} catch (MalformedURLException e) {
			studyListeningEntity = null;
		}
		return studyListeningEntity;
	}

	/**
	 * Each child overwrites a field: a child with correct="yes" sets the correct explanation, any
	 * other sets the error explanation, so with several of one kind the last wins; elementText
	 * gives null when a child has no para.
	 */
	public void parserQuestionAnswerExplanation(StudyListeningEntity.QuestionEntity questionEntity,Element element){
		List<Element> elements = element.elements();
		Attribute correctAttr;
		for(Element element2 : elements){
			correctAttr = element2.attribute("correct");
			if(correctAttr !=null && "yes".equals(correctAttr.getValue())){
				questionEntity.setCorrect_answer_explanation(element2.elementText("para"));
			}else{
				questionEntity.setError_answer_explanation(element2.elementText("para"));
			}
		}
	}
}
