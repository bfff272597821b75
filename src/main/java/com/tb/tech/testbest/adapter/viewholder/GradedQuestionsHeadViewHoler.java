/*
 * Holds the header row of the graded-questions list; the constructor finds its text view, and
 * render changes nothing, so the row shows its inflated content.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;

public class GradedQuestionsHeadViewHoler extends BaseViewHolder {

    private TextView mText;

    public GradedQuestionsHeadViewHoler(Context mContext, View itemView) {
        super(mContext, itemView);
        mText = (TextView) itemView.findViewById(R.id.item_graded_questions_head_text);
    }

    public void render() {
    }
}
