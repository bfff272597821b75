/*
 * Lists graded questions for an exam, optionally narrowed to writing or speaking by the type given
 * at construction. It owns one mutable list that is handed to the view. A header placeholder can
 * be inserted at its front, and loaded grades are appended to it. getDatas filters that same list
 * in place, and getItem reads from it by position.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.interactor.GradedQuestionsInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IGradedQuestionsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GradedQuestionsPresenter implements IBasePresenter {
	private Context mContext;
	private IGradedQuestionsView mView;
	private GradedQuestionsInteractor mInteractor;
	/**
	 * 题目类型，-1显示所有，100显示writing，101显示speaking
	 */
	private int mQuestionType = -1;
	private String mExamid;
	/**
	 * This list is passed to the view by reference. Every add, and the in-place filtering in
	 * getDatas, changes what the view shows.
	 */
	private List<GradedQuestionsEntity.QuestionGrade> entities = new ArrayList<GradedQuestionsEntity.QuestionGrade>();

	public GradedQuestionsPresenter(Context context, IGradedQuestionsView view, int questionType, String examid) {
		this.mContext = context;
		this.mView = view;
		this.mQuestionType = questionType;
		mInteractor = new GradedQuestionsInteractor();
		mExamid = examid;
	}

	/**
	 * 即使没有数据header还是需要显示的
	 */
	public void addHeadData() {
		// Type 0 marks the header row. Inserting at index 0 keeps it first whether it is added
		// before or after the loaded grades.
		GradedQuestionsEntity.QuestionGrade questionGrade = new GradedQuestionsEntity.QuestionGrade();
		questionGrade.setType(0);
		entities.add(0, questionGrade);
		mView.notifyDataSetChanged();
	}

	public void loadGradedQuestions() {
		mView.showLoading("");
		mInteractor.getGradedQuestions(new RequestListener<GradedQuestionsEntity>() {

			@Override
			public void onSuccess(GradedQuestionsEntity result, Object tag) {
				if (mView == null)
					return;
				mView.dismissLoading();
				if (result != null) {
					// Results are appended without clearing, so anything already in the list, such
					// as the header, stays in front.
					entities.addAll(result.getGrades());
					mView.initializeDatas(entities);
				}

			}

			@Override
			public void onError(TestBestException e, Object tag) {
				if (mView == null)
					return;
				mView.dismissLoading();
				String error = e.getMessage();
				// Falls back to the generic network error text when the exception carries no
				// message.
				if (TextUtils.isEmpty(error)) {
					error = mContext.getString(R.string.net_work_error);
				}
				mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
			}
		}, mQuestionType, mExamid);
	}

	/**
	 * Filters by removing entries from the shared list itself, so the removals are permanent. With
	 * type 100, an entry in category "speaking" is removed while "writing" entries stay. Entries
	 * with a null category are always kept.
	 */
	public List<GradedQuestionsEntity.QuestionGrade> getDatas() {
		if (mQuestionType == 100) {
			for (Iterator<GradedQuestionsEntity.QuestionGrade> iterator = entities.iterator(); iterator.hasNext();) {
				GradedQuestionsEntity.QuestionGrade entity = iterator.next();
				if (entity != null && entity.getCategory() != null && !entity.getCategory().equals("writing")) {
					iterator.remove();
				}
			}
			return entities;
		} else if (mQuestionType == 101) {
			for (Iterator<GradedQuestionsEntity.QuestionGrade> iterator = entities.iterator(); iterator.hasNext();) {
				GradedQuestionsEntity.QuestionGrade entity = iterator.next();
				if (entity != null && entity.getCategory() != null && !entity.getCategory().equals("speaking")) {
					iterator.remove();
				}
			}
			return entities;
		}
		return entities;
	}

	@Override
	public void onDestroy() {
		this.mView = null;
	}

	public GradedQuestionsEntity.QuestionGrade getItem(int poistion) {
		int count = entities.size();
		// Out-of-range positions and an empty list return null rather than throwing.
		if (count == 0 || poistion < 0 || poistion >= count) {
			return null;
		}

		return entities.get(poistion);
	}
}
