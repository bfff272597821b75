package com.tb.tech.testbest.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.tb.tech.testbest.entity.Emphasis;
import com.tb.tech.testbest.entity.StudyReadingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the styled text of a reading passage paragraph.
 */
public class TextSpanUtil {

    /**
     * The paragraph's content with its highlight spans in highlightColor, its emphases styled by
     * their types (bold, italic, underline), and the "[id]" marker of each sentence insertion
     * point put in at its offset, bold in highlightColor at textSize pixels.
     */
    public static CharSequence parserContentPara(StudyReadingEntity.ContentPara contentPara, float textSize,
                                                 int highlightColor) {
        String content = contentPara.getContent() == null ? "" : contentPara.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        for (StudyReadingEntity.HighlightSpan span : contentPara.getHighlightSpans().values()) {
            int end = span.index + span.text.length();
            if (span.index >= 0 && end <= content.length()) {
                builder.setSpan(new ForegroundColorSpan(highlightColor), span.index, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Emphases carry no offset: each is found after the previous one, in document order.
        int from = 0;
        for (Emphasis emphasis : contentPara.getEmphasises()) {
            String text = emphasis.getEmphasisText();
            if (text == null) {
                continue;
            }
            int start = content.indexOf(text, from);
            if (start < 0) {
                continue;
            }
            int end = start + text.length();
            for (String type : emphasis.getEmphasisTypes()) {
                Object style = null;
                if (type.contains("bold")) {
                    style = new StyleSpan(Typeface.BOLD);
                } else if (type.contains("italic")) {
                    style = new StyleSpan(Typeface.ITALIC);
                } else if (type.contains("underline")) {
                    style = new UnderlineSpan();
                }
                if (style != null) {
                    builder.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            from = end;
        }

        // Markers go in from the last offset back, so the earlier offsets stay valid; the spans
        // set above move with their text.
        List<StudyReadingEntity.SentenceInsertionPoint> points =
                new ArrayList<>(contentPara.getSentenceInsertionPoints().values());
        for (int i = points.size() - 1; i >= 0; i--) {
            StudyReadingEntity.SentenceInsertionPoint point = points.get(i);
            int index = Math.min(Math.max(point.index, 0), builder.length());
            String marker = point.content;
            builder.insert(index, marker);
            int end = index + marker.length();
            builder.setSpan(new ForegroundColorSpan(highlightColor), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan((int) textSize), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
