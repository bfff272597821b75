/*
 * Turns a practice test's JSON into a PracticeTestEntity. The top-level fields and four time
 * limits are copied directly. Each question_sets element is then parsed with Gson into a
 * StudyEntity, filed under its category (reading, listening, speaking or writing) and given local
 * cache paths for its XML and, for listening and speaking, its media. Question, completion and
 * download counts are summed along the way, and a completion percentage is computed at the end.
 * Elements with any other category are skipped.
 */
package com.tb.tech.testbest.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.util.FileUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {

	public static PracticeTestEntity paeserProcticeTest(String jsonStr) throws JSONException {
		PracticeTestEntity procticeTest = new PracticeTestEntity();
		// A malformed jsonStr throws JSONException to the caller, as does a question_sets entry
		// that is not an object when getJSONObject reads it.
		JSONObject jsonObject = new JSONObject(jsonStr);
        procticeTest.setId(jsonObject.optInt("id"));
        procticeTest.setName(jsonObject.optString("name"));
        procticeTest.setStarted_at(jsonObject.optString("started_at"));
        // time_limits and question_sets must both be present: the opt methods return null for a
        // missing key, and the result is used without a check.
        JSONObject time_limits = jsonObject.optJSONObject("time_limits");
        procticeTest.setReadingTimeLimit(time_limits.optInt("reading"));
        procticeTest.setListeningTimeLimit(time_limits.optInt("listening"));
        procticeTest.setSpeakingTimeLimit(time_limits.optInt("speaking"));
        procticeTest.setWritingTimeLimit(time_limits.optInt("writing"));
        JSONArray question_sets = jsonObject.optJSONArray("question_sets");
        int length = question_sets.length();
        for(int i=0;i<length;i++){
        	JSONObject studyTest = question_sets.getJSONObject(i);
			if("reading".equals(studyTest.optString("category"))){
				String tempStr = studyTest.toString();
				// The anonymous TypeToken subclass carries the StudyEntity type for Gson; a new
				// Gson is created for each element.
				Type type = new TypeToken<StudyEntity>() {
				}.getType();
				StudyEntity entity = new Gson().fromJson(tempStr,type);
				// The stored path is the generated file's absolute path with .xml appended, so an
				// entity with id 15 gets the reading_xml15 path plus .xml; ListeningDataParser
				// reads this path before falling back to the remote file.
				String filePath = FileUtil.generateCacheFile(MyApplication.getApplication(),
						"reading_xml"+entity.getId()).getAbsolutePath() + ".xml";
				entity.setXmlLocalFilePath(filePath);
				procticeTest.getStudyReadings().add(entity);
				// Per-category sums add each set's own counts, while TotalQueation adds
				// number_of_questions across all four categories and is the divisor for the final
				// percentage.
				procticeTest.setReadingQuestCount(procticeTest.getReadingQuestCount() + entity.getNumber_of_questions());
				procticeTest.setReadingCompleteCount(procticeTest.getReadingCompleteCount() + entity.getNumberCompleteQuestion());
				procticeTest.setTotalQueation(procticeTest.getTotalQueation()+entity.getNumber_of_questions());
				// A reading set counts as one download, its XML.
				procticeTest.setDownloadCount(procticeTest.getDownloadCount()+1);
			}else if("listening".equals(studyTest.optString("category"))){
				String tempStr = studyTest.toString();
				Type type = new TypeToken<StudyEntity>() {
				}.getType();
				StudyEntity entity = new Gson().fromJson(tempStr,type);
				// resources must be non-null here; each resource gets a cache path keyed by its
				// identifier, with no extension added.
				List<StudyEntity.StudyTestResource> resources = entity.getResources();
				for(StudyEntity.StudyTestResource resource : resources){
					String mediaFilepath = FileUtil.generateCacheFile(MyApplication.getApplication(),
							"listening_media" + resource.getIdentifier()).getAbsolutePath();
					resource.setLocaPath(mediaFilepath);
				}
				String filePath = FileUtil.generateCacheFile(MyApplication.getApplication(),
						"listening_xml"+entity.getId()).getAbsolutePath() + ".xml";
				entity.setXmlLocalFilePath(filePath);
				procticeTest.getStudyListenings().add(entity);
				procticeTest.setListeningQuestCount(procticeTest.getListeningQuestCount() + entity.getNumber_of_questions());
				procticeTest.setListeningCompleteCount(procticeTest.getListeningCompleteCount() + entity.getNumberCompleteQuestion());
				procticeTest.setTotalQueation(procticeTest.getTotalQueation()+entity.getNumber_of_questions());
				// Counts the XML plus one download per media resource, so a listening set with 2
				// resources adds 3.
				procticeTest.setDownloadCount(procticeTest.getDownloadCount()+1+entity.getResources().size());
			}else if("speaking".equals(studyTest.optString("category"))){
				String tempStr = studyTest.toString();
				Type type = new TypeToken<StudyEntity>() {
				}.getType();
				StudyEntity entity = new Gson().fromJson(tempStr,type);
				List<StudyEntity.StudyTestResource> resources = entity.getResources();
				for(StudyEntity.StudyTestResource resource : resources){
					String mediaFilepath = FileUtil.generateCacheFile(MyApplication.getApplication(),
							"speaking_media" + resource.getIdentifier()).getAbsolutePath();
					resource.setLocaPath(mediaFilepath);
				}
				String filePath = FileUtil.generateCacheFile(MyApplication.getApplication(),
						"speaking_xml"+entity.getId()).getAbsolutePath() + ".xml";
				entity.setXmlLocalFilePath(filePath);
				procticeTest.getStudySpeakings().add(entity);
				procticeTest.setSpeakingQuestCount(procticeTest.getSpeakingQuestCount() + entity.getNumber_of_questions());
				procticeTest.setSpeakingCompleteCount(procticeTest.getSpeakingCompleteCount() + entity.getNumberCompleteQuestion());
				procticeTest.setTotalQueation(procticeTest.getTotalQueation()+entity.getNumber_of_questions());
				procticeTest.setDownloadCount(procticeTest.getDownloadCount()+1+entity.getResources().size());
			}else if("writing".equals(studyTest.optString("category"))){
				String tempStr = studyTest.toString();
				Type type = new TypeToken<StudyEntity>() {
				}.getType();
				StudyEntity entity = new Gson().fromJson(tempStr,type);
				String filePath = FileUtil.generateCacheFile(MyApplication.getApplication(),
						"writing_xml"+entity.getId()).getAbsolutePath() + ".xml";
				entity.setXmlLocalFilePath(filePath);
				procticeTest.getStudyWritings().add(entity);
				procticeTest.setWritingQuestCount(procticeTest.getWritingQuestCount() + entity.getNumber_of_questions());
				procticeTest.setWritingCompleteCount(procticeTest.getWritingCompleteCount() + entity.getNumberCompleteQuestion());
				procticeTest.setTotalQueation(procticeTest.getTotalQueation()+entity.getNumber_of_questions());
				procticeTest.setDownloadCount(procticeTest.getDownloadCount()+1);
			}
        }
	    int completedCount = procticeTest.getReadingCompleteCount() + procticeTest.getListeningCompleteCount()
                + procticeTest.getSpeakingCompleteCount() + procticeTest.getWritingCompleteCount();
        // The percentage is set only when something is completed and uses integer division, which
        // truncates: 7 completed of 30 questions gives 23.
        if(completedCount !=0){
        	int completePrecent =  completedCount * 100  / procticeTest.getTotalQueation();
        	procticeTest.setCompletePercent(completePrecent);
        }

		return procticeTest;
	}
}
