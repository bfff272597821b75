/*
 * Holds the join screen's context, view and interactor but makes no requests. onDestroy releases
 * both the view and the context.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;

import com.tb.tech.testbest.interactor.JoinInteractor;
import com.tb.tech.testbest.view.IJoinView;

public class JoinPresenter implements IBasePresenter {
	private Context mContext;
	private IJoinView mView;

	private JoinInteractor mInteractor;

	public JoinPresenter(Context context, IJoinView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new JoinInteractor();
	}

	@Override
	public void onDestroy() {
		this.mView = null;
		this.mContext = null;
	}
}
