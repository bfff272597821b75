package com.tb.tech.testbest.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.tech.testbest.entity.Question;
import com.tb.tech.testbest.entity.QuestionAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the answer choices of one question, labelled A, B, C... A chosen answer has
 * status 1. The layout only reports clicks: the listener changes the statuses and then calls
 * notifyChanged. After verifyAnswers the correct choices are green, wrongly chosen ones red, and
 * clicks are ignored.
 */
public class QuestionLayout extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_SELECTED = 0xFFEDF6E4;
    private static final int COLOR_CORRECT = 0xFF6DB300;
    private static final int COLOR_WRONG = 0xFFE64A3C;

    private List<QuestionAnswer> mAnswers = new ArrayList<>();
    private int mMaxSelecteCount = 1;
    private boolean mClickable;
    private boolean mVerified;
    private OnQuestionLayoutListener mListener;

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Number of choices the question wants; 1 (or less) makes it single choice.
     */
    public void setMaxSelecteCount(int count) {
        mMaxSelecteCount = count;
    }

    public void setOnItemClickListener(OnQuestionLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the rows from answers. The question and its stems are the caller's to show.
     *
     * @param type       1: the choices take clicks; any other value shows them read-only
     * @param showResult true marks right and wrong choices at once, as verifyAnswers does
     */
    public void setQuestion(Object question, List<Question> questions, List<QuestionAnswer> answers,
            int type, boolean showResult) {
        mAnswers = answers;
        mClickable = type == 1;
        mVerified = showResult;
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < answers.size(); i++) {
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTag(i);
            row.setOnClickListener(this);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        notifyChanged(0);
    }

    /**
     * Shows which choices were right; clicks are ignored from now on.
     */
    public void verifyAnswers() {
        mVerified = true;
        notifyChanged(0);
    }

    /**
     * Redraws the rows after a status change. Every row is redrawn, because a single choice also
     * clears the others.
     */
    public void notifyChanged(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            QuestionAnswer answer = mAnswers.get(i);
            TextView row = (TextView) getChildAt(i);
            row.setText((char) ('A' + i) + ". " + answer.getAnswer());
            boolean chosen = answer.getStatus() == 1;
            int color = Color.TRANSPARENT;
            if (mVerified) {
                if (answer.isCorrect()) {
                    color = COLOR_CORRECT;
                } else if (chosen) {
                    color = COLOR_WRONG;
                }
            } else if (chosen) {
                color = COLOR_SELECTED;
            }
            row.setBackgroundColor(color);
        }
    }

    /**
     * A click toggles the choice. isComplete tells whether, after the toggle, exactly the wanted
     * number of choices is chosen; a single choice is complete once one is chosen.
     */
    @Override
    public void onClick(View v) {
        if (!mClickable || mVerified || mListener == null) {
            return;
        }
        int position = (Integer) v.getTag();
        QuestionAnswer answer = mAnswers.get(position);
        boolean isSingle = mMaxSelecteCount <= 1;
        boolean isChecked = answer.getStatus() != 1;
        int chosen = 0;
        if (!isSingle) {
            for (QuestionAnswer a : mAnswers) {
                if (a != answer && a.getStatus() == 1) {
                    chosen++;
                }
            }
        }
        if (isChecked) {
            chosen++;
        }
        boolean isComplete = chosen == Math.max(1, mMaxSelecteCount);
        mListener.onItemClick(isSingle, isChecked, answer, position, isComplete);
        mListener.onEableBtn(isComplete);
    }

    public interface OnQuestionLayoutListener {
        void onItemClick(boolean isSingle, boolean isChecked, QuestionAnswer answer, int position,
                boolean isComplete);

        /**
         * Whether the chosen answers are enough to submit.
         */
        void onEableBtn(boolean isCanEable);
    }
}
