/*
 * Binds one completed listening or reading exercise to a row: the category picks the icon and
 * title, the completion time is formatted with a resource pattern, and the overall score is shown
 * through an HTML-parsed string resource.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyEntity;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.widget.NumberProgressBar;

import java.text.ParseException;

public class GradedReadingListeningViewHoler extends BaseViewHolder {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDate;
    private NumberProgressBar mProgress;
    private TextView mScore;

    public GradedReadingListeningViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.item_graded_questions_icon);
        mTitle = (TextView) itemView.findViewById(R.id.item_graded_questions_title);
        mDate = (TextView) itemView.findViewById(R.id.item_graded_questions_date);
        mProgress = (NumberProgressBar) itemView.findViewById(R.id.item_graded_questions_progree);
        mScore = (TextView) itemView.findViewById(R.id.item_graded_questions_test_score);
    }

    public void render(final StudyEntity entity) {
        String category = entity.getCategory();
        String time = "";
        try {
            // completed_at is already a long timestamp, so it goes straight to TimeUtils without
            // parsing.
            long completedTime = entity.getCompleted_at();
            time = TimeUtils.longToString(completedTime, mContext.getString(R.string.data_format_yyyy_MM_dd_HH_mm));
        } catch (ParseException e) {
            // On a ParseException, time stays empty, so the date line is built with only the
            // leading space.
            e.printStackTrace();
        }
        // Only "listening" and "reading" are matched, and the two cases differ only in icon and
        // title. Any other category leaves every view with its existing content.
        switch (category) {
            case "listening" : {
                mIcon.setImageResource(R.mipmap.study_listening);
                mTitle.setText(R.string.listening);
                // A space is prepended to both the time and the score before they are substituted
                // into their resource strings.
                mDate.setText(mContext.getString(R.string.graded_question_finish_time, " " + time));
                String scores = String.valueOf(entity.getOverall());
                String score = mContext.getString(R.string.graded_questions_test_score, " " + scores);
                mScore.setText(Html.fromHtml(score));
                break;
            }
            case "reading" : {
                mIcon.setImageResource(R.mipmap.study_reading);
                mTitle.setText(R.string.reading);
                mDate.setText(mContext.getString(R.string.graded_question_finish_time, " " + time));
                String scores = String.valueOf(entity.getOverall());
                String score = mContext.getString(R.string.graded_questions_test_score, " " + scores);
                mScore.setText(Html.fromHtml(score));
                break;
            }
        }
    }
}
