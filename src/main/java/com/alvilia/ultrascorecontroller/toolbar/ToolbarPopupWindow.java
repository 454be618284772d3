/*
 * A popup window that sizes itself to its content and opens at a screen position worked out from
 * an anchor view's visible bounds and a chosen direction.
 */
package com.alvilia.ultrascorecontroller.toolbar;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class ToolbarPopupWindow extends PopupWindow
{
	public static enum PopupDirection {Up, Down, Left, Right};

	// ***********************************************************************
	//	Constructor.
	// ***********************************************************************

	public ToolbarPopupWindow(View pContentView)
	{
		// Width and height start at zero and are set from the measured content on each Popup call;
		// false makes the window not focusable.
		super(pContentView, 0, 0, false);
		setAnimationStyle(android.R.style.Animation_Toast);
		// A background is set so that outside touches, allowed on the next line, dismiss the
		// window.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}

	// ***********************************************************************
	//	Public functions.
	// ***********************************************************************

	public void Popup(View pView, PopupDirection pPopupDirection)
	{
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = getContentView().getMeasuredWidth();
		int height = getContentView().getMeasuredHeight();
		setWidth(width);
		setHeight(height);

		Rect rect = new Rect();
		pView.getGlobalVisibleRect(rect);

		// Coordinates are global with gravity 0. Up puts the popup's bottom on the anchor's
		// bottom: anchor bottom 800 and height 200 give y 600. Down and Left both use the anchor's
		// top-left corner, Right lines up the right edges, and a null direction shows nothing.
		if (pPopupDirection == PopupDirection.Up)
			showAtLocation(pView, 0, rect.left, rect.bottom - height);
		else if (pPopupDirection == PopupDirection.Down)
			showAtLocation(pView, 0, rect.left, rect.top);
		else if (pPopupDirection == PopupDirection.Left)
			showAtLocation(pView, 0, rect.left, rect.top);
		else if (pPopupDirection == PopupDirection.Right)
			showAtLocation(pView, 0, rect.right - width, rect.top);
	}
}
