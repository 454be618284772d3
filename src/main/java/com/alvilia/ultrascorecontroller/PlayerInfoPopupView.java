/*
 * Builds a horizontal panel that pairs a one-button toolbar with a content area filled by
 * subclasses, and shows it as a popup window docked to the left or right screen edge. The
 * constructor uses a boolean to fix the docking side and the order of the children.
 * ShowPopupWindow must run before CloseView or the close button can dismiss anything, because both
 * use the window it creates. onDraw paints a translucent rounded panel behind the content area and
 * a triangular pointer from the close button into that panel, using the child positions set by
 * layout.
 */
package com.alvilia.ultrascorecontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

public abstract class PlayerInfoPopupView extends LinearLayout {

    protected LinearLayout mToolbar;
    /**
     * Content container that subclasses populate; its bounds define the rounded panel drawn in
     * onDraw.
     */
    protected LinearLayout mPopupView;

    /**
     * Created anew on each ShowPopupWindow call and stays null until the first one.
     */
    private PopupWindow mPopupWindow = null;
    private ToolbarButton   mCloseBtn = null;
    /**
     * True docks the popup on the left with the toolbar at its left side; false mirrors both.
     */
    private boolean    mLeftOrRight;

    public PlayerInfoPopupView(Context pContext, boolean pLeftOrRight) {
        super(pContext);

        mLeftOrRight = pLeftOrRight;

        // A LinearLayout as a view group skips onDraw by default, so this is needed for the panel
        // and pointer to be painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mToolbar = new LinearLayout(pContext);
        mToolbar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mToolbar.setOrientation(VERTICAL);

        mPopupView = new LinearLayout(pContext);
        // Weight 1.0 lets the content area take all the width left over after the wrap-content
        // toolbar.
        mPopupView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        mPopupView.setOrientation(HORIZONTAL);

        // Child order decides the toolbar's side: the toolbar goes first when docked left, and the
        // content goes first when docked right.
        if (mLeftOrRight) {
            mCloseBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Left, R.drawable.btn_none_middle, Settings.Instance.GetButtonScale());
            mCloseBtn.setOnClickListener(mCloseBtnClick);
            mToolbar.addView(mCloseBtn);

            addView(mToolbar);
            addView(mPopupView);
        }
        else {
            mCloseBtn = new ToolbarButton(pContext, ToolbarButton.ButtonPosition.Right, R.drawable.btn_none_middle, Settings.Instance.GetButtonScale());
            mCloseBtn.setOnClickListener(mCloseBtnClick);
            mToolbar.addView(mCloseBtn);

            addView(mPopupView);
            addView(mToolbar);
        }
    }

    public abstract void    UpdatePlayerInfo();

    public void ShowPopupWindow(View pPopupParentView) {

        // The popup covers two thirds of the display width and its full height; for example, a
        // 1200 px wide display gives an 800 px popup.
        int width = Settings.Instance.GetDisplayWidth()*2/3;
        int height = Settings.Instance.GetDisplayHeight();

        mPopupWindow = new PopupWindow(this, width, height);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set above, this lets touches outside the window
        // dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        if (mLeftOrRight) {
            mPopupWindow.showAtLocation(pPopupParentView, Gravity.LEFT, 0, 0);
        }
        else {
            mPopupWindow.showAtLocation(pPopupParentView, Gravity.RIGHT, 0, 0);
        }

        // The close button's top margin is the parent view's top in window coordinates, so the
        // button lines up with that view rather than with the top of the popup.
        int[] location = new int[2];
        pPopupParentView.getLocationInWindow(location);
        int parenttop = location[1];

        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blp.setMargins(0, parenttop, 0, 0);
        mCloseBtn.setLayoutParams(blp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The default paint colour is black, so alpha 200 gives a translucent dark fill behind the
        // content area; the same rectangle is then outlined in dark grey.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(200);
        RectF rect = new RectF(mPopupView.getLeft(), mPopupView.getTop(), mPopupView.getRight(), mPopupView.getBottom());
        canvas.drawRoundRect(rect, 20, 20, paint);

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.DKGRAY);
        canvas.drawRoundRect(rect, 20, 20, paint);

        // The pointer's tip is three quarters across the close button when docked left, or a
        // quarter across when docked right, at the button's vertical middle; its base sits 6 px
        // inside the panel's near edge and spans the button's height, and two grey lines from the
        // tip trace its slanted sides.
        if (mLeftOrRight) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(200);
            Path path = new Path();
            path.moveTo(mToolbar.getLeft()+mCloseBtn.getWidth()*3/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2);
            path.lineTo(mPopupView.getLeft()+6, mCloseBtn.getTop());
            path.lineTo(mPopupView.getLeft()+6, mCloseBtn.getBottom());
            path.close();
            canvas.drawPath(path, paint);

            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(mToolbar.getLeft()+mCloseBtn.getWidth()*3/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2, mPopupView.getLeft(), mCloseBtn.getTop()+6, paint);
            canvas.drawLine(mToolbar.getLeft()+mCloseBtn.getWidth()*3/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2, mPopupView.getLeft(), mCloseBtn.getBottom()-6, paint);
        }
        else {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(200);
            Path path = new Path();
            path.moveTo(mToolbar.getLeft()+mCloseBtn.getWidth()/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2);
            path.lineTo(mPopupView.getRight()-6, mCloseBtn.getTop());
            path.lineTo(mPopupView.getRight()-6, mCloseBtn.getBottom());
            path.close();
            canvas.drawPath(path, paint);

            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(mToolbar.getLeft()+mCloseBtn.getWidth()/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2, mPopupView.getRight(), mCloseBtn.getTop()+6, paint);
            canvas.drawLine(mToolbar.getLeft()+mCloseBtn.getWidth()/4, mCloseBtn.getTop()+mCloseBtn.getHeight()/2, mPopupView.getRight(), mCloseBtn.getBottom()-6, paint);
        }
    }

    /**
     * Requires an earlier ShowPopupWindow, since mPopupWindow is null until then.
     */
    public void CloseView() {
        mPopupWindow.dismiss();
    }

    // イベント処理系
    private OnClickListener mCloseBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the window created by ShowPopupWindow; the button is only on screen while
            // that window shows.
            mPopupWindow.dismiss();
        }
    };

}
