/*
 * Builds a player popup for one team inside the mPopupView inherited from PlayerInfoPopupView: a
 * blank spacer on each side and, between them, a column holding a top toolbar, a header row, the
 * player list and a bottom toolbar of three score buttons. Tapping a row stores its index in the
 * adapter, which refreshes the list so that row is marked. A score button reads the marked row's
 * number into mPlayerNumber, adds 1, 2 or 3 points to team A or team B on the scoreboard depending
 * on the side flag, then calls CloseView. The adapter keeps the same list object the caller passes
 * in, so after player data changes UpdatePlayerInfo only has to refresh the rows.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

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
import com.alvilia.ultrascorecontroller.netball.NetballPlayerInfo;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;

import java.util.List;

public class NetballPlayerInfoPopupView extends PlayerInfoPopupView {

    /**
     * Fields are set before the Create methods run because CreateListView hands mPlayerInfoList to
     * the adapter; the three parts are then added to the inherited mPopupView in left, centre,
     * right order.
     */
    public NetballPlayerInfoPopupView(Context pContext, boolean pLeftOrRight,
                                  List<NetballPlayerInfo> pPlayerInfoList,
                               NetballScoreboardView pNetballScoreboardView){
        super(pContext, pLeftOrRight);

        mLeftOrRight = pLeftOrRight;
        mPlayerInfoList = pPlayerInfoList;
        mNetballScoreboardView = pNetballScoreboardView;

        setWillNotDraw(false);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));

        //Create default views
        CreateLeftView();
        mPopupView.addView(mLeftView);

        CreateCenterView();
        mPopupView.addView(mCenterView);

        CreateRightView();
        mPopupView.addView(mRightView);
    }

    /**
     * Number text of the marked row as read by the last score button press; null until one is
     * pressed, and left unchanged when the marked index has no row.
     */
    private String mPlayerNumber = null;

    private TextView mLeftView, mRightView;

    private LinearLayout mCenterView;
    private LinearLayout mTopToolbar, mScoreBottomToolbar, mFoulBottomToolbar;

    private ToolbarButton mPlayerGotScoreBtn;
    private ToolbarButton mGotScore1Btn, mGotScore2Btn, mGotScore3Btn;

    private ListView mListView;
    private NetballPlayerInfoViewAdapter mAdapter;
    private NetballPlayerInfoView mNetballPlayerInfoView;

    /**
     * True sends points to team A, false to team B.
     */
    private boolean mLeftOrRight;
    private List<NetballPlayerInfo> mPlayerInfoList;
    private NetballScoreboardView mNetballScoreboardView = null;

    private Paint mPaint;


    /**
     * The width is evaluated left to right in integer arithmetic: a 1920 px display gives 1920 * 2
     * = 3840, / 3 = 1280, * 1 = 1280, / 20 = 64 px. onDraw uses the same expression to inset its
     * separator, so the two must change together.
     */
    private void CreateLeftView(){
        mLeftView = new TextView(getContext());
        mLeftView.setText("");
        mLeftView.setLayoutParams(new LinearLayout.LayoutParams(
                Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * The column's children run top to bottom: toolbar, header, list, bottom toolbar; the list's
     * layout weight of 1 lets it take whatever height the other three leave.
     */
    private void CreateCenterView(){
        mCenterView = new LinearLayout(getContext());
        mCenterView.setOrientation(LinearLayout.VERTICAL);
        mCenterView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        //Top toolbar
        CreateTopToolbar();
        mCenterView.addView(mTopToolbar);

        //Header view
        CreateHeaderView();
        mCenterView.addView(mNetballPlayerInfoView);

        //List view
        CreateListView();
        mCenterView.addView(mListView);

        //Bottom toolbar
        CreateScoreBottomToolbar();
        // Built here so mFoulBottomToolbar is non-null when mPlayerGotScoreBtnClick removes it.
        // Only the score toolbar is attached.
        CreateFoulBottomToolbar();
        mCenterView.addView(mScoreBottomToolbar);
    }

    /**
     * Same width as the left spacer, 64 px in the example there.
     */
    private void CreateRightView(){
        mRightView = new TextView(getContext());
        mRightView.setText("");
        mRightView.setLayoutParams(new LinearLayout.LayoutParams(
                Settings.Instance.GetDisplayWidth() * 2 / 3 * 1 / 20,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Holds one button whose handler swaps the bottom toolbar back to a fresh set of score
     * buttons.
     */
    private void CreateTopToolbar(){
        mTopToolbar = new LinearLayout(getContext());
        mTopToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mTopToolbar.setGravity(Gravity.LEFT);
        mTopToolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //Button layout
        final int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a right margin, so each button is separated from the next by the configured
        // spacing.
        params.setMargins(0, 0, buttonspacing, 0);

        //Player got score button
        mPlayerGotScoreBtn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mPlayerGotScoreBtn.setOnClickListener(mPlayerGotScoreBtnClick);
        mPlayerGotScoreBtn.setLayoutParams(params);
        mTopToolbar.addView(mPlayerGotScoreBtn);
    }

    /**
     * The header reuses the row view class so its four title columns get the same widths as every
     * list row; the titles come from string resources.
     */
    private void CreateHeaderView(){
        mNetballPlayerInfoView = new NetballPlayerInfoView(getContext());
        mNetballPlayerInfoView.SetPlayerName(getContext().getString(R.string.basketball_playername));
        mNetballPlayerInfoView.SetPlayerNumber(getContext().getString(R.string.basketball_playernumber));
        mNetballPlayerInfoView.SetPlayerFoul(getContext().getString(R.string.basketball_playerfoul));
        mNetballPlayerInfoView.SetPlayerScore(getContext().getString(R.string.basketball_playerscore));
        mNetballPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * SetModel(true) starts the list with the score column highlighted.
     */
    private void CreateListView(){
        mListView = new ListView(getContext());
        mAdapter = new NetballPlayerInfoViewAdapter (getContext(), 0, mPlayerInfoList);

        mAdapter.SetModel(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Each call builds a new toolbar with new buttons and overwrites the fields, so any old
     * toolbar has to be removed from the column first, as mPlayerGotScoreBtnClick does. The three
     * buttons share one LayoutParams object and so one set of margins.
     */
    private void CreateScoreBottomToolbar(){
        mScoreBottomToolbar = new LinearLayout(getContext());
        mScoreBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mScoreBottomToolbar.setGravity(Gravity.RIGHT);
        mScoreBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //Button layout
        final int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, buttonspacing, 0);

        //Got score 1 button
        mGotScore1Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mGotScore1Btn.setOnClickListener(mGotScore1BtnClick);
        mGotScore1Btn.setLayoutParams(params);
        mScoreBottomToolbar.addView(mGotScore1Btn);

        //Got score 2 button
        mGotScore2Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mGotScore2Btn.setOnClickListener(mGotScore2BtnClick);
        mGotScore2Btn.setLayoutParams(params);
        mScoreBottomToolbar.addView(mGotScore2Btn);

        //Got score 3 button
        mGotScore3Btn = new ToolbarButton(getContext(), ToolbarButton.ButtonPosition.Center,
                R.drawable.btn_score_add_middle,
                Settings.Instance.GetButtonScale());
        mGotScore3Btn.setOnClickListener(mGotScore3BtnClick);
        mGotScore3Btn.setLayoutParams(params);
        mScoreBottomToolbar.addView(mGotScore3Btn);
    }

    /**
     * Builds a right-aligned horizontal toolbar laid out like the score toolbar; no buttons are
     * added to it.
     */
    private void CreateFoulBottomToolbar(){
        mFoulBottomToolbar = new LinearLayout(getContext());
        mFoulBottomToolbar.setOrientation(LinearLayout.HORIZONTAL);
        mFoulBottomToolbar.setGravity(Gravity.RIGHT);
        mFoulBottomToolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //Button layout
        final int buttonspacing = Settings.Instance.GetButtonSpacing();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, buttonspacing, 0);
    }

    /**
     * SetSelectedItem stores the index and refreshes the list, so getView paints that row's
     * background; the clicked row view is also marked selected and pressed.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //Mark as select
            mAdapter.SetSelectedItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    /**
     * removeView does nothing for a view that is not a child, so removing both toolbars works
     * whichever one is attached. The new score toolbar is appended after the list, and the list
     * goes back to highlighting the score column.
     */
    private View.OnClickListener mPlayerGotScoreBtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Remove both bottom toolbars from the column
            mCenterView.removeView(mScoreBottomToolbar);
            mCenterView.removeView(mFoulBottomToolbar);

            //Score buttons
            CreateScoreBottomToolbar();
            mCenterView.addView(mScoreBottomToolbar);

            //Change the highlight
            mAdapter.SetModel(true);
        }
    };

    /**
     * getView builds a throwaway row for the marked index only to read its number text; it returns
     * null when the index is outside the list, for example when the list is empty, and then
     * mPlayerNumber keeps its old value. The point is sent in either case, then CloseView runs.
     */
    private View.OnClickListener mGotScore1BtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Get player number
            NetballPlayerInfoView item = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(item != null)
                mPlayerNumber = item.GetPlayerNumber();

            //Send to scoreboard
            if(mLeftOrRight)
                mNetballScoreboardView.TeamAGotScore(1);
            else
                mNetballScoreboardView.TeamBGotScore(1);

            //Close window
            CloseView();
        }
    };

    /**
     * Same flow as the one-point handler, adding 2 points.
     */
    private View.OnClickListener mGotScore2BtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Get player number
            NetballPlayerInfoView item = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(item != null)
                mPlayerNumber = item.GetPlayerNumber();

            //Send to scoreboard
            if(mLeftOrRight)
                mNetballScoreboardView.TeamAGotScore(2);
            else
                mNetballScoreboardView.TeamBGotScore(2);

            //Close window
            CloseView();
        }
    };

    /**
     * Same flow again, adding 3 points.
     */
    private View.OnClickListener mGotScore3BtnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //Get player number
            NetballPlayerInfoView item = (NetballPlayerInfoView)mAdapter.getView(mAdapter.GetSelectedItem(), null, null);
            if(item != null)
                mPlayerNumber = item.GetPlayerNumber();

            //Send to scoreboard
            if(mLeftOrRight)
                mNetballScoreboardView.TeamAGotScore(3);
            else
                mNetballScoreboardView.TeamBGotScore(3);

            //Close window
            CloseView();
        }
    };

    /**
     * The separator runs between the inner edges of the two spacers, one score button's height
     * above the bottom of mPopupView; with a 600 px popup and 80 px buttons it sits at y 520.
     * mGotScore3Btn is read at draw time, so after the score toolbar is rebuilt the line follows
     * the current button.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint draw_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        draw_paint.setColor(Color.DKGRAY);

        float startx = mPopupView.getLeft() + Settings.Instance.GetDisplayWidth() *
                2 / 3 * 1 / 20;
        float starty = mPopupView.getHeight() - mGotScore3Btn.getHeight();
        float stopx = mPopupView.getRight() - Settings.Instance.GetDisplayWidth() *
                2 / 3 * 1 / 20;
        float stopy = mPopupView.getHeight() - mGotScore3Btn.getHeight();

        //Draw the bottom line of the list view
        canvas.drawLine(startx, starty, stopx, stopy, draw_paint);
    }

    /**
     * Called after player data changes; the adapter rebuilds the rows it shows from the shared
     * list.
     */
    @Override
    public void UpdatePlayerInfo() {
        mAdapter.notifyDataSetChanged();
    }
}
