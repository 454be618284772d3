/*
 * Shows a floating panel of penalty entries, a header row over a ListView, inside a PopupWindow
 * placed at the top centre of the display. The constructor builds the header and list once.
 * ShowPopupWindow wraps this view in a new window sized from the display, and ClosePopupWindow
 * dismisses it, so Close must only follow a Show. Tapping a row moves the adapter's selection,
 * which rebuilds the rows to highlight it.
 */
package com.alvilia.ultrascorecontroller.waterpolo.console;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloPlayerPenaltyInfo;

import java.util.List;

public class WaterpoloPlayerPenaltyInfoPopupView extends LinearLayout {

    private LinearLayout mLayout;
    private ListView mListView;
    private WaterpoloKeyboardPlayerPenaltyInfoViewAdapter mAdapter;
    private List<WaterpoloPlayerPenaltyInfo> mPlayerInfoList;
    private WaterpoloKeyboardPlayerPenaltyInfoView mWaterpoloPlayerInfoView;
    /**
     * Set only by ShowPopupWindow, and each call replaces it, so ClosePopupWindow dismisses the
     * most recent window.
     */
    private PopupWindow mPopupWindow;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Updating the adapter rebuilds the rows so the tapped index is highlighted; the
            // selected and pressed flags mark the tapped view itself.
            mAdapter.SetSelectedItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    public void ShowPopupWindow(View pView) {
        int popupW = Settings.Instance.GetDisplayWidth()*3/4;
        int popupH = Settings.Instance.GetDisplayHeight()*3/8;

        // Integer division rounds both sizes down to a multiple of 10: on 1920x1080, 1440x405
        // becomes 1440x400.
        popupW = (popupW/10)*10;
        popupH = (popupH/10)*10;

        mPopupWindow = new PopupWindow(this, popupW, popupH);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // centered horizontally, pinned to the top
        int popupX = (Settings.Instance.GetDisplayWidth()-popupW)/2;
        int popupY = 0;
        // With NO_GRAVITY the offsets count from the top-left, so on a 1920-wide display a
        // 1440-wide window starts at x = 240, y = 0.
        mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, popupX, popupY);
    }

    public void ClosePopupWindow() {
        mPopupWindow.dismiss();
    }

    public WaterpoloPlayerPenaltyInfoPopupView(Context pContext, List<WaterpoloPlayerPenaltyInfo> pPlayerInfoList) {
        super(pContext);

        // Must be stored before CreateListView runs, because that method hands it to the adapter.
        mPlayerInfoList = pPlayerInfoList;

        // A LinearLayout skips onDraw by default; this call makes the alpha override run.
        setWillNotDraw(false);

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Evaluated left to right in integers: on a 1920-wide display, 1920*2/3*3/20 gives 192 px
        // on each side.
        lp.setMargins(Settings.Instance.GetDisplayWidth()*2/3*3/20, 0, Settings.Instance.GetDisplayWidth()*2/3*3/20, 0);
        mLayout.setLayoutParams(lp);

        // Creates the field that the next line adds, so these two calls must stay in this order.
        CreateHeaderView();
        mLayout.addView(mWaterpoloPlayerInfoView);

        CreateListView();
        mLayout.addView(mListView);

        addView(mLayout);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Alpha 230 of 255 keeps the box slightly see-through, and it is set again on every draw.
        this.getBackground().setAlpha(230);
    }

    private void CreateHeaderView() {
        mWaterpoloPlayerInfoView = new WaterpoloKeyboardPlayerPenaltyInfoView(getContext());
        mWaterpoloPlayerInfoView.SetIndexNumber(getContext().getString(R.string.waterpolo_indexnumber));
        mWaterpoloPlayerInfoView.SetPlayerText(getContext().getString(R.string.waterpolo_player));
        mWaterpoloPlayerInfoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void CreateListView() {
        mListView = new ListView(getContext());
        // The resource id 0 goes unused, since the adapter's getView builds its own rows.
        mAdapter = new WaterpoloKeyboardPlayerPenaltyInfoViewAdapter(this.getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);

        // Weight 1 lets the list take the space left under the header.
        mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
    }
}
