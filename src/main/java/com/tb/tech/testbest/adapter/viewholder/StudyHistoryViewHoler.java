/*
 * Binds one study-history entry to a row: the date line is shown only for a non-zero creation
 * time, and the category picks the icon and the localised name. The score is formatted to one
 * decimal inside an HTML-parsed resource string.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyHistoryEntity;
import com.tb.tech.testbest.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

public class StudyHistoryViewHoler extends BaseViewHolder {

    private ImageView imageView, arrow;

    private TextView mTotalScore;
    private TextView mTestDate;

    public StudyHistoryViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        imageView = (ImageView) itemView.findViewById(R.id.item_study_history_icon);
        mTotalScore = (TextView) itemView.findViewById(R.id.item_study_history_dis);
        mTestDate = (TextView) itemView.findViewById(R.id.item_study_history_date);
        arrow = (ImageView) itemView.findViewById(R.id.item_study_history_arrow);
    }

    public void render(final StudyHistoryEntity entity, View.OnClickListener onClickListener) {
        try {
            // A creation time of zero hides the date line. If formatting throws, the exception
            // occurs before the visibility call, so the date view keeps its previous visibility
            // and text.
            if (entity.getCreated_at() != 0){
                String timestr;
                timestr = TimeUtils.longToString(entity.getCreated_at(), mContext.getString(R.string.data_format_yyyy_MM_dd_HH_mm));
                mTestDate.setVisibility(View.VISIBLE);
                mTestDate.setText(timestr);
            }else {
                mTestDate.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String category = "";
        int image = 0;
        // Category names other than the four matched leave category empty and image 0.
        switch (entity.getCategory_name()) {
            case "reading":
                category = mContext.getString(R.string.reading_lower);
                image = R.mipmap.study_reading;
                break;
            case "writing":
                category = mContext.getString(R.string.writing_lower);
                image = R.mipmap.study_writing;
                break;
            case "speaking":
                category = mContext.getString(R.string.speaking_lower);
                image = R.mipmap.study_speaking;
                break;
            case "listening":
                category = mContext.getString(R.string.listening_lower);
                image = R.mipmap.study_listening;
                break;
        }
        // The pattern "0.0" always prints exactly one decimal: 6 becomes "6.0" and 7.46 becomes
        // "7.5".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String formattedScore = decimalFormat.format(entity.getScore());
        String score = mContext.getString(R.string.study_history_item_score, category, "" + formattedScore);
        // The formatted resource is parsed as HTML, so markup in it renders as styling.
        mTotalScore.setText(Html.fromHtml(score));
        imageView.setImageResource(image);
    }
}
