/*
 * Builds a horizontal bottom bar of three groups for one multi-court badminton scoreboard: a left
 * score button, a centre group with the set and set-won buttons, and a right score button. Taps go
 * straight to the scoreboard view given at construction, and each tap on a score button adds one
 * point. Long presses on the score and set buttons open small popup views that let the user take
 * back a point or step back a set. The bar paints the label text under each button itself in
 * onDraw, using one shared paint whose colour is read from settings once, at construction.
 */
package com.alvilia.ultrascorecontroller.badminton_multicourt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

// バドミントンのウィンドウ下部に表示するツールバー
public class BadmintonMultiCourtBottomToolbar extends LinearLayout
{
    /**
     * Every button action goes to this view, and it is passed on unchanged to the popups opened on
     * long press; nothing here checks it for null.
     */
    private BadmintonMultiCourtScoreboardView mBadmintonMultiCourtScoreboardView = null;

    // 描画用ペイント
    private Paint mPaint = null;

    // 子ビュー
    private LinearLayout mLeftToolbar = null;
    private LinearLayout mCenterToolbar = null;
    private LinearLayout mRightToolbar = null;
    private ToolbarButton mLeftGotScoreBtn = null;
    private ToolbarButton mNextSetBtn = null;
    private ToolbarButton mSetWonBtn = null;
    private ToolbarButton mRightGotScoreBtn = null;

