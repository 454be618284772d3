/*
 * ArrayAdapter over the foul-info list that builds one FutsalKeyboardPlayerFoulInfoView per row.
 * It highlights the index of the row whose position equals mItemIndex. The popup updates that
 * index on item click through SetSelectItem, which triggers a redraw.
 */
package com.alvilia.ultrascorecontroller.futsal.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alvilia.ultrascorecontroller.futsal.FutsalPlayerFoulInfo;

import java.util.List;

/**
 * クラス：フットサル選手反則情報一覧表示アダプタ
 */
public class FutsalKeyboardPlayerFoulInfoViewAdapter extends ArrayAdapter<FutsalPlayerFoulInfo> {

    /** コンテキスト */
    private Context mContext;

    /** 選手一覧情報 */
    private List<FutsalPlayerFoulInfo> mPlayerFoluInfoList;

    /** リストアイテムインデックス */
    private int mItemIndex = 0;

    public FutsalKeyboardPlayerFoulInfoViewAdapter(Context pContext, int pTextViewResourceId, List<FutsalPlayerFoulInfo> pPlayerFoluInfoList){
        super(pContext, pTextViewResourceId, pPlayerFoluInfoList);

        mContext = pContext;
        mPlayerFoluInfoList = pPlayerFoluInfoList;

        // getCount reflects the list handed to super. An empty list shows a short toast, and the
        // adapter still runs with zero rows.
        if(getCount() == 0){
            Toast toast =  Toast.makeText(mContext, "PlayerFoulInfoList   Is   Null", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * リストアイテムインデックスをセット
     * @param pItemIndex        リストアイテムインデックス
     */
    public void SetSelectItem(int pItemIndex){
        // The redraw highlights the row at this index.
        mItemIndex = pItemIndex;
        notifyDataSetChanged();
    }

    /**
     * リストアイテムインデックスを取得
     * @return       リストアイテムインデックス
     */
    public int GetSelectItem(){
        return mItemIndex;
    }

    @Override
     public View getView (int position, View convertView, ViewGroup parent){

        FutsalPlayerFoulInfo playerinfo = mPlayerFoluInfoList.get(position);

        // A new row view is built on every call and convertView is ignored, so a highlight never
        // carries over from one row to another.
        FutsalKeyboardPlayerFoulInfoView view = new FutsalKeyboardPlayerFoulInfoView(mContext);

        view.SetIndexNumber(playerinfo.GetIndexNumber());
        view.SetPlayer(playerinfo.GetNumber(), playerinfo.GetName());
        // mItemIndex starts at 0, so the first row is highlighted until another is chosen. An
        // index outside the list highlights no row.
        if (position == mItemIndex) {
            view.HighlightIndexNumber();
        }

        return view;
    }
}
