/*
 * Binds one graded full test to a row. The title shows the grade as a share of 120, and the date
 * line shows the completion time reformatted from an ISO-style UTC string. The bar sums the four
 * section scores against 120, and the score line shows the grade out of 120.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedTestsEntity;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.widget.NumberProgressBar;

import java.text.ParseException;

public class GradedTestsViewHoler extends BaseViewHolder {

    private TextView mTitle;
    private TextView mDate;
    private NumberProgressBar mProgress;
    private TextView mScore;

    public GradedTestsViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        mTitle = (TextView) itemView.findViewById(R.id.item_graded_tests_title);
        mDate = (TextView) itemView.findViewById(R.id.item_graded_tests_date);
        mProgress = (NumberProgressBar) itemView.findViewById(R.id.item_graded_tests_progree);
        mScore = (TextView) itemView.findViewById(R.id.item_graded_tests_test_score);
    }

    public void render(final GradedTestsEntity.TestGrade entity) {
        // The percentage is truncated: grade 90 gives 90 / 120 × 100 = 75, shown as 75%; grade 100
        // gives 83.33, shown as 83%.
        String title = mContext.getString(R.string.graded_tests_title_name, (int)((entity.getGrade() / 120f) * 100) + "%");
        mTitle.setText(Html.fromHtml(title));
        String time = "";
        try {
            // 'Z' is matched as a literal, so only strings ending in Z parse. A ParseException
            // leaves time empty inside the date text.
            long completedTime = TimeUtils.stringToLong(entity.getCompleted_at(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
            time = TimeUtils.longToString(completedTime, mContext.getString(R.string.data_format_yyyy_MM_dd_HH_mm));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mDate.setText(mContext.getString(R.string.graded_tests_complete_data, time));
        GradedTestsEntity.TestGradSocre socre = entity.getScores();
        // Without a score breakdown the bar is not updated and keeps its previous max and
        // progress.
        if (socre != null){
            mProgress.setMax(120L);
            mProgress.setProgress(socre.getListening() + socre.getReading() + socre.getSpeaking() + socre.getWriting());
        }
        mScore.setText(mContext.getString(R.string.graded_tests_score_des, entity.getGrade(), 120));
    }
}
