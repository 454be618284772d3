/*
 * Plain holder for one foul record: an index number, player number, name and foul type, all kept
 * as strings with setters and getters and no checks. The cancel adapter reads only the number,
 * name and foul type.
 */
package com.alvilia.ultrascorecontroller.fieldhockey;

public class FieldHockeyPlayerFoulInfo {
	private String mIndexNumber;
	private String mNumber;
	private String mName;
	private String mFoulType;

	public void SetIndexNumber(String indexnumber){
		mIndexNumber = indexnumber;
	}
	
	public void SetNumber(String number){
		mNumber = number;
	}
	
	public void SetName(String name){
		mName = name;
	}

	public void SetFoulType(String foultype){
		mFoulType = foultype;
	}
	
	public String GetIndexNumber(){
		return mIndexNumber;
	}
	
	public String GetNumber(){
		return mNumber;
	}
	
	public String GetName(){
		return mName;
	}
	
	public String GetFoulType(){
		return mFoulType;
	}
}
