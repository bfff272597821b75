/*
 * Keeps the Start button disabled until a test is ready: at once for a passed or cached test,
 * otherwise only after every download has reported success. initData picks the source, and for a
 * server test getPracticeTest's success leads to downloadFiles, which starts one download per set
 * XML and per resource. Each success raises mDownloaded until it equals getDownloadCount.
 * startSection is public and static and needs only a Context and the test, so it can route into a
 * test without this screen.
 */
package com.tb.tech.testbest.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tb.tech.testbest.MyApplication;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.db.AppDataCacheDb;
import com.tb.tech.testbest.entity.PracticeTestEntity;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.helper.ActivityHelper;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.interactor.StartPracticeTestInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.presenter.IBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Start of a practice test: the one passed in, else the signed-in user's cached test in progress,
 * else the next one from the server, whose files (each set's XML and media, downloadCount of them)
 * are downloaded first and which is then marked seen. Start opens the first unfinished section.
 */
public class StartPracticeTestActivity extends BaseActivity<IBasePresenter> {
    private PracticeTestEntity mPracticeTestEntity;
    private StartPracticeTestInteractor mInteractor = new StartPracticeTestInteractor();
    private TextView mName;
    private TextView mProgress;
    private Button mStart;
    /**
     * Successful downloads so far. Start is enabled only when this reaches getDownloadCount: two
     * sets each with one XML and three resources make eight downloads, and only the eighth success
     * enables it.
     */
    private int mDownloaded;

    @Override
    protected void onCreated() {
        mPracticeTestEntity = (PracticeTestEntity) getIntent().getSerializableExtra("PRACTICE_TEST");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_practice_test;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_start_practice_test);
        mName = (TextView) findViewById(R.id.start_practice_test_name);
        mProgress = (TextView) findViewById(R.id.start_practice_test_progress);
        mStart = (Button) findViewById(R.id.start_practice_test_start);
        // Enabled again only by initData for a ready test or by the last download success.
        mStart.setEnabled(false);
    }

    @Override
    protected void initListener() {
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSection(StartPracticeTestActivity.this, mPracticeTestEntity);
                // This screen is closed once the section opens, so backing out of the section does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if (mPracticeTestEntity == null) {
            // Needs a signed-in user, since getCurrentUser() is used directly; the cache entry is
            // keyed by "protice_test" and the user's id.
            String json = new AppDataCacheDb().getDataCache("protice_test", MyApplication.getApplication().getCurrentUser().getId());
            if (json != null) {
                mPracticeTestEntity = new Gson().fromJson(json, PracticeTestEntity.class);
            }
        }
        if (mPracticeTestEntity != null) {
            mName.setText(mPracticeTestEntity.getName());
            mStart.setEnabled(true);
            // A passed or cached test downloads nothing and does not call setTestSeen.
            return;
        }
        showLoading("");
        mInteractor.getPracticeTest(new RequestListener<PracticeTestEntity>() {
            @Override
            public void onSuccess(PracticeTestEntity data, Object tag) {
                // The loading dialog ends here; download progress is shown in mProgress instead.
                dismissLoading();
                mPracticeTestEntity = data;
                mName.setText(data.getName());
                downloadFiles();
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                showError(e);
            }
        });
    }

    private void downloadFiles() {
        // Reading, listening, speaking and writing sets are merged in that order; the order only
        // sets which download starts first.
        List<StudyEntity> sets = new ArrayList<>(mPracticeTestEntity.getStudyReadings());
        sets.addAll(mPracticeTestEntity.getStudyListenings());
        sets.addAll(mPracticeTestEntity.getStudySpeakings());
        sets.addAll(mPracticeTestEntity.getStudyWritings());
        DownloadInteractor interactor = new DownloadInteractor();
        for (StudyEntity set : sets) {
            download(interactor, set.getFilepath(), set.getXmlLocalFilePath());
            for (StudyEntity.StudyTestResource resource : set.getResources()) {
                download(interactor, resource.getUrl(), resource.getLocaPath());
            }
        }
    }

    private void download(DownloadInteractor interactor, String url, String path) {
        interactor.downloadData(this, url, "", new File(path), new RequestListener<File>() {
            @Override
            public void onSuccess(File data, Object tag) {
                mDownloaded++;
                mProgress.setText(getString(R.string.start_practice_test_progress, mDownloaded, mPracticeTestEntity.getDownloadCount()));
                // An exact match, so setTestSeen and enabling run once; if any download fails the
                // count never reaches the total and Start stays disabled.
                if (mDownloaded == mPracticeTestEntity.getDownloadCount()) {
                    mInteractor.setTestSeen(mPracticeTestEntity.getId());
                    mStart.setEnabled(true);
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                // showError runs once per failed file.
                showError(e);
            }
        }, false);
    }

    private void showError(TestBestException e) {
        dismissLoading();
        String error = e.getMessage();
        // An empty or null message falls back to the generic network error text.
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.net_work_error);
        }
        showDialog(null, error, getString(R.string.dialog_btn_ok), null);
    }

    /**
     * Opens the first section of the test not finished yet (its last set not reached, or a skipped
     * question left) where the test left it; with all four finished, the test complete screen.
     */
    public static void startSection(Context context, PracticeTestEntity test) {
        // Sections are tried in the order reading, listening, speaking, writing. Reading marked
        // complete but with one skipped question still listed reopens reading at its saved set and
        // question indexes. Speaking and writing take only a set index.
        if (!test.isCompleteReading() || !test.getSkipReadingTestQueation().isEmpty()) {
            ActivityHelper.startStudyReadingActivity(context, test, test.getCurrentReadingIndex(), test.getCurrentReadingQuestionIndex());
        } else if (!test.isCompleteListening() || !test.getSkipListeningTestQueation().isEmpty()) {
            ActivityHelper.startStudyListeningActivity(context, test, test.getCurrentListeningIndex(), test.getCurrentListeningQuestionIndex());
        } else if (!test.isCompleteSpeaking() || !test.getSkipSpeakingTestQueation().isEmpty()) {
            ActivityHelper.startStudySpeakingActivity(context, test, test.getCurrentSpeakingIndex());
        } else if (!test.isCompleteWriting() || !test.getSkipWritingTestQueation().isEmpty()) {
            ActivityHelper.startStudyWritingActivity(context, test, test.getCurrentWritingIndex());
        } else {
            ActivityHelper.startTestCompleteActivity(context, test);
        }
    }
}
