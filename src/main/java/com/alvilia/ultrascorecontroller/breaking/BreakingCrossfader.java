/*
 * Shows two rows of signed offsets. Each row has a title, a left and a right text, and a disabled
 * SeekBar used only as a gauge, all over a background split into a dark red left half and a dark
 * blue right half. A caller sets a row's maximum and then its value. The value is shifted by the
 * maximum and scaled by 100 into the SeekBar's non-negative progress, and its size is printed on
 * the side that matches its sign. onLayout places all eight children at fixed percentages of the
 * view's size.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class BreakingCrossfader extends ViewGroup
{	
	private HintTextView mScore1TitleView = null;

	private HintTextView mScore1LeftView = null;
	
	private HintTextView mScore1RightView = null;
	
	private SeekBar mScore1SeekBar = null;

	private HintTextView mScore2TitleView = null;

	private HintTextView mScore2LeftView = null;
	
	private HintTextView mScore2RightView = null;
	
	private SeekBar mScore2SeekBar = null;


	/**
	 * Together with setMax this makes the bar cover the range -max to +max.
	 */
	private float mScore1MaxValue = 0.0f;	// 由於SeekBar不能設定負數, 所以所有的值都會 +max
	
	private float mScore2MaxValue = 0.0f;	// 由於SeekBar不能設定負數, 所以所有的值都會 +max
	
	private float mScore1Value = 0.0f;	// 目前的偏差值(可正可負)
	
	private float mScore2Value = 0.0f;	// 目前的偏差值(可正可負)
	
	public BreakingCrossfader(Context pContext) {
		super(pContext);
		
		// 設定第1組的文字與SeekBar
		this.mScore1TitleView = new HintTextView(pContext);
		// Children are drawn in the order they are added, so a later view covers an earlier one
		// where layouts overlap, as row 2's side texts do over its title.
		this.addView(this.mScore1TitleView);
		this.mScore1LeftView = new HintTextView(pContext);
		this.mScore1LeftView.SetTextAlignment(Paint.Align.LEFT);
		this.addView(this.mScore1LeftView);
		this.mScore1RightView = new HintTextView(pContext);
		this.mScore1RightView.SetTextAlignment(Paint.Align.RIGHT);
		this.addView(this.mScore1RightView);
		this.mScore1SeekBar = new SeekBar(pContext);
		this.mScore1SeekBar.setEnabled(false);	// 無法被點選
		this.addView(this.mScore1SeekBar);
		
		// 設定第2組的文字與SeekBar
		this.mScore2TitleView = new HintTextView(pContext);
		this.addView(this.mScore2TitleView);
		this.mScore2LeftView = new HintTextView(pContext);
		this.mScore2LeftView.SetTextAlignment(Paint.Align.LEFT);
		this.addView(this.mScore2LeftView);
		this.mScore2RightView = new HintTextView(pContext);
		this.mScore2RightView.SetTextAlignment(Paint.Align.RIGHT);
		this.addView(this.mScore2RightView);
		this.mScore2SeekBar = new SeekBar(pContext);
		this.mScore2SeekBar.setEnabled(false);	// 無法被點選
		this.addView(this.mScore2SeekBar);

		// 讓 onDraw 會被呼叫
		this.setWillNotDraw(false);
		
		// Both maxima are still 0 here, so the bars start at progress 0 and the side texts are
		// cleared.
		this.SetScore1Value(this.mScore1Value);
		this.SetScore2Value(this.mScore2Value);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Paint aPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        aPainter.setStyle(Paint.Style.FILL);
        aPainter.setColor(Color.parseColor("#7F0000"));  // 深紅色
        // getWidth()/2 is integer division, so for an odd width such as 801 the split falls at 400
        // and the blue half is one pixel wider.
        RectF aRect = new RectF(0f, 0f, this.getWidth()/2, this.getHeight());
        canvas.drawRect(aRect, aPainter);
        
        aPainter.setColor(Color.parseColor("#00137F"));  // 深藍色
        aRect = new RectF(this.getWidth()/2, 0f, this.getWidth(), this.getHeight());
        canvas.drawRect(aRect, aPainter);
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Every coordinate below uses truncating integer arithmetic; for example, width 801 gives
		// width*25/100 = 200.
		final int width = r - l; 
		final int height = b - t;
		
		// 第1組的分數
		this.mScore1TitleView.layout(
				(width*25/100), 
				(height*5/100), 
				(width*75/100), 
				(height*20/100));
		this.mScore1LeftView.layout(
				0, 
				(height*5/100), 
				(width*25/100), 
				(height*20/100));
		this.mScore1RightView.layout(
				(width*75/100), 
				(height*5/100), 
				width, 
				(height*20/100));
		this.mScore1SeekBar.layout(
				0, 
				(height*27/100), 
				width, 
				(height*44/100));
		
		// 第2組的分數
		this.mScore2TitleView.layout(
				(0), 
				(height*55/100), 
				(width), 
				(height*70/100));
		this.mScore2LeftView.layout(
				0, 
				(height*55/100), 
				(width*25/100), 
				(height*70/100));
		this.mScore2RightView.layout(
				(width*75/100), 
				(height*55/100), 
				width, 
				(height*70/100));
		this.mScore2SeekBar.layout(
				0, 
				(height*77/100), 
				width, 
				(height*94/100));
	}

	/**
	 * 設定第1組的顯示文字
	 * @param pTitle
	 */
	public void SetScore1Title( String pTitle)
	{
		this.mScore1TitleView.UpdateHintText(pTitle);
	}
	
	/**
	 * 設定第2組的顯示文字
	 * @param pTitle
	 */
	public void SetScore2Title( String pTitle)
	{
		this.mScore2TitleView.UpdateHintText(pTitle);
	}
	
	/**
	 * 設定第1組的最大值
	 */
	public void SetScore1MaxValue(float pMaxValue)
	{
		this.mScore1MaxValue = pMaxValue;
		
		// 解析度為兩位數
		this.mScore1SeekBar.setMax(Math.round(pMaxValue*100*2));
	}
	
	/**
	 * 設定第2組的最大值
	 */
	public void SetScore2MaxValue(float pMaxValue)
	{
		this.mScore2MaxValue = pMaxValue;
		
		// 解析度為兩位數
		this.mScore2SeekBar.setMax(Math.round(pMaxValue*100*2));
	}
	
	/**
	 * 設定第1組的差距值
	 */
	public void SetScore1Value(float pValue)
	{
		this.mScore1Value = pValue;
		// Progress uses the maximum stored at this moment, so the maximum must be set first, and
		// changing it later leaves the bar where it is until the value is set again. For example,
		// max 5 and value -2.5 give round(2.5*100) = 250.
		this.mScore1SeekBar.setProgress(Math.round((this.mScore1MaxValue + pValue)*100));
		
		// 將數值顯示在兩旁
		if( this.mScore1Value < 0)
		{
			this.mScore1LeftView.UpdateHintText(String.format("+%.02f%%", this.mScore1Value*(-1)));
			this.mScore1RightView.UpdateHintText("");
		}
		else if( this.mScore1Value > 0)
		{
			this.mScore1LeftView.UpdateHintText("");
			this.mScore1RightView.UpdateHintText(String.format("+%.02f%%", this.mScore1Value));
		}
		else
		{
			this.mScore1LeftView.UpdateHintText("");
			this.mScore1RightView.UpdateHintText("");
		}
	}

	/**
	 * 設定第2組的差距值
	 */
	public void SetScore2Value(float pValue)
	{
		this.mScore2Value = pValue;
		// Same mapping as row 1, using mScore2MaxValue, so SetScore2MaxValue must come first.
		this.mScore2SeekBar.setProgress(Math.round((this.mScore2MaxValue + pValue)*100));
		
		// 將數值顯示在兩旁
		if( this.mScore2Value < 0)
		{
			this.mScore2LeftView.UpdateHintText(String.format("+%.02f%%", this.mScore2Value*(-1)));
			this.mScore2RightView.UpdateHintText("");
		}
		else if( this.mScore2Value > 0)
		{
			this.mScore2LeftView.UpdateHintText("");
			this.mScore2RightView.UpdateHintText(String.format("+%.02f%%", this.mScore2Value));
		}
		else
		{
			this.mScore2LeftView.UpdateHintText("");
			this.mScore2RightView.UpdateHintText("");
		}
	}
	
	/**
	 * 當使用者移動第1組的控制點時
	 */
	private SeekBar.OnSeekBarChangeListener mScore1SeekBarChange = new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
	};
	
	/**
	 * 當使用者移動第2組的控制點時
	 */
	private SeekBar.OnSeekBarChangeListener mScore2SeekBarChange = new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
	};
}
