package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;
import com.tb.tech.testbest.event.ComputTestTimeEvent;
import com.tb.tech.testbest.interactor.StudyReadingInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.service.ComputTimeService;
import com.tb.tech.testbest.util.JsonUtil;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.view.IStudyReadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for one reading set. The set is either one entry of a practice test passed in the
 * intent, or a standalone study set fetched by category "reading". It keeps the current question,
 * records the chosen answers on the questions (status 1 chosen, -1 cleared) and scores them.
 * Callbacks check mView, which onDestroy sets to null.
 */
public class StudyReadingPresenter implements IBasePresenter {

	protected IStudyReadingView mView;
	protected Context mContext;
	private StudyReadingInteractor mInteractor;
	private ComputTimeService mService;

	private int mCurrentQuestion = 0;
	private StudyEntity mStudyEntity;
	private StudyReadingEntity mReadingEntity;
	private List<StudyTestQuestionEntity> questionEntities = new ArrayList<>();

	private PracticeTestEntity mPracticeTestEntity;
	private int mReadingIndex;

	public StudyReadingPresenter(Context context, IStudyReadingView view) {
		this.mContext = context;
		this.mView = view;
		this.mInteractor = new StudyReadingInteractor();
		this.mService = new ComputTimeService();
	}

	/**
	 * With a practice test, the set at READING_INDEX is shown from question READING_CURRENTINDEX,
	 * stored as current, persisted and timed. Without one, a set is requested and no time is
	 * counted.
	 */
	public void parserIntentAndRequest(Intent intent) {
		mPracticeTestEntity = (PracticeTestEntity) intent.getSerializableExtra("PRACTICE_TEST");
		mReadingIndex = intent.getIntExtra("READING_INDEX", 0);
		mCurrentQuestion = intent.getIntExtra("READING_CURRENTINDEX", 0);
		if (mPracticeTestEntity != null) {
			mStudyEntity = mPracticeTestEntity.getStudyReadings().get(mReadingIndex);
			mReadingEntity = mStudyEntity.getReadingEntity();
			mPracticeTestEntity.setCurrentReadingIndex(mReadingIndex);
			updataAppCache();
			parserReadingData(mStudyEntity);
			registerComputTimeEvent();
		} else {
			loadReadingQuestions();
		}
	}

	/**
	 * 获取study阅读题目
	 */
	public void loadReadingQuestions() {
		mView.showLoading("");
		mInteractor.getStudyTest(mContext, "reading", new RequestListener<StudyEntity>() {
			@Override
			public void onSuccess(StudyEntity data, Object tag) {
				if (mView != null) {
					mStudyEntity = data;
					parserReadingData(mStudyEntity);
				}
			}

			@Override
			public void onError(TestBestException e, Object tag) {
				onReceiveError(e);
			}
		});
	}

	/**
	 * A reading entity parsed before (kept with the cached practice test) is shown directly;
	 * a fresh parse result is stored on the study entity and cached.
	 */
	private void parserReadingData(StudyEntity studyEntity) {
		if (mReadingEntity != null) {
			showReadingEntity();
		} else {
			mInteractor.parserReadingData(studyEntity, new RequestListener<StudyReadingEntity>() {
				@Override
				public void onSuccess(StudyReadingEntity data, Object tag) {
					if (mView != null) {
						mReadingEntity = data;
						mStudyEntity.setReadingEntity(mReadingEntity);
						showReadingEntity();
						updataAppCache();
					}
				}

				@Override
				public void onError(TestBestException e, Object tag) {
					onReceiveError(e);
				}
			});
		}
	}

	private void showReadingEntity() {
		mView.dismissLoading();
		questionEntities = mReadingEntity.getQuestionEntities();
		getQuestion(mCurrentQuestion);
		mView.initializeDatas(mReadingEntity);
	}

	private void onReceiveError(TestBestException e) {
		if (mView != null) {
			mView.dismissLoading();
			String error = e.getMessage();
			if (TextUtils.isEmpty(error))
				error = mContext.getString(R.string.net_work_error);
			mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
		}
	}

	public StudyReadingEntity getReadingEntity() {
		return mReadingEntity;
	}

	public PracticeTestEntity getPracticeTestEntity() {
		return mPracticeTestEntity;
	}

	public int getReadingIndex() {
		return mReadingIndex;
	}

	public int getCurrentQuestion() {
		return mCurrentQuestion;
	}

	/**
	 * Clamps the index into range and makes it the current question; null when there are no
	 * questions.
	 */
	public StudyTestQuestionEntity getQuestion(int index) {
		int size = questionEntities.size();
		if (size == 0) {
			return null;
		}
		if (index < 0) {
			mCurrentQuestion = 0;
		} else if (index >= size) {
			mCurrentQuestion = size - 1;
		} else {
			mCurrentQuestion = index;
		}
		return questionEntities.get(mCurrentQuestion);
	}

