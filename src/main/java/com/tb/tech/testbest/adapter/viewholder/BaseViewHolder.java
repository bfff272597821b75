package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Holder for one ListView row: the inflated item view and the context its texts come from.
 */
public class BaseViewHolder {
    protected Context mContext;
    public final View itemView;

    public BaseViewHolder(Context mContext, View itemView) {
        this.mContext = mContext;
        this.itemView = itemView;
    }
}
