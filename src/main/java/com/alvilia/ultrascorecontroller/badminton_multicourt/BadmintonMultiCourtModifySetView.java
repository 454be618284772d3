/*
 * Builds a small vertical popup with a button that steps back one set, placed above a close
 * button. It opens upward from the bottom toolbar's set button on long press. Each tap on the
 * upper button asks the scoreboard view for the previous set, and the popup stays open until the
 * close button dismisses the window created in ShowPopupWindow. onDraw paints the panel background
 * and a border down to the top of the close button, plus a small overlap computed from that
 * button's height.
 */
package com.alvilia.ultrascorecontroller.badminton_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;

// バドミントンのマルチコートのウィンドウ中央下のセットボタンロングクリック時に表示、セットを戻すビュー
public class BadmintonMultiCourtModifySetView extends LinearLayout
{
    // ツールバーのポップアップウィンドウ
    private ToolbarPopupWindow mPopupWindow = null;

    // バドミントンのマルチコートのスコアボード
    private BadmintonMultiCourtScoreboardView mBadmintonMultiCourtScoreboardView = null;

    // 子ビュー
    private ToolbarButton mPreviousSetButton = null;
    /**
     * Its height sets the background and border geometry in onDraw.
     */
    private ToolbarButton mCloseButton = null;

    /**
     * Unlike the score popup, this view takes no side flag, because the set action has no left or
     * right variant here.
     */
    public BadmintonMultiCourtModifySetView(Context pContext, BadmintonMultiCourtScoreboardView pBadmintonMultiCourtScoreboardView)
    {
        super(pContext);
        mBadmintonMultiCourtScoreboardView = pBadmintonMultiCourtScoreboardView;

        // LinearLayout skips onDraw unless this flag is cleared, so the background would not be
        // painted without it.
        setWillNotDraw(false);

        // ボタンは縦に並べる
        setOrientation(LinearLayout.VERTICAL);

        // サイズを設定
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 前のセットに戻すボタン
        mPreviousSetButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle);
        mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
        addView(mPreviousSetButton);

        // 閉じるボタン
        mCloseButton = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        // The close button shows the same drawable as the toolbar's next-set button, but it only
        // dismisses the popup and does not advance the set.
        mCloseButton.setOnClickListener(mCloseBtnClick);
        addView(mCloseButton);
    }

    // バドミントンのマルチコートのウィンドウ中央下のセットボタンロングクリック時に表示するポップアップウィンドウを表示する。
    public void ShowPopupWindow(View pView)
    {
        // Must run before the close button is tapped, since that handler dismisses mPopupWindow.
        // This popup opens upward, above the set button.
        mPopupWindow = new ToolbarPopupWindow(this);
        mPopupWindow.Popup(pView, ToolbarPopupWindow.PopupDirection.Up);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // ペイントオブジェクトを作成
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // ポップアップの矢印の大きさ
        int indicator_height = mCloseButton.getHeight() * 1 / 16;

        // 領域を背景色で塗りつぶす
        paint.setColor(Settings.Instance.GetToolbarBackgroundColor());
        // The math is integer: an 80 px close button gives 80 * 1 / 16 = 5, so the fill runs 5 px
        // past the close button's top edge, and a 30 px button gives 1 after truncation.
        canvas.drawRect(0, 0, getWidth(), getHeight() - mCloseButton.getHeight() + indicator_height, paint);

        // 枠線
        paint.setColor(Settings.Instance.GetToolbarEdgeColor());
        // ツールバーの左端
        canvas.drawLine(1, 0, 1, getHeight() - mCloseButton.getHeight(), paint);
        // ツールバーの上端
        canvas.drawLine(0, 1, getWidth(), 1, paint);
        // ツールバーの右端
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - mCloseButton.getHeight(), paint);
    }

    // 前のセットに戻すボタンクリック
    private View.OnClickListener mPreviousSetBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Each tap steps back one set and leaves the popup open for more taps.
            mBadmintonMultiCourtScoreboardView.PreviousSet();
        }
    };

    // 閉じるボタンクリック
    private View.OnClickListener mCloseBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dismisses the window that ShowPopupWindow stored; the set already changed stays as
            // it is.
            mPopupWindow.dismiss();
        }
    };
}
