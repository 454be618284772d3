/*
 * Holds one row of a foul list as three strings: the index the user types, the player's number and
 * the player's name. Each is null until its setter is called.
 */
package com.alvilia.ultrascorecontroller.handball;

public class HandballPlayerFoulInfo {
	
	private  String mIndexNumber;
    private  String mNumber;
    private  String mName;

    public void SetIndexNumber(String pIndexNumber){ mIndexNumber = pIndexNumber; }
    public void SetNumber(String pNumber){ mNumber = pNumber; }
    public void SetName(String pName){ mName = pName; }
    
    public String GetIndexNumber(){ return mIndexNumber; }
    public String GetNumber(){ return mNumber; }
    public String GetName(){ return mName; }
}
