/*
 * Draws a toolbar image button that picks its bitmap from a base resource id, the button size read
 * from Settings and its toolbar position, and shows a blue radial halo while it is pressed. The
 * touch listener only records the pressed or released state and sets the halo alpha. A shared
 * static Timer fires each button's task every 50 ms; the task posts a message to the button's
 * Handler, which steps the alpha up or down and invalidates the view on the handler's thread.
 * onDraw paints the halo and an optional popup indicator strip with one static Paint, then draws
 * the image on top. Static helpers draw vertical or horizontal hint labels, with end ticks, beside
 * a run of buttons on a caller's Canvas and Paint.
 */
package com.alvilia.ultrascorecontroller.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.settings.Settings.ButtonSize;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Touch events are never consumed here, so a click listener set by the caller still runs; the halo
 * is decoration driven only by mButtonState and mButtonHaloAlpha.
 */
public class ToolbarButton extends ImageView{

	/**
	 * The press state the handler reads on each tick. None is the state before the first touch and
	 * makes every tick a no-op. Down grows the halo and Normal shrinks it.
	 */
	private enum ButtonState
	{
		None,
		
		Normal,
		
		Down,
	}
	
	/**
	 * Selects drawable variants in GetDrawButtonID and decides where the halo is centred in
	 * onDraw.
	 */
	private ButtonPosition mButtonPosition;
	/**
	 * Which edge of the view gets the indicator strip in onDraw; None draws no strip.
	 */
	private PopupIndicatorPosition mPopupIndicatorPosition;
	/**
	 * Read from Settings once in the constructor. A later change to the setting does not alter the
	 * bitmaps of existing buttons, even through SetButtonID.
	 */
	private ButtonSize mButtonSize;
	/**
	 * Resource id given by the caller; GetDrawButtonID switches on it and returns it unchanged
	 * when no case matches.
	 */
	private int mBaseButtonID;
	/**
	 * Only gates the halo in onDraw; touches still update mButtonState when this is false.
	 */
	private boolean mClickable;
	
	private ButtonState mButtonState;
	/**
	 * Alpha of the halo's centre colour, kept in 0..255 by the clamps in the handler; 0 means no
	 * halo is drawn.
	 */
	private int mButtonHaloAlpha; 
	
	/**
	 * One Timer thread shared by all buttons and created by the first one; each button schedules
	 * its own task on it.
	 */
	private static Timer mTimer = null;
	/**
	 * One Paint shared by all buttons. onDraw sets a shader on it for the halo and clears it again
	 * before the indicator uses the same paint for a flat colour.
	 */
	private static Paint mPaint = null;
	
	// Fades the touch halo in or out on each timer tick
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Normal fades out by 30 per tick. From 200 it goes 170, 140, 110, 80, 50, 20, then
			// -10 clamps to 0: seven ticks, about 350 ms at the 50 ms period.
			if (mButtonState == ButtonState.Normal) {
				// At 0 the halo is already gone, so returning here skips invalidate and idle
				// buttons cause no redraws.
				if (mButtonHaloAlpha == 0) {
					return;
				} else {
					mButtonHaloAlpha -= 30;
					
					if (mButtonHaloAlpha < 0) {
						mButtonHaloAlpha = 0;
					}
				}
			} else if (mButtonState == ButtonState.Down) {
				// Down fades in by 20 per tick from the 200 set on ACTION_DOWN: 220, 240, then 260
				// clamps to 255. After that, ticks stop causing redraws.
				if (mButtonHaloAlpha == 255) {
					return;
				} else {
					mButtonHaloAlpha += 20;
					
					if (mButtonHaloAlpha > 255) {
						mButtonHaloAlpha = 255;
					}
				}
			} else {
				// None, the state before any touch, leaves both the alpha and the view untouched.
				return;
			}
			
