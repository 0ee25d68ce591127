/*
 * Builds in code a row of six equal-width bordered TextViews and lays a full-size EditText over
 * them with transparent text and background and no cursor. Taps and typing reach the EditText
 * while the boxes show the digits. After each edit, the watcher copies character i of the text
 * into box i, clears the rest, and then tells the listener whether the code is complete. A length
 * filter keeps the text to six characters or fewer.
 */
package com.zalnovio.sdk.ui.view.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit code input: a row of boxes showing the digits, under a transparent EditText that
 * takes the typing.
 */
public class PhoneCode extends FrameLayout {
    /**
     * One constant sets the box count, the length filter and the completeness check together.
     */
    private static final int CODE_LENGTH = 6;

    public final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private IPhoneCode.OnVCodeInputListener listener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are dp converted to px: at density 2.0 the border is 2 px, the radius 8 px
        // and each side margin 6 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            border.setCornerRadius(4 * density);
            box.setBackground(border);
            // Width 0 with weight 1 splits the row's width equally among the boxes after their
            // margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The row is added first, so the EditText added later draws over it and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text hides the EditText's own characters, so only the boxes show digits.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typing and for setText alike, so both refresh the boxes and call the
                // listener.
                onCodeChanged(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Example: "123" fills boxes 0 to 2 with 1, 2, 3 and empties boxes 3 to 5.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        // The boxes are updated even when no listener is set.
        if (listener == null) {
            return;
        }
        if (code.length() == CODE_LENGTH) {
            listener.vCodeComplete(code);
        } else {
            // Also fires for an empty text, as after setText("").
            listener.vCodeIncomplete(code);
        }
    }

    public void setText(String text) {
        // Passes through the length filter and the watcher, so a longer string is cut to six
        // characters and the listener is called.
        editText.setText(text);
    }

    public void setOnVCodeCompleteListener(IPhoneCode.OnVCodeInputListener listener) {
        this.listener = listener;
    }
}