	/**
	 * True on the last question of the set.
	 */
	public boolean isDone() {
		return mCurrentQuestion + 1 == questionEntities.size();
	}

	/**
	 * Records a choice on the current question: status 1 when checked, -1 when cleared. A
	 * question with one correct choice keeps only the last chosen answer.
	 */
	public void chooseAnswer(QuestionAnswer answer, boolean isChecked) {
		StudyTestQuestionEntity question = getQuestion(mCurrentQuestion);
		if (isChecked && question.getCorrectAnswerChoiceCount() <= 1) {
			for (QuestionAnswer other : question.getAnswers()) {
				other.setStatus(-1);
			}
		}
		answer.setStatus(isChecked ? 1 : -1);
	}

	/**
	 * True when the current question has a chosen answer.
	 */
	public boolean isSelecteAnswer() {
		StudyTestQuestionEntity question = getQuestion(mCurrentQuestion);
		if (question != null) {
			for (QuestionAnswer answer : question.getAnswers()) {
				if (answer.getStatus() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	// 添加跳过的问题
	public void addSkipQuestion() {
		Map<String, Integer> map = new HashMap<>();
		// These keys must match the ones performSkip reads back.
		map.put("readingIndex", mReadingIndex);
		map.put("currentQuestionIndex", mCurrentQuestion);
		mPracticeTestEntity.getSkipReadingTestQueation().add(map);
	}

	public boolean isHasSkipQueation() {
		return !mPracticeTestEntity.getSkipReadingTestQueation().isEmpty();
	}

	/**
	 * Marks reading complete, then opens the oldest skipped question. Check isHasSkipQueation
	 * first, because remove(0) on an empty list throws.
	 */
	public void performSkip() {
		setCompleteReading();
		Map<String, Integer> skipMap = mPracticeTestEntity.getSkipReadingTestQueation().remove(0);
		startNewReadingActivity(mPracticeTestEntity, skipMap.get("readingIndex"), skipMap.get("currentQuestionIndex"));
	}

	public void startNewReadingActivity(PracticeTestEntity practiceTestEntity, int readingIndex, int currentQuestionIndex) {
		mView.startNewReadingActivity(practiceTestEntity, readingIndex, currentQuestionIndex);
	}

	public void setCompleteReading() {
		mPracticeTestEntity.setCompleteReading(true);
	}

	/**
	 * True when the current set is the last reading set of the practice test.
	 */
	public boolean isPracticeDoen() {
		return mReadingIndex == mPracticeTestEntity.getStudyReadings().size() - 1;
	}

	public void setPracticeCompleteAdd() {
		if (mPracticeTestEntity != null) {
			mPracticeTestEntity.setReadingCompleteCount(mPracticeTestEntity.getReadingCompleteCount() + 1);
		}
	}

	/**
	 * Keeps a single cached practice test per user, with the current question.
	 */
	public void updataAppCache() {
		if (mPracticeTestEntity != null) {
			mPracticeTestEntity.setCurrentReadingQuestionIndex(mCurrentQuestion);
			AppDataCacheDb dataCacheDb = new AppDataCacheDb();
			dataCacheDb.deleteAllCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
			dataCacheDb.addDataCache("" + mPracticeTestEntity.getId(), MyApplication.getApplication().getCurrentUser().getId(),
					"protice_test", mPracticeTestEntity.getName(), JsonUtil.objectTojson(mPracticeTestEntity));
		}
	}

	public String getReadingTimeLimit() {
		return TimeUtils.getTestTimeLimit(mPracticeTestEntity.getReadingTimeLimit(), mPracticeTestEntity.getReadingTime());
	}

	public void startCategoryTestCompleteActivity(PracticeTestEntity practiceTestEntity) {
		mView.startCategoryTestCompleteActivity(practiceTestEntity);
	}

	public void startCategoryQuestionCompleteActivity() {
		mView.startCategoryQuestionCompleteActivity(mStudyEntity, mReadingEntity);
	}

	/**
	 * Each event adds its seconds to the reading time of the practice test, persists the test and
	 * refreshes the label.
	 */
	@Subscribe
	public void onEventMainThread(ComputTestTimeEvent event) {
		if (mPracticeTestEntity != null) {
			mPracticeTestEntity.setReadingTime(mPracticeTestEntity.getReadingTime() + event.getTime());
			updataAppCache();
			mView.setTimeLabel();
		}
	}

	/**
	 * Only called for a practice test, so time is counted only then (type 1, reading).
	 */
	private void registerComputTimeEvent() {
		EventBus.getDefault().register(this);
		mService.startTimer(1, mContext);
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		mService.destoryTimer();
		mView = null;
	}
}