			// Redraws only after the alpha changed, so onDraw picks up the new value.
			ToolbarButton.this.invalidate();
		};
	};

	/**
	 * Runs on the Timer thread, so it does not touch the view. It only posts a message to the
	 * handler, which changes the alpha and invalidates on the handler's thread.
	 */
	TimerTask task = new TimerTask() {
		public void run() {         
			Message message = handler.obtainMessage();
			handler.sendMessage(message);
			}
	};
	
	/**
	 * Builds a clickable button; the setup matches the five-argument form with mClickable set to
	 * true.
	 */
	public ToolbarButton(Context pContext, ButtonPosition pButtonPosition, int pBaseButtonID, float pScale) {
		super(pContext);
		
		mButtonPosition = pButtonPosition;
		mPopupIndicatorPosition = PopupIndicatorPosition.None;
		mButtonSize = Settings.Instance.GetButtonSize();
		mBaseButtonID = pBaseButtonID;
		mClickable = true;
		mButtonState = ButtonState.None;
		mButtonHaloAlpha = 0;
		
		// The scale is applied as a view transform, while ScaleType CENTER draws the bitmap at its
		// own size in the middle of the view without scaling it.
		setScaleX(pScale);
		setScaleY(pScale);
		setScaleType(ScaleType.CENTER);
		// mButtonPosition and mButtonSize must already be set before this call, because
		// GetDrawButtonID reads them.
		setImageResource(GetDrawButtonID());
		setSoundEffectsEnabled(false);
		
		// The listener records the press state for the halo; see mTouchListener.
		setOnTouchListener(mTouchListener);
		
		// The shared timer is created lazily by the first button, and later buttons reuse it.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The first tick comes after 50 ms and then one every 50 ms, about 20 a second, until the
		// task is cancelled.
		mTimer.schedule(task, 50, 50);
		
		// The shared antialiased paint is created once, on first use.
		if (mPaint == null) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
	}
	
	/**
	 * Same setup as the four-argument constructor, but passing false builds a button that never
	 * shows the halo.
	 */
	public ToolbarButton(Context pContext, ButtonPosition pButtonPosition, int pBaseButtonID, float pScale, boolean pClickable) {
		super(pContext);
		
		mButtonPosition = pButtonPosition;
		mPopupIndicatorPosition = PopupIndicatorPosition.None;
		mButtonSize = Settings.Instance.GetButtonSize();
		mBaseButtonID = pBaseButtonID;
		mClickable = pClickable;
		mButtonState = ButtonState.None;
		mButtonHaloAlpha = 0;
		
		setScaleX(pScale);
		setScaleY(pScale);
		setScaleType(ScaleType.CENTER);
		setImageResource(GetDrawButtonID());
		setSoundEffectsEnabled(false);
		
		setOnTouchListener(mTouchListener);
		
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(task, 50, 50);
		
		if (mPaint == null) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
	}
	
	/**
	 * After a detach the cancelled task is dropped, so a button attached again gets a new task.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// On the first attach the constructor's task still exists, so nothing is scheduled twice.
		// A fresh task is made only after onDetachedFromWindow nulled the old one, because a
		// cancelled TimerTask cannot be scheduled again.
		if (task == null) {
			task = new TimerTask() {
				public void run() {
					handler.sendMessage(handler.obtainMessage());
				}
			};
			mTimer.schedule(task, 50, 50);
		}
	}
	
	/**
	 * A detached button is no longer animated, so its task stops and the static timer no longer
	 * holds the button.
	 */
	protected void onDetachedFromWindow() {
		// Cancelling stops further runs, but a message already posted can still reach the handler
		// and cause one more repaint.
		task.cancel();
		task = null;
		
		super.onDetachedFromWindow();
	}
	
	/**
	 * Reloads the image only when the id really changes. The size and position fixed at
	 * construction still choose the variant.
	 */
	public void SetButtonID(int pBaseButtonID) {
		if (mBaseButtonID != pBaseButtonID) {
			mBaseButtonID = pBaseButtonID;
			setImageResource(GetDrawButtonID());
		}
	}
	
	/**
	 * Only stores the value and calls no invalidate, so the strip appears on the next redraw, such
	 * as a halo tick or an invalidate by the caller.
	 */
	public void SetPopupIndicatorPosition(PopupIndicatorPosition pPopupIndicatorPosition) {
		mPopupIndicatorPosition = pPopupIndicatorPosition;
	}
	
	/**
	 * Draws a vertical label beside a left toolbar, spanning from the top of pTopButton to the
	 * bottom of pBottomButton in a column one quarter of the top button's right edge wide. pPaint
	 * keeps the text size and centre alignment set here after return.
	 */
	public static void DrawLeftToolbarHintText(Canvas pCanvas, Paint pPaint, ToolbarButton pTopButton, ToolbarButton pBottomButton, String pText) {
		// Draw braces
		int x1 = pTopButton.getRight()/4/2;
		int y1 = pTopButton.getTop();
		int x2 = pTopButton.getRight()/4;
		int y2 = pTopButton.getTop();

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);

		x1 = pBottomButton.getRight()/4/2;
		y1 = pBottomButton.getBottom();
		x2 = pBottomButton.getRight()/4;
		y2 = pBottomButton.getBottom();

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);		
		
		// Draw text
		x1 = pTopButton.getLeft();
		y1 = pTopButton.getTop();
		x2 = pTopButton.getRight()/4;
		y2 = pBottomButton.getBottom();
		
		// Spaces pad the label so the letters keep a gap from the lines drawn above and below
		// them.
		String text = " " + pText + " ";
		
		
		pPaint.setTextSize(x2-x1);
		FontMetrics fontMetrics = pPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		
		// Letters are stacked one per row, so the label's height is one font height per character,
		// padding included.
		float textheight = fontHeight * text.length();
		
		// Connecting lines fill the space above and below the centred text only when the span is
		// taller than the text. For a span of 0..400, fontHeight 60 and the label AB, the text is
		// " AB " with height 240, so the lines run from 0 to 80 and from 320 to 400.
		if (y2 - y1 > textheight)
		{
			int x = x1 + (x2-x1)/2;
			
			pCanvas.drawLine(x, y1, x, y1+(y2-y1-textheight)/2, pPaint);
			pCanvas.drawLine(x, y1+(y2-y1 + textheight)/2, x, y2, pPaint);			
		}
		
		pPaint.setTextAlign(Align.CENTER);
		
		// Each character is drawn on its own, with its baseline at the bottom of its row; in the
		// example above the baselines fall at 140, 200, 260 and 320.
		for (int i=0; i<text.length(); i++)
		{
			pCanvas.drawText(text.substring(i, i+1), x1+(x2-x1)/2, y1 + (y2-y1-textheight)/2+(i+1)*fontHeight, pPaint);
		}
		
	}

	/**
	 * Mirrors DrawLeftToolbarHintText for a right toolbar: the column is the last quarter up to
	 * the top button's right edge, and the ticks run from right - right/8 to right - right/4. It
	 * also leaves the text size and alignment set on pPaint.
	 */
	public static void DrawRightToolbarHintText(Canvas pCanvas, Paint pPaint, ToolbarButton pTopButton, ToolbarButton pBottomButton, String pText) {
		// Draw braces
		int x1 = pTopButton.getRight() - pTopButton.getRight()/4/2;
		int y1 = pTopButton.getTop();
		int x2 = pTopButton.getRight() - pTopButton.getRight()/4;
		int y2 = pTopButton.getTop();

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);

		x1 = pBottomButton.getRight() - pBottomButton.getRight()/4/2;
		y1 = pBottomButton.getBottom();
		x2 = pBottomButton.getRight() - pBottomButton.getRight()/4;
		y2 = pBottomButton.getBottom();

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);		
		
		// Draw text
		x1 = pTopButton.getRight() - pTopButton.getRight()/4;
		y1 = pTopButton.getTop();
		x2 = pTopButton.getRight();
		y2 = pBottomButton.getBottom();
		
		String text = " " + pText + " ";
		
		
		pPaint.setTextSize(x2-x1);
		FontMetrics fontMetrics = pPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		
		float textheight = fontHeight * text.length();
		
		// Same centring and gap rule as the left variant.
		if (y2 - y1 > textheight)
		{
			int x = x1 + (x2-x1)/2;
			
			pCanvas.drawLine(x, y1, x, y1+(y2-y1-textheight)/2, pPaint);
			pCanvas.drawLine(x, y1+(y2-y1 + textheight)/2, x, y2, pPaint);			
		}

		pPaint.setTextAlign(Align.CENTER);
		
		for (int i=0; i<text.length(); i++)
		{
			pCanvas.drawText(text.substring(i, i+1), x1+(x2-x1)/2, y1 + (y2-y1-textheight)/2+(i+1)*fontHeight, pPaint);
		}
		
	}

	/**
	 * Draws a horizontal label under a bottom toolbar, in the lowest quarter of pLeftButton's
	 * height, from pLeftButton's left to pRightButton's right, with both ends shifted right by
	 * pOffset. It changes pPaint's text size and alignment.
	 */
	public static void DrawBottomToolbarHintText(Canvas pCanvas, Paint pPaint, ToolbarButton pLeftButton, ToolbarButton pRightButton, int pOffset, String pText) {
		// Draw braces
		int x1 = pLeftButton.getLeft() + pOffset;
		int y1 = pLeftButton.getBottom() - pLeftButton.getHeight()/4;
		int x2 = pLeftButton.getLeft() + pOffset;
		int y2 = pLeftButton.getBottom() - pLeftButton.getHeight()/4/2;

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);

		x1 = pRightButton.getRight() + pOffset;
		y1 = pRightButton.getBottom() - pRightButton.getHeight()/4;
		x2 = pRightButton.getRight() + pOffset;
		y2 = pRightButton.getBottom() - pRightButton.getHeight()/4/2;

		pCanvas.drawLine(x1, y1, x2, y2, pPaint);		
		
		// Draw text
		x1 = pLeftButton.getLeft() + pOffset;
		y1 = pLeftButton.getBottom() - pLeftButton.getHeight()/4;
		x2 = pRightButton.getRight() + pOffset;
		y2 = pLeftButton.getBottom();
		
		String text = " " + pText + " ";
		
		
		pPaint.setTextSize(y2-y1);
		FontMetrics fontMetrics = pPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		
		// Baseline offset from the band top that centres the font box: band - (band -
		// fontHeight)/2 - bottom. For band 40, fontHeight 36 and bottom 8 this is 40 - 2 - 8 = 30.
		float textBaseY = y2-y1-(y2-y1-fontHeight)/2-fontMetrics.bottom; 
		
		float textwidth = pPaint.measureText(text);
		
		// Horizontal lines at the band's middle fill both sides of the centred text only when the
		// band is wider than the padded text.
		if (x2 - x1 > textwidth)
		{
			int y = y1+(y2-y1)/2;
			
			pCanvas.drawLine(x1, y, x1 + (x2-x1-textwidth)/2, y, pPaint);
			pCanvas.drawLine(x1 + (x2-x1+textwidth)/2, y, x2, y, pPaint);			
		}
		
		pPaint.setTextAlign(Align.CENTER);
		pCanvas.drawText(text, x1+(x2-x1)/2, y1 + textBaseY, pPaint);
	}
	
	/**
	 * Draw order is halo, then indicator strip, then the image through super.onDraw, so the bitmap
	 * stays on top of both.
	 */
	protected void onDraw(Canvas canvas) {
		if (mClickable) {
			if (mButtonHaloAlpha != 0) {
				// The radius is 41% of the width in integer math, so width 100 gives 41. The
				// centre defaults to the middle of the view.
				int halo_radius = getWidth() * 82 / 200;
				int halo_pos_x = getWidth()/2;
				int halo_pos_y = getHeight()/2;
				
				// Left buttons move the centre to width - radius, 59 for width 100, so the disc
				// touches the right edge. Right buttons use x = radius and touch the left edge;
				// Bottom buttons use y = radius and touch the top. Other positions keep the
				// middle.
				if (mButtonPosition == ButtonPosition.Left) {
					halo_pos_x = getWidth() - halo_radius;
				} else if (mButtonPosition == ButtonPosition.Right) {
					halo_pos_x = halo_radius;
				} else if (mButtonPosition == ButtonPosition.Bottom) {
					halo_pos_y = halo_radius;
				}
				
				// The gradient goes from light blue at the current alpha in the centre to the same
				// colour fully transparent at the radius. CLAMP keeps it transparent beyond that,
				// so the full-view rectangle shows only the disc.
				Shader shader = new RadialGradient(halo_pos_x, halo_pos_y, halo_radius, new int[] { Color.argb(mButtonHaloAlpha, 0x66, 0xA3, 0xFF), Color.argb(0, 0x66, 0xA3, 0xFF)}, null, TileMode.CLAMP);
				mPaint.setShader(shader);
				
				canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
				// Cleared because mPaint is shared; a leftover shader would override the colour
				// later set for the indicator and used by other buttons.
				mPaint.setShader(null);
			}
		}
		
		if (mPopupIndicatorPosition != PopupIndicatorPosition.None) {
			// The colour is read from Settings on every draw, so a changed edge colour shows on
			// the next redraw.
			mPaint.setColor(Settings.Instance.GetToolbarEdgeColor());
			
			int width = getWidth();
			int height = getHeight();
			
			// The strip is 1/16 of the height or width in integer math, so 160 gives 10; a view
			// under 16 pixels gets no visible strip.
			int indicator_height = height * 1/16;
			int indicator_width = width * 1/16;
			
			if (mPopupIndicatorPosition == PopupIndicatorPosition.Up) {
				canvas.drawRect(0, 0, width, indicator_height, mPaint);
			} else if (mPopupIndicatorPosition == PopupIndicatorPosition.Down) {
				canvas.drawRect(0, height - indicator_height, width, height, mPaint);
			} else if (mPopupIndicatorPosition == PopupIndicatorPosition.Left) {
				canvas.drawRect(0, 0, indicator_width, height, mPaint);
			} else if (mPopupIndicatorPosition == PopupIndicatorPosition.Right) {
				canvas.drawRect(width - indicator_width, 0, width, height, mPaint);
			}
		}
		
		super.onDraw(canvas);
	}
	
	/**
	 * Maps the base id, with every case label a resource ending in _middle, to the variant for
	 * mButtonSize and, for some buttons, mButtonPosition. For example, btn_exchange_middle with
	 * position Bottom and size Small returns btn_exchange_b_small, and with position Left and size
	 * Large returns btn_exchange_large. Cases with no position test choose by size alone.
	 */
	private int GetDrawButtonID() {
		switch (mBaseButtonID) {
		case R.drawable.icon_network_connected_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.icon_network_connected_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.icon_network_connected_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.icon_network_connected_small;
			}
		case R.drawable.icon_network_disconnected_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.icon_network_disconnected_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.icon_network_disconnected_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.icon_network_disconnected_small;
			}
		case R.drawable.icon_keyboard_connected_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.icon_keyboard_connected_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.icon_keyboard_connected_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.icon_keyboard_connected_small;
			}
		case R.drawable.icon_keyboard_disconnected_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.icon_keyboard_disconnected_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.icon_keyboard_disconnected_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.icon_keyboard_disconnected_small;
			}
		case R.drawable.btn_playlist_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_playlist_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_playlist_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_playlist_small;
			}
		case R.drawable.btn_settings_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_settings_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_settings_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_settings_small;
			}
		case R.drawable.btn_reset_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_reset_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_reset_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_reset_small;
			}
		case R.drawable.btn_exchange_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_exchange_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_exchange_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_exchange_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_exchange_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_exchange_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_exchange_small;
				}
			}
		case R.drawable.btn_buzzer_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_buzzer_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_buzzer_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_buzzer_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_buzzer_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_buzzer_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_buzzer_small;
				}
			}
		case R.drawable.btn_period_next_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_period_next_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_period_next_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_period_next_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_period_next_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_period_next_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_period_next_small;
				}
			}
		case R.drawable.btn_period_previous_middle:
			// Here the special variant depends on Vertical rather than Bottom; every other
			// position gets the plain variant.
			if (mButtonPosition == ButtonPosition.Vertical) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_period_previous_v_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_period_previous_v_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_period_previous_v_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_period_previous_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_period_previous_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_period_previous_small;
				}
			}
		case R.drawable.btn_matchtimer_start_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_start_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_start_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_start_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_start_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_start_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_start_small;
				}
			}
		case R.drawable.btn_matchtimer_pause_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_pause_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_pause_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_pause_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_pause_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_pause_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_pause_small;
				}
			}
		case R.drawable.btn_matchtimer_stop_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_stop_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_stop_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_stop_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_matchtimer_stop_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_matchtimer_stop_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_matchtimer_stop_small;
				}
			}
		case R.drawable.btn_matchtimer_more_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_matchtimer_more_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_matchtimer_more_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_matchtimer_more_small;
			}
		case R.drawable.btn_matchtimer_more_t_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_matchtimer_more_t_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_matchtimer_more_t_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_matchtimer_more_t_small;
			}
		case R.drawable.btn_score_add_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_small;
				}
			}
		case R.drawable.btn_score_add_1_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_1_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_1_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_1_b_small;
				}
			}
		case R.drawable.btn_score_add_2_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_2_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_2_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_2_b_small;
				}
			}
		case R.drawable.btn_score_add_3_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_3_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_3_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_3_b_small;
				}
			}
		case R.drawable.btn_score_add_4_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_4_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_4_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_4_b_small;
				}
			}
		case R.drawable.btn_score_add_6_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_add_6_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_add_6_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_add_6_b_small;
				}
			}
		case R.drawable.btn_score_cancel_middle:
			if (mButtonPosition == ButtonPosition.Vertical) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_cancel_v_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_cancel_v_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_cancel_v_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_cancel_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_cancel_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_cancel_small;
				}
			}
		case R.drawable.btn_score_modify_middle:
			if (mButtonPosition == ButtonPosition.Vertical) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_modify_v_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_modify_v_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_modify_v_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_score_modify_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_score_modify_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_score_modify_small;
				}
			}
		case R.drawable.btn_foul_add_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_add_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_add_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_add_b_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_add_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_add_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_add_small;
				}
			}
		case R.drawable.btn_foul_yellow_b_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_yellow_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_yellow_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_yellow_b_small;
				}
			}
		case R.drawable.btn_foul_red_b_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_red_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_red_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_red_b_small;
				}
			}
		case R.drawable.btn_foul_white_b_middle:
			if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_white_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_white_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_white_b_small;
				}
			}
		case R.drawable.btn_foul_add_red_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_foul_add_red_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_foul_add_red_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_foul_add_red_small;
			}
		case R.drawable.btn_foul_add_yellow_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_foul_add_yellow_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_foul_add_yellow_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_foul_add_yellow_small;
			}
		case R.drawable.btn_foul_add_green_middle:
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_foul_add_green_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_foul_add_green_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_foul_add_green_small;
			}
		case R.drawable.btn_foul_cancel_middle:
			if (mButtonPosition == ButtonPosition.Vertical) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_cancel_v_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_cancel_v_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_cancel_v_small;
				}
			} else {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_foul_cancel_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_foul_cancel_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_foul_cancel_small;
				}
			}
		case R.drawable.btn_possession_left_middle:
			// Possession buttons have a Left variant, a Bottom variant and a plain one. Any other
			// position reaches the plain choice after the inner tests.
			if (mButtonPosition == ButtonPosition.Left) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_possession_left_l_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_possession_left_l_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_possession_left_l_small;
				}
			} else if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_possession_left_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_possession_left_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_possession_left_b_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_possession_left_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_possession_left_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_possession_left_small;
			}
		case R.drawable.btn_possession_right_middle:
			if (mButtonPosition == ButtonPosition.Right) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_possession_right_r_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_possession_right_r_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_possession_right_r_small;
				}
			} else if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_possession_right_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_possession_right_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_possession_right_b_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_possession_right_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_possession_right_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_possession_right_small;
			}
		case R.drawable.btn_shotclock_pause_middle:
			if (mButtonPosition == ButtonPosition.Left) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_pause_l_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_pause_l_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_pause_l_small;
				}
			} else if (mButtonPosition == ButtonPosition.Right) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_pause_r_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_pause_r_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_pause_r_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_shotclock_pause_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_shotclock_pause_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_shotclock_pause_small;
			}
		case R.drawable.btn_shotclock_reset24_middle:
			if (mButtonPosition == ButtonPosition.Left) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_reset24_l_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_reset24_l_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_reset24_l_small;
				}
			} else if (mButtonPosition == ButtonPosition.Right) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_reset24_r_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_reset24_r_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_reset24_r_small;
				}
			} else if (mButtonPosition == ButtonPosition.Bottom) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_reset24_b_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_reset24_b_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_reset24_b_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_shotclock_reset24_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_shotclock_reset24_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_shotclock_reset24_small;
			}
		case R.drawable.btn_shotclock_reset14_middle:
			// The reset14 variant is chosen by Horizontal or Vertical rather than by toolbar side;
			// Left, Right, Bottom and Center use the plain variant.
			if (mButtonPosition == ButtonPosition.Horizontal) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_reset14_h_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_reset14_h_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_reset14_h_small;
				}
			} else if (mButtonPosition == ButtonPosition.Vertical) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_reset14_v_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_reset14_v_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_reset14_v_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_shotclock_reset14_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_shotclock_reset14_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_shotclock_reset14_small;
			}
		case R.drawable.btn_shotclock_stop_middle:
			if (mButtonPosition == ButtonPosition.Left) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_stop_l_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_stop_l_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_stop_l_small;
				}
			} else if (mButtonPosition == ButtonPosition.Right) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_shotclock_stop_r_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_shotclock_stop_r_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_shotclock_stop_r_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_shotclock_stop_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_shotclock_stop_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_shotclock_stop_small;
			}
		case R.drawable.btn_player_middle:
			if (mButtonPosition == ButtonPosition.Left) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_player_l_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_player_l_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_player_l_small;
				}
			} else if (mButtonPosition == ButtonPosition.Right) {
				if (mButtonSize == ButtonSize.Large) {
					return R.drawable.btn_player_r_large;
				} else if (mButtonSize == ButtonSize.Middle) {
					return R.drawable.btn_player_r_middle;
				} else if (mButtonSize == ButtonSize.Small) {
					return R.drawable.btn_player_r_small;
				}
			}
			if (mButtonSize == ButtonSize.Large) {
				return R.drawable.btn_player_large;
			} else if (mButtonSize == ButtonSize.Middle) {
				return R.drawable.btn_player_middle;
			} else if (mButtonSize == ButtonSize.Small) {
				return R.drawable.btn_player_small;
			}
		}
		
		// An id that matches no case is used as given, so a caller can pass a drawable that has no
		// size variants.
		return mBaseButtonID;
	}
	
    /**
     * Returns false so the event is not consumed, and the view's own click handling and any click
     * listener still run.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {  
        @Override  
        public boolean onTouch(View v, MotionEvent event) {  
        	// A press starts the halo at 200 right away instead of fading in from 0; the handler
        	// then raises it to 255.
        	if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
        		mButtonState = ButtonState.Down;
        		
        		mButtonHaloAlpha = 200;
        	} else if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
        		int x = (int) event.getX();  
        		int y = (int) event.getY();
        		
        		// Dragging off the view releases the halo; x or y equal to the width or height
        		// still counts as inside. Moving back inside does not return the button to Down.
        		if (x < 0 || y < 0 
        			|| x > getWidth()
        			|| y > getHeight()) {
        			mButtonState = ButtonState.Normal;
        		}
        	} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
        		// Release starts the fade-out that the handler performs.
        		mButtonState = ButtonState.Normal;
        	}
        	
        	return false;  
        }
    };
    
	/**
	 * Toolbar placement; it selects drawable variants and moves the halo centre for Left, Right
	 * and Bottom.
	 */
	public enum ButtonPosition {
		Left,
		Right,
		Bottom,
		Horizontal,
		Vertical,
		Center,
	}
	
	public enum PopupIndicatorPosition {
		None,
		Up,
		Down,
		Left,
		Right,
	}
}
