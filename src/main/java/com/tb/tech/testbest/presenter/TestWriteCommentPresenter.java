/*
 * Drives a grading-result screen for one written answer. It reads how the screen was opened from
 * an Intent, gets one graded question either from the Intent or by fetching all graded questions
 * and picking the one with a matching id, and hands it to the view. initChartDatas reads that same
 * stored grade to plot five scores against a full-scale outline, so it plots zeros until a grade
 * is set. A separate helper downloads text on a background thread for a listener. onDestroy clears
 * the view and context, after which the grade-loading callbacks do nothing.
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
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.interactor.GradedQuestionsInteractor;
import com.tb.tech.testbest.listener.RequestListener;
import com.tb.tech.testbest.view.ITestWriteCommentView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TestWriteCommentPresenter implements IBasePresenter {
    private Context context;
    private ITestWriteCommentView view;
    /**
     * Passed unchanged, with mExamId, to the graded-questions request; the constructor always
     * replaces the -1 default.
     */
    private int mQuestionType=-1;
    /**
     * Read from the Intent: 17 means the grade comes in the Intent, 1 means it must be fetched,
     * and any other value loads nothing.
     */
    private int type;
    /**
     * Id used to pick the matching entry from the fetched list; it is 0 when the Intent lacks the
     * extra.
     */
    private int questionGradeId;
    private String mExamId;
    /**
     * Five axis labels, filled by initChartDatas and looked up by entry index in the X-axis
     * formatter.
     */
    private String[] mParties = new String[5];
    /**
     * The grade being shown. It is null until set from the Intent or the fetch, and the chart
     * plots zeros while it is null.
     */
    private GradedQuestionsEntity.QuestionGrade questionGrade;

    public TestWriteCommentPresenter(Context context,ITestWriteCommentView view,int questionType,String examId){
        this.context=context;
        this.view=view;
        this.mQuestionType=questionType;
        this.mExamId=examId;
    }

    /**
     * Only styles the chart, turning off the description, legend and rotation and setting
     * light-gray web lines with web drawing off. It sets no data.
     */
    public void initChartConfing(RadarChart mChart){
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

    /**
     * For type 17 the grade is stored and pushed to the view at once. For type 1 it arrives later,
     * in loadGradedQuestions' success callback.
     */
    public void parserIntentAndRequest(Intent intent){
        this.type =intent.getIntExtra("GRADED_QUESTION_FROM_TYPE",0);
        this.questionGradeId =intent.getIntExtra("GRADED_QUESTION_GRADE_ID",0);
        if(type==17) {
            questionGrade = (GradedQuestionsEntity.QuestionGrade) intent.getSerializableExtra("QUESTION_GRADED");
            this.view.initializeDatas(questionGrade);
        }
        else if(type==1){
            loadGradedQuestions();
        }
    }


    public void initChartDatas(RadarChart mChart){
        // Axis position i shows mParties[i]. Positions 0 to 4 hold the _1pts, _3pts, _4pts, _2pts
        // and _5pts strings in that order.
        mParties[0] = context.getString(R.string.study_history_detail_1pts);
        mParties[1] = context.getString(R.string.study_history_detail_3pts);
        mParties[2] = context.getString(R.string.study_history_detail_4pts);
        mParties[3] = context.getString(R.string.study_history_detail_2pts);
        mParties[4] = context.getString(R.string.study_history_detail_5pts);
        ArrayList<RadarEntry> entries = new ArrayList<>();

        // Each entry is one score string scaled by 100, taken in the order scores[3], [1], [2],
        // [0], [4], so it sits under the label at the same position; e.g. "0.72" becomes 72 on the
        // 0–100 axis. A null grade or null scores gives 0, otherwise scores must hold at least
        // five numeric strings.
        entries.add(new RadarEntry((questionGrade==null || questionGrade.getScores()==null)?0f:Float.parseFloat(questionGrade.getScores()[3])*100f));
        entries.add(new RadarEntry((questionGrade==null || questionGrade.getScores()==null)?0f:Float.parseFloat(questionGrade.getScores()[1])*100f));
        entries.add(new RadarEntry((questionGrade==null || questionGrade.getScores()==null)?0f:Float.parseFloat(questionGrade.getScores()[2])*100f));
        entries.add(new RadarEntry((questionGrade==null || questionGrade.getScores()==null)?0f:Float.parseFloat(questionGrade.getScores()[0])*100f));
        entries.add(new RadarEntry((questionGrade==null || questionGrade.getScores()==null)?0f:Float.parseFloat(questionGrade.getScores()[4])*100f));

        RadarDataSet set1 = new RadarDataSet(entries, "");
        set1.setColor(Color.rgb(80, 83, 91));
        set1.setFillColor(Color.rgb(80, 83, 91));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        set1.setValueFormatter(new IValueFormatter() {

            // Divides out the ×100 scaling and shows one decimal: 72 → 0.72 → "0.7".
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                DecimalFormat df = new DecimalFormat("0.0");
                double x = value / 100;
                return df.format(x);
            }
        });

        ArrayList<RadarEntry> entries1 = new ArrayList<>();

        // A second set with 100, the axis maximum, on all five axes, drawn as a white unfilled
        // outline of the full score.
        entries1.add(new RadarEntry(100f));
        entries1.add(new RadarEntry(100f));
        entries1.add(new RadarEntry(100f));
        entries1.add(new RadarEntry(100f));
        entries1.add(new RadarEntry(100f));

        RadarDataSet set2 = new RadarDataSet(entries1, "");
        set2.setColor(Color.rgb(255, 255, 255));
        set2.setFillColor(Color.rgb(121, 162, 175));
        set2.setDrawFilled(false);
        set2.setFillAlpha(180);
        set2.setLineWidth(1f);
        set2.setDrawHighlightCircleEnabled(true);
        set2.setDrawHighlightIndicators(false);
        set2.setValueFormatter(new IValueFormatter() {

            // Blank labels, so the outline's 100s are not drawn as values.
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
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

        XAxis xAxis = mChart.getXAxis();


        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are entry indices 0–4; the modulo keeps any index within the five
                // labels.
                return mParties[(int) value % mParties.length];
            }
        });
        xAxis.setTextColor(Color.WHITE);


        YAxis yAxis= mChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        // The fixed 0–100 range matches the ×100 scaling, so a score of 1 reaches the outline.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);
        mChart.setData(data);
        mChart.invalidate();
        mChart.animateXY(
                1400, 1400,
                Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Fetches all graded questions for mQuestionType and mExamId and keeps the first whose id
     * equals questionGradeId. If nothing matches, or the data is null, the loading indicator is
     * dismissed but the view gets no grade.
     */
    public void loadGradedQuestions(){
        view.showLoading("");
        GradedQuestionsInteractor interactor=new GradedQuestionsInteractor();
        interactor.getGradedQuestionsShowAll(new RequestListener<GradedQuestionsEntity>() {
            @Override
            public void onSuccess(GradedQuestionsEntity data, Object tag) {
                // view is null after onDestroy, so a late response is dropped.
                if(view!=null){
                    view.dismissLoading();
                    if(data!=null) {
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
                if(view!=null) {
                    view.dismissLoading();
                    // Falls back to the generic network-error string when the exception has no
                    // message.
                    String error = e.getMessage();
                    if (TextUtils.isEmpty(error))
                        error = context.getString(R.string.net_work_error);
                    view.showDialog(null, error, context.getString(R.string.dialog_btn_ok), null);
                }
            }
        }, mQuestionType, mExamId);
    }

    @Override
    public void onDestroy() {
        // Nulling view is what the request callbacks check to skip a closed screen.
        this.view=null;
        this.context=null;
    }

    /**
     * Sends a GET to urls on a new thread, with contend_md5 as the content-md5 header. Only on
     * HTTP 200 is the listener called, on that worker thread rather than the UI thread, with each
     * body line followed by "\n". Other response codes and IOExceptions end without any callback.
     */
    public void getTopicContent(final String urls,final String  contend_md5,final OnTopicContentListener lis){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urls);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.setRequestProperty("content-md5",contend_md5);
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 从服务器获得一个输入流
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        // A new builder is made for each successful response, local to this
                        // download.
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // 对输入流的处理操作
                            sb.append(line + "\n");
                        }
                        lis.onTopicContentSucess(sb.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        // Runs on success and failure alike once a connection was opened.
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Gets the downloaded text from getTopicContent on its worker thread.
     */
    public interface OnTopicContentListener{
        void onTopicContentSucess(String  content);
    }
}
