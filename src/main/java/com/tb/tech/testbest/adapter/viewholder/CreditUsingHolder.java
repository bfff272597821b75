/*
 * Binds one credit-use record to a list row: the constructor looks up the three text views once,
 * and render fills them with a fixed label, the formatted operation time and the amount.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.CreditUseRecordEntity;
import com.tb.tech.testbest.util.TimeUtils;

import java.text.ParseException;

public class CreditUsingHolder extends BaseViewHolder{


    public TextView name;
    public TextView time;
    public TextView status;

    /**
     * Keeps the context passed in, so the resource lookups in render use this field.
     */
    private Context mContext;

    public CreditUsingHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        this.mContext=mContext;
        name = (TextView) itemView.findViewById(R.id.item_using_record_info);
        time = (TextView) itemView.findViewById(R.id.item_using_buytime);
        status = (TextView) itemView.findViewById(R.id.item_using_record_reduce);
    }

    public void render(CreditUseRecordEntity.Data  entity) {
        // The label comes from one string resource and does not depend on the record.
        name.setText(mContext.getString(R.string.check_graded_sucessfull));
        try {
            // On a ParseException the stack trace is printed and the time view keeps its existing
            // text.
            time.setText(TimeUtils.longToString(entity.getOperateTime(),"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Amount text is the number, one space, then the current_left_str resource.
        status.setText(String.valueOf(entity.getAmount())+" "+mContext.getString(R.string.current_left_str));
    }
}
