/*
 * Binds one graded speaking or writing answer to a row. The category picks the icon, title, date
 * wording and how many sub-scores are summed. That sum drives both the progress bar and the
 * percentage label. The creation time arrives as a numeric string, is parsed to a long and
 * formatted with a resource pattern.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.GradedQuestionsEntity;
import com.tb.tech.testbest.util.TimeUtils;
import com.tb.tech.testbest.widget.NumberProgressBar;

import java.text.ParseException;

public class GradedQuestionsViewHoler extends BaseViewHolder {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDate;
    private NumberProgressBar mProgress;
    private TextView mScore;

    public GradedQuestionsViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.item_graded_questions_icon);
        mTitle = (TextView) itemView.findViewById(R.id.item_graded_questions_title);
        mDate = (TextView) itemView.findViewById(R.id.item_graded_questions_date);
        mProgress = (NumberProgressBar) itemView.findViewById(R.id.item_graded_questions_progree);
        mScore = (TextView) itemView.findViewById(R.id.item_graded_questions_test_score);
    }

    public void render(final GradedQuestionsEntity.QuestionGrade entity) {
        String category = entity.getCategory();
        String time = "";
        try {
            // created_at must be a numeric string. If formatting throws a ParseException, time
            // stays empty and the date text is built with an empty value.
            long createdTime = Long.parseLong(entity.getCreated_at());
            time = TimeUtils.longToString(createdTime, mContext.getString(R.string.data_format_yyyy_MM_dd_HH_mm));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int max = 0;
        float progress = 0;
        switch (category) {
            case "speaking":
                mIcon.setImageResource(R.mipmap.study_speaking);
                mTitle.setText(R.string.speaking);
                mDate.setText(mContext.getString(R.string.graded_questions_recorded, time));
                // Speaking sums four sub-scores, so scores must hold at least four entries.
                max = 4;
                String[] scores = entity.getScores();
                if (scores != null){
                    progress = (Float.parseFloat(scores[0]) + Float.parseFloat(scores[1]) + Float.parseFloat(scores[2]) + Float.parseFloat(scores[3]));
                }
                break;
            case "writing" : {
                mIcon.setImageResource(R.mipmap.study_writing);
                mTitle.setText(R.string.writing);
                mDate.setText(mContext.getString(R.string.graded_questions_written, time));
                // Writing sums five sub-scores, so scores must hold at least five entries.
                max = 5;
                String[] scores1 = entity.getScores();
                if (scores1 != null){
                    progress = (Float.parseFloat(scores1[0]) + Float.parseFloat(scores1[1]) + Float.parseFloat(scores1[2]) + Float.parseFloat(scores1[3]) + Float.parseFloat(scores1[4]));
                }
                break;
            }
        }
        // Bar values are scaled by ten so that one decimal of the float sum survives in the long
        // progress. For example, four speaking scores summing to 3.0 give max 40, progress 30 and
        // a label of 75%.
        mProgress.setMax(max * 10);
        mProgress.setProgress((long)(progress * 10f));
        // When the category matches no case, max and progress stay 0; 0f/0 is NaN and (int) NaN is
        // 0, so the label reads 0%. With null scores, progress stays 0 and the label also reads
        // 0%.
        float percent = progress / max * 100f;
        String score = mContext.getString(R.string.graded_questions_test_score, (int)percent + "%");
        mScore.setText(Html.fromHtml(score));
    }
}
