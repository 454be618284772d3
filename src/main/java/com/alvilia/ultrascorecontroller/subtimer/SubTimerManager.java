/*
 * Runs named sub-timers and keeps them in step between devices over UDP broadcast. In Active mode,
 * Open starts a 10 ms java.util.Timer whose task posts to timerhandler, which ticks each SubTimer
 * on the constructing thread's Looper. ProcessCommand creates and drives timers by name, and
 * DoStatusChanged and DoTimeChanged frame their changes and queue them on a HandlerThread that
 * broadcasts each frame to two ports. In Passive mode, Open starts a SubTimerUdpServerThread whose
 * frames UDPServerReceiveNotifyHandler mirrors into local SubTimer objects. Open must run before
 * Close or ProcessCommand, which read the list Open creates.
 */
package com.alvilia.ultrascorecontroller.subtimer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubTimerManager {

    /**
     * Every add follows a FindTimer lookup that returned null, so names in this list are unique;
     * the list stays null until Open.
     */
    private List<SubTimer> mTimerList;
    private Timer mTimer;

    /**
     * Set only in the constructor; it decides whether ticks, commands and broadcasts happen at
     * all.
     */
    private SubTimerWorkingMode mWorkingMode = SubTimerWorkingMode.None;
    private SubTimerNotifyHandler mSubTimerNotifyHandler = null;

    private SubTimerUdpServerThread mUdpServerThread = null;
    private UDPServerReceiveNotifyHandler mUdpServerNotifyHandler = null;
    private HandlerThread mClientHandlerThread = null;
    private UDPClientSendHandler mClientSendHandler = null;

    public SubTimerManager(SubTimerWorkingMode pWorkingMode, SubTimerNotifyHandler pSubTimerNotifyHandler) {
        mWorkingMode = pWorkingMode;
        mSubTimerNotifyHandler = pSubTimerNotifyHandler;

        // Built with Handler's no-argument constructor, so it binds to the calling thread's
        // Looper, and frames from the listener thread are applied on that thread; the constructor
        // must therefore run on a thread that has a Looper.
        mUdpServerNotifyHandler = new UDPServerReceiveNotifyHandler();
    }

    public enum SubTimerWorkingMode {
        None,
        Active,
        Passive,
    }

    /**
     * Like the receive handler, this is created during construction, so every tick and every
     * SubTimer call it makes runs on the constructing thread rather than on the java.util.Timer
     * thread.
     */
    final Handler timerhandler = new Handler() {

        public void handleMessage(Message msg) {
            if (mWorkingMode != SubTimerWorkingMode.Active)
                return;

            // Timers tick in list order, and each timer's resend check runs right after its own
            // tick.
            for (int i = 0; i < mTimerList.size(); i++) {
                SubTimer timer = mTimerList.get(i);

                timer.OnTimer();

                if (mWorkingMode == SubTimerWorkingMode.Active)
                    timer.CheckAutoResendTime();
            }
        }
    };

    /**
     * Runs on java.util.Timer's background thread and only posts an empty message, leaving all
     * timer work to timerhandler's thread.
     */
    class Task extends TimerTask {

        public void run() {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }

    /**
     * Written as the first payload byte of every outgoing frame and compared with the first byte
     * of every received frame; frames carrying another ID are ignored. It stays 1 until Open sets
     * it.
     */
    private int mSystemID = 1;
    public void Open(Context pContext, int pSystemID) {
        mSystemID = pSystemID;

        // In Active mode, a second Open first closes the timers held in the old list, before that
        // list is replaced on the next line.
        if (mWorkingMode == SubTimerWorkingMode.Active && null != mTimerList)
            Close();
        mTimerList = new ArrayList<>();

        if (mWorkingMode == SubTimerWorkingMode.Active) {
            // opening again in Active mode replaces the timer and sender still running
            Close();
            // Sends run on their own HandlerThread, so socket work never blocks the thread that
            // ticks the timers.
            mClientHandlerThread = new HandlerThread("subtimer_handler_thread");
            mClientHandlerThread.start();
            mClientSendHandler = new UDPClientSendHandler(mClientHandlerThread.getLooper());

            mTimer = new Timer();
            // Delay 0 and period 10 ms: the first tick is posted at once and then one every 10 ms,
            // and java.util.Timer's fixed-delay schedule pushes later ticks back when one runs
            // late.
            mTimer.schedule(new Task(), 0, 10);
        } else if (mWorkingMode == SubTimerWorkingMode.Passive) {
            // The previous listener is cancelled before the new one binds port 2786.
            if (null != mUdpServerThread) {
                mUdpServerThread.cancel();
                mUdpServerThread = null;
            }
            mUdpServerThread = new SubTimerUdpServerThread(pContext, mUdpServerNotifyHandler);
            mUdpServerThread.start();
        }
    }

    /**
     * Tears down whatever either mode started. Each piece is null-checked, so a repeated call, or
     * a piece the current mode never created, is skipped. The list is emptied but kept, so
     * FindTimer and ProcessCommand still find an empty list afterwards.
     */
    public void Close() {
        for (int i = 0; i < mTimerList.size(); i++) {
            SubTimer timer = mTimerList.get(i);

            timer.CloseTimer();
        }
        mTimerList.clear();

        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }

        // The sender is closed before its thread quits, so any frame still queued is dropped by
        // its closed flag instead of reaching a closed socket.
        if (null != mClientSendHandler) {
            mClientSendHandler.Close();
            mClientSendHandler = null;
        }
        if (null != mClientHandlerThread) {
            mClientHandlerThread.quit();
            mClientHandlerThread = null;
        }

        if (null != mUdpServerThread) {
            mUdpServerThread.cancel();
            mUdpServerThread = null;
        }
    }

    /**
     * Applies the controller's commands in order, and only in Active mode. SetAutoCloseDuration
     * and the two Reset commands create the named timer when it is missing; Begin, Pause, Resume,
     * Adjust, ModifyCurrentTime and Close are ignored for a name that has no timer.
     */
    public void ProcessCommand(SubTimerController pSubTimerController) {
        if (mWorkingMode != SubTimerWorkingMode.Active)
            return;

        for (int i = 0; i < pSubTimerController.GetCommandCount(); i++) {
            SubTimerCommand command = pSubTimerController.GetCommand(i);

            // The lookup happens once per command, before its type is tested, so every branch
            // below shares the same result.
            SubTimer timer = FindTimer(command.GetTimerName());

            if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.SetAutoCloseDuration) {
                if (null == timer) {
                    timer = new SubTimer(this, command.GetTimerName());
                    mTimerList.add(timer);
                }

                // A non-numeric parameter makes Integer.valueOf throw NumberFormatException out of
                // this method, so the remaining commands in the batch are not applied.
                timer.SetAutoCloseDuration(Integer.valueOf(command.GetParameter()));
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.ResetTimerCountUp) {
                if (null == timer) {
                    timer = new SubTimer(this, command.GetTimerName());
                    mTimerList.add(timer);
                }

                timer.ResetTimer_CountUp(command.GetParameter());
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.ResetTimerCountDown) {
                if (null == timer) {
                    timer = new SubTimer(this, command.GetTimerName());
                    mTimerList.add(timer);
                }

                timer.ResetTimer_CountDown(command.GetParameter());
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.BeginTimer) {
                if (null != timer) {
                    timer.BeginTimer();
                }
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.PauseTimer) {
                if (null != timer) {
                    timer.PauseTimer();
                }
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.ResumeTimer) {
                if (null != timer) {
                    timer.ResumeTimer();
                }
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.AdjustTimer) {
                if (null != timer) {
                    timer.AdjustTimer(command.GetAdjustTime());
                }
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.ModifyCurrentTime) {
                if (null != timer) {
                    timer.ModifyCurrentTime(command.GetNewTime());
                }
            } else if (command.GetCommandType() == SubTimerCommand.SubTimerCommandType.CloseTimer) {
                if (null != timer) {
                    timer.CloseTimer();
                }
            }
        }
    }

    /**
     * In Active mode the change is broadcast first and then reported locally; in Passive mode it
     * is only reported locally.
     */
    public void DoStatusChanged(String pTimerName, SubTimer.SubTimerStatus pStatus) {
        if (mWorkingMode == SubTimerWorkingMode.Active)
            BroadcastStatusChanged(mSystemID, pTimerName, pStatus);

        mSubTimerNotifyHandler.OnSubTimerStatusChanged(pTimerName, pStatus);
    }

    /**
     * The broadcast carries the raw pTime, while the listener receives pTime / 100 by integer
     * division: 1234 becomes 12 and 99 becomes 0.
     */
    public void DoTimeChanged(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection) {
        if (mWorkingMode == SubTimerWorkingMode.Active)
            BroadcastTimeChanged(mSystemID, pTimerName, pStatus, pTime, pCountDirection);

        mSubTimerNotifyHandler.OnSubTimerTimeChanged(pTimerName, pStatus, (pTime / 100), pCountDirection);
    }

    /**
     * Broadcast only, so a repeat send never reaches the local listener as a new time change.
     */
    public void DoResendTimeChanged(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection) {
        if (mWorkingMode == SubTimerWorkingMode.Active)
            BroadcastTimeChanged(mSystemID, pTimerName, pStatus, pTime, pCountDirection);
    }

    /**
     * Builds a command-4 frame: 0xFD, 4, length byte, a payload of system ID, name bytes in the
     * platform default charset and status ordinal, then the checksum and 0xDF. For the name "A"
     * the payload is 3 bytes, the length byte is 4 and the frame is 8 bytes.
     */
    private void BroadcastStatusChanged(int pSystemID, String pTimerName, SubTimer.SubTimerStatus pStatus) {
        byte[] timernamebuffer = pTimerName.getBytes();
        byte[] statusbuffer = new byte[timernamebuffer.length + 2];
        int index = 0;

        statusbuffer[index++] = (byte) pSystemID;
        for (int i = 0; i < timernamebuffer.length; i++) {
            statusbuffer[index++] = timernamebuffer[i];
        }
        statusbuffer[index++] = (byte) pStatus.ordinal();

        byte[] buffer = new byte[statusbuffer.length + 5];

        int header = 0xFD;
        byte commandid = 4;
        int countID = 0;

        int checksum = 0;

        buffer[countID++] = (byte) header;
        buffer[countID++] = commandid;
        // The length counts the payload plus the checksum byte, so the listener's data buffer ends
        // with the checksum.
        buffer[countID++] = (byte)((statusbuffer.length + 1) & 0x00FF);

        for (int iCount = 0; iCount < statusbuffer.length; iCount++) {
            buffer[countID++] = statusbuffer[iCount];
            // The checksum sums the signed payload bytes only, leaving out the header, id and
            // length, and only its low 8 bits are sent: payload 01 41 02 gives 0x44.
            checksum += statusbuffer[iCount];
        }

        buffer[countID++] = (byte)(checksum);
        buffer[countID++] = (byte)(0xDF);

        // A frame built before Open or after Close finds no sender and is dropped.
        if (null != mClientSendHandler) {
            Message msg = mClientSendHandler.obtainMessage();
            msg.obj = buffer;
            mClientSendHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a command-8 frame with a payload of system ID, name, status ordinal, four time bytes
     * and direction ordinal. For the name "A" the payload is 8 bytes, the length byte is 9 and the
     * frame is 13 bytes.
     */
    private void BroadcastTimeChanged(int pSystemID, String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection) {
        byte[] timernamebuffer = pTimerName.getBytes();
        byte[] timerbuffer = new byte[timernamebuffer.length + 7];
        int index = 0;

        timerbuffer[index++] = (byte) pSystemID;
        for (int i = 0; i < timernamebuffer.length; i++) {
            timerbuffer[index++] = timernamebuffer[i];
        }
        timerbuffer[index++] = (byte) pStatus.ordinal();
        // The time is written low byte first, and only its low 32 bits are sent: 1000 (0x3E8) goes
        // out as E8 03 00 00.
        timerbuffer[index++] = (byte) (pTime & 0xFF);
        timerbuffer[index++] = (byte) ((pTime >> 8) & 0xFF);
        timerbuffer[index++] = (byte) ((pTime >> 16) & 0xFF);
        timerbuffer[index++] = (byte) ((pTime >> 24) & 0xFF);
        timerbuffer[index++] = (byte) (pCountDirection.ordinal());

        byte[] buffer = new byte[timerbuffer.length + 5];

        int header = 0xFD;
        byte commandid = 8;
        int countID = 0;

        int checksum = 0;

        buffer[countID++] = (byte) header;
        buffer[countID++] = commandid;
        buffer[countID++] = (byte)((timerbuffer.length + 1) & 0x00FF);

        for (int iCount = 0; iCount < timerbuffer.length; iCount++) {
            buffer[countID++] = timerbuffer[iCount];
            checksum += timerbuffer[iCount];
        }

        buffer[countID++] = (byte)(checksum);
        buffer[countID++] = (byte)(0xDF);

        if (null != mClientSendHandler) {
            Message msg = mClientSendHandler.obtainMessage();
            msg.obj = buffer;
            mClientSendHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the first timer whose name matches exactly and case-sensitively, or null when there
     * is none, including when the list is empty.
     */
    private SubTimer FindTimer(String pTimerName) {
        SubTimer ret = null;

        for (int i = 0; i < mTimerList.size(); i++) {
            SubTimer timer = mTimerList.get(i);

            if (timer.GetTimerName().equals(pTimerName)) {
                ret = timer;
                break;
            }
        }

        return ret;
    }

    // *****************************************************************************************************************************************************
    // Receive UDP Data Handler
    private class UDPServerReceiveNotifyHandler extends Handler  {

        /**
         * what holds the frame's command id and obj holds its data bytes, which are the payload
         * followed by the checksum, so trailing fields are read from the end. Frames for another
         * system ID or with an out-of-range ordinal are ignored, and a timer named here for the
         * first time is created and added.
         */
        public void handleMessage(Message message)
        {
            byte[] buffer = (byte[]) message.obj;

            if (message.what == 4)
            {
                if (buffer.length < 3)
                    return;

                // buffer[0] is widened as a signed byte before it is compared with mSystemID.
                int systemid = buffer[0];

                if (mSystemID == systemid)
                {
                    // Status data is system ID, name, status and checksum, so the name takes
                    // length - 3 bytes: 4 data bytes hold a 1-byte name.
                    int timernamelength = buffer.length - 3;
                    String timername = new String(buffer, 1, timernamelength);

                    int statusindex = buffer[buffer.length - 2] & 0x00FF;
                    if (statusindex >= SubTimer.SubTimerStatus.values().length)
                        return;

                    SubTimer.SubTimerStatus timerstatus = SubTimer.SubTimerStatus.values()[statusindex];

                    SubTimer timer = FindTimer(timername);
                    if (null == timer) {
                        timer = new SubTimer(SubTimerManager.this, timername);
                        mTimerList.add(timer);
                    }

                    timer.DoStatusChanged(timerstatus);
                }
            }
            else if (message.what == 8)
            {
                if (buffer.length < 8)
                    return;

                int systemid = buffer[0];

                if (mSystemID == systemid)
                {
                    // Time data has 8 fixed bytes (system ID, status, four time bytes, direction
                    // and checksum) around the name, so 9 data bytes hold a 1-byte name.
                    int timernamelength = buffer.length - 8;
                    String timername = new String(buffer, 1, timernamelength);

                    int statusindex = buffer[buffer.length - 7] & 0x00FF;
                    int countdirindex = buffer[buffer.length - 2] & 0x00FF;
                    if (statusindex >= SubTimer.SubTimerStatus.values().length || countdirindex >= SubTimer.SubTimerCountDirection.values().length)
                        return;

                    SubTimer.SubTimerStatus timerstatus = SubTimer.SubTimerStatus.values()[statusindex];
                    // The 32-bit value is rebuilt low byte first, and masking each shifted byte
                    // cancels byte sign extension: E8 03 00 00 gives 1000. A set top bit yields a
                    // negative int.
                    int i = (buffer[buffer.length - 6] & 0x000000FF);
                    i |= ((buffer[buffer.length - 5] << 8) & 0x0000FF00);
                    i |= ((buffer[buffer.length - 4] << 16) & 0x00FF0000);
                    i |= ((buffer[buffer.length - 3] << 24) & 0xFF000000);
                    long timerduration = i;

                    SubTimer.SubTimerCountDirection countdir = SubTimer.SubTimerCountDirection.values()[countdirindex];

                    SubTimer timer = FindTimer(timername);
                    if (null == timer)
                    {
                        timer = new SubTimer(SubTimerManager.this, timername);
                        mTimerList.add(timer);
                    }

                    // Need change status first.
                    if (timer.GetLastStatus1() != timerstatus)
                    {
                        // A received Timing is turned into the step that led to it: from Ready it
                        // becomes Began, from Paused it becomes Resumed, and from any other last
                        // status no status change is raised. Any other differing status is passed
                        // on unchanged.
                        if (timerstatus == SubTimer.SubTimerStatus.Timing)
                        {
                            if (timer.GetLastStatus1() == SubTimer.SubTimerStatus.Ready)
                                timer.DoStatusChanged(SubTimer.SubTimerStatus.Began);
                            else if (timer.GetLastStatus1() == SubTimer.SubTimerStatus.Paused)
                                timer.DoStatusChanged(SubTimer.SubTimerStatus.Resumed);
                        }
                        else
                            timer.DoStatusChanged(timerstatus);
                    }

                    // Last set current time
                    timer.DoTimeChanged(timerstatus, timerduration, countdir);
                }
            }
            else if (message.what == 7)
            {
                // Same layout, checks and status handling as command 8; only the time scaling
                // below differs.
                if (buffer.length < 8)
                    return;

                int systemid = buffer[0];

                if (mSystemID == systemid)
                {
                    int timernamelength = buffer.length - 8;
                    String timername = new String(buffer, 1, timernamelength);

                    int statusindex = buffer[buffer.length - 7] & 0x00FF;
                    int countdirindex = buffer[buffer.length - 2] & 0x00FF;
                    if (statusindex >= SubTimer.SubTimerStatus.values().length || countdirindex >= SubTimer.SubTimerCountDirection.values().length)
                        return;

                    SubTimer.SubTimerStatus timerstatus = SubTimer.SubTimerStatus.values()[statusindex];
                    int i = (buffer[buffer.length - 6] & 0x000000FF);
                    i |= ((buffer[buffer.length - 5] << 8) & 0x0000FF00);
                    i |= ((buffer[buffer.length - 4] << 16) & 0x00FF0000);
                    i |= ((buffer[buffer.length - 3] << 24) & 0xFF000000);
                    // The received value is multiplied by 10 before use: a raw 100 becomes 1000.
                    long timerduration = 10 * i;

                    SubTimer.SubTimerCountDirection countdir = SubTimer.SubTimerCountDirection.values()[countdirindex];

                    SubTimer timer = FindTimer(timername);
                    if (null == timer)
                    {
                        timer = new SubTimer(SubTimerManager.this, timername);
                        mTimerList.add(timer);
                    }

                    // Need change status first.
                    if (timer.GetLastStatus1() != timerstatus)
                    {
                        if (timerstatus == SubTimer.SubTimerStatus.Timing)
                        {
                            if (timer.GetLastStatus1() == SubTimer.SubTimerStatus.Ready)
                                timer.DoStatusChanged(SubTimer.SubTimerStatus.Began);
                            else if (timer.GetLastStatus1() == SubTimer.SubTimerStatus.Paused)
                                timer.DoStatusChanged(SubTimer.SubTimerStatus.Resumed);
                        }
                        else
                            timer.DoStatusChanged(timerstatus);
                    }

                    // Last set current time
                    timer.DoTimeChanged(timerstatus, timerduration, countdir);
                }
            }
        }
    }

    // *****************************************************************************************************************************************************
    // Send UDP Data Handler
    private class UDPClientSendHandler extends Handler {

        /**
         * Every frame goes to both ports, and the Passive listener binds 2786.
         */
        private int serverport1 = 2785;
        private int serverport2 = 2786;

        /**
         * Created lazily on the first send and reused for every later frame until Close.
         */
        private DatagramSocket mUdpClientSocket;
        private boolean mClosed = false;

        public UDPClientSendHandler(Looper looper) {
            super(looper);
        }

        /**
         * Synchronized with Close so the socket cannot be closed and nulled in the middle of a
         * send. A failed address lookup or send is only logged and that frame is lost; the next
         * frame uses the same socket.
         */
        public synchronized void handleMessage(Message message)
        {
            if (mClosed)
                return;
            byte[] buffer = (byte[]) message.obj;

            try
            {
                if (null == mUdpClientSocket)
                    mUdpClientSocket = new DatagramSocket();

                // The limited broadcast address lets any host on the local segment listening on
                // these ports receive the frame.
                DatagramPacket datagrampacket = new DatagramPacket(buffer, buffer.length, InetAddress.getByName("255.255.255.255"), serverport1);
                mUdpClientSocket.send(datagrampacket);

                DatagramPacket datagrampacket2 = new DatagramPacket(buffer, buffer.length, InetAddress.getByName("255.255.255.255"), serverport2);
                mUdpClientSocket.send(datagrampacket2);
            }
            catch (Exception e)
            {
                Log.e(SubTimerManager.class.getName(), "UDP send failed", e);
            }
        }

        public synchronized void Close() {
            // Set before the socket is closed, so a later handleMessage returns early instead of
            // creating a new socket.
            mClosed = true;
            if (null != mUdpClientSocket) {
                mUdpClientSocket.close();
                mUdpClientSocket = null;
            }
        }
    }
}
