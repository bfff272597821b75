/*
 * Loads the user's graded tests into a list shared with the view and answers position lookups from
 * it. A load shows a loading indicator and appends the returned grades. Errors are reported in a
 * dialog, with a generic network message as fallback. onDestroy drops the view, so callbacks that
 * arrive later do nothing.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.interactor.GradedTestsInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IGradedTestsView;

import java.util.ArrayList;
import java.util.List;

public class GradedTestsPresenter implements IBasePresenter {
	private Context mContext;
	private IGradedTestsView mView;
	private GradedTestsInteractor mInteractor;
	private List<GradedTestsEntity.TestGrade> entities = new ArrayList<GradedTestsEntity.TestGrade>();

	public GradedTestsPresenter(Context context, IGradedTestsView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new GradedTestsInteractor();
	}

	public void loadGradedTests() {
		mView.showLoading("");
		mInteractor.getGradedTests(new RequestListener<GradedTestsEntity>() {
			@Override
			public void onSuccess(GradedTestsEntity result, Object tag) {
				if (mView == null)
					return;
				mView.dismissLoading();
				if (result != null) {
					List<GradedTestsEntity.TestGrade> grades = result.getGrades();
					// Grades are appended without clearing first, and the loop requires getGrades
					// to be non-null when the result itself is present.
					for (GradedTestsEntity.TestGrade grade : grades) {
						entities.add(grade);
					}
					mView.initializeDatas(entities);
				}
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
	 * Returns the live list, the same instance given to the view.
	 */
	public List<GradedTestsEntity.TestGrade> getDatas() {
		return entities;
	}

	@Override
	public void onDestroy() {
		this.mView = null;
	}

	public GradedTestsEntity.TestGrade getItem(int poistion) {
		int count = entities.size();
		// Returns null for an empty list or an out-of-range position instead of throwing.
		if (count == 0 || poistion < 0 || poistion >= count) {
			return null;
		}

		return entities.get(poistion);
	}
}
