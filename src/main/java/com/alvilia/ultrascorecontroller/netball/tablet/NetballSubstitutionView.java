/*
 * Builds one row of the substitution list: an on-court checkbox followed by number, name and foul
 * labels, laid out horizontally. Column widths are fractions of an assumed popup width of two
 * thirds of the display: 2+4+7+3 = 16 twentieths, so the row fills 80% of that width. For a 1200
 * px wide display the popup width is 800 and the columns are 80, 160, 280 and 120 px. Setters fill
 * the row, and two getters read back the on-court state and the number.
 */
package com.alvilia.ultrascorecontroller.netball.tablet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class NetballSubstitutionView extends LinearLayout 
{
	private CheckBox mPlayerOnOffCourt; 
	private TextView mPlayerNumber;
	private TextView mPlayerName;
	private TextView mPlayerFoul;
		
	//构造函数
	public NetballSubstitutionView(Context pContext) 
	{
		super(pContext);
			
		//设置容器的方向，因为四个子控件要按水平方向排列
		this.setOrientation(LinearLayout.HORIZONTAL);
					
		// Integer maths multiplies before dividing to keep precision, e.g. 1200*2/3 = 800 rather
		// than 1200*(2/3) = 0.
		int popupwindowwidth=Settings.Instance.GetDisplayWidth()*2/3;
			
		//第一个是checkbox
		mPlayerOnOffCourt=new CheckBox(pContext);
		mPlayerOnOffCourt.setTextColor(Color.parseColor("#808080"));
		// COMPLEX_UNIT_PX applies a raw pixel size with no font scaling; a 720 px tall display
		// gives 36 px text, the same for all four columns.
		mPlayerOnOffCourt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		//在父容器选中item时，该控件仍旧不可选中
		mPlayerOnOffCourt.setFocusable(false);
		// With both flags off, a tap on the row reaches the list's item click handling, so the
		// tick changes only through SetPlayerOnCourt.
		mPlayerOnOffCourt.setClickable(false);
		// Two twentieths of the popup width, e.g. 800*2/20 = 80 px.
		mPlayerOnOffCourt.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*2/20,LayoutParams.WRAP_CONTENT));
		this.addView(mPlayerOnOffCourt);
					
		//第二个是球员号码标签
		mPlayerNumber=new TextView(pContext);
		mPlayerNumber.setText("");
		mPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		mPlayerNumber.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerNumber.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*4/20,LayoutParams.WRAP_CONTENT));
		this.addView(mPlayerNumber);
			
		//第三个是球员姓名
		mPlayerName = new TextView(pContext);
		mPlayerName.setText("");
		mPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		mPlayerName.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerName.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*7/20,LayoutParams.WRAP_CONTENT));
		this.addView(mPlayerName);
			
		//第四个是犯规次数标签
		mPlayerFoul = new TextView(pContext);
		mPlayerFoul.setText("");
		mPlayerFoul.setTextSize(TypedValue.COMPLEX_UNIT_PX,Settings.Instance.GetDisplayHeight()/20);
		mPlayerFoul.setTextColor(Color.parseColor("#C0C0C0"));
		mPlayerFoul.setLayoutParams(new LinearLayout.LayoutParams(popupwindowwidth*3/20,LayoutParams.WRAP_CONTENT));
		this.addView(mPlayerFoul);
	}

	//设置球员是否在场上
	public void SetPlayerOnCourt(boolean pPlayerOnCourt)
	{
		mPlayerOnOffCourt.setChecked(pPlayerOnCourt);
	}
		
	//设置球员号码
	public void SetPlayerNumber(String pNumber)
	{
		mPlayerNumber.setText(pNumber);
	}
		
	//设置球员姓名
	public void SetPlayerName(String pName)
	{
		mPlayerName.setText(pName);
	}
		
	//设置犯规次数
	public void SetPlayerFoul(String pFoul)
	{
		mPlayerFoul.setText(pFoul);
	}
		
	//获取球员是否在场上
	public boolean GetPlayerOnCourt()
	{
		return mPlayerOnOffCourt.isChecked();
	}
		
	//获取球员号码
	public String GetPlayerNumber()
	{
		// Returns the label text as shown, which is empty until SetPlayerNumber is called.
		return mPlayerNumber.getText().toString();
	}
	
	//隐藏选择框
	public void HidePlayerInfo()
	{
		// INVISIBLE keeps the checkbox's 2/20 width, so the number, name and foul columns stay
		// aligned with rows that still show it.
		mPlayerOnOffCourt.setVisibility(INVISIBLE);
	}
}
