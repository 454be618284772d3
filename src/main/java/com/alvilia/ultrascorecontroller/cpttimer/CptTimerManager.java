/*
 * Runs a count-up or count-down timer and reports its status and time to a CptTimerNotifyHandler.
 * In Active mode, Open starts a java.util.Timer that ticks every 10 ms. Each tick posts to
 * timerhandler, which works out the time from wall-clock offsets and sends changes both to the
 * notify handler and, as framed UDP broadcasts, through a HandlerThread. In Passive mode, Open
 * instead starts a UDP server thread, and the packets it decodes feed the same status and time
 * callbacks. ProcessCommand changes timer state only in Active mode. Close stops whichever threads
 * Open started.
 */
package com.alvilia.ultrascorecontroller.cpttimer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.cpttimer.CptTimerCommand.CptTimerCommandType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class CptTimerManager {

	private CptTimerWorkingMode mWorkingMode = CptTimerWorkingMode.None;
	private CptTimerNotifyHandler mCptTimerNotifyHandler = null;
	private UDPServerReceiveNotifyHandler mServerNotifyHandler = null;
	private Timer mTimer;
	private HandlerThread mClientHandlerThread = null;
	private UDPClientSendHandler mClientSendHandler = null;
	private CptTimerUdpServerThread mUdpServerThread;

	private CptTimerMode mTimerMode = CptTimerMode.None;
	/**
	 * Wall-clock origin in ms. Elapsed time is now minus this value, and count-down remaining time
	 * is the initial value minus that elapsed time.
	 */
	private long mBeginTime;
	/**
	 * Wall-clock instant at which the display is frozen while paused. Adjust, reference and modify
	 * commands move it to change the paused value.
	 */
	private long mPauseFreezeTime;
	private boolean mIsTiming;
	private boolean mIsPaused;
	private boolean mIsFinished;
	private boolean mIsClosed;
	private boolean mUseCountUpFinishTime;
	private boolean mNeedResetTimer;
	private String mCountUpFinishTime;
	private String mCountDownInitTime;
	/**
	 * Count-down initial time queued while a count-down is running. It becomes mCountDownInitTime
	 * on the automatic reset after finishing, or on CloseTimer.
	 */
	private String mNextTimeCountDownInitTime;
	/**
	 * Last status passed to DoStatusChanged. The tick, CloseTimer and the receive handler all
	 * branch on it.
	 */
	private CptTimerStatus mLastStatus1;
	/**
	 * Status and tenths value of the last time notification. DoTimeChanged uses them to suppress
	 * repeats, and they are what the once-a-second rebroadcast sends.
	 */
	private CptTimerStatus mLastStatus2;
	private CptTimerCountDirection mCountDirection;
	private long mLastTime;
	/**
	 * Wall-clock deadline, set 3000 ms after a finish, after which the tick performs the automatic
	 * reset.
	 */
	private long mResetTimerDelay;

	/**
	 * The ordinals of these enums are written into UDP packets and checked against values().length
	 * on receipt. Adding or reordering constants therefore changes what other devices decode.
	 */
	public enum CptTimerMode {
		None, MatchTimer, BreakTimer, Any
	}

	public enum CptTimerCountDirection {
		None, CountUp, CountDown, Misc1
	}

	public enum CptTimerWorkingMode {
		None, Active, Passive
	}

	public enum CptTimerStatus {
		Unknown, None, Prepared, Began, Timing, Paused, Resumed, Finished, FinishedAndReady, Canceled
	}

	public CptTimerManager(CptTimerWorkingMode pWorkingMode,
			CptTimerNotifyHandler pCptTimerNotifyHandler) {
		this.mWorkingMode = pWorkingMode;
		this.mCptTimerNotifyHandler = pCptTimerNotifyHandler;
		this.mServerNotifyHandler = new UDPServerReceiveNotifyHandler();
		this.mLastSendTime = 0;
	}

	/**
	 * Active mode starts the send thread and a timer with no initial delay and a 10 ms period.
	 * Passive mode cancels any running server thread before starting a new one, so a repeated Open
	 * leaves only one receiver.
	 */
	public void Open() {
		if (this.mWorkingMode == CptTimerWorkingMode.Active) {
			mClientHandlerThread = new HandlerThread("cpttimer_handler_thread");
			mClientHandlerThread.start();
			mClientSendHandler = new UDPClientSendHandler(mClientHandlerThread.getLooper());
			mTimer = new Timer();
			mTimer.schedule(new Task(), 0, 10);
		} else if (this.mWorkingMode == CptTimerWorkingMode.Passive) {
			if (this.mUdpServerThread != null) {
				mUdpServerThread.cancel();
				this.mUdpServerThread = null;
			}
			mUdpServerThread = new CptTimerUdpServerThread(this.mServerNotifyHandler);
			mUdpServerThread.start();
		}
	}

	/**
	 * The tick timer is cancelled first so that no new ticks queue broadcasts. The send handler is
	 * closed before its thread quits, so later queued packets are dropped and the socket is
	 * released.
	 */
	public void Close() {
		if (this.mTimer != null) {
			this.mTimer.cancel();
			this.mTimer = null;
		}
		if (mClientSendHandler != null) {
			mClientSendHandler.Close();
			mClientSendHandler = null;
		}
		if (mClientHandlerThread != null) {
			mClientHandlerThread.quit();
			mClientHandlerThread = null;
		}
		if (this.mUdpServerThread != null) {
			mUdpServerThread.cancel();
			this.mUdpServerThread = null;
		}
	}

	/**
	 * Commands run in the order the controller lists them. For PauseTimer, the reference time is
	 * applied after pausing, because SetReferenceTime acts only while paused. For ResumeTimer and
	 * AdjustTimer it is applied before, so resuming shifts mBeginTime from the corrected freeze
	 * time and the adjustment builds on it.
	 */
	public void ProcessCommand(CptTimerController pCptTimerController, boolean pSetReferenceTime) {
		if (this.mWorkingMode == CptTimerWorkingMode.Active) {
			for (int i = 0; i < pCptTimerController.GetCommandCount(); i++) {
				CptTimerCommand command = pCptTimerController.GetCommand(i);
				if (command.GetCommandType() == CptTimerCommandType.ResetTimerCountUp) {
					ResetTimerCountUp(command.GetTimerMode(), command.GetUseCountUpFinishTime(),
							command.GetCountUpFinishTime());
				} else if (command.GetCommandType() == CptTimerCommandType.ResetTimerCountDown) {
					ResetTimerCountDown(command.GetTimerMode(), command.GetCountDownInitTime());
				} else if (command.GetCommandType() == CptTimerCommandType.BeginTimer) {
					BeginTimer(command.GetTimerMode());
				} else if (command.GetCommandType() == CptTimerCommandType.BeginTimerWithInitTime) {
					BeginTimerWithInitTime(command.GetTimerMode(), command.GetCountInitTime());
				} else if (command.GetCommandType() == CptTimerCommandType.PauseTimer) {
					PauseTimer(command.GetTimerMode());
					if (pSetReferenceTime) {
						SetReferenceTime(command.GetReferenceTime());
					}
				} else if (command.GetCommandType() == CptTimerCommandType.ResumeTimer) {
					// A resume that arrives while nothing is timing starts the timer from the
					// beginning instead.
					if (!this.mIsTiming) {
						BeginTimer(command.GetTimerMode());
					} else {
						if (pSetReferenceTime) {
							SetReferenceTime(command.GetReferenceTime());
						}
						ResumeTimer(command.GetTimerMode());
					}
				} else if (command.GetCommandType() == CptTimerCommandType.AdjustTimer) {
					if (pSetReferenceTime) {
						SetReferenceTime(command.GetReferenceTime());
					}
					AdjustTimer(command.GetTimerMode(), command.GetAdjustTime());
				} else if (command.GetCommandType() == CptTimerCommandType.ModifyCurrentTime) {
					ModifyCurrentTime(command.GetTimerMode(), command.GetNewTime());
				} else if (command.GetCommandType() == CptTimerCommandType.ModifyCountUpFinishTime) {
					ModifyCountUpFinishTime(command.GetTimerMode(), command.GetNewTime());
				} else if (command.GetCommandType() == CptTimerCommandType.CloseTimer) {
					CloseTimer(command.GetTimerMode());
				}
			}
		}
	}

	/**
	 * mLastStatus1 is recorded before the callback, so any status change made during the callback
	 * overwrites it. Callers check it afterwards for that case. Only Active mode broadcasts;
	 * Passive mode only notifies locally.
	 */
	private void DoStatusChanged(CptTimerMode pTimerMode, CptTimerStatus pStatus) {
		this.mLastStatus1 = pStatus;
		if (this.mWorkingMode == CptTimerWorkingMode.Active) {
			BroadcastStatusChanged(pTimerMode, pStatus);
		}
		this.mCptTimerNotifyHandler.OnCptTimerStatusChanged(pTimerMode, pStatus);
	}

	/**
	 * Times are reported in tenths of a second, and a notification fires only when the status or
	 * the tenths value changes. For example, 65432 ms and 65480 ms both give 654, so only the
	 * first is sent. Each Active broadcast pushes the periodic rebroadcast deadline back by 1000
	 * ms.
	 */
	private void DoTimeChanged(CptTimerMode pTimerMode, CptTimerStatus pStatus, long pTime,
			CptTimerCountDirection pCountDirection) {
		if (this.mLastStatus2 != pStatus || this.mLastTime != (pTime / 100)) {
			this.mLastStatus2 = pStatus;
			this.mLastTime = (pTime / 100);
			if (this.mWorkingMode == CptTimerWorkingMode.Active) {
				BroadcastTimeChanged(pTimerMode, pStatus, this.mLastTime, pCountDirection);
				this.mLastSendTime = System.currentTimeMillis() + 1000;
			}
			this.mCptTimerNotifyHandler.OnCptTimerTimeChanged(pStatus, this.mLastTime,
					pCountDirection);
		}
	}

	/**
	 * This Handler is built without a Looper, so it binds to the looper of the thread that
	 * constructs CptTimerManager. Every tick from Task therefore runs on that thread rather than
	 * on the Timer thread.
	 */
	final Handler timerhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Automatic reset, 3000 ms after a finish: the timer is marked closed, reports
			// FinishedAndReady and then Prepared, showing 0 or the queued count-down initial time.
			if (mNeedResetTimer && mResetTimerDelay < System.currentTimeMillis()) {
				mNeedResetTimer = false;
				mBeginTime = 0;
				mPauseFreezeTime = 0;
				mIsTiming = false;
				mIsPaused = false;
				mIsFinished = false;
				mIsClosed = true;
				DoStatusChanged(mTimerMode, CptTimerStatus.FinishedAndReady);
				// If the FinishedAndReady callback caused another status change, the Prepared step
				// is skipped so that it does not overwrite that change.
				if (mLastStatus1 != CptTimerStatus.FinishedAndReady) {
					return;
				}
				DoStatusChanged(mTimerMode, CptTimerStatus.Prepared);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Prepared, 0,
							CptTimerCountDirection.CountUp);
				} else {
					mCountDownInitTime = mNextTimeCountDownInitTime;
					DoTimeChanged(mTimerMode, CptTimerStatus.Prepared,
							GetTimeValue(mCountDownInitTime), CptTimerCountDirection.CountDown);
				}
			}
			if (mIsTiming && !mIsPaused) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					// For example, mBeginTime 10000 and now 75432 give an elapsed time of 65432
					// ms. Pauses are already excluded, because ResumeTimer moves mBeginTime
					// forward.
					long timeval = System.currentTimeMillis() - mBeginTime;
					// A count-up with a finish time stops once elapsed time reaches it. The final
					// value reported is the finish time itself, not the overshoot of up to one
					// tick.
					if (mUseCountUpFinishTime) {
						long remainval = GetTimeValue(mCountUpFinishTime) - timeval;
						if (remainval <= 0) {
							mIsTiming = false;
							mIsFinished = true;
							DoStatusChanged(mTimerMode, CptTimerStatus.Finished);
							// mIsFinished is checked again because the status callback may have
							// changed timer state.
							if (mIsFinished) {
								DoTimeChanged(mTimerMode, CptTimerStatus.Finished,
										GetTimeValue(mCountUpFinishTime),
										CptTimerCountDirection.CountUp);
							}
							if (mIsFinished) {
								mNeedResetTimer = true;
								mResetTimerDelay = System.currentTimeMillis() + 3000;
							}
							return;
						}
					}
					DoTimeChanged(mTimerMode, CptTimerStatus.Timing, timeval,
							CptTimerCountDirection.CountUp);
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					// Remaining time equals the initial time minus elapsed time. For example,
					// "10:00" (600000) begun at 10000 gives 540000 at time 70000.
					long timeval = GetTimeValue(mCountDownInitTime) - System.currentTimeMillis()
							+ mBeginTime;
					if (timeval <= 0) {
						mIsTiming = false;
						mIsFinished = true;
						DoStatusChanged(mTimerMode, CptTimerStatus.Finished);
						if (mIsFinished) {
							DoTimeChanged(mTimerMode, CptTimerStatus.Finished, 0,
									CptTimerCountDirection.CountDown);
						}
						if (mIsFinished) {
							mNeedResetTimer = true;
							mResetTimerDelay = System.currentTimeMillis() + 3000;
						}
						return;
					}
					DoTimeChanged(mTimerMode, CptTimerStatus.Timing, timeval,
							CptTimerCountDirection.CountDown);
				}
			}
			// While the value is unchanged, for example when paused, the last time packet is
			// re-sent about once a second. mLastSendTime stays 0, and so nothing is re-sent, until
			// DoTimeChanged has broadcast once.
			if (mWorkingMode == CptTimerWorkingMode.Active) {
				if (mLastSendTime > 0 && mLastSendTime < System.currentTimeMillis()) {
					BroadcastTimeChanged(mTimerMode, mLastStatus2, mLastTime, mCountDirection);
					mLastSendTime = System.currentTimeMillis() + 1000;
				}
			}
		}
	};

	private long mLastSendTime;

	// Packet layout: 0xfd, command, payload length, payload, 0xdf
	private void BroadcastStatusChanged(CptTimerMode pTimerMode, CptTimerStatus pStatus) {
		// Status payload: timer mode ordinal, then status ordinal, giving a 6-byte packet with
		// command 0x01.
		byte[] statusbuffer = new byte[2];
		statusbuffer[0] = (byte) pTimerMode.ordinal();
		statusbuffer[1] = (byte) pStatus.ordinal();
		byte[] buffer = new byte[statusbuffer.length + 4];
		buffer[0] = (byte) 0xfd;
		buffer[1] = (byte) 0x01;
		buffer[2] = (byte) (statusbuffer.length & 0xff);
		for (int i = 0; i < statusbuffer.length; i++)
			buffer[i + 3] = statusbuffer[i];
		buffer[statusbuffer.length + 3] = (byte) 0xdf;
		// Without the send handler, which exists only after Open in Active mode, the packet is
		// built and discarded.
		if (mClientSendHandler != null) {
			Message msg = mClientSendHandler.obtainMessage();
			msg.obj = buffer;
			mClientSendHandler.sendMessage(msg);
		}
	}

	private void BroadcastTimeChanged(CptTimerMode pTimerMode, CptTimerStatus pStatus, long pTime,
			CptTimerCountDirection pCountDirection) {
		// Time payload: mode ordinal, status ordinal, the low 32 bits of the tenths value in
		// little-endian order, then direction ordinal. For example, 654 (0x028E) is written as 8E
		// 02 00 00, giving an 11-byte packet with command 0x05.
		byte[] timebuffer = new byte[7];
		timebuffer[0] = (byte) pTimerMode.ordinal();
		timebuffer[1] = (byte) pStatus.ordinal();
		timebuffer[2] = (byte) (pTime & 0xff);
		timebuffer[3] = (byte) ((pTime >> 8) & 0xff);
		timebuffer[4] = (byte) ((pTime >> 16) & 0xff);
		timebuffer[5] = (byte) ((pTime >> 24) & 0xff);
		timebuffer[6] = (byte) pCountDirection.ordinal();
		byte[] buffer = new byte[timebuffer.length + 4];
		buffer[0] = (byte) 0xfd;
		buffer[1] = (byte) 0x05;
		buffer[2] = (byte) (timebuffer.length & 0xff);
		for (int i = 0; i < timebuffer.length; i++)
			buffer[i + 3] = timebuffer[i];
		buffer[timebuffer.length + 3] = (byte) 0xdf;
		if (mClientSendHandler != null) {
			Message msg = mClientSendHandler.obtainMessage();
			msg.obj = buffer;
			mClientSendHandler.sendMessage(msg);
		}
	}

	// Parses "[[h:]m:]s[.fff]" into milliseconds
	private int GetTimeValue(String pTimeText) {
		// A null text yields 0. Any part that fails to parse also counts as 0, without an error.
		if (pTimeText != null) {
			int htime = 0;
			int mtime = 0;
			int stime = 0;
			int mstime = 0;
			String timetext = pTimeText;
			// The fraction is scaled by its digit count, so ".5" gives 500, ".05" gives 50 and
			// ".123" gives 123. A value of 1000 or more, such as ".1234", is capped at 999.
			if (timetext.indexOf('.') >= 0) {
				String fraction = timetext.substring(timetext.indexOf('.') + 1);
				try {
					mstime = Integer.parseInt(fraction);
				} catch (Exception ex) {
				}
				if (mstime >= 1000) {
					mstime = 999;
				} else if (fraction.length() >= 3) {
				} else if (fraction.length() == 2) {
					mstime = mstime * 10;
				} else {
					mstime = mstime * 100;
				}
				timetext = timetext.substring(0, timetext.indexOf('.'));
			}
			// With a limit of 3, extra colons stay in the last part: "1:2:3:4" leaves "3:4" for
			// seconds, which then fails to parse and counts as 0.
			String[] arraystr = timetext.split(":", 3);
			if (arraystr.length == 1) {
				try {
					stime = Integer.parseInt(arraystr[0]);
				} catch (Exception ex) {
				}
			} else if (arraystr.length == 2) {
				try {
					mtime = Integer.parseInt(arraystr[0]);
				} catch (Exception ex) {
				}
				try {
					stime = Integer.parseInt(arraystr[1]);
				} catch (Exception ex) {
				}
				// Seconds above 59 are capped when minutes are present, so "2:75" gives 179000 ms.
				// A bare "75" is not capped and gives 75000 ms.
				if (stime >= 60) {
					stime = 59;
				}
			} else if (arraystr.length == 3) {
				try {
					htime = Integer.parseInt(arraystr[0]);
				} catch (Exception ex) {
				}
				try {
					mtime = Integer.parseInt(arraystr[1]);
				} catch (Exception ex) {
				}
				if (mtime >= 60) {
					mtime = 59;
				}
				try {
					stime = Integer.parseInt(arraystr[2]);
				} catch (Exception ex) {
				}
				if (stime >= 60) {
					stime = 59;
				}
			}
			// Hours are not capped. For example, "1:05.5" gives (65 * 1000) + 500 = 65500 ms.
			return ((htime * 3600 + mtime * 60 + stime) * 1000 + mstime);
		}
		return 0;
	}

	/**
	 * A timer mode of Any keeps the current mode.
	 */
	private void ResetTimerCountUp(CptTimerMode pTimerMode, boolean pUseCountUpFinishTime,
			String pCountUpFinishTime) {
		if (pTimerMode != CptTimerMode.Any) {
			this.mTimerMode = pTimerMode;
		}
		// While a count-up is running, only the finish-time settings change, so the running time
		// is not interrupted.
		if (mCountDirection == CptTimerCountDirection.CountUp && mIsTiming) {
			mUseCountUpFinishTime = pUseCountUpFinishTime;
			mCountUpFinishTime = pCountUpFinishTime;
		} else {
			this.mCountDirection = CptTimerCountDirection.CountUp;
			mUseCountUpFinishTime = pUseCountUpFinishTime;
			mCountUpFinishTime = pCountUpFinishTime;
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mIsClosed = false;
			mNeedResetTimer = false;
			// Clearing the last statuses ensures that the Prepared notifications below pass
			// DoTimeChanged's duplicate check.
			mLastStatus1 = CptTimerStatus.None;
			mLastStatus2 = CptTimerStatus.None;
			DoStatusChanged(mTimerMode, CptTimerStatus.Prepared);
			DoTimeChanged(mTimerMode, CptTimerStatus.Prepared, 0, CptTimerCountDirection.CountUp);
		}
	}

	private void ResetTimerCountDown(CptTimerMode pTimerMode, String pCountDownInitTime) {
		if (pTimerMode != CptTimerMode.Any) {
			this.mTimerMode = pTimerMode;
		}
		// While a count-down is running, the new initial time is only queued. It takes effect at
		// the next automatic reset or CloseTimer.
		if (mCountDirection == CptTimerCountDirection.CountDown && mIsTiming) {
			mNextTimeCountDownInitTime = pCountDownInitTime;
		} else {
			this.mCountDirection = CptTimerCountDirection.CountDown;
			mCountDownInitTime = pCountDownInitTime;
			mNextTimeCountDownInitTime = pCountDownInitTime;
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mIsClosed = false;
			mNeedResetTimer = false;
			mLastStatus1 = CptTimerStatus.None;
			mLastStatus2 = CptTimerStatus.None;
			DoStatusChanged(mTimerMode, CptTimerStatus.Prepared);
			DoTimeChanged(mTimerMode, CptTimerStatus.Prepared, GetTimeValue(pCountDownInitTime),
					CptTimerCountDirection.CountDown);
		}
	}

	/**
	 * Ignored while already timing, or when the mode does not match and is not Any. Begin always
	 * starts from zero elapsed time.
	 */
	private void BeginTimer(CptTimerMode pTimerMode) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			if (!mIsTiming) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					mBeginTime = System.currentTimeMillis();
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					mBeginTime = System.currentTimeMillis();
				}
				mPauseFreezeTime = 0;
				mIsTiming = true;
				mIsPaused = false;
				mIsFinished = false;
				mIsClosed = false;
				mNeedResetTimer = false;
				DoStatusChanged(mTimerMode, CptTimerStatus.Began);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Began, 0, CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Began, GetTimeValue(mCountDownInitTime),
							CptTimerCountDirection.CountDown);
				}
			}
		}
	}

	private void BeginTimerWithInitTime(CptTimerMode pTimerMode, String pCountInitTime) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			if (!mIsTiming) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					// Shifting the origin back makes elapsed time start at the given value. For
					// example, "4:00" makes the first tick show 240000 ms.
					mBeginTime = System.currentTimeMillis() - GetTimeValue(pCountInitTime);
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					// Starts a count-down part-way through. With a total of 600000 and "4:00", the
					// origin sits 360000 ms in the past, so 240000 ms remain.
					mBeginTime = System.currentTimeMillis() - GetTimeValue(mCountDownInitTime)
							+ GetTimeValue(pCountInitTime);
				}
				mPauseFreezeTime = 0;
				mIsTiming = true;
				mIsPaused = false;
				mIsFinished = false;
				mIsClosed = false;
				mNeedResetTimer = false;
				DoStatusChanged(mTimerMode, CptTimerStatus.Began);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Began, GetTimeValue(pCountInitTime), CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Began, GetTimeValue(pCountInitTime),
							CptTimerCountDirection.CountDown);
				}
			}
		}
	}

	private void PauseTimer(CptTimerMode pTimerMode) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			if (mIsTiming && !mIsFinished && !mIsPaused) {
				// Freezing the current instant makes the reported value stay fixed until the timer
				// resumes.
				mPauseFreezeTime = System.currentTimeMillis();
				mIsPaused = true;
				DoStatusChanged(mTimerMode, CptTimerStatus.Paused);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, mPauseFreezeTime - mBeginTime,
							CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, GetTimeValue(mCountDownInitTime)
							- mPauseFreezeTime + mBeginTime, CptTimerCountDirection.CountDown);
				}
			}
		}
	}

	private void ResumeTimer(CptTimerMode pTimerMode) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			if (mIsTiming && !mIsFinished && mIsPaused) {
				DoStatusChanged(mTimerMode, CptTimerStatus.Resumed);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Resumed, mPauseFreezeTime - mBeginTime,
							CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Resumed, GetTimeValue(mCountDownInitTime)
							- mPauseFreezeTime + mBeginTime, CptTimerCountDirection.CountDown);
				}
				// Moving the origin forward by the paused duration removes the pause from elapsed
				// time. For example, with a begin of 10000 and a pause at 15000, resuming at 20000
				// sets the begin to 15000, so 5000 ms are shown again.
				mBeginTime = mBeginTime + System.currentTimeMillis() - mPauseFreezeTime;
				mIsPaused = false;
			}
		}
	}

	/**
	 * Acts only while paused. pAdjustTime is in tenths of a second, and moving the freeze point in
	 * opposite directions makes a positive value raise the displayed value in both modes. For
	 * example, +3 adds 300 ms to a count-up and to a count-down's remaining time.
	 */
	private void AdjustTimer(CptTimerMode pTimerMode, int pAdjustTime) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			if (mIsTiming && !mIsFinished && mIsPaused) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					mPauseFreezeTime = mPauseFreezeTime + (pAdjustTime * 100);
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					mPauseFreezeTime = mPauseFreezeTime - (pAdjustTime * 100);
				}
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, mPauseFreezeTime - mBeginTime,
							CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, GetTimeValue(mCountDownInitTime)
							- mPauseFreezeTime + mBeginTime, CptTimerCountDirection.CountDown);
				}
			}
		}
	}

	private void ModifyCurrentTime(CptTimerMode pTimerMode, String pCurrentTime) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			// A timer that is not running is started directly in the paused state, with the freeze
			// point equal to the begin time (a displayed value of 0). It reports Began and then
			// Paused, so the value below can be set.
			if (!mIsTiming) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					mBeginTime = System.currentTimeMillis();
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					mBeginTime = System.currentTimeMillis();
				}
				mPauseFreezeTime = 0;
				mIsTiming = true;
				mPauseFreezeTime = mBeginTime;
				mIsPaused = true;
				mIsFinished = false;
				mIsClosed = false;
				mNeedResetTimer = false;
				DoStatusChanged(mTimerMode, CptTimerStatus.Began);
				DoStatusChanged(mTimerMode, CptTimerStatus.Paused);
			}
			if (!mIsFinished && mIsPaused) {
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					// This reduces to the begin time plus the new value, so the paused count-up
					// shows exactly pCurrentTime.
					mPauseFreezeTime = mPauseFreezeTime + GetTimeValue(pCurrentTime)
							- (mPauseFreezeTime - mBeginTime);
				} else if (mCountDirection == CptTimerCountDirection.CountDown) {
					// This reduces to the initial time plus the begin time minus the new value, so
					// the remaining time shown equals pCurrentTime.
					mPauseFreezeTime = mPauseFreezeTime
							- GetTimeValue(pCurrentTime)
							+ (GetTimeValue(mCountDownInitTime) - mPauseFreezeTime + mBeginTime);
				}
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, mPauseFreezeTime - mBeginTime,
							CptTimerCountDirection.CountUp);
				} else {
					DoTimeChanged(mTimerMode, CptTimerStatus.Paused, GetTimeValue(mCountDownInitTime)
							- mPauseFreezeTime + mBeginTime, CptTimerCountDirection.CountDown);
				}
			}
		}
	}

	private void ModifyCountUpFinishTime(CptTimerMode pTimerMode, String pCountUpFinishTime) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			// Has an effect only on a count-up that is already using a finish time. The next tick
			// compares elapsed time against the new value.
			if (mCountDirection == CptTimerCountDirection.CountUp && mUseCountUpFinishTime) {
				mCountUpFinishTime = pCountUpFinishTime;
			}
		}
	}

	/**
	 * Sets the paused value from a reference in ms. A count-up then shows pReferenceTime, and a
	 * count-down shows the initial time minus pReferenceTime. Outside a pause it does nothing.
	 */
	private void SetReferenceTime(long pReferenceTime) {
		if (mIsTiming && mIsPaused) {
			mPauseFreezeTime = mBeginTime + pReferenceTime;
			if (mCountDirection == CptTimerCountDirection.CountUp) {
				DoTimeChanged(mTimerMode, CptTimerStatus.Paused, mPauseFreezeTime - mBeginTime,
						CptTimerCountDirection.CountUp);
			} else {
				DoTimeChanged(mTimerMode, CptTimerStatus.Paused, GetTimeValue(mCountDownInitTime)
						- mPauseFreezeTime + mBeginTime, CptTimerCountDirection.CountDown);
			}
		}
	}

	private void CloseTimer(CptTimerMode pTimerMode) {
		if (mTimerMode == pTimerMode || pTimerMode == CptTimerMode.Any) {
			mBeginTime = 0;
			mPauseFreezeTime = 0;
			mIsTiming = false;
			mIsPaused = false;
			mIsFinished = false;
			mIsClosed = true;
			mNeedResetTimer = false;
			// Canceled is reported only for a timer that was in use. A timer already Prepared,
			// Finished or FinishedAndReady goes straight to Prepared.
			if (mLastStatus1 == CptTimerStatus.Prepared || mLastStatus1 == CptTimerStatus.Finished
					|| mLastStatus1 == CptTimerStatus.FinishedAndReady) {
			} else {
				DoStatusChanged(mTimerMode, CptTimerStatus.Canceled);
				if (mCountDirection == CptTimerCountDirection.CountUp) {
					DoTimeChanged(mTimerMode, CptTimerStatus.Canceled, 0,
							CptTimerCountDirection.CountUp);
				} else {
					// A count-down initial time queued during the run becomes current here, so the
					// reset shows the new value.
					mCountDownInitTime = mNextTimeCountDownInitTime;
					DoTimeChanged(mTimerMode, CptTimerStatus.Canceled,
							GetTimeValue(mCountDownInitTime), CptTimerCountDirection.CountDown);
				}
			}
			DoStatusChanged(mTimerMode, CptTimerStatus.Prepared);
			if (mCountDirection == CptTimerCountDirection.CountUp) {
				DoTimeChanged(mTimerMode, CptTimerStatus.Prepared, 0,
						CptTimerCountDirection.CountUp);
			} else {
				DoTimeChanged(mTimerMode, CptTimerStatus.Prepared,
						GetTimeValue(mCountDownInitTime), CptTimerCountDirection.CountDown);
			}
		}
	}

	private class UDPServerReceiveNotifyHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			byte[] buffer = (byte[]) message.obj;
			if (buffer == null) {
				return;
			}
			// Status packets are mirrored directly after checking that both ordinals fit their
			// enums. Out-of-range or short payloads are ignored.
			if (message.what == 0x01) {
				if (buffer.length < 2 || (buffer[0] & 0xff) >= CptTimerMode.values().length
						|| (buffer[1] & 0xff) >= CptTimerStatus.values().length) {
					return;
				}
				CptTimerMode timermode = CptTimerMode.values()[buffer[0] & 0xff];
				CptTimerStatus timerstatus = CptTimerStatus.values()[buffer[1] & 0xff];
				DoStatusChanged(timermode, timerstatus);
			} else if (message.what == 0x05) {
				if (buffer.length < 7 || (buffer[0] & 0xff) >= CptTimerMode.values().length
						|| (buffer[1] & 0xff) >= CptTimerStatus.values().length
						|| (buffer[6] & 0xff) >= CptTimerCountDirection.values().length) {
					return;
				}
				CptTimerMode timermode = CptTimerMode.values()[buffer[0] & 0xff];
				CptTimerStatus timerstatus = CptTimerStatus.values()[buffer[1] & 0xff];
				// The value is decoded little-endian in tenths of a second. Multiplying by 100
				// restores ms, so DoTimeChanged's division yields the same tenths value.
				int time = (buffer[2] & 0xff) | ((buffer[3] & 0xff) << 8)
						| ((buffer[4] & 0xff) << 16) | ((buffer[5] & 0xff) << 24);
				CptTimerCountDirection timerdirection = CptTimerCountDirection.values()[buffer[6] & 0xff];
				if (mTimerMode != timermode || mLastStatus1 != timerstatus) {
					mTimerMode = timermode;
					// Begin and resume are inferred from the previous status, since the sender
					// reports both as Timing. Once FinishedAndReady has been seen, other incoming
					// statuses are not mirrored.
					if (timerstatus == CptTimerStatus.Timing) {
						if (mLastStatus1 == CptTimerStatus.Prepared) {
							DoStatusChanged(timermode, CptTimerStatus.Began);
						} else if (mLastStatus1 == CptTimerStatus.Paused) {
							DoStatusChanged(timermode, CptTimerStatus.Resumed);
						}
					} else {
						if (mLastStatus1 != CptTimerStatus.FinishedAndReady) {
							DoStatusChanged(timermode, timerstatus);
						}
					}
				}
				DoTimeChanged(timermode, timerstatus, time * 100, timerdirection);
			}
		}
	}

	/**
	 * Runs on the HandlerThread created by Open. The synchronized send and Close prevent the
	 * socket from being closed in the middle of a send.
	 */
	private class UDPClientSendHandler extends Handler {
		private DatagramSocket mUdpClientSocket;
		private boolean mClosed = false;
		private int serverport1 = 2781;
		private int serverport2 = 2782;

		public UDPClientSendHandler(Looper looper) {
			super(looper);
		}

		@Override
		public synchronized void handleMessage(Message msg) {
			if (mClosed) {
				return;
			}
			byte[] buffer = (byte[]) msg.obj;
			try {
				// The socket is created on the first send. Each packet goes to the limited
				// broadcast address on both ports, and a failure is only logged, so that packet is
				// lost.
				if (mUdpClientSocket == null) {
					mUdpClientSocket = new DatagramSocket();
				}
				DatagramPacket datagrampacket = new DatagramPacket(buffer, buffer.length,
						InetAddress.getByName("255.255.255.255"), this.serverport1);
				mUdpClientSocket.send(datagrampacket);
				DatagramPacket datagrampacket2 = new DatagramPacket(buffer, buffer.length,
						InetAddress.getByName("255.255.255.255"), this.serverport2);
				mUdpClientSocket.send(datagrampacket2);
			} catch (Exception e) {
				Log.e(CptTimerManager.class.getName(), "UDP send failed", e);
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
	 * Runs on the java.util.Timer thread and only posts an empty message, so the tick logic itself
	 * runs on timerhandler's thread.
	 */
	final class Task extends TimerTask {
		public void run() {
			Message message = timerhandler.obtainMessage();
			timerhandler.sendMessage(message);
		}
	}
}
