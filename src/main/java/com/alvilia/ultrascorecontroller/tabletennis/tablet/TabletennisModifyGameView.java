/*
 * Popup content for changing the game: a vertical column with a previous game button above a close
 * button. ShowPopupWindow wraps the view in a ToolbarPopupWindow that opens upward from the
 * anchor, and the close handler dismisses that same window, so ShowPopupWindow has to be called
 * before the close button can work. onDraw paints a background and edge lines behind the upper
 * part only, leaving the close button area undrawn.
 */
package com.alvilia.ultrascorecontroller.tabletennis.tablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.tabletennis.TabletennisScoreboardView;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarButton;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarPopupWindow.PopupDirection;

public class TabletennisModifyGameView extends LinearLayout {
	
	/**
	 * Set only in ShowPopupWindow; the close button handler depends on it.
	 */
	private ToolbarPopupWindow mPopupWindow = null;
	private ToolbarButton mPreviousSetButton = null;
	private ToolbarButton mCloseButton = null;
	private TabletennisScoreboardView mTabletennisScoreboardView = null;
	
	public TabletennisModifyGameView(Context pContext, TabletennisScoreboardView pTabletennisScoreboardView) {
		super(pContext);
		
		mTabletennisScoreboardView = pTabletennisScoreboardView;
		
		// Needed so the LinearLayout actually calls onDraw to paint the background and edges.
		this.setWillNotDraw(false);
		
		this.setOrientation(VERTICAL);
		this.setLayoutParams( new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		
		mPreviousSetButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Vertical, R.drawable.btn_period_previous_middle, Settings.Instance.GetButtonScale() );
		mPreviousSetButton.setOnClickListener(mPreviousSetBtnClick);
		this.addView( mPreviousSetButton );
		
		// Added last, so it is the bottom child; onDraw uses its height to stop the background
		// above it.
		mCloseButton = new ToolbarButton( pContext, ToolbarButton.ButtonPosition.Bottom, R.drawable.btn_period_next_middle, Settings.Instance.GetButtonScale() );
		mCloseButton.setOnClickListener(mCloseBtnClick);
		this.addView( mCloseButton );
	}
	
	public void ShowPopupWindow( View pParent ) {
		mPopupWindow = new ToolbarPopupWindow( this );
		mPopupWindow.Popup( pParent, PopupDirection.Up );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint lPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		
		// The background reaches a sixteenth of the close button's height into its area, for
		// example 4 px for a 64 px button.
		int shadow_size = mCloseButton.getHeight() * 1 / 16;
		
		lPaint.setColor( Settings.Instance.GetToolbarBackgroundColor() );
		// With a total height of 200 and a 64 px close button, the rectangle covers 0 to 140.
		canvas.drawRect( 0, 0, this.getWidth(), this.getHeight() - mCloseButton.getHeight() + shadow_size, lPaint );
		
		lPaint.setColor( Settings.Instance.GetToolbarEdgeColor() );
		// Left, top and right edges are drawn down to the top of the close button; there is no
		// bottom edge line.
		canvas.drawLine( 1, 0, 1, this.getHeight() - mCloseButton.getHeight(), lPaint  );
		canvas.drawLine( 0, 1, this.getWidth(), 1, lPaint  );
		canvas.drawLine( this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - mCloseButton.getHeight(), lPaint  );
	}

	
	private OnClickListener mCloseBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Relies on ShowPopupWindow having set mPopupWindow.
			mPopupWindow.dismiss();
		}
	};
	
	private OnClickListener mPreviousSetBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup stays open, so repeated taps keep stepping back one game each.
			mTabletennisScoreboardView.PreviousGame();
		}
	};
}
