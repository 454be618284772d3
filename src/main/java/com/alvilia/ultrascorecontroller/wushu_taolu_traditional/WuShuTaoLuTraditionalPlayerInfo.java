/*
 * Holds one player's record: contest id, number, name, team, Score1, MovementsPen, a list of
 * movement entries and a score, each read and written through plain getters and setters.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

import java.util.ArrayList;
import java.util.List;

public class WuShuTaoLuTraditionalPlayerInfo {

    private int mContestId;
    private String mNumber;
    private String mName;
    private String mTeam;
    private String mScore1;
    private String mMovementsPen;
    private List<WuShuTaoLuTraditionalMovementsCodeInfo> mMovementsCodeList;
    private String mScore;

    public WuShuTaoLuTraditionalPlayerInfo() {
        // The contest id is -1 until SetContestId is called. Every string field starts empty, so
        // its getter returns non-null by default.
        mContestId = -1;
        mNumber = "";
        mName = "";
        mTeam = "";
        mScore1 = "";
        mMovementsPen = "";
        // The list is created once here and has no setter, so the same instance lasts for the
        // object's lifetime.
        mMovementsCodeList = new ArrayList<WuShuTaoLuTraditionalMovementsCodeInfo>();
        mScore = "";
    }

    public void SetContestId(int pContestId) {
        mContestId = pContestId;
    }
    public int GetContestId() {
        return mContestId;
    }
    public void SetNumber(String pNumber) {
        mNumber = pNumber;
    }
    public String GetNumber() {
        return mNumber;
    }
    public void SetName(String pName) {
        mName = pName;
    }
    public String GetName() {
        return mName;
    }
    public void SetTeam(String pTeam) {
        mTeam = pTeam;
    }
    public String GetTeam() {
        return mTeam;
    }
    public void SetScore1(String pScore1) {
        mScore1 = pScore1;
    }
    public String GetScore1() {
        return mScore1;
    }
    public void SetMovementsPen(String pMovementsPen) {
        mMovementsPen = pMovementsPen;
    }
    public String GetMovementsPen() {
        return mMovementsPen;
    }
    /**
     * Returns the live list rather than a copy, so callers add or remove movement entries directly
     * on this player.
     */
    public List<WuShuTaoLuTraditionalMovementsCodeInfo> GetMovementsCodeList() {
        return mMovementsCodeList;
    }
    public void SetScore(String pScore) {
        mScore = pScore;
    }
    public String GetScore() {
        return mScore;
    }
}
