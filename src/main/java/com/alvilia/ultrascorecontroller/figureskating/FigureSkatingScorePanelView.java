/*
 * A rounded, filled bar showing a name on the left and a score on the right, both as white text.
 * The Mode passed in picks one pair of colors and the highlight flag picks one color of that pair.
 * Highlight stores the flag and invalidates the bar so onDraw repaints it.
 */
package com.alvilia.ultrascorecontroller.figureskating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class FigureSkatingScorePanelView extends LinearLayout
{
	private Mode mMode;
	private HintTextView mName;
	private HintTextView mScore;
	private boolean mHighlight;
		
	public FigureSkatingScorePanelView(Context pContext, Mode pMode, String pName)
	{
		super(pContext);
		// LinearLayout skips onDraw by default, so without this the rounded background would never
		// be painted.
		setWillNotDraw(false);
		setOrientation(LinearLayout.HORIZONTAL);
		mMode = pMode;
		
		mName = new HintTextView(pContext);
		addView(mName);
		mName.SetActiveColor(Color.WHITE);
		mName.UpdateHintText(pName);
		mScore = new HintTextView(pContext);
		addView(mScore);
		mScore.SetActiveColor(Color.WHITE);
		mName.SetTextAlignment(Paint.Align.LEFT);
		mScore.SetTextAlignment(Paint.Align.LEFT);
		
		Highlight(false);		
	}	
	
	@Override
	protected void onDraw(Canvas canvas) 
    {
		super.onDraw(canvas);		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
					
		// Each mode has two fill colors, and the highlight flag chooses between them.
		if(mHighlight)
		{
			if(mMode == Mode.TechnicalElement)
				paint.setColor(Color.parseColor("#FF0000"));
			else
				paint.setColor(Color.parseColor("#0026FF"));
		}
		else
		{
			if(mMode == Mode.TechnicalElement)
				paint.setColor(Color.parseColor("#7F3300"));
			else
				paint.setColor(Color.parseColor("#00137F"));
		}
		
		// The top starts at 2 px, leaving a small gap above the bar. The corner radius is a fifth
		// of the height, so a 50 px bar gets 10 px corners.
		RectF rect = new RectF(0, 2, getWidth(), getHeight());
		float roundness = getHeight()/5;
		canvas.drawRoundRect(rect, roundness, roundness, paint);		
    }
	
	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) 
	{
		// The name takes 0 to 11/20 of the width and the score takes 12/20 to the right edge, both
		// spanning 15% to 85% of the height. For a 200 px width this gives 0–110 and 120–200.
		int viewWidth = pRight-pLeft;
		int viewHeight = pBottom-pTop;
		mName.layout(0*viewWidth/20, 15*viewHeight/100, 11*viewWidth/20, 85*viewHeight/100);
		mScore.layout(12*viewWidth/20, 15*viewHeight/100, viewWidth, 85*viewHeight/100);
	}
	
	public void Highlight(boolean pHighlight)
	{
		mHighlight = pHighlight;
		invalidate();
	}
	
	public void UpdateName(String pName)
	{
		mName.UpdateHintText(pName);
	}
	
	public void UpdateScore(String pScore)
	{
		mScore.UpdateHintText(pScore);
	}
	
	public enum Mode
	{
		TechnicalElement,
		Presentation
	}
}
