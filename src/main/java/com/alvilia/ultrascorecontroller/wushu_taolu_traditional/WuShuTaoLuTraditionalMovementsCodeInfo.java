/*
 * Holds one movement entry, with an integer id and with time, code and score kept as strings.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

public class WuShuTaoLuTraditionalMovementsCodeInfo {

    private int mId;
    private String mTime;
    private String mCode;
    private String mScore;

    /**
     * The strings start empty, so the getters return non-null until a setter is given null. The id
     * stays 0 until SetId is called.
     */
    public WuShuTaoLuTraditionalMovementsCodeInfo() {
        mTime = "";
        mCode = "";
        mScore = "";
    }

    public void SetId(int pId) {
        mId = pId;
    }
    public int GetId() {
        return mId;
    }
    public void SetTime(String pTime) {
        mTime = pTime;
    }
    public String GetTime() {
        return mTime;
    }
    public void SetCode(String pCode) {
        mCode = pCode;
    }
    public String GetCode() {
        return mCode;
    }
    public void SetScore(String pScore) {
        mScore = pScore;
    }
    public String GetScore() {
        return mScore;
    }
}
