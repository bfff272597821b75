/*
 * Static launchers that each build an Intent for one screen, attach extras under string keys, and
 * start it. Each launcher uses startActivity, or startActivityForResult on an Activity when the
 * caller needs a result back. Each key has to match what the target screen reads, so several keys
 * such as "PRACTICE_TEST", "ADD_GOAL_TEST_TYPE" and "QUESTION_GRADED" are shared across launchers.
 * The int constants give callers distinct request and result codes for the settings, goal and
 * question-complete flows to compare in onActivityResult.
 */
package com.tb.tech.testbest.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tb.tech.testbest.activity.AboutActivity;
import com.tb.tech.testbest.activity.AddGoalActivityFinal;
import com.tb.tech.testbest.activity.AddGoalActivityOne;
import com.tb.tech.testbest.activity.AddGoalActivitySection;
import com.tb.tech.testbest.activity.AddGoalActivityTwo;
import com.tb.tech.testbest.activity.CategoryQuestionCompleteActivity;
import com.tb.tech.testbest.activity.CommonBrowseActivity;
import com.tb.tech.testbest.activity.GradedQuestionDetailActivity;
import com.tb.tech.testbest.activity.GradedQuestionsActivity;
import com.tb.tech.testbest.activity.GradedTestsActivity;
import com.tb.tech.testbest.activity.GradedTestsDetailActivity;
import com.tb.tech.testbest.activity.GuidePageActivity;
import com.tb.tech.testbest.activity.LoginActivity;
import com.tb.tech.testbest.activity.MainActivity;
import com.tb.tech.testbest.activity.ModifyUserinfoActivity;
import com.tb.tech.testbest.activity.PracticeSingleCompleteActivity;
import com.tb.tech.testbest.activity.PracticeTestCompleteActivity;
import com.tb.tech.testbest.activity.ProductActiivty;
import com.tb.tech.testbest.activity.RegisterActivity;
import com.tb.tech.testbest.activity.SettingActivity;
import com.tb.tech.testbest.activity.SplashActivity;
import com.tb.tech.testbest.activity.StartPracticeTestActivity;
import com.tb.tech.testbest.activity.StudyActivity;
import com.tb.tech.testbest.activity.StudyHistoryActivity;
import com.tb.tech.testbest.activity.StudyListeningActivity;
import com.tb.tech.testbest.activity.StudyReadingActivity;
import com.tb.tech.testbest.activity.StudySpeakingActivity;
import com.tb.tech.testbest.activity.StudyWritingActivity;
import com.tb.tech.testbest.activity.TestHistoryActivity;
import com.tb.tech.testbest.activity.TestSpeakCommentActivity;
import com.tb.tech.testbest.activity.TestWriteCommentActivity;
import com.tb.tech.testbest.entity.ADEntity;
import com.tb.tech.testbest.entity.BaseEntity;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyGoalEntity;

public class ActivityHelper {
  /**
   * The settings screen's request and result pair; startSettingActivity takes its request code
   * from the caller, which can pass REQUEST_SETTING_CODE.
   */
  public static final int REQUEST_SETTING_CODE = 1;
  public static final int RESULT_SETTING_CODE = 2;

  public static final int REQUEST_ADD_GOAL_CODE = 11;
  public static final int RESULT_ADD_GOAL_CODE = 22;

  /**
   * The edit codes 55, 66, 33 and 44 differ from each other and from the add and settings codes,
   * so one onActivityResult can tell the flows apart.
   */
  public static final int REQUEST_EDIT_SCORE_CODE = 55;
  public static final int REQUEST_EDIT_SECTION_CODE = 66;
  public static final int REQUEST_EDIT_GOAL_CODE = 33;
  public static final int RESULT_EDIT_GOAL_CODE = 44;

  /**
   * The request and result codes here share the value 77. The request code is the one
   * startCategoryQuestionCompleteActivity always passes.
   */
  public static final int REQUEST_QUESTION_COMPLETE_CODE = 77;
  public static final int RESULT_QUESTION_COMPLETE_CODE = 77;

  public static final int GOAL_TITLE_TYPE_ADD = 1;
  public static final int GOAL_TITLE_TYPE_EDIT = 2;
  public static final int GOAL_TITLE_TYPE_CONFIRM = 3;

