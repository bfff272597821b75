/*
 * Shows one graded practice test. The graded record comes from the launching Intent, the test
 * definition is fetched from the network, and the two are combined into a "used/limit" time
 * string. The steps depend on order: parserIntent sets testGrade, loadTestsDtail needs testGrade,
 * and getTotalTime needs both testGrade and the fetched practiceTestEntity.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.interactor.GradedTestDetailInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IGradedTestDetailView;

/**
 * 已得分数页面Presenter
 * 
 */
public class GradedTestDetailPresenter implements IBasePresenter {

	private GradedTestsEntity.TestGrade testGrade;
	private Context mContext;
	private IGradedTestDetailView mView;

	private GradedTestDetailInteractor mInteractor;

	private PracticeTestEntity practiceTestEntity;

	public GradedTestDetailPresenter(Context context, IGradedTestDetailView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new GradedTestDetailInteractor();
	}

	public void parserIntent(Intent intent) {
		// Reads the same "QUESTION_GRADED" key as the question detail screen, here cast to a test
		// grade.
		testGrade = (GradedTestsEntity.TestGrade) intent.getSerializableExtra("QUESTION_GRADED");
		if (testGrade != null) {
			mView.setTestGradedData(testGrade);
		}
	}

	public void loadTestsDtail() {
		mView.showLoading("");
		// 测试详情接口
		mInteractor.getTestsDtail(testGrade.getTest_id(), new RequestListener<PracticeTestEntity>() {

			@Override
			public void onSuccess(PracticeTestEntity result, Object tag) {
				if (mView == null) {
					return;
				}
				mView.dismissLoading();
				practiceTestEntity = result;
				// practiceTestEntity is assigned just before this call because getTotalTime reads
				// its time limits.
				mView.setPracticeTestTime(getTotalTime());
			}

			@Override
			public void onError(TestBestException e, Object tag) {
				if (mView == null)
					return;
				mView.dismissLoading();
				String error = e.getMessage();
				if (TextUtils.isEmpty(error)) {
					error = mContext.getString(R.string.net_work_error);
				}
				mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
			}
		});

	}

	/**
	 * 返回的时间为 （用户实际使用的时间/限制总时间），格式为 时:分
	 * 
	 * @return
	 */
	public String getTotalTime() {
		GradedTestsEntity.TestGradTime testGradeTime = testGrade.getTimes();
		long reading = 0;
		long writing = 0;
		long listening = 0;
		long speaking = 0;
		// With no time record, every section counts as zero, so the used part shows "0:0".
		if (testGradeTime != null) {
			reading = (long) testGradeTime.getReading();
			listening = (long) testGradeTime.getListening();
			speaking = (long) testGradeTime.getSpeaking();
			writing = (long) testGradeTime.getWriting();
		}

		// Section times are treated as seconds. For example, 3900 seconds gives hours 1 and
		// minutes 5, formatted "1:5", because minutes are not zero-padded.
		long realityTime = reading + listening + speaking + writing;
		long hours = realityTime / 3600;
		long minutes = (realityTime - 3600 * hours) / 60;
		/**
		 * 限制做题的总时间秒数
		 */
		int totalSeconds = practiceTestEntity.getReadingTimeLimit() + practiceTestEntity.getListeningTimeLimit()
				+ practiceTestEntity.getSpeakingTimeLimit() + practiceTestEntity.getWritingTimeLimit();
		// A limit of 10800 seconds gives limithours 3 and limitminutes 0, so the full result for
		// the example above is "1:5/3:0".
		int limithours = totalSeconds / 60 / 60;
		int limitminutes = (totalSeconds - limithours * 60 * 60) / 60;
		return hours + ":" + minutes + "/" + limithours + ":" + limitminutes;
	}

	@Override
	public void onDestroy() {
		this.mView = null;
	}
}
