/*
 * Fetches one practice test for a given test id and category and hands it to the view. A failure
 * dismisses the loading indicator and shows the error, or a generic network message if there is
 * none, in a dialog. mView is set to null in onDestroy so that late callbacks are ignored.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.interactor.GradedReadingListeningInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IReadingListeningView;

public class GradedReadingListeningPresenter implements IBasePresenter {
	private Context mContext;
	private IReadingListeningView mView;
	private GradedReadingListeningInteractor mInteractor;

	public GradedReadingListeningPresenter(Context context, IReadingListeningView view) {
		this.mContext = context;
		this.mView = view;
		mInteractor = new GradedReadingListeningInteractor();
	}

	public void getDadata(String testid, String category) {
		mInteractor.getData(null, testid, category, new RequestListener<PracticeTestEntity>() {

			@Override
			public void onSuccess(PracticeTestEntity result, Object tag) {
				super.onSuccess(result, tag);
				// The success path forwards the result without dismissing a loading indicator,
				// unlike the error path.
				if (mView != null)
					mView.initializeDatas(result);
			}

			@Override
			public void onError(TestBestException e, Object tag) {
				super.onError(e, tag);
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

	@Override
	public void onDestroy() {
		mView = null;
	}
}
