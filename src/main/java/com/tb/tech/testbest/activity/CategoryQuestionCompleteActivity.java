/*
 * Result screen for a finished study set: on start it sends the set's result through
 * StudyHistoryInteractor and fills one text view from the reply. Extras are read in onCreated,
 * before initData makes the request. A score field in the reply's JSON shows the graded score, and
 * without one the screen says the answer was sent. A failure shows the server message or a network
 * error in a dialog, and Done leaves with RESULT_QUESTION_COMPLETE_CODE either way.
 */
package com.tb.tech.testbest.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.entity.BaseEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.entity.StudySpeakingEntity;
import com.tb.tech.testbest.entity.StudyWritingEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.StudyHistoryInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * End of a study question set (category 1 reading, 2 listening, 3 speaking, 4 writing). It sends
 * the result: the score of a reading or listening set, the answer file of a speaking or writing
 * set (the category entity's local file). It shows the score, or that the answer went to be graded.
 * Done returns RESULT_QUESTION_COMPLETE_CODE.
 */
public class CategoryQuestionCompleteActivity extends BaseActivity<IBasePresenter> {
    private int mCategoryType;
    private StudyEntity mStudyEntity;
    private BaseEntity mCategoryEntity;
    private TextView mResult;

    @Override
    protected void onCreated() {
        mCategoryType = getIntent().getIntExtra("TEST_COMPLETE_TYPE", 0);
        mStudyEntity = (StudyEntity) getIntent().getSerializableExtra("STUDY_ENTITY");
        mCategoryEntity = (BaseEntity) getIntent().getSerializableExtra("TEST_CATEGORY_ENTITY");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_category_question_complete;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_category_question_complete);
        mResult = (TextView) findViewById(R.id.category_complete_result);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.category_complete_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no data; the caller only checks the code.
                setResult(ActivityHelper.RESULT_QUESTION_COMPLETE_CODE);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Opened without a set (as no study screen does), there is nothing to send.
        if (mStudyEntity == null) {
            return;
        }
        String answerFilePath = null;
        // Only speaking (3) and writing (4) carry an answer file. For reading, listening or any
        // other category the path stays null and the category entity is never cast.
        if (mCategoryType == 3) {
            answerFilePath = ((StudySpeakingEntity) mCategoryEntity).getLocaFilePath();
        } else if (mCategoryType == 4) {
            answerFilePath = ((StudyWritingEntity) mCategoryEntity).getLocaFilePath();
        }
        showLoading("");
        new StudyHistoryInteractor().sendResult(mStudyEntity, answerFilePath, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, Object tag) {
                dismissLoading();
                // A reply with a score field is shown to one decimal, e.g. 8 becomes "8.0" and
                // 6.66 becomes "6.7".
                if (data.has("score")) {
                    String score = new DecimalFormat("0.0").format(data.optDouble("score"));
                    mResult.setText(Html.fromHtml(getString(R.string.graded_questions_test_score, score)));
                } else {
                    mResult.setText(R.string.category_complete_answer_sent);
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                dismissLoading();
                // A null or empty message falls back to the generic network error.
                String error = e.getMessage();
                if (TextUtils.isEmpty(error)) {
                    error = getString(R.string.net_work_error);
                }
                showDialog(null, error, getString(R.string.dialog_btn_ok), null);
            }
        });
    }
}
