/*
 * Keeps an external shot clock and match timer display in step with the game state by sending it
 * an 8-byte frame over the console controller's forward link. The public methods only record
 * state: times, display modes and buzzer deadlines. Open starts a 10 ms timer whose task posts to
 * a Handler, and each message rebuilds the frame from that state and passes it to
 * SendShotClockCommand. That method decides whether to forward the frame. Close cancels the timer,
 * which ends the ticks until Open is called again.
 */
package com.alvilia.ultrascorecontroller.basketball.shotclock;

import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.console.ConsoleController;

import java.util.Timer;
import java.util.TimerTask;

public class BasketballZJS2004ShotClockDevice extends BasketballBaseShotClockDevice {
	
	private enum WorkingMode {
		Normal,
		Test		
	}

	/**
	 * Holds the last frame accepted by SendShotClockCommand. New frames are compared against it,
	 * and it is the array actually forwarded.
	 */
	private byte[]mShotClockCommandBuffer = new byte[8];  // 8 bytes
	
	private enum MatchTimerDisplayMode {
		kmtdmNone,
		kmtdmMatchTimer
	}
	private MatchTimerDisplayMode mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
	private boolean mMatchTimerStarted = false;
	private boolean mMatchTimerPaused = false;
	private long mMatchTimerTime = 0;
	private boolean mNeedMatchTimerBuzzer = false;
	private long mMatchTimerBuzzerFinishTime = 0;
	private enum ShotClockDisplayMode {
		kscdmNone,
		kscdmShotClock
	}
	private ShotClockDisplayMode mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	private long mShotClockTime = 0;
	private boolean mNeedShotClockBuzzer = false;
	private long mShotClockBuzzerFinishTime = 0;
	private enum TimeoutTimerDisplayMode {
		kttdmNone,
		kttdmTimeoutTimer
	}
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
	/**
	 * Time of the last forward, which drives the 300 ms forced resend.
	 */
	private long mLastSendShotClockCommandTime = 0;
	
	private WorkingMode mWorkingMode = WorkingMode.Normal;
	
	public BasketballZJS2004ShotClockDevice(ConsoleController pConsoleController) {
		super(pConsoleController);
	}

	// Sends at least every 300 ms; otherwise only when data changed (byte 5 only on odd values)
	private void SendShotClockCommand(byte[] pShotClockCommandBuffer) {
		
		boolean needupdatecommand = false, needsendcommand = false;
		
		// Once more than 300 ms has passed, the frame is stored and forwarded even if unchanged,
		// so the display is refreshed at least that often.
		if (System.currentTimeMillis() - mLastSendShotClockCommandTime > 300) {
			needupdatecommand = true;
			needsendcommand = true;
		}
        
		if (!needsendcommand) {
			boolean samedata = true;
			// Byte 5 is skipped here because a change in it alone is judged separately below.
			for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
				if (i != 5) {
					if (mShotClockCommandBuffer[i] != pShotClockCommandBuffer[i]) {
						samedata = false;
						break;
					}
				}
			}
			// A change in byte 5 alone still updates the stored copy. If byte 5 goes 4 to 3, the
			// frame is sent. If it goes 3 to 2, it is stored but not sent until an odd value,
			// another byte changes or the 300 ms refresh.
			if (!samedata || mShotClockCommandBuffer[5] != pShotClockCommandBuffer[5]) {
				needupdatecommand = true;
			}
			if (!samedata || (mShotClockCommandBuffer[5] != pShotClockCommandBuffer[5] && pShotClockCommandBuffer[5]%2 == 1)) {
				needsendcommand = true;
			}
		}

		// Values are copied into the separate stored array, because the handler reuses and
		// overwrites its own buffer on every tick.
		if (needupdatecommand) {
			for (int i = 0; i < mShotClockCommandBuffer.length; i++) {
				mShotClockCommandBuffer[i] = pShotClockCommandBuffer[i];
			}			
		}
		
