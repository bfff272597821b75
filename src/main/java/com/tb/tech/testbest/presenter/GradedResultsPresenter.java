/*
 * Creates the results interactor and requests question details through it. The success callback
 * only defers to RequestListener's own onSuccess, so neither the stored detail field nor the view
 * receives the result. onDestroy releases the view.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;

import com.tb.tech.testbest.entity.QuestionDetailEntity;
import com.tb.tech.testbest.interactor.GradedResultsInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IGradedReultsView;

public class GradedResultsPresenter implements IBasePresenter {
	private Context mContext;
	private IGradedReultsView mView;
	private GradedResultsInteractor mInteractor;
	private QuestionDetailEntity mDetailEntity;

	public GradedResultsPresenter(Context context, IGradedReultsView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new GradedResultsInteractor();
	}

	public void loadQuestionDetail() {
		mInteractor.getQuestionDtail(new RequestListener<QuestionDetailEntity>() {
			@Override
			public void onSuccess(QuestionDetailEntity result, Object tag) {
				super.onSuccess(result, tag);
			}
		});
	}

	@Override
	public void onDestroy() {
		this.mView = null;
	}
}
