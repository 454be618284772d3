/*
 * Popup that lists players' foul info. The constructor builds a vertical layout with a header row
 * above a ListView backed by FutsalKeyboardPlayerFoulInfoViewAdapter. ShowPopupWindow wraps this
 * view in a new PopupWindow sized and placed from the display size, and ClosePopupWindow dismisses
 * it. Tapping a row moves the adapter's selection so that row's index is highlighted.
 * ShowPopupWindow must run first, because mPopupWindow stays null until it does.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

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
import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerFoulInfo;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

/**
 * クラス：フットサル選手反則情報一覧表示ポップアップビュー
 */
public class FutsalPlayerFoulInfoPopupView extends LinearLayout {
    /** PopupWindow */
    private PopupWindow mPopupWindow = null;

    /** ListView */
    private ListView mListView;

    /** 選手一覧アダプタ */
    private FutsalKeyboardPlayerFoulInfoViewAdapter mAdapter;

    /** コンテキスト */
    private Context mContext;

    /** 選手一覧ヘッダーインデックス名前表示エリア */
    private FutsalKeyboardPlayerFoulInfoView mFutsalPlayerInfoView;

    /**
     * Inner vertical container with side margins. The header and the list are added to it in that
     * order, so the header sits on top.
     */
    private LinearLayout mLayout;

    /** 選手一覧情報 */
    private List<FutsalPlayerFoulInfo> mPlayerInfoList;

    /**
     * The lasting highlight comes from the index stored in the adapter. setSelected and setPressed
     * only touch the tapped view, which the adapter's redraw rebuilds.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mAdapter.SetSelectItem(position);
            view.setSelected(true);
            view.setPressed(true);
        }
    };

    /**
     * コンストラクタ
     * @param pContext      コンテキスト
     * @param pPlayerInfoList   選手一覧情報
     */
    public FutsalPlayerFoulInfoPopupView(Context pContext, List<FutsalPlayerFoulInfo> pPlayerInfoList) {
        super(pContext);

        this.mContext = pContext;
        this.mPlayerInfoList = pPlayerInfoList;

        // In order that it is called onDrawe
        setWillNotDraw(false);

        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Each side margin is one twentieth of two thirds of the display width, computed left to
        // right in integer math; a width of 1920 gives 1280 and then 64 px per side.
        lp.setMargins((Settings.Instance.GetDisplayWidth()*2/3)*1/20, 0, (Settings.Instance.GetDisplayWidth()*2/3)*1/20, 0);
        mLayout.setLayoutParams(lp);

        // Create Header View
        CreateHeaderView();
        mLayout.addView(mFutsalPlayerInfoView);

        //Create ListView
        CreateListView();
        mLayout.addView(mListView);

        addView(mLayout);

        // box_input becomes the background whose alpha onDraw lowers.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.box_input));
    }

    /**
     * ポップアップウィンドーを表示
     * @param pView キーボードビュー
     */
    public void ShowPopupWindow(View pView) {

        // The window is 3/4 of the display width and 3/8 of its height. Each is then rounded down
        // to a multiple of 10, so 1920x1080 gives 1440 wide and 405 rounded to 400 high.
        int width = Settings.Instance.GetDisplayWidth()*3/4;
        int height = Settings.Instance.GetDisplayHeight()*3/8;

        width = width/10*10;
        height = height/10*10;

        // create new PopupWindow
        mPopupWindow = new PopupWindow(this, width, height);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // x centres the window horizontally: (1920 - 1440) / 2 = 240. The y offset of 0 puts it at
        // the top.
        int x = (Settings.Instance.GetDisplayWidth() - width)/2;

        mPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, x, 0);

    }

    /**
     * ポップアップウィンドーを閉じる
     */
    public void ClosePopupWindow() {
        // Throws NullPointerException if ShowPopupWindow has not been called yet.
        mPopupWindow.dismiss();
    }

    @Override
    protected void onDraw (Canvas canvas){
        super.onDraw(canvas);

        // Alpha 230 out of 255 leaves the background slightly see-through. It is set again on
        // every draw.
        getBackground().setAlpha(230);
    }

    /**
     * ヘッダーエリア作成
     */
    private void CreateHeaderView() {

        mFutsalPlayerInfoView  = new FutsalKeyboardPlayerFoulInfoView(getContext());
        // The header reuses the row view, filled with label strings instead of player data.
        mFutsalPlayerInfoView.SetIndexNumber(getContext().getString(R.string.icehockey_indexnumber));
        mFutsalPlayerInfoView.SetPlayerText(getContext().getString(R.string.icehockey_player));

        mFutsalPlayerInfoView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * リスト表示作成
     */
    private void CreateListView() {

        mListView = new ListView(getContext());
        mAdapter = new FutsalKeyboardPlayerFoulInfoViewAdapter(getContext(), 0, mPlayerInfoList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(mItemClickListener);
        // Weight 1.0 gives the list the height left under the header in the vertical layout.
        mListView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

    }

}