		if (needsendcommand) {
    		if (mConsoleController != null)  {
    			mConsoleController.ForwardData(mShotClockCommandBuffer);
    		}
    		mLastSendShotClockCommandTime = System.currentTimeMillis();			
		}	
	}
	
	public void SetBaudrate() {
    	if (mConsoleController != null)  {
    		mConsoleController.SetForwardDataBaudRate(1200, 2);  
    	}		
	}
	
	/**
	 * Shows the match timer as not started and hides the shot clock and timeout fields. A timer is
	 * created only when none exists, so repeated calls do not schedule a second ticker.
	 */
	public void Open() {
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
		mMatchTimerStarted = false;
		mMatchTimerPaused = false;
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	    
		if (mTimer == null) {
		    mTimer = new Timer();
		    // A fresh task is built each time because a TimerTask that was already scheduled
		    // cannot be scheduled again after Close.
		    Task = new TimerTask() {
		        public void run() {
		            handler.sendMessage(handler.obtainMessage());
		        }
		    };
	    	// Fires after 10 ms, then every 10 ms. run executes on the Timer thread, and
	    	// handleMessage runs on the looper of the thread that created the Handler.
	    	mTimer.schedule(Task, 10, 10);
		}
	}
	
	/**
	 * Only stops ticking; display modes and buzzer flags keep their values for the next Open.
	 */
	public void Close() {		        
        if (mTimer != null) {
	        mTimer.cancel();
	        mTimer = null;
        }    	
	}

	public void PrepareMatchTimer() {
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmMatchTimer;
	}
	
	public void StartMatchTimer() {
		mMatchTimerStarted = true;
		mMatchTimerPaused = false;
	}
	
	public void PauseMatchTimer() {
		mMatchTimerPaused = true;
	}
	
	public void ResumeMatchTimer() {
		mMatchTimerPaused = false;
	}

	/**
	 * With the mode set to none, the handler zeroes digit bytes 1 to 5 and sends 0xF1 in byte 0.
	 */
	public void StopMatchTimer() {
		mMatchTimerDisplayMode = MatchTimerDisplayMode.kmtdmNone;
		mMatchTimerPaused = false;
	}
	
	public void UpdateMatchTimerTime(long pTime) {
		mMatchTimerTime = pTime;		
	}
	
	/**
	 * pLightOnStrip is not used. The flag stays set for 4500 ms, and the handler clears it on the
	 * first tick past the deadline.
	 */
	public void BuzzerForMatchTimerFinished(boolean pLightOnStrip) {
		mNeedMatchTimerBuzzer = true;
		mMatchTimerBuzzerFinishTime = System.currentTimeMillis() + 4500;
	}
		
	/**
	 * Starting the shot clock cancels any shot clock buzzer still pending.
	 */
	public void StartShotClock() {
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmShotClock;
		mNeedShotClockBuzzer = false;		
	}
	
	public void StopShotClock() {
		mShotClockDisplayMode = ShotClockDisplayMode.kscdmNone;
	}
	
	public void HideShotClock() {
	
	}
	
	public void ShowShotClock() {
	
	}
	
	public void UpdateShotClockTime(long pTime) {
		mShotClockTime = pTime;
	}
	
	public void BuzzerForShotClockFinished(boolean pLightOnStrip) {
		mNeedShotClockBuzzer = true;
		mShotClockBuzzerFinishTime = System.currentTimeMillis() + 3000;
	}
	
	public void StartTimeoutTimer() {
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmTimeoutTimer;		
	}
	
	public void StopTimeoutTimer() {
		mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
	}
	
	public void UpdateTimeoutTime(long pTime) {
		mTimeoutTime = pTime;		
	}
	
	/**
	 * Each of the timeout buzzers lasts 2000 ms, but they only affect the frame while the timeout
	 * display mode is active.
	 */
	public void BuzzerForTimeoutStarted() {
		mNeedTimeoutStartBuzzer = true;
		mTimeoutStartBuzzerFinishTime = System.currentTimeMillis() + 2000;	
	}
	
	public void BuzzerFor10SBeforeTimeoutFinish() {
		mNeedTimeout10SBeforeFinishBuzzer = true;
		mTimeout10SBeforeFinishBuzzerFinishTime = System.currentTimeMillis() + 2000;		
	}
	
	/**
	 * Once this buzzer's window passes, the handler also switches the timeout display off.
	 */
	public void BuzzerForTimeoutFinished() {
		mNeedTimeoutFinishedBuzzer = true;
		mTimeoutFinishedBuzzerFinishTime = System.currentTimeMillis() + 2000;		
	}	
	
	public void ManualBuzzer() {
		mNeedManualBuzzer = true;
		mManualBuzzerFinishTime = System.currentTimeMillis() + 3000;		
	}
	
	/**
	 * Null until Open and reset to null by Close, so it shows whether ticking is active.
	 */
	Timer mTimer = null;
	
	TimerTask Task = new TimerTask() {
	    public void run() {
	        Message message = handler.obtainMessage();
	        handler.sendMessage(message);
	    }
	};
	
	final Handler handler = new Handler() {
	    // Reused on every tick, and each branch rewrites every byte it depends on.
	    private byte[] shotclockcommandbuffer = new byte[8];
		
		public void handleMessage(Message msg) {
			if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmNone) {
		    	shotclockcommandbuffer[0] = (byte)0xF1; 
		    	shotclockcommandbuffer[1] = (byte)0x00;
		    	shotclockcommandbuffer[2] = (byte)0x00;
		    	shotclockcommandbuffer[3] = (byte)0x00;
		    	shotclockcommandbuffer[4] = (byte)0x00;
		    	shotclockcommandbuffer[5] = (byte)0x00;
			}
			else if (mMatchTimerDisplayMode == MatchTimerDisplayMode.kmtdmMatchTimer) {
				// Byte 0 is 0xF0 before the start or while paused, and 0xF1 while running.
				if (!mMatchTimerStarted) {
					shotclockcommandbuffer[0] = (byte)0xF0;
				}
				else if (!mMatchTimerPaused) {
					shotclockcommandbuffer[0] = (byte)0xF1;					
				}
				else {
					shotclockcommandbuffer[0] = (byte)0xF0;
				}

				// Each byte carries one digit in its low nibble and a position tag in the high
				// nibble. For 12345: 12345/6000=2 gives 0x42, 12345/600%10=0 gives 0x30, 345/100=3
				// gives 0x23, 34%10=4 gives 0x14, and 5 gives 0x05.
				shotclockcommandbuffer[1] = (byte)((mMatchTimerTime/6000)%10 + 0x40);
				shotclockcommandbuffer[2] = (byte)((mMatchTimerTime/600)%10 + 0x30);
				shotclockcommandbuffer[3] = (byte)((mMatchTimerTime%600/100)%10 + 0x20);
				shotclockcommandbuffer[4] = (byte)((mMatchTimerTime%600/10)%10 + 0x10);
				shotclockcommandbuffer[5] = (byte)((mMatchTimerTime%10 + 0x00));
		    
				// The deadline is checked before byte 0 is set, so the buzzer code 0xFC stops on
				// the tick after its deadline.
				if (mNeedMatchTimerBuzzer) {
					if (mMatchTimerBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedMatchTimerBuzzer = false;
					}
				}
				if (mNeedMatchTimerBuzzer) {
					shotclockcommandbuffer[0] = (byte)0xFC; 
				}					
			}
		    // When a timeout is shown it takes bytes 6 and 7 in place of the shot clock.
		    if (mTimeoutTimerDisplayMode == TimeoutTimerDisplayMode.kttdmTimeoutTimer) {
				// Adding 9 rounds up at the lowest digit. 241 becomes 250, giving 2 (0x62) and 5
				// (0x55), where plain division would give 2 and 4.
				shotclockcommandbuffer[6] = (byte)((((mTimeoutTime+9)/100)%10 + 0x60));
				shotclockcommandbuffer[7] = (byte)((((mTimeoutTime+9)/10)%10 + 0x50));				    	
		    	if (mNeedTimeoutStartBuzzer) {
					if (mTimeoutStartBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedTimeoutStartBuzzer = false;
					}
				}
		    	if (mNeedTimeout10SBeforeFinishBuzzer) {
					if (mTimeout10SBeforeFinishBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedTimeout10SBeforeFinishBuzzer = false;
					}
				}
				if (mNeedTimeoutFinishedBuzzer) {
					if (mTimeoutFinishedBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedTimeoutFinishedBuzzer = false;	
						mTimeoutTimerDisplayMode = TimeoutTimerDisplayMode.kttdmNone;
					}
				}
				// 0xF5 replaces whatever byte 0 the match timer branch set, including 0xFC.
				if (mNeedTimeoutStartBuzzer || mNeedTimeout10SBeforeFinishBuzzer || mNeedTimeoutFinishedBuzzer) {
					shotclockcommandbuffer[0] = (byte)0xF5; 
				}	    	
		    }
			else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmShotClock) {
				shotclockcommandbuffer[6] = (byte)((((mShotClockTime+9)/100)%10 + 0x60));
				shotclockcommandbuffer[7] = (byte)((((mShotClockTime+9)/10)%10 + 0x50));				    	
			    if (mNeedShotClockBuzzer) {
					if (mShotClockBuzzerFinishTime < System.currentTimeMillis()) {
						mNeedShotClockBuzzer = false;
					}
				}
				if (mNeedShotClockBuzzer) {
					shotclockcommandbuffer[0] = (byte)0xF5; 
				}	    	
			}
			else if (mShotClockDisplayMode == ShotClockDisplayMode.kscdmNone) {
				// Uses digit value 0xA with the same position tags as the digits above, in place
				// of a decimal digit.
				shotclockcommandbuffer[6] = 0x6A;
				shotclockcommandbuffer[7] = 0x5A;
			}
		    
			// Checked last, so an active manual buzzer overrides every other byte 0 value with
			// 0xF5.
			if (mNeedManualBuzzer) {
				if (mManualBuzzerFinishTime < System.currentTimeMillis()) {
					mNeedManualBuzzer = false;
				}
			}
			if (mNeedManualBuzzer) {
				shotclockcommandbuffer[0] = (byte)0xF5; 
			}	    	
		    
			SendShotClockCommand(shotclockcommandbuffer);
		}
	};

	/**
	 * Each call flips between the two working modes.
	 */
	public void Test() {
		if (mWorkingMode == WorkingMode.Normal) {
			mWorkingMode = WorkingMode.Test;
		}
		else {
			mWorkingMode = WorkingMode.Normal;
		}
	}
	
}
