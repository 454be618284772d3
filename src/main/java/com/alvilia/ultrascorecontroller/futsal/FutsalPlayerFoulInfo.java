package com.alvilia.ultrascorecontroller.futsal;

/**
 * クラス：フットサル選手反則情報
 */
public class FutsalPlayerFoulInfo {
    /** 添字番号 */
    private String mIndexNumber;
    /** 選手 背番号 */
    private String mNumber;
    /** 選手 名前 */
    private String mName;

    /**
     * 添字番号をセット
     * @param pIndexNumber      添字番号
     */
    public void SetIndexNumber(String pIndexNumber){
        // The index number is the key FutsalPlayerCancelFoulStateHelper matches typed input
        // against with equals, so it must be non-null in any list that gets searched.
        mIndexNumber = pIndexNumber;
    }

    /**
     * 選手背番号をセット
     * @param pNumber      選手背番号
     */
    public void SetNumber(String pNumber){
        // Number and name are shown joined as "number - name"; a null value appears as the text
        // null.
        mNumber = pNumber;
    }
    /**
     * 選手名をセット
     * @param pName      選手名
     */
    public void SetName(String pName){
        mName = pName;
    }

    /**
     * 添字番号を取得
     * @return      添字番号
     */
    public String GetIndexNumber(){ return mIndexNumber; }

    /**
     * 選手背番号を取得
     * @return      選手背番号
     */
    public String GetNumber(){ return mNumber; }

    /**
     * 選手名前を取得
     * @return      選手名前
     */
    public String GetName(){ return mName; }

}
