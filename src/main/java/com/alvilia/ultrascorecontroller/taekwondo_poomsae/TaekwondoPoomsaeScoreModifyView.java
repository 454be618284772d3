/*
 * Vertical stepper holding a BigDecimal score, shown as a "+" button, a read-only text field and a
 * "-" button. Each press moves the value by 0.1 through the BigDecimal setter, which clamps it to
 * 0.0–4.0 for accuracy and 0.0–6.0 otherwise. The String setter takes its value as given.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.ButtonRepeatListener;

import java.math.BigDecimal;

public class TaekwondoPoomsaeScoreModifyView  extends LinearLayout {
    private Button mPlusBtn;
    private Button mMinusBtn;
    private EditText mEditTextView;
    private BigDecimal mEditTextValue;
    private boolean mIsAccuracy;

    public TaekwondoPoomsaeScoreModifyView(Context pContext, boolean pIsAccuracy) {
        super(pContext);
        mIsAccuracy = pIsAccuracy;
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPlusBtn = new Button(pContext);
        mPlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        mPlusBtn.setText("+");
        // The listener fields are declared further down, but field initializers run before this
        // constructor body, so they are already assigned here.
        mPlusBtn.setOnTouchListener(mPlusBtnTouchListener);
        addView(mPlusBtn);
        mEditTextView = new EditText(pContext);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        // Not focusable, so no keyboard opens and the value changes only through the buttons and
        // the setters.
        mEditTextView.setFocusable(false);
        addView(mEditTextView);
        mMinusBtn = new Button(pContext);
        mMinusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        mMinusBtn.setText("-");
        mMinusBtn.setOnTouchListener(mMinusBtnTouchListener);
        addView(mMinusBtn);
    }

    public void SetEditTextValue(BigDecimal pEditTextValue) {
        // EditTextの範囲について
        if(mIsAccuracy) {
            // BigDecimal.compareTo ignores scale, so "4.00" counts as equal to "4.0" and is kept.
            // Pressing "+" at 4.0 yields 4.1, which exceeds the limit and is replaced by 4.0.
            if(pEditTextValue.compareTo(new BigDecimal("0.0")) == -1) { pEditTextValue = new BigDecimal("0.0"); }
            if(pEditTextValue.compareTo(new BigDecimal("4.0")) == 1) { pEditTextValue = new BigDecimal("4.0"); }
        } else {
            if(pEditTextValue.compareTo(new BigDecimal("0.0")) == -1) { pEditTextValue = new BigDecimal("0.0"); }
            if(pEditTextValue.compareTo(new BigDecimal("6.0")) == 1) { pEditTextValue = new BigDecimal("6.0"); }
        }
        mEditTextValue = pEditTextValue;
        mEditTextView.setText(String.valueOf(mEditTextValue));
    }

    public void SetEditTextValue(String pEditTextValue) {
        mEditTextView.setText(pEditTextValue);
        // The text is set before parsing. An unparsable string still changes the display, then
        // throws NumberFormatException and leaves mEditTextValue as it was.
        mEditTextValue = new BigDecimal(pEditTextValue);
    }

    public BigDecimal GetEditTextValue() {
        // Null until one of the setters has run.
        return mEditTextValue;
    }

    private ButtonRepeatListener mPlusBtnTouchListener = new ButtonRepeatListener(400, 100, new OnClickListener() {
        @Override
        public void onClick(View v) {
            SetEditTextValue(GetEditTextValue().add(new BigDecimal("0.1")));
        }
    });

    private ButtonRepeatListener mMinusBtnTouchListener = new ButtonRepeatListener(400, 100, new OnClickListener() {
        @Override
        public void onClick(View v) {
            SetEditTextValue(GetEditTextValue().subtract(new BigDecimal("0.1")));
        }
    });
}
