/*
 * Loads the user's graded test history through the interactor, keeps it as a list that the view
 * reads by position, and shows an error dialog when loading fails. loadHistoryStudyTest shows a
 * loading indicator first. Its callback either replaces the list with the received data and passes
 * it to the view, or goes to onReceiveError. onDestroy clears the view, and every callback path
 * checks for that, so results arriving after destruction change nothing on screen.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.TestGradesResultEntity;
import com.tb.tech.testbest.interactor.TestHistoryInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.ITestHistoryView;

import java.util.ArrayList;
import java.util.List;

public class TestHistoryPresenter implements IBasePresenter {
    private Context mContext;
    private ITestHistoryView mView;
    private TestHistoryInteractor mInteractor;
    /**
     * Starts empty, so getItem returns null and getDatas returns an empty list until a load
     * succeeds.
     */
    private List<TestGradesResultEntity.GradesEntity> entities = new ArrayList<>();

    public TestHistoryPresenter(Context context, ITestHistoryView view) {
        mContext = context;
        mView = view;
        mInteractor = new TestHistoryInteractor();
    }

    public void loadHistoryStudyTest() {
        mView.showLoading("");


        mInteractor.getHistoryStudyTest(new RequestListener<List<TestGradesResultEntity.GradesEntity>>() {
            @Override
            public void onSuccess(List<TestGradesResultEntity.GradesEntity> data, Object tag) {
                if (mView != null) {
                    mView.dismissLoading();
                    if (data != null) {
                        // The data is copied into a new list, so later changes to the list held by
                        // the caller do not reach the presenter.
                        entities = new ArrayList<>(data);
                        mView.initializeDatas(entities);
                    } else {
                        // A successful call with null data is handled like a failure.
                        onReceiveError("");
                    }
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                // The exception's message is not passed on, so the user always sees the generic
                // network-error text.
                onReceiveError("");
            }

        });
    }

    /**
     * An empty message is replaced by the network-error string, and the dialog gets only an OK
     * button. Nothing happens once the view has been cleared.
     */
    private void onReceiveError(String errorMsg) {
        if (mView != null) {
            mView.dismissLoading();
            String error = errorMsg;
            if (TextUtils.isEmpty(error)) {
                error = mContext.getString(R.string.net_work_error);
            }
            mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
        }
    }

    public List<TestGradesResultEntity.GradesEntity> getDatas() {

        return entities;
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    /**
     * Returns null for an empty list or a position outside [0, size). For example, with 3 items,
     * position 3 or -1 gives null instead of IndexOutOfBoundsException.
     */
    public TestGradesResultEntity.GradesEntity getItem(int position) {
        int size = entities.size();
        if (size == 0 || position < 0 || position >= size) {
            return null;
        }
        return entities.get(position);
    }
}
