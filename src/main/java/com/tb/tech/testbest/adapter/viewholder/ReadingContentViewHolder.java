/*
 * Shows one reading passage paragraph with the same binding as the explanation holder, but using
 * the item_reading_content view ids. render sets the arrow and background from the paragraph's
 * flag, then sets the text that TextSpanUtil builds from the paragraph, the text size and a
 * highlight colour. The private helper appends the text in slices, with a "point" link at each
 * insertion index.
 */
package com.tb.tech.testbest.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.util.TextSpanUtil;

import java.util.Map;

public class ReadingContentViewHolder extends BaseViewHolder {

    private TextView mContent;
    private ImageView mContentArrow;
    private int highlightColor;

    public ReadingContentViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        mContent = (TextView) itemView.findViewById(R.id.item_reading_content_text);
        mContentArrow = (ImageView) itemView.findViewById(R.id.item_reading_content_arrow);
        // The highlight colour is looked up once here rather than on every bind.
        highlightColor = ContextCompat.getColor(mContext, R.color.color_6DB300);
    }

    public void render(final StudyReadingEntity.ContentPara contentPara) {
        // Both branches set the background, so each bind overwrites the arrow and tint state from
        // any earlier bind of this view.
        if (contentPara.isShowArrow()) {
            mContentArrow.setVisibility(View.VISIBLE);
            mContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_EDF6E4));
        }else {
            mContentArrow.setVisibility(View.GONE);
            mContent.setBackgroundColor(Color.TRANSPARENT);
        }
        // Uses the view's current text size in pixels; the result replaces the whole text.
        CharSequence charSequence = TextSpanUtil.parserContentPara(contentPara, mContent.getTextSize(), highlightColor);
        mContent.setText(charSequence);
    }

    // Appends the text with a "point" link at each sentence insertion point
    private void appendWithInsertionPoints(StudyReadingEntity.ContentPara contentPara, CharSequence charSequence) {
        Map<String, StudyReadingEntity.SentenceInsertionPoint> insertionPoints = contentPara.getSentenceInsertionPoints();
        if (!insertionPoints.isEmpty()) {
            // index is the start of the next slice still to append.
            int index = 0;
            for (Map.Entry<String, StudyReadingEntity.SentenceInsertionPoint> entry : insertionPoints.entrySet()) {
                SpannableString notice = new SpannableString("point");
                URLSpan urlSpan = new URLSpan("http://www.baidu.com");
                notice.setSpan(urlSpan, 0, notice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Insertion indices must not decrease in iteration order and must stay within the
                // text length, or subSequence throws IndexOutOfBoundsException.
                int insertIndex = entry.getValue().index;
                Log.d("hh","index:" + insertIndex + "  " +charSequence.length());
                CharSequence cs = charSequence.subSequence(index, insertIndex);
                // append extends the view's existing text instead of replacing it.
                mContent.append(cs);
                mContent.append(notice);
                index = insertIndex;
            }
        }else {
            // With no insertion points, the whole text is set directly.
            mContent.setText(charSequence);
        }
    }
}
