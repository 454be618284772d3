/*
 * A vertical bar that paints its bounds in the Settings toolbar background color and can host a
 * match toolbar filling its full width and height, added or removed through SetMatchToolbar.
 */
package com.alvilia.ultrascorecontroller.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.settings.Settings;

public class RightToolbar extends LinearLayout
{
	private ViewGroup mMatchToolbar = null;
	private Paint mPaint = null;

	// ***********************************************************************
	//	Constructor.
	// ***********************************************************************

	public RightToolbar(Context pContext)
	{
		super(pContext);
		// Needed because ViewGroups skip onDraw by default; without it the background rectangle is
		// not drawn.
		setWillNotDraw(false);
		setOrientation(VERTICAL);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Settings.Instance.GetToolbarBackgroundColor());
	}

	// ***********************************************************************
	//	Match toolbar display public functions.
	// ***********************************************************************

	public void SetMatchToolbar(ViewGroup pMatchToolbar)
	{
		// Each non-null call adds the view as a further child without removing an earlier one, and
		// a view that already has a parent makes addView throw.
		if (pMatchToolbar != null)
		{
			mMatchToolbar = pMatchToolbar;
			mMatchToolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(mMatchToolbar);
		}
		else if (mMatchToolbar != null)
		{
			removeView(mMatchToolbar);
			mMatchToolbar = null;
		}
	}

	// ***********************************************************************
	//	Overridden functions.
	// ***********************************************************************

	@Override
    public void onDraw(Canvas pCanvas)
    {
		super.onDraw(pCanvas);
		pCanvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
	}
}
