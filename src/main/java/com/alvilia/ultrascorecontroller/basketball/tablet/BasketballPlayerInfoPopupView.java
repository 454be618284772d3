/*
 * Shows a popup for one team, chosen by the left/right flag, that lists its players so a score of
 * 1, 2 or 3 points or a foul can be credited to the selected player on the shared scoreboard view.
 * The popup's row holds two fixed-width spacers around a vertical centre column: a mode toolbar, a
 * column header, the player list and one bottom toolbar. The two top buttons switch between score
 * mode and foul mode by swapping which bottom toolbar is attached and telling the adapter which
 * column to highlight. Tapping a row stores its index in the adapter. A bottom button then reads
 * that row's player number back through the adapter, updates the scoreboard and closes the popup.
 */
package com.alvilia.ultrascorecontroller.basketball.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.PlayerInfoPopupView;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.basketball.BasketballPlayerInfo;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class BasketballPlayerInfoPopupView extends PlayerInfoPopupView
{
    /**
     * True sends every score or foul from this popup to team A on the scoreboard, false to team B.
     */
    private boolean mLeftOrRight;
    private TextView mLeftView;
    private LinearLayout mCenterView;
    private TextView mRightView;
    private LinearLayout mTopToolbar;
    private BasketballPlayerInfoView mBasketballPlayerInfoView;
    private ListView mListView;
    private BasketballPlayerInfoViewAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so changes made to it elsewhere show up after
     * UpdatePlayerInfo.
     */
    private List<BasketballPlayerInfo> mPlayerInfoList;
    /**
     * Only one of the two bottom toolbars is attached to the centre column at a time; score mode
     * is attached first.
     */
    private LinearLayout mScoreBottomToolbar;
    private LinearLayout mFoulBottomToolbar;
    private ToolbarButton mGotScore1Btn;
    private ToolbarButton mGotScore2Btn;
    private ToolbarButton mGotScore3Btn;
    private ToolbarButton mFoulBtn;
    private Paint mPaint;
    private BasketballScoreboardView mBasketballScoreboardView;
    /**
     * Player number of the selected row, set by each bottom-button click just before it is passed
     * to the scoreboard.
     */
    private String mPlayerNumber;
    private ToolbarButton mPlayerGotScoreBtn;
    private ToolbarButton mPlayerFoulBtn;

    //	Methods
    public BasketballPlayerInfoPopupView(Context pContext, boolean pLeftOrRight, List<BasketballPlayerInfo> pPlayerInfoList, BasketballScoreboardView pBasketballScoreboardView)
    {
        super(pContext, pLeftOrRight);

        mPlayerNumber = null;
        mPlayerGotScoreBtn = null;
        mPlayerFoulBtn = null;

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;

        mBasketballScoreboardView = pBasketballScoreboardView;

        // A LinearLayout skips onDraw by default, so this is needed for the divider line drawn in
        // onDraw to appear.
        setWillNotDraw(false);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));

        // Children are added left spacer, centre column, right spacer, which gives the
        // left-to-right order in the popup.
        CreateLeftView();
        mPopupView.addView(mLeftView);

        CreateCenterView();
        mPopupView.addView(mCenterView);

        CreateRightView();
        mPopupView.addView(mRightView);
    }

    private void CreateLeftView()
    {
        mLeftView = new TextView(this.getContext());
        mLeftView.setText("");
        // The width works out to one twentieth of the popup width, taken as two thirds of the
        // display; with a 1920 px display, integer maths left to right gives 1920*2/3 = 1280, then
        // 1280/20 = 64 px. onDraw uses the same value to inset the divider.
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void CreateCenterView()
    {
        mCenterView = new LinearLayout(this.getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        CreateTopToolbar();
        mCenterView.addView(mTopToolbar);

        CreateHeaderView();
        mCenterView.addView(mBasketballPlayerInfoView);

        CreateListView();
        mCenterView.addView(mListView);

        // Both bottom toolbars are built here so either exists when a mode switch clears them, but
        // only the score toolbar is added, matching score mode in CreateListView.
        CreateScoreBottomToolbar();
        CreateFoulBottomToolbar();
        mCenterView.addView(mScoreBottomToolbar);
    }

    private void CreateRightView()
    {
        mRightView = new TextView(this.getContext());
        mRightView.setText("");
        mRightView.setLayoutParams(new LinearLayout.LayoutParams(Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void CreateTopToolbar()
    {
        mTopToolbar = new LinearLayout(this.getContext());
        mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mTopToolbar.setGravity(Gravity.LEFT);
        mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by the buttons in this toolbar, giving each the same
        // right-hand gap.
        layoutparams.setMargins(0, 0, buttonspacing, 0);

        //      player got score
        mPlayerGotScoreBtn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
        mPlayerGotScoreBtn.setLayoutParams(layoutparams);
        mTopToolbar.addView(mPlayerGotScoreBtn);

        //      player got foul
        mPlayerFoulBtn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_foul_add_middle,
                Settings.Instance.GetButtonScale());
        mPlayerFoulBtn.setOnClickListener(mPlayerFoulBtnClick);
        mPlayerFoulBtn.setLayoutParams(layoutparams);
        mTopToolbar.addView(mPlayerFoulBtn);
    }

    private void CreateHeaderView()
    {
        // The header reuses the row view with the column titles as its text, so its columns get
        // the same widths as the list rows under it.
        mBasketballPlayerInfoView = new BasketballPlayerInfoView(this.getContext());
        mBasketballPlayerInfoView.SetPlayerName(this.getContext().getString(R.string.basketball_playername));
        mBasketballPlayerInfoView.SetPlayerNumber(this.getContext().getString(R.string.basketball_playernumber));
        mBasketballPlayerInfoView.SetPlayerFoul(this.getContext().getString(R.string.basketball_playerfoul));
        mBasketballPlayerInfoView.SetPlayerScore(this.getContext().getString(R.string.basketball_playerscore));
        mBasketballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView()
    {
        mListView = new ListView(this.getContext());
        mAdapter = new BasketballPlayerInfoViewAdapter(this.getContext(), 0, mPlayerInfoList);
        // Starts in score mode so the highlighted column matches the score toolbar attached at
        // start-up.
        mAdapter.SetModel(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1 lets the list take the height left over once the toolbars and header are
        // measured, keeping the bottom toolbar on screen.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT,
                1.0f));
    }

    private void CreateScoreBottomToolbar()
    {
        mScoreBottomToolbar = new LinearLayout(this.getContext());
        mScoreBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity aligns the point buttons to the right edge of the centre column.
        mScoreBottomToolbar.setGravity(Gravity.RIGHT);
        mScoreBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, buttonspacing, 0);

        //      Got score 1 point button
        mGotScore1Btn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        // The three point buttons share the same image and are told apart only by their click
        // listeners.
        mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
        mGotScore1Btn.setLayoutParams(layoutparams);
        mScoreBottomToolbar.addView(mGotScore1Btn);

        //	    Got score 2 point button
        mGotScore2Btn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mGotScore2Btn.setOnClickListener(mGotScore2BtnClick);
        mGotScore2Btn.setLayoutParams(layoutparams);
        mScoreBottomToolbar.addView(mGotScore2Btn);

        //	    Got score 3 point button
        mGotScore3Btn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mGotScore3Btn.setOnClickListener(mGotScore3BtnClick);
        mGotScore3Btn.setLayoutParams(layoutparams);
        mScoreBottomToolbar.addView(mGotScore3Btn);
    }

    private void CreateFoulBottomToolbar()
    {
        mFoulBottomToolbar = new LinearLayout(this.getContext());
        mFoulBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mFoulBottomToolbar.setGravity(Gravity.RIGHT);
        mFoulBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int buttonspacing = Settings.Instance.GetButtonSpacing();

        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, buttonspacing, 0);

        //      Foul button
        mFoulBtn = new ToolbarButton(this.getContext(),
                ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_foul_add_middle,
                Settings.Instance.GetButtonScale());
        mFoulBtn.setOnClickListener(mFoulBtnClick);
        mFoulBtn.setLayoutParams(layoutparams);
        mFoulBottomToolbar.addView(mFoulBtn);
    }

    @Override
    protected void onDraw(Canvas pCanvas)
    {
        super.onDraw(pCanvas);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.DKGRAY);

        // x1 and x2 move in from the popup's edges by the spacer width, so the line spans only the
        // centre column.
        float x1 = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
        // The line sits one button height above the bottom of the popup, which puts it on top of
        // the bottom toolbar.
        float y1 = mPopupView.getHeight() - mGotScore3Btn.getHeight();
        float x2 = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20;
        float y2 = mPopupView.getHeight() - mGotScore3Btn.getHeight();

        pCanvas.drawLine(x1, y1, x2, y2, p);
    }

    @Override
    public void UpdatePlayerInfo()
    {
        // Each visible row is rebuilt from mPlayerInfoList, so new fouls or scores in the list
        // appear.
        mAdapter.notifyDataSetChanged();
    }

    //	Listener
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> pParent, View pView, int pItemIndex, long id)
        {
            // The adapter redraws its rows here, so the stored index, not the pressed state,
            // decides which row keeps the selection background.
            mAdapter.SetSelectedItem(pItemIndex);
            pView.setSelected(true);
            pView.setPressed(true);
        }
    };

    private OnClickListener mPlayerGotScoreBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both toolbars are emptied and removed because either one may be the toolbar attached
            // at the moment.
            mScoreBottomToolbar.removeAllViews();
            mFoulBottomToolbar.removeAllViews();
            mCenterView.removeView(mScoreBottomToolbar);
            mCenterView.removeView(mFoulBottomToolbar);
            // A fresh score toolbar with new buttons replaces the old one, so mGotScore1Btn to
            // mGotScore3Btn point to the new buttons.
            CreateScoreBottomToolbar();
            mCenterView.addView(mScoreBottomToolbar);
            // Switches the row highlight to the score column to match the new toolbar.
            mAdapter.SetModel(true);
        }
    };

    private OnClickListener mPlayerFoulBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mScoreBottomToolbar.removeAllViews();
            mFoulBottomToolbar.removeAllViews();
            mCenterView.removeView(mScoreBottomToolbar);
            mCenterView.removeView(mFoulBottomToolbar);
            CreateFoulBottomToolbar();
            mCenterView.addView(mFoulBottomToolbar);
            // Switches the row highlight to the foul column to match the new toolbar.
            mAdapter.SetModel(false);
        }
    };

    private OnClickListener mGotScore1BtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The adapter builds a new row view for the stored index only to read its number back.
            // It returns null when the index is outside the list, for example on an empty list, so
            // the click then does nothing.
            BasketballPlayerInfoView view = (BasketballPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(view == null) return;

            mPlayerNumber = view.GetPlayerNumber();

            // The team total and the player's score both get the same points, so they stay in
            // step.
            if(mLeftOrRight)
            {
                mBasketballScoreboardView.TeamAGotScore(1);
                mBasketballScoreboardView.TeamAPlayerGotScore(1, mPlayerNumber);
            }
            else
            {
                mBasketballScoreboardView.TeamBGotScore(1);
                mBasketballScoreboardView.TeamBPlayerGotScore(1, mPlayerNumber);
            }

            // The popup closes after each credited score, so every award needs a new popup.
            CloseView();
        }
    };

    private OnClickListener mGotScore2BtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            BasketballPlayerInfoView view = (BasketballPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(view == null) return;

            mPlayerNumber = view.GetPlayerNumber();

            if(mLeftOrRight)
            {
                mBasketballScoreboardView.TeamAGotScore(2);
                mBasketballScoreboardView.TeamAPlayerGotScore(2, mPlayerNumber);
            }
            else
            {
                mBasketballScoreboardView.TeamBGotScore(2);
                mBasketballScoreboardView.TeamBPlayerGotScore(2, mPlayerNumber);
            }
            CloseView();
        }
    };

    private OnClickListener mGotScore3BtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            BasketballPlayerInfoView view = (BasketballPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(view == null) return;

            mPlayerNumber = view.GetPlayerNumber();

            if(mLeftOrRight)
            {
                mBasketballScoreboardView.TeamAGotScore(3);
                mBasketballScoreboardView.TeamAPlayerGotScore(3, mPlayerNumber);
            }
            else
            {
                mBasketballScoreboardView.TeamBGotScore(3);
                mBasketballScoreboardView.TeamBPlayerGotScore(3, mPlayerNumber);
            }

            CloseView();
        }
    };

    private OnClickListener mFoulBtnClick = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            BasketballPlayerInfoView view = (BasketballPlayerInfoView) mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(view == null) return;

            mPlayerNumber = view.GetPlayerNumber();

            if(mLeftOrRight)
            {

                // No team total is changed for a foul; only the player's entry is updated.
                mBasketballScoreboardView.TeamAPlayerFoul(mPlayerNumber, true);
            }
            else
            {
                mBasketballScoreboardView.TeamBPlayerFoul(mPlayerNumber, true);
            }
            CloseView();
        }
    };
}
