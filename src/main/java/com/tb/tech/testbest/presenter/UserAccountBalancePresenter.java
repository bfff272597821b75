/*
 * Loads the user's account balance and reports a credit spend, both through one interactor, and
 * forwards each result to the view. Each request shows a loading indicator first and dismisses it
 * in whichever callback arrives. Once onDestroy clears the view, the callbacks return early.
 * Errors become a dialog, except that a numeric error tag on a spend report is first passed to the
 * view as an error code.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.BalanceEntity;
import com.tb.tech.testbest.interactor.UserAccountBalanceInteracter;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.IUserAccountBalanceView;

public class UserAccountBalancePresenter implements IBasePresenter {

    private Context mContext;
    private IUserAccountBalanceView mView;

    private UserAccountBalanceInteracter mInteractor;

    public UserAccountBalancePresenter(Context context,IUserAccountBalanceView view){
        this.mContext = context;
        this.mView = view;
        mInteractor = new UserAccountBalanceInteracter();
    }

    @Override
    public void onDestroy() {
        // Only the view is cleared. The callbacks test it before using mContext, so the context is
        // not touched afterwards.
        this.mView = null;
    }

    /**
     * 我的小金库
     * 获取我的金额
     */
    public void getUserBalance() {
        // mView is used without a null check here, so this must not be called after onDestroy.
        mView.showLoading("");
        mInteractor.getUserBalance(new RequestListener<BalanceEntity>() {
            @Override
            public void onSuccess(BalanceEntity data, Object tag) {
                super.onSuccess(data, tag);
                if (mView == null)
                    return;
                mView.dismissLoading();
                if (data != null) {
                    mView.initializeDatas(data.getAccount());
                }

            }

            @Override
            public void onError(TestBestException e, Object tag) {
                super.onError(e, tag);
                if (mView == null)
                    return;
                mView.dismissLoading();
                String error = e.getMessage();
                if (TextUtils.isEmpty(error))
                    error = mContext.getString(R.string.net_work_error);
                mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
            }
        });
    }


    /**
     * 向小金库上报消费
     */
    public void reportUseCredit(String question_grade_id,String question_set_id,String uuid){
        mView.showLoading("");
        mInteractor.reportCreditUse(question_grade_id,question_set_id, uuid, new RequestListener<BalanceEntity>() {
            @Override
            public void onSuccess(BalanceEntity data, Object tag) {
                super.onSuccess(data, tag);
                if (mView == null)
                    return;
                mView.dismissLoading();
                if (data != null) {
                    // Passes code 1 and an empty message on success. The error path passes the
                    // tag's code and the exception message through the same overload.
                    mView.initializeDatas(data.getAccount(),1,"");
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                super.onError(e, tag);
                if (mView == null)
                    return;
                mView.dismissLoading();

                // A tag that parses as an integer is taken as an error code: the view gets the
                // code and message, and a dialog is shown for every code except -306. That dialog
                // uses the raw message with no fallback. A non-numeric tag is caught and falls
                // through to the generic dialog below.
                if(tag!=null){
                    try {
                        int errCode = Integer.parseInt(tag.toString());
                        mView.initializeDatas(null, errCode, e.getMessage());
                        if (errCode != -306) {
                            mView.showDialog(null, e.getMessage(), mContext.getString(R.string.dialog_btn_ok), null);
                        }
                        return;
                    }catch (Exception ee){
                        ee.printStackTrace();
                    }
                }
                String error = e.getMessage();
                if (TextUtils.isEmpty(error))
                    error = mContext.getString(R.string.net_work_error);
                mView.showDialog(null, error, mContext.getString(R.string.dialog_btn_ok), null);
            }
        });
    }
}
