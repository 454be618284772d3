/*
 * One horizontal row of two silver TextViews, an index column and a player column. The popup uses
 * it both as its header and as each list row. Text is filled in through the setters after
 * construction, and the index colour can be switched to a highlight.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

/**
 * クラス：フットサル選手反則情報ビュー
 */
public class FutsalKeyboardPlayerFoulInfoView extends LinearLayout {
    /** 添字番号 */
    private TextView mIndexNumber;

    /** 選手 */
    private TextView mPlayer;

    /**
     * コンストラク
     * @param pContext     コンテキスト
     */
    public FutsalKeyboardPlayerFoulInfoView(Context pContext){
        super(pContext);

        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        // Both text sizes are the display height divided by 16 in pixels, using integer division;
        // a height of 1080 gives 67 px.
        int popupwindowheight = Settings.Instance.GetDisplayHeight();

        // 添字番号TextView
        this.mIndexNumber = new TextView(pContext);
        this.mIndexNumber.setText("");
        this.mIndexNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        this.mIndexNumber.setTextColor(Color.parseColor("#C0C0C0"));//シルバー
        // Both children are FILL_PARENT wide, so LinearLayout shares the negative excess by
        // weight. The index column gets 1 - 1.0/1.6 = 0.375 of the width and the player column
        // gets 1 - 0.6/1.6 = 0.625.
        mIndexNumber.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.00f));
        this.addView(mIndexNumber);

        // 選手TextView
        this.mPlayer = new TextView(pContext);
        this.mPlayer.setText("");
        this.mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupwindowheight/16);
        this.mPlayer.setTextColor(Color.parseColor("#C0C0C0"));//シルバー
        mPlayer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.60f));
        this.addView(mPlayer);
    }

    /**
     * 添字番号をセット
     * @param pNumber       添字番号
     */
    public void SetIndexNumber(String pNumber) {
        mIndexNumber.setText(pNumber);
    }

    /**
     * 選手背番号と選手名をセット
     * @param pNumber       選手背番号
     * @param pName         選手名
     */
    public void SetPlayer(String pNumber, String pName) {
        // Shows "<number> - <name>"; number 10 gives "10 - " followed by the name. A null argument
        // is concatenated as the text null.
        mPlayer.setText(pNumber + " - " + pName);
    }

    /**
     * 選手リストヘッダ文字列をセット
     * @param pPlayer       ヘッダ文字列
     */
    public void SetPlayerText(String pPlayer) {
        mPlayer.setText(pPlayer);
    }

    /**
     * 添字番号を強調色で表示
     */
    public void HighlightIndexNumber(){
        // The change is one-way and nothing here sets the colour back to silver, so
        // un-highlighting relies on building a fresh view.
        mIndexNumber.setTextColor(Color.parseColor("#8B4513"));
    }
}
