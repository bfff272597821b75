/*
 * Builds a dialog without a title, entirely in code: a vertical layout holding the prompt text, a
 * button labelled with the given text and the system cancel button. Both buttons dismiss the
 * dialog, and only the menu button then calls the listener with the clicked view. Tapping outside
 * also closes it, with no callback.
 */
package com.tb.tech.testbest.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small menu dialog: a prompt, one menu button and a cancel button. The menu button closes the
 * dialog and calls the listener.
 */
public class RecordMenuDialog extends Dialog {

    public RecordMenuDialog(Context context, String menuText, String buttonText,
            final OnMenuClickListener listener) {
        super(context);
        // The window feature has to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels for the current display, used as the layout padding and as the gap under
        // the prompt.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView prompt = new TextView(context);
        prompt.setText(menuText);
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        prompt.setPadding(0, 0, 0, padding);
        layout.addView(prompt);

        Button menuButton = new Button(context);
        menuButton.setText(buttonText);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null; it runs only after the dialog has been dismissed.
                dismiss();
                listener.onMenuClick(v);
            }
        });
        layout.addView(menuButton);

        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancelButton);

        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }
}
