/*
 * Binds a purchasable product to a payment-choice row, using format resources to show its name and
 * its currency.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.ProduceEntity;

public class ProductViewHolder extends BaseViewHolder {

    private TextView times;
    private TextView price;

    public ProductViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        times = (TextView) itemView.findViewById(R.id.payment_choice_item_times);
        price = (TextView) itemView.findViewById(R.id.payment_choice_item_price);
    }

    public void render(ProduceEntity.Products entity) {
        // The resource string is the format pattern, and the product name is its only argument.
        String timesText = String.format(mContext.getString(R.string.payment_graded_times),entity.getName());
        times.setText(timesText);
        // The price text is the currency followed by the price resource, which is formatted with
        // the currency again as its argument.
        price.setText(entity.getCurrency()+String.format(mContext.getString(R.string.payment_graded_times_price),entity.getCurrency()));
    }
}
