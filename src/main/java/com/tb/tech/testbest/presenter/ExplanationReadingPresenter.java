/*
 * Builds the horizontal row of numbered question buttons for the reading explanation screen,
 * colouring each one by whether the user's answers to that question count as correct. It reuses
 * the reading presenter's view: a tapped button reports its zero-based question index back through
 * mView.
 */
package com.tb.tech.testbest.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.tech.testbest.R;
import com.tb.tech.testbest.entity.QuestionAnswer;
import com.tb.tech.testbest.entity.StudyReadingEntity;
import com.tb.tech.testbest.entity.StudyTestQuestionEntity;
import com.tb.tech.testbest.view.IStudyReadingView;

import java.util.List;

/**
 * 阅读类题目解析界面
 * 
 */
public class ExplanationReadingPresenter extends StudyReadingPresenter {

	public ExplanationReadingPresenter(Context context, IStudyReadingView view) {
		super(context, view);

	}

	/**
	 * 生成横向滚动的题号列表，按答题是否正确设置背景
	 * 
	 * @param context
	 * @param entity
	 * @param viewGroup
	 */
	public void combineScrollerView(Context context, StudyReadingEntity entity,
			final LinearLayout viewGroup) {
		List<StudyTestQuestionEntity> listEntity = entity.getQuestionEntities();
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Clearing first means a repeated call rebuilds the row instead of appending a second set
		// of buttons.
		viewGroup.removeAllViews();
		int position = 0;
		for (int i = 0; i < listEntity.size(); i++) {
			final StudyTestQuestionEntity studyQEntity = listEntity.get(i);
			final View convertView = inflater.inflate(R.layout.item_answer_explanation_gridview, null);
			final TextView textView = (TextView) convertView.findViewById(R.id.item_answer_explanation_gridview_text);
			// A question starts as correct and is marked wrong if any correct option has status -1
			// or 0. For example, a correct option whose status is 0 gives the incorrect
			// background.
			boolean isCorrect = true;
			List<QuestionAnswer> listAnswer = studyQEntity.getAnswers();
			if (listAnswer != null) {
				for (QuestionAnswer answer : listAnswer) {
					if (answer.getStatus() == -1 && answer.isCorrect()) {
						isCorrect = false;
					}

					if ((answer.getStatus() == 0) && answer.isCorrect()) {
						isCorrect = false;
					}
				}
			}

			// A null or empty answer list counts as incorrect, so unanswered questions are never
			// shown as correct.
			if (listAnswer == null || listAnswer.isEmpty()) {
				isCorrect = false;
			}

			if (!isCorrect) {
				textView.setBackgroundResource(R.drawable.incorrect_textview_bg);
				textView.setText(String.valueOf(position + 1));
			} else {
				textView.setBackgroundResource(R.drawable.correct_textview_bg);
				textView.setText(String.valueOf(position + 1));
			}
			// The tag holds the zero-based index while the label shows index plus one, so the
			// third question shows "3" and reports 2 when clicked.
			textView.setTag(String.valueOf(position));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mView.onHoriScrollerChildClick(Integer.parseInt(textView.getTag().toString()));

				}
			});
			viewGroup.addView(convertView);
			position++;
		}

	}
}
