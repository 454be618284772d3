/*
 * A single shared popup that shows one line of text near the bottom of the screen and hides it
 * again once a stay time has passed. Initialize creates the shared instance tied to an anchor
 * view, and ShowMessageBox sizes and places a PopupWindow that holds this layout, then records
 * when it was shown. A static Timer posts a message every 10 ms to mHandler, which dismisses the
 * popup once the elapsed time reaches mStayTime. onDraw picks the background from the message type
 * and draws the text centred, and Finalize dismisses the popup and stops the timer.
 */
package com.alvilia.ultrascorecontroller.messagebox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MessageBox extends LinearLayout {
	/**
	 * Set only by Initialize and cleared only by Finalize, so callers reach the popup through this
	 * field.
	 */
	static public MessageBox Instance = null;
	public static enum MessageType{
		Information,
		Error
	}
	/**
	 * MIN_WIDTH is a floor for the popup width, while MIN_HIGHT is used as the popup's fixed
	 * height.
	 */
	private static final int MIN_WIDTH = 200;
	private static final int MIN_HIGHT = 80;
	private View mView;
	private PopupWindow mPopupWindow = null;
	private String mMessage;
	private MessageType mMessageType;
	/**
	 * In milliseconds, and compared against elapsed wall-clock milliseconds in mHandler.
	 */
	private int mStayTime;
	private Date mPopupTime;
	/**
	 * Static and shared by every instance: the first constructor creates it, and later
	 * constructors schedule no task of their own while it exists.
	 */
	private static Timer mTimer = null;
	private static final int STAYTIME = 2000;
	
	/**
	 * Does nothing if an instance already exists, so a different anchor view takes effect only
	 * after Finalize.
	 */
	public static void Initialize(Context pContext, View pView) {
		if (Instance == null) {
			Instance = new MessageBox(pContext, pView);
		}
	}

	/**
	 * After this, Initialize builds a new instance and the next constructor starts a new timer.
	 */
	public static void Finalize() {
		if (Instance != null) {
			Instance.ClosePopupWindow();
			Instance = null;
		}
		
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public MessageBox(Context pContext, View pView) {
		super(pContext);
		mView = pView;
		// LinearLayout skips onDraw by default; without this the message text would never be
		// painted.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mStayTime = STAYTIME;
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(Task, 0, 10);
		}
		mPopupTime = Calendar.getInstance().getTime();
	}
	
	public void ShowMessageBox(String pMessage, MessageType pMessageType) {
		// Dismisses any popup still showing, so at most one is on screen before the field is
		// replaced.
		ClosePopupWindow();
		
		mMessage = pMessage;
		mMessageType = pMessageType;
		
		// Measured at text size 64, while onDraw draws at 0.8 × (80 − 6) = 59.2 px, so the box is
		// slightly wider than the drawn text.
		int Width = CalculateTextWidth(pMessage, 64);
		if (Width < MIN_WIDTH) Width = MIN_WIDTH;
		mPopupWindow = new PopupWindow(this, Width, MIN_HIGHT);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupWindow.setBackgroundDrawable(
				new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		if (Build.VERSION.SDK_INT >= 26) {
			mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// X centres the box horizontally. Y places its top at 5/6 of the free height: on a 1920 px
		// display, (1920 − 80) × 5 / 6 = 1533.
		int X = (Settings.Instance.GetDisplayWidth() - Width) / 2;
		int Y = (Settings.Instance.GetDisplayHeight() - MIN_HIGHT) * 5 / 6;
		mPopupWindow.showAtLocation(mView, 0, X, Y);
		
		// Restarts the stay clock, so a new message gets its full stay time even if an earlier one
		// was close to expiring.
		mPopupTime = Calendar.getInstance().getTime();
	}
	
	/**
	 * The field is not cleared, so once the stay time has passed the handler calls dismiss again
	 * on every tick.
	 */
	private void ClosePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
	
	private int CalculateTextWidth(String pText, float pSize) {
		Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
		painter.setTextSize(pSize);
		
		int Width = (int)painter.measureText(pText);
		
		return Width;
	}
	
	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		
		// Any type other than Information gets the fail background, including a null type before
		// the first show.
		if (mMessageType == MessageType.Information) {
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.box_message_succ));
		} else {
			this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.box_message_fail));
		}
		this.getBackground().setAlpha(200);
		// The 3 px inset keeps the text off the background's edge.
		DrawText(pCanvas, 
				new Rect(3, 3, this.getWidth() - 3, this.getHeight() - 3), 
				mMessage);
	}

	private void DrawText(Canvas pCanvas, Rect pRect, String pText) {
		float Width = pRect.width();
		float Height = pRect.height();
		float Left = pRect.left;
		float Top = pRect.top;
		
		float FontSize = 0.8f * Height;
		
		Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
		painter.setTextSize(FontSize);
		painter.setTextAlign(Paint.Align.CENTER);
		painter.setColor(Color.WHITE);
		painter.setStyle(Style.FILL);
		painter.setAlpha(200);
		FontMetrics metrics = painter.getFontMetrics();
		float FontHeight = metrics.bottom - metrics.top;
		// Centres the font's full top-to-bottom box in the rect, then steps up by metrics.bottom
		// to reach the baseline.
		float BaseLine = Height - (Height - FontHeight) / 2 - metrics.bottom;
		// The x position is the rect's centre because the text align is CENTER.
		pCanvas.drawText(pText, Left + Width / 2, Top + BaseLine, painter);
	}
	
	/**
	 * Read on every tick, so a new value also applies to a popup that is already showing.
	 */
	public void SetStayTime(int pStayTime) {
		mStayTime = pStayTime;
	}
	
	/**
	 * Bound to the looper of the thread that constructs the instance, so the dismissal runs there
	 * and not on the Timer thread.
	 */
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message pMessage) {
			if (pMessage.what == 1) {
				Date now = Calendar.getInstance().getTime();
				long delta = now.getTime() - mPopupTime.getTime();
				// With the default of 2000 ms, the first tick at least 2 s after the show closes
				// the popup.
				if (delta >= mStayTime) {
					ClosePopupWindow();
				}
			}
		}
	};
	
	/**
	 * Runs on the Timer's thread and only posts what = 1, leaving the popup work to mHandler.
	 */
	TimerTask Task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};
}
