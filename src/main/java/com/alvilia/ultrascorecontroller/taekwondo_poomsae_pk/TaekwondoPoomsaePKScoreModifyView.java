/*
 * Holds a BigDecimal score shown in a column between a "+" and a "-" button. Each press moves it
 * by 0.1 through the BigDecimal setter, which caps it at 0.0–4.0 when mIsAccuracy is true and
 * 0.0–6.0 otherwise. The String setter stores its text without capping.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.ButtonRepeatListener;

import java.math.BigDecimal;

public class TaekwondoPoomsaePKScoreModifyView  extends LinearLayout {
    private Button mPlusBtn;
    private Button mMinusBtn;
    private EditText mEditTextView;
    private BigDecimal mEditTextValue;
    private boolean mIsAccuracy;

    public TaekwondoPoomsaePKScoreModifyView(Context pContext, boolean pIsAccuracy) {
        super(pContext);
        mIsAccuracy = pIsAccuracy;
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPlusBtn = new Button(pContext);
        mPlusBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        mPlusBtn.setText("+");
        // The touch listener fields are filled in during field initialization, which happens
        // before this body, so they are not null here despite appearing below.
        mPlusBtn.setOnTouchListener(mPlusBtnTouchListener);
        addView(mPlusBtn);
        mEditTextView = new EditText(pContext);
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        // Keeping the field unfocusable blocks manual typing, so only the buttons and the setters
        // alter the value.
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
            // compareTo compares numeric value regardless of scale and returns -1, 0 or 1.
            // Pressing "-" at 0.0 gives -0.1, which is below the floor and becomes 0.0.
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
        // Parsing happens after the display update, so a malformed string changes the shown text
        // and then throws NumberFormatException without updating the stored value.
        mEditTextValue = new BigDecimal(pEditTextValue);
    }

    public BigDecimal GetEditTextValue() {
        // Returns null before either setter has been called.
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
