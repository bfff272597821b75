/*
 * Shows one reading-explanation paragraph. render toggles an arrow and a tinted background
 * according to the paragraph's flag, then sets the text built by TextSpanUtil from the paragraph,
 * the view's text size and a highlight colour. The private append helper instead builds the text
 * piece by piece, putting a "point" link at each sentence insertion index.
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

public class ReadingContentExplanationViewHolder extends BaseViewHolder {

    private TextView mContent;
    private ImageView mContentArrow;
    private int highlightColor;

    public ReadingContentExplanationViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
        mContent = (TextView) itemView.findViewById(R.id.item_reading_explanation_content_text);
        mContentArrow = (ImageView) itemView.findViewById(R.id.item_reading_explanation_content_arrow);
        // Resolved once in the constructor and reused on every render.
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
        // The text size is the view's current size in pixels; the spanned result replaces the
        // whole text.
        CharSequence charSequence = TextSpanUtil.parserContentPara(contentPara, mContent.getTextSize(), highlightColor);
        mContent.setText(charSequence);
    }

    // Appends the text with a "point" link at each sentence insertion point
    private void appendWithInsertionPoints(StudyReadingEntity.ContentPara contentPara, CharSequence charSequence) {
        Map<String, StudyReadingEntity.SentenceInsertionPoint> insertionPoints = contentPara.getSentenceInsertionPoints();
        if (!insertionPoints.isEmpty()) {
            // index marks where the next unappended slice of charSequence starts.
            int index = 0;
            for (Map.Entry<String, StudyReadingEntity.SentenceInsertionPoint> entry : insertionPoints.entrySet()) {
                SpannableString notice = new SpannableString("point");
                URLSpan urlSpan = new URLSpan("http://www.baidu.com");
                notice.setSpan(urlSpan, 0, notice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Each insertion index must be at least the previous one, in map iteration order,
                // and no greater than the text length; otherwise subSequence throws
                // IndexOutOfBoundsException.
                int insertIndex = entry.getValue().index;
                Log.d("hh","index:" + insertIndex + "  " +charSequence.length());
                CharSequence cs = charSequence.subSequence(index, insertIndex);
                // append adds to the view's current text rather than replacing it.
                mContent.append(cs);
                mContent.append(notice);
                index = insertIndex;
            }
        }else {
            // With no insertion points, the full text replaces the view's content.
            mContent.setText(charSequence);
        }
    }
}
