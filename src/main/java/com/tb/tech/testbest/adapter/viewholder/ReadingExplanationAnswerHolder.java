/*
 * A row holder that only hands its view to the base class; rander does nothing.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class ReadingExplanationAnswerHolder extends BaseViewHolder {

    public ReadingExplanationAnswerHolder(Context mContext, View itemView) {
        super(mContext, itemView);

    }

    public void rander() {

    }
}
