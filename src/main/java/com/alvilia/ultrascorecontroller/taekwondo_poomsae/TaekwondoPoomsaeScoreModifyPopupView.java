/*
 * Shows a full-screen popup that dims the screen and lets the user adjust either the accuracy or
 * the presentation score of a TaekwondoPoomsaeScoreboardView, depending on the boolean given at
 * construction. The constructor builds a vertical panel. The panel holds a
 * TaekwondoPoomsaeScoreModifyView seeded with the current score, and a row of Cancel and OK
 * buttons. ShowPopupWindow must then be called, because it creates the PopupWindow that both
 * buttons and ClosePopupView dismiss. OK turns the edited value into a difference against the
 * scoreboard's current score and passes it back; Cancel only closes.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.math.BigDecimal;

public class TaekwondoPoomsaeScoreModifyPopupView  extends LinearLayout {
    private TaekwondoPoomsaeScoreboardView mScoreboardView;
    private LinearLayout mPopupViewLayout;
    private LinearLayout mModifyTextLayout;
    private LinearLayout mButtonLayout;
    private Button mCancelBtn;
    private Button mOkBtn;
    private PopupWindow mPopupWindow;
    private TaekwondoPoomsaeScoreModifyView mScoreModifyView;
    private Context mContext;
    /**
     * Chooses which score is read, edited and written back: true for accuracy, false for
     * presentation.
     */
    private boolean mIsAccuracy;

    private View.OnClickListener mOkClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mIsAccuracy) {
                // The value sent is the change in tenths with its sign flipped. With a current
                // score of "3.5" edited to 3.2, (3.2 - 3.5) * -10 gives 3.0 and "3.0" is passed
                // on; raising it to 3.7 instead gives "-2.0". The current score is read again
                // here, not kept from when the popup opened.
                BigDecimal tmp = mScoreModifyView.GetEditTextValue().subtract(new BigDecimal(mScoreboardView.GetAccuracyScore())).multiply(new BigDecimal("-10"));
                mScoreboardView.AccuracyScore(String.valueOf(tmp));
            }
            else {
                BigDecimal tmp = mScoreModifyView.GetEditTextValue().subtract(new BigDecimal(mScoreboardView.GetPresentationScore())).multiply(new BigDecimal("-10"));
                mScoreboardView.PresentationScore(String.valueOf(tmp));
            }
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public TaekwondoPoomsaeScoreModifyPopupView(Context pContext, TaekwondoPoomsaeScoreboardView pScoreboardView, boolean pIsAccuracy) {
        super(pContext);
        mScoreboardView = pScoreboardView;
        mContext = pContext;
        mIsAccuracy = pIsAccuracy;
        // ViewGroups skip onDraw by default, so without this the dimmed backdrop and rounded panel
        // would not be painted.
        setWillNotDraw(false);
        mPopupViewLayout = new LinearLayout(getContext());
        mPopupViewLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins keep the panel in the middle fifth horizontally and the middle two-thirds
        // vertically. On a 1920x1080 display the side margins are 768 px and the top and bottom
        // margins are 180 px.
        lp.setMargins((Settings.Instance.GetDisplayWidth() * 2 / 5), (Settings.Instance.GetDisplayHeight() * 1 / 6), (Settings.Instance.GetDisplayWidth() * 2 / 5), (Settings.Instance.GetDisplayHeight() * 1 / 6));
        mPopupViewLayout.setLayoutParams(lp);
        CreateModifyTextLayout();
        mPopupViewLayout.addView(mModifyTextLayout);
        CreateButtonLayout();
        mPopupViewLayout.addView(mButtonLayout);
        addView(mPopupViewLayout);
    }

    public void CreateModifyTextLayout() {
        mModifyTextLayout = new LinearLayout(getContext());
        mModifyTextLayout.setOrientation(HORIZONTAL);
        mModifyTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mModifyTextLayout.setPadding(60, 30, 60, 0);
        mScoreModifyView = new TaekwondoPoomsaeScoreModifyView(mContext, mIsAccuracy);
        mModifyTextLayout.addView(mScoreModifyView);

        // The same getter result is passed to new BigDecimal in the OK handler, so here it
        // resolves to the String overload. That overload shows the text as given and does not
        // clamp it to the allowed range.
        if(mIsAccuracy) mScoreModifyView.SetEditTextValue(mScoreboardView.GetAccuracyScore());
        else mScoreModifyView.SetEditTextValue(mScoreboardView.GetPresentationScore());
    }

    private void CreateButtonLayout() {
        mButtonLayout = new LinearLayout(getContext());
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonLayout.setPadding(0, 30, 0, 30);
        mButtonLayout.setGravity(Gravity.CENTER);

        //Cancel Button
        mCancelBtn = new Button(getContext());
        mCancelBtn.setText(mContext.getString(R.string.dialog_cancelbutton));
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        mCancelBtn.setOnClickListener(mCancelClickListener);
        mButtonLayout.addView(mCancelBtn);

        //OK Button
        mOkBtn = new Button(getContext());
        mOkBtn.setText(mContext.getString(R.string.dialog_okbutton));
        mOkBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        mOkBtn.setOnClickListener(mOkClickListener);
        mButtonLayout.addView(mOkBtn);
    }

    public void ShowPopupWindow(View pPopupParentView) {
        int width = Settings.Instance.GetDisplayWidth();
        int height = Settings.Instance.GetDisplayHeight();
        // The window is as large as the display, so this view's dimmed backdrop covers the whole
        // screen. Being focusable lets the window take key and touch input from the screen
        // beneath.
        mPopupWindow = new PopupWindow(this, width, height);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(pPopupParentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint starts out black. Alpha 150 therefore gives a translucent black wash over the
        // whole view, and alpha 200 a darker panel behind the controls.
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        painter.setAlpha(150);
        canvas.drawRect(rect, painter);

        painter.setAlpha(200);
        RectF popuprect = new RectF(
                mPopupViewLayout.getLeft(),
                mPopupViewLayout.getTop(),
                mPopupViewLayout.getRight(),
                mPopupViewLayout.getBottom());
        canvas.drawRoundRect(popuprect, 20, 20, painter);

        //枠線を描く。
        painter.reset();
        // After the reset the paint is opaque again with default settings, so the outline is drawn
        // fully dark gray along the same rounded rectangle as the panel.
        painter.setStyle(Paint.Style.STROKE);
        painter.setStrokeWidth(2.0f);
        painter.setColor(Color.DKGRAY);
        canvas.drawRoundRect(popuprect, 20, 20, painter);
    }

    public void ClosePopupView() {
        // Needs ShowPopupWindow to have run first, since mPopupWindow is only created there.
        mPopupWindow.dismiss();
    }
}
