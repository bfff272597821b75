/*
 * Shows one graded speaking answer. It gets the QuestionGrade either straight from the intent or
 * by fetching all graded questions and picking the one with the matching id. It draws the four
 * scores on a radar chart, downloads up to three audio tracks into cache files, and plays them
 * through the shared MediaPlayerManager. questionGrade is the shared state here:
 * startDownloadMedia and onAudioPlayClicked use it without a null check, so it must be set first.
 * Downloading and playback build the cache file names the same way ("speaking_graded_media" plus
 * the MD5 of uuid and a track suffix), so a finished download is found again at play time.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.audio.MediaPlayerManager;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.interactor.DownloadInteractor;
import com.tb.tech.testbest.interactor.GradedQuestionsInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.s3.S3Manager;
import com.tb.tech.testbest.util.FileUtil;
import com.tb.tech.testbest.util.StringUtils;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.util.Utils;
import com.tb.tech.testbest.view.ITestSpeakCommentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestSpeakCommentPresenter implements IBasePresenter {

    /**
     * These constants select a track in onAudioPlayClicked and are reported back through
     * playingWithType and getCurrentPlayType.
     */
    public static final int PLAY_ORIGINAL_AUDIO = 1;
    public static final int PLAY_ANSWER_AUDIO = 2;
    public static final int PLAY_COMMENT_AUDIO = 3;
    private ITestSpeakCommentView view;
    /**
     * Passed on as-is to getGradedQuestionsShowAll together with mExamId.
     */
    private int mQuestionType = -1;
    private String mExamId;
    private Context context;
    private int questionGradeId;
    private int currentPlayType;
    /**
     * Axis labels, filled by initChartDatas and read by the x-axis formatter, so initChartDatas
     * must set them before the chart draws.
     */
    private String[] mParties = new String[4];
    private GradedQuestionsEntity.QuestionGrade questionGrade;
    /**
     * Launch source read from the intent. Only 17 and 1 lead to any action.
     */
    private int type;

    public TestSpeakCommentPresenter(Context context, ITestSpeakCommentView view, int mQuestionType, String mExamId) {
        this.context = context;
        this.view = view;
        this.mQuestionType = mQuestionType;
        this.mExamId = mExamId;
    }

    /**
     * Sets only the chart's look (no description, legend or rotation); data comes later from
     * initChartDatas.
     */
    public void initChartConfing(RadarChart mChart) {
        mChart.getDescription().setEnabled(false);
        mChart.setDrawWeb(false);
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.LTGRAY);
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.LTGRAY);
        mChart.setWebAlpha(100);
        mChart.getLegend().setEnabled(false);
        mChart.setRotationEnabled(false);
    }

    public void parserIntentAndRequest(Intent intent) {

        type = intent.getIntExtra("GRADED_QUESTION_FROM_TYPE", 0);
        questionGradeId = intent.getIntExtra("GRADED_QUESTION_GRADE_ID", 0);
        // With 17 the grade comes from the intent and the view is set up at once. With 1 it is
        // fetched asynchronously. Any other value leaves questionGrade null, and the view is not
        // initialised.
        if (type == 17) {
            questionGrade = (GradedQuestionsEntity.QuestionGrade) intent.getSerializableExtra("QUESTION_GRADED");
            view.initializeDatas(questionGrade);
        } else if (type == 1) {
            loadGradedQuestions();
        }


    }

    public void initChartDatas(RadarChart chartd) {
        // Labels are assigned by position, so label i goes with entry i below: the first label
        // pairs with scores[3], the second with scores[1], the third with scores[2] and the fourth
        // with scores[0].
        mParties[0] = context.getString(R.string.study_history_detail_1pts);
        mParties[1] = context.getString(R.string.study_history_detail_3pts);
        mParties[2] = context.getString(R.string.study_history_detail_4pts);
        mParties[3] = context.getString(R.string.study_history_detail_2pts);

        ArrayList<RadarEntry> entries = new ArrayList<>();

        // Score strings are parsed and scaled by 100 to fit the 0–100 y axis; for example, "0.85"
        // is plotted at 85. The scores array needs at least four parseable entries. A null grade
        // or null scores plots all four as 0.
        entries.add(new RadarEntry(questionGrade != null && questionGrade.getScores() != null ? 100 * Float.parseFloat(questionGrade.getScores()[3]) : 0));
        entries.add(new RadarEntry(questionGrade != null && questionGrade.getScores() != null ? 100 * Float.parseFloat(questionGrade.getScores()[1]) : 0));
        entries.add(new RadarEntry(questionGrade != null && questionGrade.getScores() != null ? 100 * Float.parseFloat(questionGrade.getScores()[2]) : 0));
        entries.add(new RadarEntry(questionGrade != null && questionGrade.getScores() != null ? 100 * Float.parseFloat(questionGrade.getScores()[0]) : 0));

        RadarDataSet set1 = new RadarDataSet(entries, "");
        set1.setColor(0xff50535b);
        set1.setFillColor(0xff50535b);
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                // Divides back by 100, so a point plotted at 85 is labelled 0.85.
                return value / 100 + "";
            }
        });


        // A second set fixed at 100 on every axis. With no fill, a white line and blank labels, it
        // only outlines the chart at the y maximum.
        ArrayList<RadarEntry> entries2 = new ArrayList<>();
        entries2.add(new RadarEntry(100));
        entries2.add(new RadarEntry(100));
        entries2.add(new RadarEntry(100));
        entries2.add(new RadarEntry(100));

        RadarDataSet set2 = new RadarDataSet(entries2, "");
        set2.setColor(Color.rgb(255, 255, 255));
        set2.setFillColor(0xff79a2af);
        set2.setDrawFilled(false);
        set2.setFillAlpha(180);
        set2.setLineWidth(1f);
        set2.setDrawHighlightCircleEnabled(true);
        set2.setDrawHighlightIndicators(false);


        set2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                // Returns an empty label so the outline's 100s are not printed.
                return "";
            }
        });

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);

        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);
        XAxis xAxis = chartd.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is truncated and taken modulo 4 to pick a label, so 5.0 shows
                // mParties[1].
                return mParties[(int) value % mParties.length];
            }
        });
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = chartd.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        // Fixing the range at 0–100 makes the outline set sit on the chart's edge and keeps scaled
        // scores comparable between grades.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);

        chartd.setData(data);
        chartd.invalidate();
        // Both axes animate over 1400 ms with the same easing.
        chartd.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);

    }

    /**
     * For each track, nothing happens when its URL is empty. An existing cache file is reported as
     * 100/100 at once; otherwise the track is downloaded into that file. Only the original URL is
     * presigned through S3Manager, with an empty md5. The answer and comment downloads both pass
     * the grade's content_md5.
     */
    public void startDownloadMedia() {
        // Download grade audio files and cache
        //1 original audio
        String original = questionGrade.getOriginal_url();

        if (!StringUtils.isNull(original)) {
            final File originalFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                    Utils.MD5(questionGrade.getUuid() + "original"));
            if (originalFile.exists()) {
                view.downloadOriginalAudio(100, 100);
            } else {
                DownloadInteractor downloadInteractor = new DownloadInteractor();
                String originalUrl = S3Manager.getAnswerPresignedUrl(original, "");
                downloadInteractor.downloadData(null, originalUrl, "", originalFile, new RequestListener<File>() {
                    @Override
                    public void onSuccess(File data, Object tag) {
                        if (view != null) {
                            view.downloadOriginalAudio(100, 100);
                        }
                    }

                    @Override
                    public void inProgress(long current, long total, Object tag) {
                        if (view != null) {
                            // Integer percent: 512 of 2048 bytes gives 512*100/2048 = 25. A total
                            // of 0 would throw ArithmeticException.
                            view.downloadOriginalAudio((int) (current * 100 / total), 100);
                        }
                    }

                    @Override
                    public void onError(TestBestException e, Object tag) {
                        // The possibly partial file is removed, so the exists() check will not
                        // treat it as a finished download next time.
                        originalFile.delete();
                    }

                }, true);
            }
        }
        //2 answer audio
        String answer = questionGrade.getUrl();
        if (!StringUtils.isNull(answer)) {
            final File answerFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                    Utils.MD5(questionGrade.getUuid() + "answer"));
            if (answerFile.exists()) {
                view.downloadAnswerAudio(100, 100);
            } else {
                DownloadInteractor downloadInteractor = new DownloadInteractor();
                downloadInteractor.downloadData(null, answer, questionGrade.getContent_md5(), answerFile, new RequestListener<File>() {
                    @Override
                    public void onSuccess(File data, Object tag) {
                        if (view != null) {
                            view.downloadAnswerAudio(100, 100);
                        }
                    }

                    @Override
                    public void inProgress(long current, long total, Object tag) {
                        if (view != null) {
                            view.downloadAnswerAudio((int) (current * 100 / total), 100);
                        }
                    }

                    @Override
                    public void onError(TestBestException e, Object tag) {
                        answerFile.delete();
                    }
                }, true);
            }
        }
        // 3 detail audio
        String detailComment = questionGrade.getEva_audio();

        if (!StringUtils.isNull(detailComment)) {
            final File detailCommentFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                    Utils.MD5(questionGrade.getUuid() + "detailComment"));
            if (detailCommentFile.exists()) {
                view.downloadCommentAudio(100, 100);
            } else {
                DownloadInteractor downloadInteractor = new DownloadInteractor();
                downloadInteractor.downloadData(null, detailComment, questionGrade.getContent_md5(), detailCommentFile, new RequestListener<File>() {
                    @Override
                    public void onSuccess(File data, Object tag) {
                        if (view != null) {
                            view.downloadCommentAudio(100, 100);
                        }
                    }

                    @Override
                    public void inProgress(long current, long total, Object tag) {
                        if (view != null) {
                            view.downloadCommentAudio((int) (current * 100 / total), 100);
                        }
                    }

                    @Override
                    public void onError(TestBestException e, Object tag) {
                        detailCommentFile.delete();
                    }
                }, false);
            }

        }
    }

    /**
     * Plays the cached file when it exists and otherwise the remote URL (for the original track,
     * presigned as for its download). The view is told only when the track has a URL, and unknown
     * types do nothing.
     */
    public void onAudioPlayClicked(int type) {
        switch (type) {
            case PLAY_ORIGINAL_AUDIO:
                // The play type is recorded before the URL check, so getCurrentPlayType returns
                // the requested track even if nothing was played.
                currentPlayType = PLAY_ORIGINAL_AUDIO;
                String original = questionGrade.getOriginal_url();
                if (!StringUtils.isNull(original)) {
                    File originalFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                            Utils.MD5(questionGrade.getUuid() + "original"));
                    if (originalFile.exists()) {
                        doPlayAudio(originalFile.getAbsolutePath(), false);
                    } else {
                        // Without a cached copy, the original track streams from a presigned URL
                        // built the same way as for its download. The answer and comment tracks
                        // stream from their raw URLs.
                        doPlayAudio(S3Manager.getAnswerPresignedUrl(original, ""), false);
                    }
                    view.playingWithType(currentPlayType);
                }
                break;
            case PLAY_ANSWER_AUDIO:
                currentPlayType = PLAY_ANSWER_AUDIO;
                String answer = questionGrade.getUrl();
                if (!StringUtils.isNull(answer)) {
                    File answerFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                            Utils.MD5(questionGrade.getUuid() + "answer"));
                    if (answerFile.exists()) {
                        doPlayAudio(answerFile.getAbsolutePath(), false);
                    } else {
                        doPlayAudio(answer, false);
                    }

                    view.playingWithType(currentPlayType);
                }
                break;
            case PLAY_COMMENT_AUDIO:
                currentPlayType = PLAY_COMMENT_AUDIO;
                String detailComment = questionGrade.getEva_audio();
                if (!StringUtils.isNull(detailComment)) {
                    File detailCommentFile = FileUtil.generateCacheFile(context, "speaking_graded_media" +
                            Utils.MD5(questionGrade.getUuid() + "detailComment"));
                    if (detailCommentFile.exists()) {
                        doPlayAudio(detailCommentFile.getAbsolutePath(), false);
                    } else {
                        doPlayAudio(detailComment, false);
                    }
                    view.playingWithType(currentPlayType);
                }
                break;
        }
    }

    /**
     * Formats the remaining time (total minus current) through TimeUtils with the "mm:ss" pattern.
     */
    public String getFormatePalyTime(int total, int crurrent) {
        return TimeUtils.getStrTime("mm:ss", total - crurrent);
    }

    public int getCurrentPlayType() {
        return currentPlayType;
    }

    /**
     * Uses the shared player singleton. When playback stops, the view is told type 0 rather than
     * the type that was playing, and nothing is reported once the view is cleared.
     */
    public void doPlayAudio(String dataSource, boolean signleSong) {
        MediaPlayerManager.getInstace().playerSound(dataSource, null, new MediaPlayerManager.OnStopListener() {
            @Override
            public void onStoped() {
                if (view != null) {
                    view.stopPlayWithType(0);
                }
            }
        }, signleSong);
    }

    public void doStopPlayAudio() {
        MediaPlayerManager.getInstace().stopPlaying();
    }

    /**
     * Fetches every graded question for mQuestionType and mExamId, then searches linearly for
     * questionGradeId and keeps the first match. If there is no match or the data is null, loading
     * is dismissed but questionGrade and the view stay unchanged.
     */
    public void loadGradedQuestions() {
        view.showLoading("");
        GradedQuestionsInteractor gradedQuestionsInteractor = new GradedQuestionsInteractor();
        gradedQuestionsInteractor.getGradedQuestionsShowAll(new RequestListener<GradedQuestionsEntity>() {
            @Override
            public void onSuccess(GradedQuestionsEntity data, Object tag) {
                if (view != null) {
                    view.dismissLoading();
                    if (data != null) {
                        List<GradedQuestionsEntity.QuestionGrade> grades = data.getGrades();
                        for (GradedQuestionsEntity.QuestionGrade grade : grades) {
                            if (grade.getQuestion_grade_id() == questionGradeId) {
                                questionGrade = grade;
                                view.initializeDatas(questionGrade);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                if (view != null) {
                    view.dismissLoading();
                    // The exception's own message is shown when present; otherwise the generic
                    // network-error text is used.
                    String error = e.getMessage();
                    if (TextUtils.isEmpty(error)) {
                        error = context.getString(R.string.net_work_error);
                    }
                    view.showDialog(null, error, context.getString(R.string.dialog_btn_ok), null);
                }
            }
        }, mQuestionType, mExamId);
    }


    /**
     * The view and context are cleared before playback stops, so a stop callback that fires
     * afterwards finds no view and does nothing.
     */
    @Override
    public void onDestroy() {
        view = null;
        context = null;
        doStopPlayAudio();
    }
}
