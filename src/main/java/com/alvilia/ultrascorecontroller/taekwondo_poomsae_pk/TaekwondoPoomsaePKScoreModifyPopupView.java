/*
 * Shows a full-screen popup that dims the screen and draws a rounded, outlined panel holding a
 * centred row of two buttons. Both buttons, like ClosePopupView, only dismiss the window; nothing
 * is written to the TaekwondoPoomsaePKScoreboardView kept from construction. ShowPopupWindow must
 * run before any of them is used, because it creates the PopupWindow they dismiss.
 */
package com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk;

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

public class TaekwondoPoomsaePKScoreModifyPopupView  extends LinearLayout {
    private TaekwondoPoomsaePKScoreboardView mScoreboardView;
    private LinearLayout mPopupViewLayout;
    private LinearLayout mModifyTextLayout;
    private LinearLayout mButtonLayout;
    private Button mCancelBtn;
    private Button mOkBtn;
    private PopupWindow mPopupWindow;
    private TaekwondoPoomsaePKScoreModifyView mScoreModifyView;
    private Context mContext;
    private boolean mIsAccuracy;

    private View.OnClickListener mOkClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing is the whole action; the scoreboard's scores are left untouched.
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopupWindow.dismiss();
        }
    };

    public TaekwondoPoomsaePKScoreModifyPopupView(Context pContext, TaekwondoPoomsaePKScoreboardView pScoreboardView, boolean pIsAccuracy) {
        super(pContext);
        mScoreboardView = pScoreboardView;
        mContext = pContext;
        mIsAccuracy = pIsAccuracy;
        // Without clearing this flag, LinearLayout would never call onDraw, and neither the
        // backdrop nor the panel would appear.
        setWillNotDraw(false);
        mPopupViewLayout = new LinearLayout(getContext());
        mPopupViewLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each side margin is two-fifths of the display width, and top and bottom are each a sixth
        // of the height. On a 1280x800 display that gives 512 px sides and 133 px top and bottom,
        // because 800 / 6 truncates in integer division.
        lp.setMargins((Settings.Instance.GetDisplayWidth() * 2 / 5), (Settings.Instance.GetDisplayHeight() * 1 / 6), (Settings.Instance.GetDisplayWidth() * 2 / 5), (Settings.Instance.GetDisplayHeight() * 1 / 6));
        mPopupViewLayout.setLayoutParams(lp);
        CreateModifyTextLayout();
        mPopupViewLayout.addView(mModifyTextLayout);
        CreateButtonLayout();
        mPopupViewLayout.addView(mButtonLayout);
        addView(mPopupViewLayout);
    }

    public void CreateModifyTextLayout() {}

    private void CreateButtonLayout() {
        mButtonLayout = new LinearLayout(getContext());
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonLayout.setPadding(0, 30, 0, 30);
        // Centring keeps the two buttons together in the middle of the row whatever width the
        // panel ends up with.
        mButtonLayout.setGravity(Gravity.CENTER);

        //OK Button
        mCancelBtn = new Button(getContext());
        mCancelBtn.setText(mContext.getString(R.string.dialog_okbutton));
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        mCancelBtn.setOnClickListener(mCancelClickListener);
        mButtonLayout.addView(mCancelBtn);

        //Cancel Button
        mOkBtn = new Button(getContext());
        mOkBtn.setText(mContext.getString(R.string.dialog_cancelbutton));
        mOkBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        mOkBtn.setOnClickListener(mOkClickListener);
        mButtonLayout.addView(mOkBtn);
    }

    public void ShowPopupWindow(View pPopupParentView) {
        int width = Settings.Instance.GetDisplayWidth();
        int height = Settings.Instance.GetDisplayHeight();
        // Sizing the window to the whole display lets the translucent wash drawn in onDraw cover
        // everything behind the panel.
        mPopupWindow = new PopupWindow(this, width, height);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Focusable lets the window take key and touch input from the view it is shown over.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(pPopupParentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setStyle(Paint.Style.FILL);
        Rect rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        // The default paint colour is black, so alpha 150 makes a semi-transparent dark layer over
        // the full view.
        painter.setAlpha(150);
        canvas.drawRect(rect, painter);

        painter.setAlpha(200);
        RectF popuprect = new RectF(
                mPopupViewLayout.getLeft(),
                mPopupViewLayout.getTop(),
                mPopupViewLayout.getRight(),
                mPopupViewLayout.getBottom());
        // The panel fill is drawn before the outline, so the border stays visible on top of it.
        canvas.drawRoundRect(popuprect, 20, 20, painter);

        //枠線を描く。
        painter.reset();
        // The earlier reset restored an opaque default paint, so the stroke is solid dark gray
        // rather than inheriting alpha 200.
        painter.setStyle(Paint.Style.STROKE);
        painter.setStrokeWidth(2.0f);
        painter.setColor(Color.DKGRAY);
        canvas.drawRoundRect(popuprect, 20, 20, painter);
    }

    public void ClosePopupView() {
        // mPopupWindow only exists once ShowPopupWindow has been called.
        mPopupWindow.dismiss();
    }
}