  /**
   * The ad is wrapped in a Bundle under the key "ad" and sent with the literal request code 100,
   * which none of the constants above equal.
   */
  public static void startRegisterActivity(Activity context, ADEntity ad) {
    Intent intent = new Intent(context, RegisterActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("ad", ad);
    intent.putExtras(b);
    context.startActivityForResult(intent, 100);
  }

  public static void startSplashActivity(Context context) {
    Intent intent = new Intent(context, SplashActivity.class);
    context.startActivity(intent);
  }
  /**
   * Uses the same "ad" key as the register, guide and main launchers, so one ADEntity can be
   * passed along that chain of screens.
   */
  public static void startLoginActivity(Context context, ADEntity ad) {
    Intent intent = new Intent(context, LoginActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("ad", ad);
    intent.putExtras(b);
    context.startActivity(intent);
  }

  /**
   * Takes an Activity but starts without asking for a result.
   */
  public static void startGuideActivity(Activity context, ADEntity ad) {
    Intent intent = new Intent(context, GuidePageActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("ad", ad);
    intent.putExtras(b);
    context.startActivity(intent);
  }

  public static void startMainActivity(Context context, ADEntity ad) {
    Intent intent = new Intent(context, MainActivity.class);
    Bundle b = new Bundle();
    b.putSerializable("ad", ad);
    intent.putExtras(b);
    context.startActivity(intent);
  }

  public static void startAddGaolActivityOne(Context context) {
    Intent intent = new Intent(context, AddGoalActivityOne.class);
    context.startActivity(intent);
  }

  /**
   * wich is stored under "ADD_GOAL_TEST_TYPE", the same key the first startAddGaolActivityFinal
   * overload uses for examType. isEdit is stored under "GOAL_IS_EDIT", the key the section
   * launcher also uses.
   */
  public static void startAddGaolActivityTwo(Activity context, int score, int wich, boolean isEdit,
          int requestCode)
  {
    Intent intent = new Intent(context, AddGoalActivityTwo.class);
    intent.putExtra("ADD_GOAL_TEST_TYPE", wich);
    intent.putExtra("GOAL_SCORE", score);
    intent.putExtra("GOAL_IS_EDIT", isEdit);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * This overload takes a plain Context and returns no result. The two overloads below need an
   * Activity because they start for a result and send a whole goal instead of separate values.
   */
  public static void startAddGaolActivityFinal(Context context, int type , int examType, int category, int score) {
    Intent intent = new Intent(context, AddGoalActivityFinal.class);
    intent.putExtra("ADD_GOAL_TYPE", type);
    intent.putExtra("ADD_GOAL_TEST_TYPE", examType);
    intent.putExtra("TEST_CATEGORY_TYPE", category);
    intent.putExtra("ADD_GOAL_SCORE", score);
    context.startActivity(intent);
  }

  /**
   * The goal entity travels whole under "STUDY_GOAL" instead of as separate type, category and
   * score extras.
   */
  public static void startAddGaolActivityFinal(Activity context, int type , StudyGoalEntity goalEntity,
          int requestCode)
  {
    Intent intent = new Intent(context, AddGoalActivityFinal.class);
    intent.putExtra("ADD_GOAL_TYPE", type);
    intent.putExtra("STUDY_GOAL", goalEntity);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Adds the index of the goal being edited under "EDIT_GOAL_INDEX" and the title under the
   * lowercase key "defaulttitle".
   */
  public static void startAddGaolActivityFinal(Activity context, int type , StudyGoalEntity goalEntity,
          int requestCode, int defalttitle, int position)
  {
    Intent intent = new Intent(context, AddGoalActivityFinal.class);
    intent.putExtra("ADD_GOAL_TYPE", type);
    intent.putExtra("STUDY_GOAL", goalEntity);
    intent.putExtra("EDIT_GOAL_INDEX", position);
    intent.putExtra("defaulttitle", defalttitle);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * The score is stored under "ADD_GOAL_SCORE", the key the final goal screen also receives it
   * under.
   */
  public static void startAddGaolActivitySection(Activity context, int score, String section,
          boolean isEdit, int requestCode)
  {
    Intent intent = new Intent(context, AddGoalActivitySection.class);
    intent.putExtra("ADD_GOAL_SCORE", score);
    intent.putExtra("GOAL_IS_EDIT", isEdit);
    intent.putExtra("GOAL_SECTION", section);
    context.startActivityForResult(intent, requestCode);
  }

  public static void startAboutActivity(Context context) {
    Intent intent = new Intent(context, AboutActivity.class);
    context.startActivity(intent);
  }

  public static void startProductActivity(Context context) {
    Intent intent = new Intent(context, ProductActiivty.class);
    context.startActivity(intent);
  }

  public static void startSettingActivity(Activity context, int requestCode) {
    Intent intent = new Intent(context, SettingActivity.class);
    context.startActivityForResult(intent, requestCode);
  }

  public static void startModifyUserinfoActivity(Context context) {
    Intent intent = new Intent(context, ModifyUserinfoActivity.class);
    context.startActivity(intent);
  }

  /**
   * The category is stored under "TEST_CATEGORY_TYPE", the same key the first final-goal launcher
   * uses.
   */
  public static void startStudyActivity(Context context, int category) {
    Intent intent = new Intent(context, StudyActivity.class);
    intent.putExtra("TEST_CATEGORY_TYPE", category);
    context.startActivity(intent);
  }

  public static void startTestHistoryActivity(Context context) {
    Intent intent = new Intent(context, TestHistoryActivity.class);
    context.startActivity(intent);
  }

  /**
   * The showhit flag is stored under the key "from", not under its own name; the tests-detail
   * launcher does the same.
   */
  public static void startGradedQuestionsActivity(Context context, int questiontype, String examid, boolean showhit) {
    Intent intent = new Intent(context, GradedQuestionsActivity.class);
    intent.putExtra("questiontype",questiontype);
    intent.putExtra("examid",examid);
    intent.putExtra("from",showhit);
    context.startActivity(intent);
  }

  /**
   * The target reads the question grade from "QUESTION_GRADED"; the tests-detail launcher puts a
   * TestGrade under that same key for its own screen.
   */
  public static void startGradedQuestionDetailActivity(Context context, GradedQuestionsEntity.QuestionGrade questionGrade) {
    Intent intent = new Intent(context, GradedQuestionDetailActivity.class);
    intent.putExtra("QUESTION_GRADED", questionGrade);
    context.startActivity(intent);
  }

  public static void startGradedTestsActivity(Context context) {
    Intent intent = new Intent(context, GradedTestsActivity.class);
    context.startActivity(intent);
  }
  /**
   * Takes an Activity but starts without asking for a result; the test grade and id travel as
   * separate extras.
   */
  public static void startGradedTestsDetailActivity(Activity context, GradedTestsEntity.TestGrade testGrade, String testid, boolean showhit) {
    Intent intent = new Intent(context, GradedTestsDetailActivity.class);
    intent.putExtra("QUESTION_GRADED", testGrade);
    intent.putExtra("testid", testid);
    intent.putExtra("from",showhit);
    context.startActivity(intent);
  }

  /**
   * Passes both an index and a current index. The listening launcher stores its current index
   * under this same "READING_CURRENTINDEX" key.
   */
  public static void startStudyReadingActivity(Context context, PracticeTestEntity practiceTestEntity, int index, int currentIndex) {
    Intent intent = new Intent(context, StudyReadingActivity.class);
    intent.putExtra("PRACTICE_TEST", practiceTestEntity);
    intent.putExtra("READING_INDEX", index);
    intent.putExtra("READING_CURRENTINDEX", currentIndex);
    context.startActivity(intent);
  }

  /**
   * Unlike reading and listening, writing gets only an index, with no current index.
   */
  public static void startStudyWritingActivity(Context context, PracticeTestEntity practiceTestEntity, int index) {
    Intent intent = new Intent(context, StudyWritingActivity.class);
    intent.putExtra("PRACTICE_TEST", practiceTestEntity);
    intent.putExtra("WRITING_INDEX", index);
    context.startActivity(intent);
  }

  /**
   * The speaking screen receives the practice test under "PRACTICE_TEST" and its index under
   * "SPEAKING_INDEX".
   */
  public static void startStudySpeakingActivity(Context context, PracticeTestEntity practiceTestEntity, int index) {
    Intent intent = new Intent(context, StudySpeakingActivity.class);
    intent.putExtra("PRACTICE_TEST", practiceTestEntity);
    intent.putExtra("SPEAKING_INDEX", index);
    context.startActivity(intent);
  }

  /**
   * Its own index goes under "LISTENING_INDEX", while the current index reuses the reading key.
   */
  public static void startStudyListeningActivity(Context context, PracticeTestEntity practiceTestEntity, int index, int currentIndex) {
    Intent intent = new Intent(context, StudyListeningActivity.class);
    intent.putExtra("PRACTICE_TEST", practiceTestEntity);
    intent.putExtra("LISTENING_INDEX", index);
    intent.putExtra("READING_CURRENTINDEX", currentIndex);
    context.startActivity(intent);
  }

  public static void startStartPracticeTestActivity(Context context, PracticeTestEntity procticeTestEntity) {
    Intent intent = new Intent(context, StartPracticeTestActivity.class);
    intent.putExtra("PRACTICE_TEST", procticeTestEntity);
    context.startActivity(intent);
  }

  /**
   * The request code is always REQUEST_QUESTION_COMPLETE_CODE, so the calling activity's
   * onActivityResult can match 77.
   */
  public static void startCategoryQuestionCompleteActivity(Activity context, int categoryType, StudyEntity studyEntity, BaseEntity entity) {
    Intent intent = new Intent(context, CategoryQuestionCompleteActivity.class);
    intent.putExtra("TEST_COMPLETE_TYPE", categoryType);
    intent.putExtra("STUDY_ENTITY", studyEntity);
    intent.putExtra("TEST_CATEGORY_ENTITY", entity);
    context.startActivityForResult(intent, REQUEST_QUESTION_COMPLETE_CODE);
  }

  /**
   * Starts PracticeSingleCompleteActivity, passing the practice test and the completion type.
   */
  public static void startStartCategoryTestCompleteActivity(Context context, PracticeTestEntity procticeTestEntity, int type) {
    Intent intent = new Intent(context, PracticeSingleCompleteActivity.class);
    intent.putExtra("PRACTICE_TEST", procticeTestEntity);
    intent.putExtra("TEST_COMPLETE_TYPE", type);
    context.startActivity(intent);
  }

  /**
   * Starts PracticeTestCompleteActivity with only the practice test, no completion type.
   */
  public static void startTestCompleteActivity(Context context, PracticeTestEntity procticeTestEntity) {
    Intent intent = new Intent(context, PracticeTestCompleteActivity.class);
    intent.putExtra("PRACTICE_TEST", procticeTestEntity);
    context.startActivity(intent);
  }

  /**
   * The browse screen gets its address under "URL" and its heading under "TITLE".
   */
  public static void startCommonBrowseActivity(Context context, String url, String title) {
    Intent intent = new Intent(context, CommonBrowseActivity.class);
    intent.putExtra("URL", url);
    intent.putExtra("TITLE", title);
    context.startActivity(intent);
  }

  /**
   * The speaking and writing comment launchers use the same three keys and differ only in the
   * target screen.
   */
  public static void startTestSpeakCommentActivity(Context context, int type, int questionGradeId, GradedQuestionsEntity.QuestionGrade questionGrade) {
    Intent intent = new Intent(context, TestSpeakCommentActivity.class);
    intent.putExtra("GRADED_QUESTION_FROM_TYPE", type);
    intent.putExtra("GRADED_QUESTION_GRADE_ID", questionGradeId);
    intent.putExtra("QUESTION_GRADED", questionGrade);
    context.startActivity(intent);
  }

  public static void startTestWriteCommentActivity(Context context, int type, int questionGradeId, GradedQuestionsEntity.QuestionGrade questionGrade) {
    Intent intent = new Intent(context, TestWriteCommentActivity.class);
    intent.putExtra("GRADED_QUESTION_FROM_TYPE", type);
    intent.putExtra("GRADED_QUESTION_GRADE_ID", questionGradeId);
    intent.putExtra("QUESTION_GRADED", questionGrade);
    context.startActivity(intent);
  }

  public static void startStudyHistoryActivity(Context context) {
    Intent intent = new Intent(context, StudyHistoryActivity.class);
    context.startActivity(intent);
  }

  /**
   * Generic launchers for screens that need no extras; the class comes from the caller.
   */
  public static void startActivity(Context context, Class c) {
    Intent intent = new Intent();
    intent.setClass(context, c);
    context.startActivity(intent);
  }

  /**
   * The result variant needs an Activity, and the caller picks the request code.
   */
  public static void startActivityForResult(Activity context, Class c, int requestCode) {
    Intent intent = new Intent();
    intent.setClass(context, c);
    context.startActivityForResult(intent, requestCode);
  }
}