    /**
     * The listener fields declared further down are instance initializers, which Java runs right
     * after super(), so they already exist when the Create methods attach them to buttons.
     */
    public BadmintonMultiCourtBottomToolbar(Context pContext, BadmintonMultiCourtScoreboardView pBadmintonMultiCourtScoreboardView)
    {
        super(pContext);
        mBadmintonMultiCourtScoreboardView = pBadmintonMultiCourtScoreboardView;

        // ViewGroups such as LinearLayout skip onDraw by default; clearing this flag is what lets
        // the hint labels below be painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        // 描画オブジェクトを生成
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is read only once here, so a later change to the toolbar font colour in
        // settings does not reach a bar that is already built.
        mPaint.setColor(Settings.Instance.GetToolbarFontColor());

        // 子ビューを作成
        CreateLeftToolbar();
        // Each Create method assigns its group field, so it must run before that field's layout
        // params are set and the group is added; in the other order the field would still be null.
        mLeftToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mLeftToolbar);
        CreateCenterToolbar();
        // Weight 1 makes the centre group take all the width the two side groups leave over, so
        // its centred buttons sit in the middle of the bar and the side groups are pushed to the
        // edges.
        mCenterToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        addView(mCenterToolbar);
        CreateRightToolbar();
        mRightToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mRightToolbar);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // A ViewGroup draws its children after onDraw returns, so where a label overlaps a button,
        // the button is drawn on top.
        super.onDraw(canvas);

        // ボタンの説明テキストを描画
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mLeftGotScoreBtn, mLeftGotScoreBtn, mLeftToolbar.getLeft(), getContext().getString(R.string.badmintonmulticourt_toolbar_score));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mNextSetBtn, mNextSetBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.badmintonmulticourt_toolbar_set));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mSetWonBtn, mSetWonBtn, mCenterToolbar.getLeft(), getContext().getString(R.string.badmintonmulticourt_toolbar_setwon));
        ToolbarButton.DrawBottomToolbarHintText(canvas, mPaint, mRightGotScoreBtn, mRightGotScoreBtn, mRightToolbar.getLeft(), getContext().getString(R.string.badmintonmulticourt_toolbar_score));
    }

    // 左側のツールバーを作成
    protected void CreateLeftToolbar()
    {
        // A left-aligned group that holds only the left score button.
        mLeftToolbar = new LinearLayout(getContext());
        mLeftToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mLeftToolbar.setGravity(Gravity.LEFT);

        // ボタン間のスペース
        int buttonspacing = Settings.Instance.GetButtonSpacing();

        // ボタンのレイアウトパラメータ
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin adds spacing on the button's left, which keeps it off the bar's left edge.
        lp.setMargins(buttonspacing, 0, 0, 0);

        // 左側得点ボタン
        mLeftGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mLeftGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mLeftGotScoreBtn.setOnClickListener(mLeftGotScoreBtnClick);
        mLeftGotScoreBtn.setOnLongClickListener(mLeftGotScoreBtnLongClick);
        mLeftGotScoreBtn.setLayoutParams(lp);

        // ビューを追加
        mLeftToolbar.addView(mLeftGotScoreBtn);
    }

    // 中央のツールバーを作成
    protected void CreateCenterToolbar()
    {
        mCenterToolbar = new LinearLayout(getContext());
        mCenterToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mCenterToolbar.setGravity(Gravity.CENTER);

        // ボタン間のスペース
        int buttonspacing = Settings.Instance.GetButtonSpacing();

        // ボタンのレイアウトパラメータ
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This one params object is given to both centre buttons, so both get the same left
        // margin, and any change to it would affect both.
        lp.setMargins(buttonspacing, 0, 0, 0);

        // セットボタン
        mNextSetBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle);
        mNextSetBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mNextSetBtn.setOnClickListener(mNextSetBtnClick);
        mNextSetBtn.setOnLongClickListener(mNextSetBtnLongClick);
        mNextSetBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mNextSetBtn);

        // セット勝利ボタン
        mSetWonBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_foul_add_middle);
        // Unlike the set button, this one gets no indicator position and no long-click handler.
        mSetWonBtn.setOnClickListener(mSetWonBtnClick);
        mSetWonBtn.setLayoutParams(lp);
        mCenterToolbar.addView(mSetWonBtn);
    }

    // 右側のツールバーを作成
    protected void CreateRightToolbar()
    {
        mRightToolbar = new LinearLayout(getContext());
        mRightToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mRightToolbar.setGravity(Gravity.RIGHT);

        // ボタン間のスペース
        int buttonspacing = Settings.Instance.GetButtonSpacing();

        // ボタンのレイアウトパラメータ
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This mirrors the left side: the margin goes on the right, so the button keeps off the
        // bar's right edge.
        lp.setMargins(0, 0, buttonspacing, 0);

        // 右側得点ボタン
        mRightGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_score_add_middle);
        mRightGotScoreBtn.SetPopupIndicatorPosition(ToolbarButton.PopupIndicatorPosition.Up);
        mRightGotScoreBtn.setOnClickListener(mRightGotScoreBtnClick);
        mRightGotScoreBtn.setOnLongClickListener(mRightGotScoreBtnLongClick);
        mRightGotScoreBtn.setLayoutParams(lp);

        // ビューを追加
        mRightToolbar.addView(mRightGotScoreBtn);
    }

    // 左側得点ボタンクリック
    private View.OnClickListener mLeftGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // 左スコアを1点増やす
            mBadmintonMultiCourtScoreboardView.LeftGotScore(1);
        }
    };

    // 左側得点ボタンロングクリック
    private View.OnLongClickListener mLeftGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // 得点取消ビューを作成
            BadmintonMultiCourtModifyScoreView ModifyScoreView = new BadmintonMultiCourtModifyScoreView(getContext(), mBadmintonMultiCourtScoreboardView, true);
            // The popup is anchored to the pressed button; the true argument above selects the
            // left side, so its undo acts on the left score.
            ModifyScoreView.ShowPopupWindow(v);
            // Returning true consumes the long press, so the click listener does not also fire and
            // add a point.
            return true;
        }
    };

    // 右側得点ボタンクリック
    private View.OnClickListener mRightGotScoreBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The right-side counterpart of the left tap: one point per tap, with no popup.
            mBadmintonMultiCourtScoreboardView.RightGotScore(1);
        }
    };

    // 右側得点ボタンロングクリック
    private View.OnLongClickListener mRightGotScoreBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // 得点取消ビューを作成
            BadmintonMultiCourtModifyScoreView ModifyScoreView = new BadmintonMultiCourtModifyScoreView(getContext(), mBadmintonMultiCourtScoreboardView, false);
            // Passing false makes the undo popup act on the right score.
            ModifyScoreView.ShowPopupWindow(v);
            return true;
        }
    };

    // 左右交替ボタンクリック
    private View.OnClickListener mExchangeBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBadmintonMultiCourtScoreboardView.Exchange();
        }
    };

    // セットボタンクリック
    private View.OnClickListener mNextSetBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A tap moves the scoreboard to the next set; going back is reached through the
            // long-press popup below.
            mBadmintonMultiCourtScoreboardView.NextSet();
        }
    };
    // セットボタンロングクリック
    private View.OnLongClickListener mNextSetBtnLongClick = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // セット修正ビューを作成
            BadmintonMultiCourtModifySetView ModifySetView = new BadmintonMultiCourtModifySetView(getContext(), mBadmintonMultiCourtScoreboardView);
            // The popup opened over the set button offers a step back to the previous set.
            ModifySetView.ShowPopupWindow(v);
            return true;
        }
    };

    // セット勝利ボタンクリック
    private View.OnClickListener mSetWonBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBadmintonMultiCourtScoreboardView.SetWon();
        }
    };
}
