/*
 * Runs a match or intermission clock in one of two roles and reports its status and time to a
 * MatchTimerNotifyHandler. In Active mode a java.util.Timer posts a message every 10 ms to
 * timerhandler. That handler computes the count-up or count-down reading from wall-clock fields
 * set by the command methods that ProcessCommand dispatches. Each change goes through
 * DoStatusChanged and DoTimeChanged, both to the listener and as framed UDP broadcast packets sent
 * on a separate HandlerThread. In Passive mode Open starts a MatchTimerUdpServerThread, and
 * UDPServerReceiveNotifyHandler replays decoded packets through the same methods without running a
 * local clock. mLastStatus and mLastTime are shared by every path: they suppress duplicate
 * notifications and feed the once-per-second rebroadcast.
 */
package com.alvilia.ultrascorecontroller.matchtimer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerCommand.MatchTimerCommandType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class MatchTimerManager {

	/**
	 * Chosen once in the constructor: Active runs the local clock and broadcasts it, Passive only
	 * mirrors received packets, and None makes Open, the tick and ProcessCommand do nothing.
	 */
	public enum MatchTimerWorkingMode {
		None, Active, Passive
	}

	/**
	 * Ordinals of this enum and the two below are written to the wire as single bytes and read
	 * back with values()[...], so reordering or inserting constants changes what packets mean.
	 * Force acts as a wildcard in the command guards: it matches any current mode, and in the
	 * reset methods it leaves mTimerMode untouched.
	 */
	public enum MatchTimerMode {
		None, MatchTimer, IntermissionTimer, Force
	}

	public enum MatchTimerCountDirection {
		None, CountUp, CountDown, Misc1
	}

	/**
	 * Also sent by ordinal. In Active mode Timing is produced only by the tick, while Ready,
	 * Began, Paused, Resumed, Finished and the rest come from commands or finish handling.
	 */
	public enum MatchTimerStatus {
		Unknown, None, Ready, Began, Timing, Paused, Resumed, Finished, FinishedAndReady, Canceled
	}

	//notify interface
	private MatchTimerWorkingMode mWorkingMode = MatchTimerWorkingMode.None;
	private MatchTimerNotifyHandler mMatchTimerNotifyHandler = null;
	private MatchTimerUdpServerThread mUdpServerThread = null;
	private UDPServerReceiveNotifyHandler mUdpServerNotifyHandler = null;
	/**
	 * Wall-clock deadline for the next periodic rebroadcast. 0 means nothing has been sent yet, so
	 * the tick skips rebroadcasting; DoTimeChanged pushes it 1000 ms ahead on every send.
	 */
	private long mLastSendTime = 0;
	private HandlerThread mClientHandlerThread = null;
	private UDPClientSendHandler mClientSendHandler = null;

	//Timer variables
	private Timer mTimer = null;
	private boolean mIsTiming;
	private boolean mIsPaused;
	private boolean mIsFinished;
	private boolean mUseCountUpFinishTime;
	private boolean mNeedResetTimer; //after finish, need to reset timer
	/**
	 * Holds an absolute System.currentTimeMillis() deadline, not a length. It is set 5000 ms after
	 * a MatchTimer finish, otherwise 1000 ms after a count-up finish or 3000 ms after a count-down
	 * finish.
	 */
	private long mResetTimerDelay; //delay before display time reset to zero
	private MatchTimerCountDirection mCountDirection = MatchTimerCountDirection.None;
	private MatchTimerMode mTimerMode = MatchTimerMode.None;
	private MatchTimerStatus mLastStatus = MatchTimerStatus.None;
	/**
	 * Last millisecond value passed to DoTimeChanged, paired with mLastStatus. It is used to
	 * suppress repeated notifications and is the value rebroadcast every second.
	 */
	private long mLastTime;
	private String mCountUpFinishTime = "";
	private String mCountDownInitTime = "";
	/**
	 * Wall-clock reference for the running count: elapsed = now - mBeginTime. Resuming moves it
	 * forward by the paused span.
	 */
	private long mBeginTime;
	/**
	 * Wall-clock instant the count is frozen at while paused. AdjustTimer and ModifyCurrentTime
	 * move it to change the shown time without running the clock.
	 */
	private long mPauseFreezeTime;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs the manager. Every 10 ms tick, and every clock-driven state change, happens on
	 * that thread.
	 */
	final Handler timerhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mWorkingMode != MatchTimerWorkingMode.Active)
				return;
			long timeval = 0;

			// Deferred reset after a finish: once the deadline set in the finish branch passes,
			// the run is cleared and FinishedAndReady is reported.
			if (mNeedResetTimer == true
					&& mResetTimerDelay < System.currentTimeMillis()) {
				mNeedResetTimer = false;
				mBeginTime = 0;
				mPauseFreezeTime = 0;
				mIsTiming = false;
				mIsPaused = false;
				mIsFinished = false;
				DoStatusChanged(mTimerMode,
						MatchTimerStatus.FinishedAndReady);
			}

			// Only a running, unpaused count produces Timing updates. Paused or idle clocks change
			// their shown time only through the command methods.
			if (mIsTiming && mIsPaused == false) {
				if (mCountDirection == MatchTimerCountDirection.CountUp) {
					timeval = System.currentTimeMillis() - mBeginTime;
					// Finishes when less than 100 ms remain before the limit, because integer
					// division turns a gap of 99 ms into 0. The reported finish value is the exact
					// limit, not the slightly larger timeval.
					if (mUseCountUpFinishTime
							&& ((GetTimeValue(mCountUpFinishTime) - timeval) / 100) <= 0) {
						//time is up, timing is finished
						mIsTiming = false;
						mIsFinished = true;
						DoStatusChanged(mTimerMode, MatchTimerStatus.Finished);
						if (mIsFinished)
							DoTimeChanged(mTimerMode,
									MatchTimerStatus.Finished,
									GetTimeValue(mCountUpFinishTime),
									MatchTimerCountDirection.CountUp);
						//timing finished, wait for certain time before reset to zero
						if (mIsFinished) {
							// A MatchTimer keeps its final display for 5000 ms before the reset in
							// the tick; other modes wait 1000 ms here.
							mNeedResetTimer = true;
							if (mTimerMode == MatchTimerMode.MatchTimer)
								mResetTimerDelay = System.currentTimeMillis() + 5000;
							else
								mResetTimerDelay = System.currentTimeMillis() + 1000;
						}
						// Returning skips the periodic rebroadcast for this tick; the
						// DoTimeChanged call above has just sent and moved mLastSendTime.
						return;
					} else {
						// Sends only when the tenth-second bucket changes. With mLastTime 12345
						// and timeval 12399, both give 123 and nothing is sent; at 12400 it
						// becomes 124 and one update goes out. This limits updates to about 10 per
						// second although the tick runs every 10 ms.
						if (!(mLastStatus == MatchTimerStatus.Timing && (mLastTime / 100) == (timeval / 100)))
							DoTimeChanged(mTimerMode, MatchTimerStatus.Timing,
									timeval, MatchTimerCountDirection.CountUp);
					}
				} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
					// Remaining = initial - elapsed. Example: init "3:00" is 180000 ms; 1500 ms
					// after mBeginTime this gives 178500, which the listener sees as 1785 tenths.
					timeval = GetTimeValue(mCountDownInitTime)
							- System.currentTimeMillis() + mBeginTime;
					// Finishes once fewer than 100 ms remain, and the finish value is sent as
					// exactly 0.
					if ((timeval / 100) <= 0) {
						//time is up, timing is finished
						mIsTiming = false;
						mIsFinished = true;
						DoStatusChanged(mTimerMode, MatchTimerStatus.Finished);
						if (mIsFinished)
							DoTimeChanged(mTimerMode,
									MatchTimerStatus.Finished, 0,
									MatchTimerCountDirection.CountDown);
						//timing finished, wait for certain time before reset to zero
						if (mIsFinished) {
							mNeedResetTimer = true;
							// Count-down finishes in non-match modes hold the display for 3000 ms
							// before the reset.
							if (mTimerMode == MatchTimerMode.MatchTimer)
								mResetTimerDelay = System.currentTimeMillis() + 5000;
							else
								mResetTimerDelay = System.currentTimeMillis() + 3000;
						}
						return;
					} else {
						if (!(mLastStatus == MatchTimerStatus.Timing && (mLastTime / 100) == (timeval / 100)))
							DoTimeChanged(mTimerMode, MatchTimerStatus.Timing,
									timeval, MatchTimerCountDirection.CountDown);
					}
				}
			}

			// in active mode, send time status periodically, even if time unchanged
			if (mLastSendTime > 0 && mLastSendTime < System.currentTimeMillis()) {
				// Resends the stored mLastStatus and mLastTime rather than a new reading, so the
				// network sees the state at least once a second, even while paused or idle.
				BroadcastTimeChanged(mSystemID, mTimerMode, mLastStatus, mLastTime, mCountDirection);
				mLastSendTime = System.currentTimeMillis() + 1000; // prepare next trigger
			}
		}
	};

	/**
	 * Runs on the java.util.Timer thread and only posts an empty message, which moves each tick
	 * onto timerhandler's Looper thread where the clock state is handled.
	 */
	class Task extends TimerTask {
		public void run() {
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}
	}

	/**
	 * Only stores the role and listener; nothing runs until Open. The receive handler is created
	 * here, so it is bound to the constructing thread's Looper, and the listener is called on that
	 * thread for received packets.
	 */
	public MatchTimerManager(MatchTimerWorkingMode pWorkingMode, MatchTimerNotifyHandler pMatchTimerNotifyHandler) {
		mWorkingMode = pWorkingMode;
		mMatchTimerNotifyHandler = pMatchTimerNotifyHandler;
		mLastSendTime = 0;
		mUdpServerNotifyHandler = new UDPServerReceiveNotifyHandler();

		return;
	}

	//SystemID: used for discrimination in global environment
	private int mSystemID = 1;
		
	/**
	 * Active starts a sender HandlerThread and a Timer ticking every 10 ms with no initial delay.
	 * Passive replaces any running receiver with a new one that reports to
	 * mUdpServerNotifyHandler; pContext is passed only to that receiver.
	 */
	public void Open(Context pContext, int pSystemID) {

		mSystemID = pSystemID;

		if (mWorkingMode == MatchTimerWorkingMode.Active) {
			//start as active mode
			// opening again in Active mode replaces the timer and sender still running
			Close();
			// The sender has its own thread, so socket sends never run on the tick handler's
			// thread.
			mClientHandlerThread = new HandlerThread("matchtimer_handler_thread");
			mClientHandlerThread.start();
			mClientSendHandler = new UDPClientSendHandler(mClientHandlerThread.getLooper());
			mTimer = new Timer();
			mTimer.schedule(new Task(), 0, 10);
		} else if(mWorkingMode == MatchTimerWorkingMode.Passive) {
			//start as passive mode
			if(mUdpServerThread!=null) {
				mUdpServerThread.cancel();
				mUdpServerThread = null;
			}
			
			mUdpServerThread = new MatchTimerUdpServerThread(pContext, mUdpServerNotifyHandler);
			mUdpServerThread.start();
		}

		return;
	}
	
	/**
	 * Stops the parts in order. The Timer goes first, so no new ticks are posted. The sender's
	 * Close sets mClosed, so send messages still queued are dropped, and then its thread quits. A
	 * second call does nothing, because each part is nulled once stopped.
	 */
	public void Close() {
		//stop timer thread
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		//stop sender handler
		if (mClientSendHandler != null) {
			mClientSendHandler.Close();
			mClientSendHandler = null;
		}
		
		//stop sender theard
		if (mClientHandlerThread !=null) {
			mClientHandlerThread.quit();
			mClientHandlerThread = null;
		}

		//stop UDP server thread
		if(mUdpServerThread!=null) {
			mUdpServerThread.cancel();
			mUdpServerThread = null;
		}

		return;
	}
	
	/**
	 * Commands are applied in index order within one call, so for example a reset followed by a
	 * begin in the same batch both take effect. The method returns at once outside Active mode.
	 */
	public void ProcessCommand(MatchTimerController pMatchTimerController) {
		if (mWorkingMode != MatchTimerWorkingMode.Active)
			return;

		MatchTimerCommand cmd;
		for (int i = 0; i < pMatchTimerController.GetCommandCount(); i++) {
			cmd = pMatchTimerController.GetCommand(i);
			if (cmd.GetCommandType() == MatchTimerCommandType.ResetTimerCountUp)
				ResetTimerCountUp(cmd.GetTimerMode(),
						cmd.GetUseCountUpFinishTime(),
						cmd.GetCountUpFinishTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.ResetTimerCountDown)
				ResetTimerCountDown(cmd.GetTimerMode(),
						cmd.GetCountDownInitTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.BeginTimer)
				BeginTimer(cmd.GetTimerMode());
			else if (cmd.GetCommandType() == MatchTimerCommandType.BeginTimerWithInitTime)
				BeginTimerWithInitTime(cmd.GetTimerMode(), cmd.GetCountInitTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.PauseTimer)
				PauseTimer(cmd.GetTimerMode());
			else if (cmd.GetCommandType() == MatchTimerCommandType.ResumeTimer) {
				// A resume on a clock that is not running starts it through BeginTimer instead.
				if (mIsTiming == false)
					BeginTimer(cmd.GetTimerMode());
				else
					ResumeTimer(cmd.GetTimerMode());
			} else if (cmd.GetCommandType() == MatchTimerCommandType.AdjustTimer)
				AdjustTimer(cmd.GetTimerMode(), cmd.GetAdjustTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.ModifyCurrentTime)
				ModifyCurrentTime(cmd.GetTimerMode(), cmd.GetNewTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.ModifyCountUpFinishTime)
				ModifyCountUpFinishTime(cmd.GetTimerMode(), cmd.GetNewTime());
			else if (cmd.GetCommandType() == MatchTimerCommandType.StopTimer)
				StopTimer(cmd.GetTimerMode());
			else if (cmd.GetCommandType() == MatchTimerCommandType.CloseTimer)
				CloseTimer();
		}

		return;
	}
	
	/**
	 * Broadcasts only in Active mode. In Passive mode it just forwards the received status to the
	 * listener, so a passive instance never re-sends what it hears.
	 */
	private void DoStatusChanged(MatchTimerMode pTimerMode,
			MatchTimerStatus pStatus) {
		if (mWorkingMode == MatchTimerWorkingMode.Active) {
			BroadcastStatusChanged(mSystemID, pTimerMode, pStatus);
		}

		mMatchTimerNotifyHandler.OnMatchTimerStatusChanged(pTimerMode, pStatus);

		return;
	}

	/**
	 * Every call broadcasts in Active mode and pushes the periodic rebroadcast 1 s later. The
	 * listener hears only a changed status or millisecond value, given in tenths of a second:
	 * 62500 ms arrives as 625.
	 */
	private void DoTimeChanged(MatchTimerMode pTimerMode,
			MatchTimerStatus pStatus, long pTime,
			MatchTimerCountDirection pCountDirection) {
		if (mWorkingMode == MatchTimerWorkingMode.Active) {
			BroadcastTimeChanged(mSystemID, pTimerMode, pStatus, pTime, pCountDirection);
			mLastSendTime = System.currentTimeMillis() + 1000;
		}

		// Apart from the resets forcing mLastStatus to None, this is the only place mLastStatus
		// and mLastTime advance. The tick check, the periodic rebroadcast and the passive status
		// transitions all read them.
		if ((mLastStatus != pStatus) || (mLastTime != pTime)) {
			mLastStatus = pStatus;
			mLastTime = pTime;
			mMatchTimerNotifyHandler.OnMatchTimerTimeChanged(pTimerMode,
					pStatus, (pTime / 100), pCountDirection);
		}
		
		return;
	}

	/**
	 * Frames the 3-byte status payload as start, tag, length, payload, checksum and stop, 8 bytes
	 * in all. Example: system 1, MatchTimer (ordinal 1), Began (ordinal 3) gives fd 04 04 01 01 03
	 * 05 df. The length counts the payload plus the checksum, and the checksum is the payload's
	 * byte sum.
	 */
	private void BroadcastStatusChanged(int pSystemID,
			MatchTimerMode pMode, MatchTimerStatus pStatus) {
		//Data format: [SystemID=8bit(1byte)][Mode=8bit(1byte)][Status=8bit(1byte)]
		byte[] statusbuffer = { (byte) pSystemID, (byte) pMode.ordinal(), (byte) pStatus.ordinal() };
		byte[] buffer = new byte[statusbuffer.length + 5];
		buffer[0] = (byte) 0xfd; // start character
		buffer[1] = (byte) 0x04; // packet tag
		buffer[2] = (byte) ((statusbuffer.length + 1) & 0xff); // data length
		byte sum = 0;		
		for (int p = 0; p < statusbuffer.length; p++) {
			buffer[p + 3] = statusbuffer[p];
			// The byte sum wraps modulo 256, so 200 + 100 stores 44.
			sum += statusbuffer[p]; // verify code
		}
		buffer[statusbuffer.length + 3] = sum;
		buffer[statusbuffer.length + 4] = (byte) 0xdf; // stop character
		// In Passive mode or after Close there is no sender, so the frame is discarded.
		if (mClientSendHandler != null) {
			Message msg = mClientSendHandler.obtainMessage();
			msg.obj = buffer;
			mClientSendHandler.sendMessage(msg);
		}

		return;
	}

	/**
	 * Uses the same framing around an 8-byte payload, 13 bytes in all, with the time written low
	 * byte first. Example: 62500 ms is 0xF424 and is stored as 24 f4 00 00. Only the low 32 bits
	 * of pTime are kept.
	 */
	private void BroadcastTimeChanged(int pSystemID,
			MatchTimerMode pMode, MatchTimerStatus pStatus, long pTime,
			MatchTimerCountDirection pCountDirection) {
		//Time length: int(4Byte=32bit)	(Millisecond)
		//Data format: [SystemID=8bit(1byte)][Mode=8bit(1byte)][status=8bit(1byte)][Time=32bit(4byte)][Direction=8bit(1byte)]
		byte[] timebuffer = { (byte) pSystemID, (byte) pMode.ordinal(), (byte) pStatus.ordinal(),
				(byte) (pTime & 0xFF), (byte) ((pTime >> 8) & 0xFF),
				(byte) ((pTime >> 16) & 0xFF), (byte) (0xFF & (pTime >> 24)),
				(byte) pCountDirection.ordinal() };
		byte[] buffer = new byte[timebuffer.length + 5];
		buffer[0] = (byte) 0xfd; // start character
		buffer[1] = (byte) 0x08; // packet tag
		buffer[2] = (byte) ((timebuffer.length + 1) & 0xff); // data length
		byte sum = 0;		
		for (int p = 0; p < timebuffer.length; p++) {
			buffer[p + 3] = timebuffer[p];
			sum += timebuffer[p]; // verify code
		}
		buffer[timebuffer.length + 3] = sum;
		buffer[timebuffer.length + 4] = (byte) 0xdf; // stop character
		if (mClientSendHandler != null) {
			Message msg = mClientSendHandler.obtainMessage();
			msg.obj = buffer;
			mClientSendHandler.sendMessage(msg);
		}

		return;
	}
	
	/**
	 * Parses [[h:]m:]s[.fraction] into milliseconds, and returns 0 for null. Any unparsable field
	 * becomes 0, and minutes or seconds above 59 are clamped to 59 when a higher field is present.
	 * Example: "1:02.5" gives 62 s plus 500 ms = 62500; "12:34:56.78" gives 45296780.
	 */
	private int GetTimeValue(String pTimeText) {
		if (pTimeText == null)
			return 0;

		String timetext = pTimeText;
		int mstime = 0;
		int stime = 0;
		int mtime = 0;
		int htime = 0;

		//read milliseconds
		if (timetext.indexOf('.') >= 0) {
			try {
				mstime = Integer.parseInt(timetext.substring(timetext.indexOf('.') + 1));
			} catch (Exception e) {
				mstime = 0;
			}

			// Scales the fraction by its digit count so it reads as a decimal: ".5" is 500, ".05"
			// is 50 and ".123" is 123. A fraction that parses to 1000 or more becomes 999.
			int digits = timetext.length() - timetext.indexOf('.') - 1;
			if (mstime >= 1000)
				mstime = 999;
			else if (digits < 3) {
				if (digits == 2)
					mstime = mstime * 10;
				else
					mstime = mstime * 100;
			}

			timetext = timetext.substring(0, timetext.indexOf('.'));
		}

		//read second, minute and hour
		String[] arraystr = timetext.split(":", 3);
		if (arraystr.length == 1) {
			try {
				stime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				stime = 0;
			}
		} else if (arraystr.length == 2) {
			try {
				mtime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				mtime = 0;
			}

			try {
				stime = Integer.parseInt(arraystr[1]);
			} catch (Exception e) {
				stime = 0;
			}
			if (stime >= 60)
				stime = 59;
		} else if (arraystr.length == 3) {
			try {
				htime = Integer.parseInt(arraystr[0]);
			} catch (Exception e) {
				htime = 0;
			}

			try {
				mtime = Integer.parseInt(arraystr[1]);
			} catch (Exception e) {
				mtime = 0;
			}
			if (mtime >= 60)
				mtime = 59;

			try {
				stime = Integer.parseInt(arraystr[2]);
			} catch (Exception e) {
				stime = 0;
			}
			if (stime >= 60)
				stime = 59;
		}

		return (htime * 60 * 60 + mtime * 60 + stime) * 1000 + mstime;
	}
	
	/**
	 * While a count-up run is active, only the finish limit is replaced and the clock keeps going;
	 * otherwise the clock is reset to Ready at 0. mLastStatus is cleared first, so the Ready
	 * update reaches the listener even if Ready at 0 was the last notification.
	 */
	private void ResetTimerCountUp(MatchTimerMode pTimerMode,
			boolean pUseCountUpFinishTime, String pCountUpFinishTime) {
		if (pTimerMode != MatchTimerMode.Force)
			mTimerMode = pTimerMode;

		if (mCountDirection == MatchTimerCountDirection.CountUp && mIsTiming) {
			mUseCountUpFinishTime = pUseCountUpFinishTime;
			mCountUpFinishTime = pCountUpFinishTime;
		} else {
			mCountDirection = MatchTimerCountDirection.CountUp;
			mUseCountUpFinishTime = pUseCountUpFinishTime;
			mCountUpFinishTime = pCountUpFinishTime;
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mNeedResetTimer = false;
			mLastStatus = MatchTimerStatus.None;
			DoStatusChanged(mTimerMode, MatchTimerStatus.Ready);
			DoTimeChanged(mTimerMode, MatchTimerStatus.Ready, 0,
					MatchTimerCountDirection.CountUp);
		}

		return;
	}

	/**
	 * A running count-down ignores this reset entirely and keeps its initial time. Otherwise the
	 * new initial time is stored and reported as the Ready value.
	 */
	private void ResetTimerCountDown(MatchTimerMode pTimerMode,
			String pCountDownInitTime) {
		if (pTimerMode != MatchTimerMode.Force)
			mTimerMode = pTimerMode;

		if (mCountDirection != MatchTimerCountDirection.CountDown || !mIsTiming) {
			mCountDirection = MatchTimerCountDirection.CountDown;
			mCountDownInitTime = pCountDownInitTime;
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mNeedResetTimer = false;
			mLastStatus = MatchTimerStatus.None;
			DoStatusChanged(mTimerMode, MatchTimerStatus.Ready);
			DoTimeChanged(mTimerMode, MatchTimerStatus.Ready,
					GetTimeValue(pCountDownInitTime),
					MatchTimerCountDirection.CountDown);
		}

		return;
	}

	/**
	 * Starts from the stored reset: counting up from 0 or down from mCountDownInitTime. It is
	 * ignored while already timing, paused included, and when the command's mode differs from the
	 * current one unless it is Force.
	 */
	private void BeginTimer(MatchTimerMode pTimerMode) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;
		if (mIsTiming == true)
			return;

		if (mCountDirection == MatchTimerCountDirection.CountUp) {
			mBeginTime = System.currentTimeMillis();
		} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
			mBeginTime = System.currentTimeMillis();
		}
		mPauseFreezeTime = 0;
		mIsTiming = true;
		mIsPaused = false;
		mIsFinished = false;
		mNeedResetTimer = false;

		DoStatusChanged(mTimerMode, MatchTimerStatus.Began);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Began, 0,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Began,
					GetTimeValue(mCountDownInitTime),
					MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Unlike BeginTimer, this also works while paused. It back-dates mBeginTime so the next tick
	 * continues from the given time. Count-down example: init 180000 and given "1:00" (60000) set
	 * mBeginTime to now - 120000, so remaining = 180000 - 120000 = 60000.
	 */
	private void BeginTimerWithInitTime(MatchTimerMode pTimerMode, String pCountInitTime) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;
		if (mIsTiming == true && mIsPaused == false)
			return;

		if (mCountDirection == MatchTimerCountDirection.CountUp) {
			// count up starting from the given initial time.
			mBeginTime = System.currentTimeMillis() - GetTimeValue(pCountInitTime);
		} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
			// count down starting from the given initial time.
			mBeginTime = (System.currentTimeMillis() - GetTimeValue(mCountDownInitTime)) + GetTimeValue(pCountInitTime);
		}

		mPauseFreezeTime = 0;
		mIsTiming = true;
		mIsPaused = false;
		mIsFinished = false;
		mNeedResetTimer = false;

		DoStatusChanged(mTimerMode, MatchTimerStatus.Began);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Began, GetTimeValue(pCountInitTime), MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Began, GetTimeValue(pCountInitTime), MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Records the freeze instant and reports the frozen reading computed from it. It is ignored
	 * when not running, finished or already paused.
	 */
	private void PauseTimer(MatchTimerMode pTimerMode) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;
		if (mIsTiming == false || mIsFinished == true)
			return;
		if (mIsPaused == true)
			return;

		mPauseFreezeTime = System.currentTimeMillis();
		mIsPaused = true;
		DoStatusChanged(mTimerMode, MatchTimerStatus.Paused);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					mPauseFreezeTime - mBeginTime,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					GetTimeValue(mCountDownInitTime) - mPauseFreezeTime
							+ mBeginTime, MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Reports the frozen value first, then shifts mBeginTime by the paused span so the count
	 * continues from there. Example: begun at 1000, paused at 5000 and resumed at 8000 gives
	 * mBeginTime 4000, so elapsed at 8000 is still 4000.
	 */
	private void ResumeTimer(MatchTimerMode pTimerMode) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;
		if (mIsTiming == false || mIsFinished == true)
			return;
		if (mIsPaused == false)
			return;
		DoStatusChanged(mTimerMode, MatchTimerStatus.Resumed);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Resumed,
					mPauseFreezeTime - mBeginTime,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Resumed,
					GetTimeValue(mCountDownInitTime) - mPauseFreezeTime
							+ mBeginTime, MatchTimerCountDirection.CountDown);

		mBeginTime = mBeginTime + System.currentTimeMillis() - mPauseFreezeTime;
		mIsPaused = false;

		return;
	}

	/**
	 * Acts only while paused. pAdjustTime is in tenths of a second (one unit is 100 ms), and a
	 * positive value raises the shown time in either direction.
	 */
	private void AdjustTimer(MatchTimerMode pTimerMode, int pAdjustTime) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;
		if (mIsTiming == false || mIsFinished == true)
			return;
		if (mIsPaused == false)
			return;

		if (mCountDirection == MatchTimerCountDirection.CountUp) {
			mPauseFreezeTime = mPauseFreezeTime + pAdjustTime * 100;
			// Keeps elapsed from going below zero.
			if (mPauseFreezeTime < mBeginTime)
				mPauseFreezeTime = mBeginTime;
		} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
			mPauseFreezeTime = mPauseFreezeTime - pAdjustTime * 100;
			// Caps the freeze instant so remaining = init - freeze + begin never drops below 0.
			if (mPauseFreezeTime > (GetTimeValue(mCountDownInitTime) + mBeginTime))
				mPauseFreezeTime = GetTimeValue(mCountDownInitTime) + mBeginTime;
		}
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					mPauseFreezeTime - mBeginTime,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					GetTimeValue(mCountDownInitTime) - mPauseFreezeTime
							+ mBeginTime, MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Sets the shown time. An idle clock is first put into a paused run at the current instant,
	 * reporting Began then Paused. A running or finished clock is left unchanged.
	 */
	private void ModifyCurrentTime(MatchTimerMode pTimerMode,
			String pCurrentTime) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;

		if (mIsTiming == false) {
			if (mCountDirection == MatchTimerCountDirection.CountUp) {
				mBeginTime = System.currentTimeMillis();
			} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
				mBeginTime = System.currentTimeMillis();
			}
			mPauseFreezeTime = 0;
			mIsTiming = true;
			mPauseFreezeTime = mBeginTime;
			mIsPaused = true;
			mIsFinished = false;
			mNeedResetTimer = false;

			DoStatusChanged(mTimerMode, MatchTimerStatus.Began);
			DoStatusChanged(mTimerMode, MatchTimerStatus.Paused);
		} else if (mIsFinished == false && mIsPaused == false)
			return;

		if (mIsFinished == true)
			return;

		if (mCountDirection == MatchTimerCountDirection.CountUp) {
			// Reduces to mBeginTime + new time, so elapsed = freeze - begin equals the new time.
			mPauseFreezeTime = mPauseFreezeTime
					+ GetTimeValue(pCurrentTime)
					- (mPauseFreezeTime - mBeginTime);
		} else if (mCountDirection == MatchTimerCountDirection.CountDown) {
			// Reduces to mBeginTime + init - new time, so remaining equals the new time. Example:
			// init 180000 and "2:00" set freeze = begin + 60000, which shows 120000.
			mPauseFreezeTime = mPauseFreezeTime
					- GetTimeValue(pCurrentTime)
					+ GetTimeValue(mCountDownInitTime)
					- mPauseFreezeTime + mBeginTime;
		}
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					mPauseFreezeTime - mBeginTime,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Paused,
					GetTimeValue(mCountDownInitTime) - mPauseFreezeTime
							+ mBeginTime, MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Replaces the limit only when counting up with a finish time in use. The tick reads the new
	 * value on its next run, so a limit already passed ends the count at once.
	 */
	private void ModifyCountUpFinishTime(MatchTimerMode pTimerMode,
			String pCountUpFinishTime) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;

		if (mCountDirection != MatchTimerCountDirection.CountUp)
			return;
		if (mUseCountUpFinishTime == false)
			return;

		mCountUpFinishTime = pCountUpFinishTime;

		return;
	}

	/**
	 * Returns to Ready at 0 (count up) or at the initial time (count down). Canceled is reported
	 * first only if the last status was not Ready, Finished or FinishedAndReady, so stopping an
	 * idle clock yields just the Ready notifications.
	 */
	private void StopTimer(MatchTimerMode pTimerMode) {
		if (mTimerMode != pTimerMode && pTimerMode != MatchTimerMode.Force)
			return;

		mBeginTime = 0;
		mPauseFreezeTime = 0;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mNeedResetTimer = false;
		if (mLastStatus != MatchTimerStatus.Ready
				&& mLastStatus != MatchTimerStatus.Finished
				&& mLastStatus != MatchTimerStatus.FinishedAndReady) {
			DoStatusChanged(mTimerMode, MatchTimerStatus.Canceled);
			if (mCountDirection == MatchTimerCountDirection.CountUp)
				DoTimeChanged(mTimerMode, MatchTimerStatus.Canceled, 0,
						MatchTimerCountDirection.CountUp);
			else
				DoTimeChanged(mTimerMode, MatchTimerStatus.Canceled,
						GetTimeValue(mCountDownInitTime),
						MatchTimerCountDirection.CountDown);
		}
		DoStatusChanged(mTimerMode, MatchTimerStatus.Ready);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.Ready, 0,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.Ready,
					GetTimeValue(mCountDownInitTime),
					MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Like StopTimer, but with no mode filter, and it ends in status None instead of Ready.
	 */
	private void CloseTimer() {
		mBeginTime = 0;
		mPauseFreezeTime = 0;
		mIsTiming = false;
		mIsPaused = false;
		mIsFinished = false;
		mNeedResetTimer = false;
		if (mLastStatus != MatchTimerStatus.Ready
				&& mLastStatus != MatchTimerStatus.Finished
				&& mLastStatus != MatchTimerStatus.FinishedAndReady) {
			DoStatusChanged(mTimerMode, MatchTimerStatus.Canceled);
			if (mCountDirection == MatchTimerCountDirection.CountUp)
				DoTimeChanged(mTimerMode, MatchTimerStatus.Canceled, 0,
						MatchTimerCountDirection.CountUp);
			else
				DoTimeChanged(mTimerMode, MatchTimerStatus.Canceled,
						GetTimeValue(mCountDownInitTime),
						MatchTimerCountDirection.CountDown);
		}
		DoStatusChanged(mTimerMode, MatchTimerStatus.None);
		if (mCountDirection == MatchTimerCountDirection.CountUp)
			DoTimeChanged(mTimerMode, MatchTimerStatus.None, 0,
					MatchTimerCountDirection.CountUp);
		else
			DoTimeChanged(mTimerMode, MatchTimerStatus.None,
					GetTimeValue(mCountDownInitTime),
					MatchTimerCountDirection.CountDown);

		return;
	}

	/**
	 * Broadcasts each frame over UDP to two ports, running on the sender thread's Looper.
	 * handleMessage and Close share the object lock, so the socket cannot be closed in the middle
	 * of a send, and once closed every later message is dropped.
	 */
	private class UDPClientSendHandler extends Handler {
		private DatagramSocket mUdpClientSocket;
		private boolean mClosed = false;
		private int serverport1 = 2781;
		private int serverport2 = 2782;

		public UDPClientSendHandler(Looper looper) {
			super(looper);
		}

		public synchronized void handleMessage(Message msg) {
			if (mClosed)
				return;
			byte[] buffer = (byte[]) msg.obj;
			DatagramPacket datagrampacket;

			try {
				if (mUdpClientSocket == null) {
					// The socket is created on the first frame and reused for later ones.
					mUdpClientSocket = new DatagramSocket();
				}
				//BROADCAST(UDP always 255.255.255.255)
				datagrampacket = new DatagramPacket(buffer, buffer.length,
						InetAddress.getByName("255.255.255.255"), serverport1);
				mUdpClientSocket.send(datagrampacket);
				datagrampacket = new DatagramPacket(buffer, buffer.length,
						InetAddress.getByName("255.255.255.255"), serverport2);
				mUdpClientSocket.send(datagrampacket);
			} catch (Exception e) {
				// A failed send is only logged. The frame is lost, and the next message tries
				// again.
				Log.e(MatchTimerManager.class.getName(), e.toString(), e);
			}
		}

		public synchronized void Close() {
			mClosed = true;
			if (mUdpClientSocket != null) {
				mUdpClientSocket.close();
				mUdpClientSocket = null;
			}
		}
	}

	/**
	 * Decodes payloads laid out as in BroadcastTimeChanged, for this system ID only, and replays
	 * them through DoStatusChanged and DoTimeChanged. what 8 carries milliseconds; what 7 carries
	 * hundredths, which are multiplied by 10.
	 */
	private class UDPServerReceiveNotifyHandler extends Handler {

		public void handleMessage(Message msg) {
			byte[] buffer = (byte[])msg.obj;

			// time packet, time in milliseconds
			if(msg.what == 8) {
				int systemid = (int)buffer[0];
				if(mSystemID==systemid) {
					//Time length: int(4Byte=32bit)	[Milliseconds]
					//Data format: [SystemID=8bit(1byte)][Mode=8bit(1byte)][Status=8bit(1byte)][Time=32bit(4byte)][Direction=8bit(1byte)]
					MatchTimerMode timermode;
					MatchTimerStatus timerstatus;		
					int time; // unit:millisecond
					MatchTimerCountDirection direction;			
					
					timermode = MatchTimerMode.values()[buffer[1] & 0xff];
					timerstatus = MatchTimerStatus.values()[buffer[2] & 0xff];
					// Reassembles the 32-bit value in the same low-byte-first order
					// BroadcastTimeChanged writes.
					time = (buffer[3] & 0xff) | 
							((buffer[4] & 0xff)<<8)|
							((buffer[5] & 0xff)<<16)|
							((buffer[6] & 0xff)<<24);
					direction = MatchTimerCountDirection.values()[buffer[7]]; // if error, index out of bounds exception occurred. 
					// On a status change, a received Timing is translated according to the last
					// status: after an idle or ended state it is reported as Began, and after
					// Paused as Resumed, giving the listener the same transitions as in Active
					// mode.
					if(mLastStatus!=timerstatus) {

						if (timerstatus == MatchTimerStatus.Timing) {
							if (mLastStatus == MatchTimerStatus.None
									|| mLastStatus == MatchTimerStatus.Ready
									|| mLastStatus == MatchTimerStatus.Finished
									|| mLastStatus == MatchTimerStatus.FinishedAndReady
									|| mLastStatus == MatchTimerStatus.Canceled) {
								DoStatusChanged(timermode, MatchTimerStatus.Began);
								DoTimeChanged(timermode, MatchTimerStatus.Began, time, direction);
							} else if (mLastStatus == MatchTimerStatus.Paused) {
								DoStatusChanged(timermode, MatchTimerStatus.Resumed);
								DoTimeChanged(timermode, MatchTimerStatus.Resumed, time, direction);
							}
						} else {
							DoStatusChanged(timermode, timerstatus);
							DoTimeChanged(timermode, timerstatus, time, direction);
						}
					}

					// The packet is always reported as received afterwards. This leaves
					// mLastStatus at the raw status, for example Timing after Began, so the next
					// Timing packet is not treated as a change.
					DoTimeChanged(timermode, timerstatus, time, direction);
				}
			}
			
			// time packet, time in 1/100 seconds
			if(msg.what == 7) {
				int systemid = (int)buffer[0];
				if(mSystemID==systemid) {
					//Time length: int(4Byte=32bit)	[1/100Seconds]
					//Data format: [SystemID=8bit(1byte)][Mode=8bit(1byte)][Status=8bit(1byte)][Time=32bit(4byte)][Direction=8bit(1byte)]
					MatchTimerMode timermode;
					MatchTimerStatus timerstatus;		
					int time;
					MatchTimerCountDirection direction;			
					
					timermode = MatchTimerMode.values()[buffer[1] & 0xff];
					timerstatus = MatchTimerStatus.values()[buffer[2] & 0xff];
					time = (buffer[3] & 0xff) | 
							((buffer[4] & 0xff)<<8)|
							((buffer[5] & 0xff)<<16)|
							((buffer[6] & 0xff)<<24);
					direction = MatchTimerCountDirection.values()[buffer[7]];
					
					if(mLastStatus!=timerstatus) {
						
						if (timerstatus == MatchTimerStatus.Timing) {
							if (mLastStatus == MatchTimerStatus.None
									|| mLastStatus == MatchTimerStatus.Ready
									|| mLastStatus == MatchTimerStatus.Finished
									|| mLastStatus == MatchTimerStatus.FinishedAndReady
									|| mLastStatus == MatchTimerStatus.Canceled) {
								DoStatusChanged(timermode, MatchTimerStatus.Began);
								// Converts hundredths to milliseconds: 6250 becomes 62500.
								DoTimeChanged(timermode, MatchTimerStatus.Began, time * 10, direction);
							} else if (mLastStatus == MatchTimerStatus.Paused) {
								DoStatusChanged(timermode, MatchTimerStatus.Resumed);
								DoTimeChanged(timermode, MatchTimerStatus.Resumed, time * 10, direction);
							}
						} else {
							DoStatusChanged(timermode, timerstatus);
							DoTimeChanged(timermode, timerstatus, time * 10, direction);
						}
					}
					
					// As in the millisecond branch, the raw status is reported last so that
					// mLastStatus tracks the sender.
					DoTimeChanged(timermode, timerstatus, time * 10, direction);			
				}
			}
		}
	}

	
}
