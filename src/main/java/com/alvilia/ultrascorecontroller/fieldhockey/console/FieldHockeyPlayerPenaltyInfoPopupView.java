/*
 * A popup listing penalties: a fixed header row sits above a list whose rows come from the
 * penalty-info adapter. The constructor builds the header, the list and a semi-transparent framed
 * background. ShowPopupWindow places the view in a window at the top centre of the screen, and
 * ClosePopupWindow dismisses it. Tapping a row moves the adapter's selection, which re-highlights
 * that row's index.
 */
package com.alvilia.ultrascorecontroller.fieldhockey.console;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyPlayerPenaltyInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

/**
 * The same list object is passed on to the adapter, so both read the same entries.
 */
public class FieldHockeyPlayerPenaltyInfoPopupView extends LinearLayout
{
    private FieldHockeyKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
    private LinearLayout mLayout;
    private ListView mListView;
    private PopupWindow mPopupWindow = null;
    private FieldHockeyKeyboardPlayerPenaltyInfoView mFieldHockeyPlayerInfoView;

    private List<FieldHockeyPlayerPenaltyInfo> mPlayerInfoList;

    public FieldHockeyPlayerPenaltyInfoPopupView(Context pContext, List<FieldHockeyPlayerPenaltyInfo> pPlayerInfoList)
    {
        super(pContext);

        this.mPlayerInfoList = pPlayerInfoList;

        setWillNotDraw(false);

        mLayout = new LinearLayout(this.getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Side margins use integer maths from left to right; for example, a width of 1200 gives
        // 1200*2=2400, /3=800, /20=40 px on each side.
        lp.setMargins(Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0, Settings.Instance.GetDisplayWidth() * 2/3 * 1/20, 0);
        mLayout.setLayoutParams(lp);

        // CreateHeaderView assigns mFieldHockeyPlayerInfoView, so it must run before that field is
        // added.
        CreateHeaderView();
        mLayout.addView(mFieldHockeyPlayerInfoView);

        CreateListView();
        mLayout.addView(mListView);

        addView(mLayout);

        // onDraw later lowers this background's alpha, so it must be set here first.
        setBackgroundDrawable(this.getResources().getDrawable(R.drawable.box_input));
    }

    public void ShowPopupWindow(View pView)
    {
        // The window is three quarters of the screen width; for example, 1200 gives 900.
        int PopupWidth = Settings.Instance.GetDisplayWidth() * 3/4;
        // Height in pixels for player input popup.
        int PopupHeight = Settings.Instance.GetDisplayHeight() * 3/8;

        // round to multiples of 10 to remove pixel error.
        PopupWidth = (PopupWidth/10) * 10;
        // Rounds down to a multiple of 10; for example, 1366 wide gives 1024, which becomes 1020.
        PopupHeight = (PopupHeight/10) * 10;

        // Each call makes a new window, and ClosePopupWindow dismisses only the latest one. It
        // needs Show to have run first, because the field starts null.
        mPopupWindow = new PopupWindow(this, PopupWidth, PopupHeight);

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        // A background drawable is set together with outside touchability, so a touch outside the
        // window can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // centered horizontally, at the top.
        int x = (Settings.Instance.GetDisplayWidth() - PopupWidth)/2;

        mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);
    }

    public void ClosePopupWindow()
    {
        mPopupWindow.dismiss();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Drawable background = getBackground();
        // An alpha of 230 out of 255 makes the framed background slightly see-through; it is set
        // again on each draw.
        background.setAlpha(230);
    }

    // Creates a header view.
    private void CreateHeaderView()
    {
        mFieldHockeyPlayerInfoView = new FieldHockeyKeyboardPlayerPenaltyInfoView(this.getContext());

        mFieldHockeyPlayerInfoView.SetIndexNumber(this.getContext().getString(R.string.fieldhockey_indexnumber));
        mFieldHockeyPlayerInfoView.SetPlayerText(this.getContext().getString(R.string.fieldhockey_player));
        mFieldHockeyPlayerInfoView.SetPlayerPenaltyTime(this.getContext().getString(R.string.fieldhockey_penaltytime));
        mFieldHockeyPlayerInfoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Creates the list view.
    private void CreateListView()
    {
        mListView = new ListView(this.getContext());

        // The resource id is 0 because the adapter's getView builds its own row views.
        mAdapter = new FieldHockeyKeyboardPlayerPenaltyInfoViewAdapter(this.getContext(),0, mPlayerInfoList);

        mListView.setAdapter(mAdapter);
        // Field initialisers run before the constructor body, so mItemClickListener is already set
        // when this is called from the constructor.
        mListView.setOnItemClickListener(mItemClickListener);

        // fills the space left below the header.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The adapter redraws, so the highlight moves to the tapped position.
            mAdapter.SetSelectedItem(position);

            // The tapped view is also marked selected and pressed, so it looks active right away.
            view.setSelected(true);
            view.setPressed(true);
        }
    };
}
