/*
 * Binds a study goal to a row: a progress bar scaled to the full score, a label marking the goal
 * score along the bar, a line with the current best score, and a title. The constructor caches the
 * usable row width, which is the display width less one screen margin on each side. render maps
 * the goal score onto that width to place both the bar's start limit and the label. A goal without
 * a section gets the whole-test title; a section goal gets the question title, with the section
 * name localised when it is one of four known names.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyGoalEntity;
import com.tb.tech.testbest.util.AndroidUtilities;
import com.tb.tech.testbest.widget.NumberProgressBar;

public class GoalStudyViewHoler extends BaseViewHolder {

    private TextView mGoalTitle;
    private NumberProgressBar mProgressBar;
    private TextView mCurrent;
    private TextView mLimitView;

    /**
     * Pixel width the goal score is mapped onto; it is computed once at construction from the
     * display size.
     */
    private int mContentWidth;

    public GoalStudyViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        mGoalTitle = (TextView) itemView.findViewById(R.id.item_goal_title);
        mProgressBar = (NumberProgressBar) itemView.findViewById(R.id.item_goal_progress);
        mCurrent = (TextView) itemView.findViewById(R.id.item_goal_current);
        mLimitView = (TextView) itemView.findViewById(R.id.item_goal_limit);
        mContentWidth = AndroidUtilities.displaySize.x - mContext.getResources().getDimensionPixelSize(R.dimen.screen_margin) *2;
    }

    public void render(StudyGoalEntity entity, View.OnClickListener onClickListener) {
        mProgressBar.setMax(entity.getFullScore());
        mProgressBar.setProgress(entity.getCurrentScore());
        // measure(0, 0) passes an unspecified spec of size zero, so the bar computes its natural
        // size immediately instead of waiting for a layout pass.
        mProgressBar.measure(0,0);

        String title = "";
        float limitPoint;
        // An empty or null section selects the whole-test title; otherwise the section branch
        // below runs the same placement with a section title.
        if (TextUtils.isEmpty(entity.getSection())){
            title = mContext.getString(R.string.goal_test_tile,entity.getScore());
            if (entity.getScore() != 0) {
                // Position is the content width divided by the full score, times the goal score.
                // For example, width 1000, full score 120 and goal 90 give 750 px. A zero goal
                // skips the division, so a zero full score cannot produce NaN here.
                limitPoint = (float)mContentWidth / (float)entity.getFullScore() * (float)entity.getScore();
            }else {
                limitPoint = 0;
            }
            mProgressBar.setStartLimit((int)limitPoint);
            mLimitView.setText(""+entity.getScore());
            // Measuring before layout gives the label's width now, which the centring below needs.
            mLimitView.measure(0, 0);
            // keep the goal label inside the content width
            int scoreMid = mLimitView.getMeasuredWidth() / 2;
            int totalLimitW = scoreMid + (int)limitPoint;
            // Worked case with a 60 px label (mid 30): at point 750, 780 ≤ 1000, so leftMargin 720
            // centres the label on the point. At point 983, 1013 > 1000, so leftMargin 923 puts
            // the label's right edge on the point instead.
            if (totalLimitW > mContentWidth) {
                ((RelativeLayout.LayoutParams)mLimitView.getLayoutParams()).leftMargin
                        = (int)limitPoint - mLimitView.getMeasuredWidth();
            }else {
                ((RelativeLayout.LayoutParams)mLimitView.getLayoutParams()).leftMargin
                        = ((int)limitPoint - scoreMid);
            }
            mCurrent.setVisibility(View.VISIBLE);
            mCurrent.setText(Html.fromHtml(mContext.getString(R.string.goal_question_best_score,entity.getCurrentScore())));
        }else {
            String section = entity.getSection();
            // Section names other than the four matched keep their raw value in the title.
            switch (entity.getSection()) {
                case "reading" : {
                    section = mContext.getString(R.string.reading_lower);
                    break;
                }
                case "listening" : {
                    section = mContext.getString(R.string.listening_lower);
                    break;
                }
                case "speaking" : {
                    section = mContext.getString(R.string.speaking_lower);
                    break;
                }
                case "writing" : {
                    section = mContext.getString(R.string.writing_lower);
                    break;
                }
            }
            title = mContext.getString(R.string.goal_question_tile,entity.getScore(),section);

            // Same mapping and label placement as the no-section branch; only the title differs.
            if (entity.getScore() != 0) {
                limitPoint = (float)mContentWidth / (float)entity.getFullScore() * (float)entity.getScore();
            }else {
                limitPoint = 0;
            }
            mProgressBar.setStartLimit((int)limitPoint);
            mLimitView.setText(""+entity.getScore());
            mLimitView.measure(0, 0);
            int scoreMid = mLimitView.getMeasuredWidth() / 2;
            int totalLimitW = scoreMid + (int)limitPoint;
            if (totalLimitW > mContentWidth) {
                ((RelativeLayout.LayoutParams)mLimitView.getLayoutParams()).leftMargin
                        = (int)limitPoint - mLimitView.getMeasuredWidth();
            }else {
                ((RelativeLayout.LayoutParams)mLimitView.getLayoutParams()).leftMargin
                        = ((int)limitPoint - scoreMid);
            }
            mCurrent.setVisibility(View.VISIBLE);
            mCurrent.setText(Html.fromHtml(mContext.getString(R.string.goal_question_best_score,entity.getCurrentScore())));
        }
        // The title is parsed as HTML, so markup in the formatted string resource renders as
        // styling.
        mGoalTitle.setText(Html.fromHtml(title));
    }
}
