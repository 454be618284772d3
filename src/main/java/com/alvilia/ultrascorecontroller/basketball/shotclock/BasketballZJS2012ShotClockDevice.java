/*
 * Drives an external game clock and shot clock display by sending 8-byte frames over the console
 * controller's forwarded data link. The public control methods only change mode flags, times and
 * buzzer deadlines; nothing is sent until a tick. Open starts a 10 ms Timer whose task posts a
 * message to the Handler, which builds a frame from the current state on the Handler's thread and
 * passes it to SendShotClockCommand. That method writes the frame byte by byte only when it
 * differs from the last one, so unchanged ticks send nothing. Close stops the ticks and sends a
 * final frame.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballZJS2012ShotClockDevice extends BasketballBaseShotClockDevice {
    
	/**
	 * Copy of the last frame handed to SendShotClockCommand; it starts as all zeros, so the first
	 * frame, which begins with 0xAB, always differs and is sent.
	 */
	private byte[] mShotClockCommandBuffer = new byte[8];

    private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
    private boolean mMatchTimerPaused = false;
	private long mMatchTimerTime = 0;
	private boolean mNeedMatchTimerBuzzer = false;
	private long mMatchTimerBuzzerFinishTime = 0;
	
	private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	private long mShotClockTime = 0;
	private boolean mNeedShotClockBuzzer = false;
	private long mShotClockBuzzerFinishTime = 0;
	
	private TimeoutTimerDisplayMode mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	private long mTimeoutTime = 0;
	private boolean mNeedTimeoutStartBuzzer = false;
	private long mTimeoutStartBuzzerFinishTime = 0;
	private boolean mNeedTimeout10SBeforeFinishBuzzer = false;
	private long mTimeout10SBeforeFinishBuzzerFinishTime = 0;
	private boolean mNeedTimeoutFinishedBuzzer = false;
	private long mTimeoutFinishedBuzzerFinishTime = 0;
	
	private boolean mNeedManualBuzzer = false;
	private long mManualBuzzerFinishTime = 0;
	
	private long mLastSendShotClockCommandTime = 0;

	private WorkingMode mWorkingMode = WorkingMode.Normal;
	private enum WorkingMode {
		Normal,
		Test
	}
	/**
	 * Counts Handler ticks in Test mode, wrapping from 999 back to 0.
	 */
	private int mTestTimer = 0;

	private enum TimeoutTimerDisplayMode {
		kttdmNone,
		kttdmTimeoutTimer
	}

	private enum ShotClockDisplayMode {
		kscdmNone,
		kscdmShotClock
	}

	private enum MatchTimerDisplayMode {
		kmtdmNone,
		kmtdmMatchTimer
	}
	
	public BasketballZJS2012ShotClockDevice(ConsoleController pConsoleController) {
		super(pConsoleController);
	}
	
	/**
	 * Compares against the cached last frame and returns without sending when all eight bytes
	 * match. The cache is overwritten byte by byte and the send time recorded even when there is
	 * no controller to forward to.
	 */
	private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
		boolean needsendcommand = false;
		if (needsendcommand == false) {
			for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
				if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
					needsendcommand = true;
					break;
				}
			}
		}
		
		if (needsendcommand == true) {
			// The device is fed one byte at a time with a short pause after each byte
	    	byte[] t = new byte[1];
			// Each byte pauses the calling thread 5 ms, so a changed frame blocks the Handler's
			// thread for about 40 ms.
			for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
				mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];

				t[0] = pShotClockCommandBuffer[i];
	        	if (mConsoleController != null) {
	        		mConsoleController.ForwardData(t);
	        		try {
	        			Thread.sleep(5);
	        		}
	        		catch (Exception e) {
	        			Log.e(BasketballZJS2012ShotClockDevice.class.getName(), e.getStackTrace().toString());
	        		}
	        	}
			}
			
		    mLastSendShotClockCommandTime = System.currentTimeMillis();
		}
	}

	@Override
	public void SetBaudrate() {
    	// Sets the rate of the forwarded link that SendShotClockCommand writes to.
    	if (mConsoleController != null) {
    		mConsoleController.SetForwardDataBaudRate(31250, 1);
    	}
	}

	@Override
	public void Open() {
		// Opening shows the match clock as running and blanks the shot clock and timeout timer
		// until they are started.
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
	    mMatchTimerPaused = false;
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
		// A second Open while ticking leaves the existing timer alone. A new wrapper task is made
		// for each Open because a cancelled TimerTask cannot be scheduled again; Task itself is
		// only called, never scheduled.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Task.run();
				}
			}, 10, 10);
		}
	}

	@Override
	public void Close() {
		// The timer is cleared before the final frame so that ticks already queued to the Handler
		// see a null timer and send nothing after it.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	    // Final frame with flag byte 0x11 and zero digits; like every frame it goes through the
	    // duplicate check, so it is skipped if identical to the last one sent.
	    byte[] shotclockcommand = new byte[8];
	    shotclockcommand[0] = (byte)0xAB;
	    shotclockcommand[1] = 0x11;
	    shotclockcommand[2] = 0;
	    shotclockcommand[3] = 0;
	    shotclockcommand[4] = 0;
	    shotclockcommand[5] = 0;
	    shotclockcommand[6] = (byte)0xCD;
	    shotclockcommand[7] = 0;
	    SendShotClockCommand(shotclockcommand);
	}

	@Override
	public void PrepareMatchTimer() {
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
	}

	@Override
	public void StartMatchTimer() {
	    mMatchTimerPaused = false;
	}

	@Override
	public void PauseMatchTimer() {
	    mMatchTimerPaused = true;
	}

	@Override
	public void ResumeMatchTimer() {
	    mMatchTimerPaused = false;
	}

	@Override
	public void StopMatchTimer() {
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
        mMatchTimerPaused = false;
	}

	@Override
	public void UpdateMatchTimerTime(long pTime) {
		mMatchTimerTime = pTime;
	}

	@Override
	public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
		// Buzzer requests only set a flag and a deadline; the Handler clears the flag on the first
		// tick after the deadline, which is 4.5 s here, 3 s for shot clock and manual, and 2 s for
		// the timeout buzzers.
		mNeedMatchTimerBuzzer = true;
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
	}

	@Override
	public void StartShotClock() {
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
		// Restarting the shot clock silences a shot clock buzzer that is still sounding.
		mNeedShotClockBuzzer = false;
	}

	@Override
	public void StopShotClock() {
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	}

	@Override
	public void HideShotClock() {
	}

	@Override
	public void ShowShotClock() {
	}

	@Override
	public void UpdateShotClockTime(long pTime) {
		mShotClockTime = pTime;
	}

	@Override
	public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
		mNeedShotClockBuzzer = true;
		mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
	}
	
	@Override
	public void StartTimeoutTimer() {
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;
	}

	@Override
	public void StopTimeoutTimer() {
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	}

	@Override
	public void UpdateTimeoutTime(long pTime) {
		mTimeoutTime = pTime;
	}

	@Override
	public void BuzzerForTimeoutStarted() {
		mNeedTimeoutStartBuzzer = true;
		mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;
	}

	@Override
	public void BuzzerFor10SBeforeTimeoutFinish() {
		mNeedTimeout10SBeforeFinishBuzzer = true;
		mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;
	}

	@Override
	public void BuzzerForTimeoutFinished() {
		mNeedTimeoutFinishedBuzzer = true;
		mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;
	}

	@Override
	public void ManualBuzzer() {
		mNeedManualBuzzer = true;
		mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;
	}

	/**
	 * Each call toggles between Normal frames and the repeating test pattern.
	 */
	@Override
	public void Test() {
		if (mWorkingMode == WorkingMode.Normal) {
			mWorkingMode = WorkingMode.Test;
		} else {
			mWorkingMode = WorkingMode.Normal;
		}
	}

	
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the device; Timer ticks from the background thread are moved onto that
     * thread here.
     */
    final Handler handler = new Handler() {
		// Reused between ticks, so values not rewritten keep their previous contents
		private byte[] shotclockcommandbuffer = new byte[8];

        @Override
        public void handleMessage(Message msg) {  
        	// Ticks still queued when the device was closed send nothing.
        	if (mTimer == null) {
        		return;
        	}
        	// Byte 0 and bytes 6 and 7 frame every command; byte 1 is rebuilt from zero each tick
        	// as a set of flag bits.
        	shotclockcommandbuffer[0] = (byte)0xAB;
        	shotclockcommandbuffer[1] = 0;
        	
        	if (mWorkingMode == WorkingMode.Normal) {
	        	if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
	        		shotclockcommandbuffer[2] = 0;
	        		shotclockcommandbuffer[3] = 0;
	        		shotclockcommandbuffer[4] = 0;
	        	} else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
	        		// Bit 0x01 is set while the match clock runs.
	        		if (mMatchTimerPaused == false) {
	        			shotclockcommandbuffer[1] |= 0x01;
	        		}
					// Splits the match time into three bytes: 1234 gives 2, 3 and 4 (1234/600, 123
					// mod 60, 1234 mod 10).
					shotclockcommandbuffer[2] = (byte)(mMatchTimerTime / 600);
					shotclockcommandbuffer[3] = (byte)((mMatchTimerTime / 10) % 60);
					shotclockcommandbuffer[4] = (byte)(mMatchTimerTime % 10);
					
					if (mNeedMatchTimerBuzzer == true) {
						if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
							mNeedMatchTimerBuzzer = false;
						}
					}
					// While the match buzzer sounds, byte 1 becomes 0x06, dropping the running
					// bit, and the match digits are zeroed.
					if (mNeedMatchTimerBuzzer == true) {
						shotclockcommandbuffer[1] = 0x06;
						shotclockcommandbuffer[2] = 0;
						shotclockcommandbuffer[3] = 0;
						shotclockcommandbuffer[4] = 0;
					}
	        	} 
	        	
	        	// The timeout timer takes priority over the shot clock for byte 5; both set bit
	        	// 0x20.
	        	if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
	        		shotclockcommandbuffer[1] |= 0x20;
	        		// Adding 9 before dividing by ten rounds up, so 241 shows 25, 240 shows 24 and
	        		// 1 shows 1; the cast keeps only the low eight bits.
	        		shotclockcommandbuffer[5] = (byte)((mTimeoutTime + 9) / 10);
	        		
					if (mNeedTimeoutStartBuzzer == true) {
						if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
							mNeedTimeoutStartBuzzer = false;
						}
					}
					if (mNeedTimeout10SBeforeFinishBuzzer == true) {
						if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
							mNeedTimeout10SBeforeFinishBuzzer = false;
						}
					}
					// When the timeout-finished buzzer expires the timeout timer is also hidden,
					// so the next tick falls through to the shot clock branch.
					if (mNeedTimeoutFinishedBuzzer == true) {
						if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
							mNeedTimeoutFinishedBuzzer = false;
							mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
						}
					}
					// Any of the three timeout buzzers sets bit 0x02. Their deadlines are checked
					// only while the timeout timer is displayed, so a flag stays set past its
					// deadline while hidden.
					if (mNeedTimeoutStartBuzzer == true || mNeedTimeout10SBeforeFinishBuzzer == true || mNeedTimeoutFinishedBuzzer == true) {
						shotclockcommandbuffer[1] |= 0x02;
					}
	        	} else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
	        		shotclockcommandbuffer[1] |= 0x20;
	        		shotclockcommandbuffer[5] = (byte)((mShotClockTime + 9) / 10);
	        		
					// The shot clock buzzer deadline is likewise checked only while this branch is
					// taken.
					if (mNeedShotClockBuzzer == true) {
						if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
							mNeedShotClockBuzzer = false;
						}
					}
					if (mNeedShotClockBuzzer == true) {
						shotclockcommandbuffer[1] |= 0x02;
					}
				} else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
					shotclockcommandbuffer[1] |= 0x10;
					shotclockcommandbuffer[5] = 0;
				}
				
				// The manual buzzer is checked on every Normal tick and shares bit 0x02 with the
				// other buzzers.
				if (mNeedManualBuzzer == true) {
					if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedManualBuzzer = false;
					}
				}
				if (mNeedManualBuzzer == true) {
					shotclockcommandbuffer[1] |= 0x02;
				}
        	} else {
        		// Test mode sets flags 0x21 and sends only on every hundredth tick, about once a
        		// second with the 10 ms period; other ticks return before sending.
        		shotclockcommandbuffer[1] |= 0x21;
        		mTestTimer++;
        		if (mTestTimer >= 1000) {
        			mTestTimer = 0;
        		}
        		if (mTestTimer % 100 != 0) {
        			return;
        		}
        		int timerstep = mTestTimer / 100;
        		// Step n from 0 to 9 fills bytes 2, 3 and 5 with 11n and byte 4 with n; step 3
        		// gives 33, 33, 3 and 33.
        		shotclockcommandbuffer[2] = (byte)((timerstep * 10) + timerstep);
        		shotclockcommandbuffer[3] = (byte)((timerstep * 10) + timerstep);
        		shotclockcommandbuffer[4] = (byte)(timerstep);
        		shotclockcommandbuffer[5] = (byte)((timerstep * 10) + timerstep);
        	}
        	
           	shotclockcommandbuffer[6] = (byte)0xCD;
           	shotclockcommandbuffer[7] = 0;
           	
           	// Passed by reference; SendShotClockCommand copies it into its own cache, so reusing
           	// this buffer on the next tick does not change what was cached.
           	SendShotClockCommand(shotclockcommandbuffer);
        }  
    };
    private Timer mTimer = null;
    /**
     * Posts an empty message each run so the frame is built on the Handler's thread rather than
     * the Timer's.
     */
    TimerTask Task = new TimerTask() {  
        @Override
        public void run() {  
            Message message = handler.obtainMessage();  
            handler.sendMessage(message);     
        }    
    };
}
