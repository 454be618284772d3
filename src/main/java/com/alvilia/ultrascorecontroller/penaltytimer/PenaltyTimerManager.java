/*
 * Runs penalty countdowns for two teams and keeps scoreboard listeners informed. In Active mode a
 * java.util.Timer fires every 10 ms and posts to timerhandler. Each tick starts the timers the
 * rules allow, recomputes remaining time in tenths of a second and drops finished timers, while
 * ProcessCommand edits the same two lists. Changes are reported through DoStatusChanged and
 * DoTimeChanged, which notify the PenaltyTimerNotifyHandler and, in Active mode, encode the team's
 * list into a frame that UDPClientSendHandler broadcasts on its own HandlerThread. In Passive mode
 * a PenaltyTimerUdpServerThread hands received frames to UDPServerReceiveNotifyHandler, which
 * mirrors them into the lists and raises the same notifications. The lists are created only in
 * Open, so Open must come before Close, commands and ticks.
 */
package com.alvilia.ultrascorecontroller.penaltytimer;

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

//罚时管理类
public class PenaltyTimerManager {

    //工作模式
    public enum PenaltyTimerWorkingMode {
        //不工作
        None,
        //主动发送，该模式下，罚时内部自己运行，并广播罚时数据
        Active,
        //被动接收，接收上层传递给它的数据
        Passive
    }

    //工作模式
    private PenaltyTimerWorkingMode mWorkingMode = PenaltyTimerWorkingMode.None;

    //通知句柄
    private PenaltyTimerNotifyHandler mPenaltyTimerNotifyHandler = null;

    //UDP服务器监听线程
    private PenaltyTimerUdpServerThread mUdpServerThread = null;
    /**
     * Created in the constructor and handed to each PenaltyTimerUdpServerThread that Open starts.
     * It is built with the no-argument Handler constructor, like timerhandler, so it runs on the
     * looper of the thread that constructs the manager. Received frames and ticks are therefore
     * handled one at a time on that thread.
     */
    private UDPServerReceiveNotifyHandler mUdpServerNotifyHandler = null;

    /**
     * Its looper backs mClientSendHandler, so socket sends run off the thread that processes
     * ticks. It is created in Open for Active mode and quit in Close after the sender is closed.
     */
    private HandlerThread mClientHandlerThread = null;
    /**
     * Null unless the manager was opened in Active mode; BroadcastTimeChanged drops frames while
     * it is null.
     */
    private UDPClientSendHandler mClientSendHandler = null;

    //未结束的罚时列表
    private List<PenaltyTimer> mTeamATimerList;
    /**
     * List position matters. Index-based commands address timers by it, frames carry timers in
     * this order, and received frames overwrite timers by the same position.
     */
    private List<PenaltyTimer> mTeamBTimerList;

    //如果小于零，可以无限增加，如果大于等于零，则表示同时在计时的罚时数量上限
    private int mMaxIndividualTimerNumber;

    //一个队员同时只能一个罚时
    private boolean mOnlyRunOneTimerForEachPlayer;

    //是否正在计时
    private boolean mIsTiming;

    //统一的定时器
    private Timer mTimer;
    //下次定时发送的时间，让两个队的罚时都至少每1秒发送一次到主计分板
    private long mLastSendTime1;
    /**
     * Resend deadlines for team A and team B. Zero means no resend is armed. They stay zero until
     * the first DoTimeChanged in Active mode sets them to now plus 1000 ms.
     */
    private long mLastSendTime2;
    //定时器执行
    final Handler timerhandler = new Handler(){
        // Returns true when another individual timer (flag 0x20 clear) for the same player number
        // has not started yet and carries a larger tag. Example: with waiting timers for player 7
        // tagged 2 and 5, the tag-2 timer is held back and the tag-5 timer may start. Started
        // timers and team timers are ignored, and the candidate itself is skipped by reference.
        private boolean PlayerHasHigherPriorityPenalty(List<PenaltyTimer> pTimerList, PenaltyTimer pTimer)
        {
            for (int i = 0; (i<pTimerList.size()); i++)
            {
                PenaltyTimer tmppenaltytimer = pTimerList.get(i);
                if ((tmppenaltytimer == pTimer)) {
                    continue;
                }
                if ((tmppenaltytimer.Info.GetPlayerNumber().equals(pTimer.Info.GetPlayerNumber())))
                {
                    //比较优先级
                    if ((!tmppenaltytimer.GetIsStarted()))
                    {
                        if ((tmppenaltytimer.Info.GetFlag() & 0x20) != 0x20)
                        {
                            if ((tmppenaltytimer.Info.GetTag()>pTimer.Info.GetTag())) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }

        // Performs one tick for one team: drop finished timers, start the waiting timers the rules
        // allow, recompute each displayed time, then notify. The steps run in this order so that a
        // removed timer frees its player and its slot before the start pass. Start times set in
        // the start pass feed the recompute in the same tick.
        private void ProcessTimerList(List<PenaltyTimer> pTimerList, long pCurrentTime)
        {
            boolean statusmodified = false;
            boolean timemodified = false;
            //删除已经结束的计时
            for (int i=pTimerList.size()-1;(i>=0);i--)
            {
                PenaltyTimer tmppenaltytimer = pTimerList.get(i);
                if (tmppenaltytimer.GetIsStarted())
                {
                    // A started timer is removed once an earlier tick brought its displayed time
                    // to 0. The recompute below clamps at 0, so a finished timer shows 0 for one
                    // tick before it disappears. Iterating backwards keeps the indexes valid while
                    // removing.
                    if ((tmppenaltytimer.Info.GetPenaltyTime() == 0))
                    {
                        pTimerList.remove(i);
                        statusmodified = true;
                        timemodified = true;
                    }
                }
            }
            // Holds the player numbers that already have a started individual timer. Team timers
            // (flag 0x20) are left out, so they neither block a player nor count toward
            // mMaxIndividualTimerNumber.
            List<String> startedtimerplayernumberlist = new ArrayList<>();
            for (int i=0; i<pTimerList.size(); i++ )
            {
                PenaltyTimer tmppenaltytimer = pTimerList.get(i);
                if ((tmppenaltytimer.Info.GetFlag() & 0x20)!=0x20)
                {
                    if (tmppenaltytimer.GetIsStarted())
                    {
                        startedtimerplayernumberlist.add(tmppenaltytimer.Info.GetPlayerNumber());
                    }
                }
            }
            //尝试启动
            if (mIsTiming) {
                // New timers start only while timing runs; while paused they keep showing their
                // full time. Only timers whose GetTotalTime() is non-empty are candidates.
                for (int i=0; i<pTimerList.size(); i++)
                {
                    PenaltyTimer tmppenaltytimer = pTimerList.get(i);
                    if (!tmppenaltytimer.GetIsStarted())
                    {
                        if (!tmppenaltytimer.GetTotalTime().isEmpty())
                        {
                            if ((tmppenaltytimer.Info.GetFlag() & 0x20)!=0x20)
                            {
                                // An individual timer starts only when three conditions hold: its
                                // player has no started individual timer, the started count is
                                // under mMaxIndividualTimerNumber (or that limit is negative), and
                                // no waiting same-player timer has a larger tag. Example: with a
                                // limit of 2 and players 4 and 9 running, player 11 waits until
                                // one of them is removed.
                                if (startedtimerplayernumberlist.indexOf(tmppenaltytimer.Info.GetPlayerNumber())<0)
                                {
                                    //如果限定单个的话，那就是不能再启动任何罚时
                                    if ((mMaxIndividualTimerNumber < 0) || (startedtimerplayernumberlist.size()<mMaxIndividualTimerNumber))
                                    {
                                        //没有比他更高优先级的罚时了
                                        if (!PlayerHasHigherPriorityPenalty(pTimerList,tmppenaltytimer))
                                        {
                                            tmppenaltytimer.SetIsStarted(true);
                                            tmppenaltytimer.SetStartTime(pCurrentTime);
                                            // Adding the player here blocks a second waiting timer
                                            // for the same player later in this same pass, and
                                            // counts toward the limit.
                                            startedtimerplayernumberlist.add(tmppenaltytimer.Info.GetPlayerNumber());
                                            timemodified = true;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Team timers skip the player, limit and priority checks and start
                                // on the first tick that finds timing running.
                                tmppenaltytimer.SetIsStarted(true);
                                tmppenaltytimer.SetStartTime(pCurrentTime);
                                timemodified = true;
                            }
                        }
                    }
                }
            }

            //更新计数
            for (int i = 0; (i<pTimerList.size()); i++ )
            {
                int newpenaltytime;
                PenaltyTimer tmppenaltytimer = pTimerList.get(i);
                if (tmppenaltytimer.GetIsStarted())
                {
                    if (mIsTiming)
                    {
                        // Computes remaining tenths of a second as total minus elapsed, where
                        // elapsed is now minus start. All values are in milliseconds because they
                        // are combined with System.currentTimeMillis(). Example: total 120000,
                        // started at T, now T+30500 gives (120000-30500)/100 = 895. The long is
                        // cast to int before the division.
                        newpenaltytime = (int)(tmppenaltytimer.GetTotalTimeValue() - pCurrentTime + tmppenaltytimer.GetStartTime()) / 100;
                    }
                    else
                    {
                        // While paused, elapsed time is frozen at the moment PauseTimer stored, so
                        // the displayed value stops changing.
                        newpenaltytime = (int)(tmppenaltytimer.GetTotalTimeValue() - tmppenaltytimer.GetPauseFreezeTime() + tmppenaltytimer.GetStartTime()) / 100;
                    }
                    // Clamping to 0 is what lets the removal pass drop this timer on the next
                    // tick.
                    if (newpenaltytime<0)
                    {
                        newpenaltytime = 0;
                    }
                }
                else
                {
                    if (!tmppenaltytimer.GetTotalTime().isEmpty())
                    {
                        // A waiting timer shows its full total time. One with no total time shows
                        // -1, which BroadcastTimeChanged sends as four 0xFF bytes.
                        newpenaltytime = tmppenaltytimer.GetTotalTimeValue() / 100;
                    }
                    else
                    {
                        newpenaltytime = -1;
                    }
                }
                // Only a real change marks the time as modified, so a tick where nothing changed
                // raises no notifications.
                if (tmppenaltytimer.Info.GetPenaltyTime() != newpenaltytime)
                {
                    tmppenaltytimer.Info.SetPenaltyTime(newpenaltytime);
                    timemodified = true;
                }
            }

            //发出通知
            if (statusmodified)
            {
                // The list is matched by reference to choose the team flag for the notification.
                if (pTimerList == mTeamATimerList)
                {
                    DoStatusChanged(true,mTeamATimerList);
                }
                else
                {
                    DoStatusChanged(false,mTeamBTimerList);
                }
            }
            if (timemodified)
            {
                if (pTimerList == mTeamATimerList)
                {
                    DoTimeChanged(true,mTeamATimerList);
                }
                else
                {
                    DoTimeChanged(false,mTeamBTimerList);
                }
            }
        }

        @Override
        public void handleMessage(Message msg){
            // Ticks do nothing outside Active mode. This handler runs on the looper of the thread
            // that created the manager; Task only posts to it from the Timer thread.
            if (mWorkingMode!=PenaltyTimerWorkingMode.Active) {
                return;
            }
            // One timestamp serves both teams, so team A and team B are stepped against the same
            // instant.
            long currenttime = System.currentTimeMillis();
            ProcessTimerList(mTeamATimerList, currenttime);
            ProcessTimerList(mTeamBTimerList, currenttime);

            //定时重发主队罚时
            if ((mLastSendTime1>0 && mLastSendTime1<System.currentTimeMillis()))
            {
                // Team A is rebroadcast whenever its deadline has passed, even with no change, so
                // a scoreboard that missed a frame catches up within about a second. The resend
                // goes out only over UDP, not to the notify handler.
                List<PenaltyTimerInfo> timerlist = new ArrayList<>();
                for (int i=0;(i<mTeamATimerList.size());i++)
                {
                    timerlist.add(mTeamATimerList.get(i).Info);
                }
                BroadcastTimeChanged(mSystemID,true,timerlist);
                mLastSendTime1 = System.currentTimeMillis() + 1000;
            }

            // The same resend for team B, using its own deadline.
            if ((mLastSendTime2>0 && mLastSendTime2<System.currentTimeMillis()))
            {
                List<PenaltyTimerInfo> timerlist = new ArrayList<>();
                for (int i=0;(i<mTeamBTimerList.size());i++)
                {
                    timerlist.add(mTeamBTimerList.get(i).Info);
                }
                BroadcastTimeChanged(mSystemID,false,timerlist);
                mLastSendTime2 = System.currentTimeMillis() + 1000;
            }
        }
    };

    //系统ID
    private int mSystemID = 1;

    //存在多个罚时的情况
    public PenaltyTimerManager(PenaltyTimerWorkingMode pWorkingMode, PenaltyTimerNotifyHandler pPenaltyTimerNotifyHandler)
    {
        // Defaults: no limit on individual timers, the one-timer-per-player flag set on new
        // individual timers, timing paused until a ResumeTimer command, and no resend armed.
        mWorkingMode = pWorkingMode;
        mPenaltyTimerNotifyHandler = pPenaltyTimerNotifyHandler;
        mLastSendTime1 = 0;
        mLastSendTime2 = 0;
        mIsTiming = false;
        mMaxIndividualTimerNumber = -1;
        mOnlyRunOneTimerForEachPlayer = true;
        mUdpServerNotifyHandler = new UDPServerReceiveNotifyHandler();
    }

    //打开管理类
    public void Open(Context pContext, int pSystemID)
    {
        // The system ID becomes byte 0 of every outgoing payload. It must also match byte 0 of
        // received frames for them to be applied.
        mSystemID = pSystemID;
        mTeamATimerList = new ArrayList<>();
        mTeamBTimerList = new ArrayList<>();
        if (mWorkingMode == PenaltyTimerWorkingMode.Active) {
            // opening again in Active mode replaces the timer and sender still running
            Close();
            // Sends get their own thread so the Timer's posts and the tick handler do not wait on
            // socket I/O.
            mClientHandlerThread = new HandlerThread("penaltytimer_handler_thread");
            mClientHandlerThread.start();
            mClientSendHandler = new UDPClientSendHandler(mClientHandlerThread.getLooper());
            mTimer = new Timer();
            // The first tick fires immediately, then one every 10 ms; each tick only posts a
            // message to timerhandler.
            mTimer.schedule(new Task(), 0, 10);
        }
        else if (mWorkingMode == PenaltyTimerWorkingMode.Passive) {
            // Passive mode replaces any receiver still running before starting a new one on the
            // same notify handler.
            if (mUdpServerThread!=null) {
                mUdpServerThread.cancel();
                mUdpServerThread = null;
            }
            mUdpServerThread = new PenaltyTimerUdpServerThread(pContext,mUdpServerNotifyHandler);
            mUdpServerThread.start();
        }
    }

    //关闭管理类
    public void Close()
    {
        // The lists are created in Open, so Close must not run before it.
        mTeamATimerList.clear();
        mTeamBTimerList.clear();
        if (mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The sender is closed before its thread quits. Its Close sets the closed flag under the
        // same lock as handleMessage, so frames still queued are dropped instead of being sent on
        // a released socket.
        if (mClientSendHandler!=null) {
            mClientSendHandler.Close();
            mClientSendHandler = null;
        }
        if (mClientHandlerThread!=null) {
            mClientHandlerThread.quit();
            mClientHandlerThread = null;
        }
        if (mUdpServerThread!=null) {
            mUdpServerThread.cancel();
            mUdpServerThread = null;
        }
    }

    //处理客户端或者UDP的命令
    public void ProcessCommand(PenaltyTimerController pPenaltyTimerController)
    {
        // Commands act only in Active mode; in Passive mode the lists follow received frames
        // instead.
        if (mWorkingMode!=PenaltyTimerWorkingMode.Active) {
            return;
        }
        // Commands run in their given order. For example, a Pause followed by an Adjust applies
        // the adjustment to the paused state.
        for (int i=0;(i<pPenaltyTimerController.GetCommandCount());i++)
        {
            PenaltyTimerCommand command = pPenaltyTimerController.GetCommand(i);
            if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.SetMaxIndividualTimerNumber) {
                // Integer.parseInt throws NumberFormatException for a parameter that is not a
                // whole number, and that exception ends the loop before the remaining commands.
                SetMaxIndividualTimerNumber(Integer.parseInt(command.GetParameter()));
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.SetOnlyRunOneTimerForEachPlayer) {
                // Only the exact string "true" enables the setting; any other value disables it.
                SetOnlyRunOneTimerForEachPlayer(command.GetParameter().equals("true"));
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.PauseTimer) {
                PauseTimer();
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ResumeTimer) {
                ResumeTimer();
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ClearTimer) {
                ClearTimer();
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AppendTeamAIndividualTimer) {
                AppendTeamAIndividualTimer(command.GetPlayerNumber(),command.GetTotalTime(),command.GetVisible(),command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AppendTeamBIndividualTimer) {
                AppendTeamBIndividualTimer(command.GetPlayerNumber(), command.GetTotalTime(), command.GetVisible(), command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AppendTeamATeamTimer) {
                AppendTeamATeamTimer(command.GetPlayerNumber(), command.GetTotalTime(), command.GetVisible(), command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AppendTeamBTeamTimer) {
                AppendTeamBTeamTimer(command.GetPlayerNumber(), command.GetTotalTime(), command.GetVisible(), command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamATimer) {
                RemoveTeamATimer(command.GetPenaltyIndex());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamBTimer) {
                RemoveTeamBTimer(command.GetPenaltyIndex());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumber) {
                RemoveTeamATimerByPlayerNumber(command.GetPlayerNumber());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumber) {
                RemoveTeamBTimerByPlayerNumber(command.GetPlayerNumber());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamATimerByPlayerNumberAndTag) {
                RemoveTeamATimerByPlayerNumberAndTag(command.GetPlayerNumber(), command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.RemoveTeamBTimerByPlayerNumberAndTag) {
                RemoveTeamBTimerByPlayerNumberAndTag(command.GetPlayerNumber(), command.GetTag());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AdjustTeamATimer) {
                AdjustTeamATimer(command.GetAdjustTime());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.AdjustTeamBTimer) {
                AdjustTeamBTimer(command.GetAdjustTime());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ModifyTeamATimerPlayerNumber) {
                ModifyTeamATimerPlayerNumber(command.GetPenaltyIndex(),command.GetPlayerNumber());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ModifyTeamBTimerPlayerNumber) {
                ModifyTeamBTimerPlayerNumber(command.GetPenaltyIndex(),command.GetPlayerNumber());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ModifyTeamATimerTime) {
                ModifyTeamATimerTime(command.GetPenaltyIndex(),command.GetTotalTime());
            }
            else if (command.GetCommandType()== PenaltyTimerCommand.PenaltyTimerCommandType.ModifyTeamBTimerTime) {
                ModifyTeamBTimerTime(command.GetPenaltyIndex(),command.GetTotalTime());
            }
        }
    }

    /**
     * Passes the listener a new list holding the same Info objects as the timers, in list order.
     * The listener therefore sees the current membership and order.
     */
    private void DoStatusChanged(boolean pIsTeamA,List<PenaltyTimer> pTimerList)
    {
        //提交状态修改
        List<PenaltyTimerInfo> timerlist = new ArrayList<>();
        for (int i=0; i<pTimerList.size();i++ )
        {
            timerlist.add(pTimerList.get(i).Info);
        }
        mPenaltyTimerNotifyHandler.OnPenaltyTimerStatusChanged(pIsTeamA,timerlist);
    }

    /**
     * Builds the same Info list. In Active mode it broadcasts the list and pushes that team's
     * resend deadline one second ahead, so a changed team is not resent again within that second.
     * The listener is notified in both modes.
     */
    private void DoTimeChanged(boolean pIsTeamA,List<PenaltyTimer> pTimerList)
    {
        List<PenaltyTimerInfo> timerlist = new ArrayList<>();
        for (int i=0; i<pTimerList.size();i++ )
        {
            timerlist.add(pTimerList.get(i).Info);
        }

        //只有主动模式下才广播
        if (mWorkingMode == PenaltyTimerWorkingMode.Active) {
            BroadcastTimeChanged(mSystemID,pIsTeamA,timerlist);

            //推迟下次定时发送
            if (pIsTeamA) {
                mLastSendTime1 = System.currentTimeMillis() + 1000;
            } else {
                mLastSendTime2 = System.currentTimeMillis() + 1000;
            }
        }
        mPenaltyTimerNotifyHandler.OnPenaltyTimerTimeChanged(pIsTeamA,timerlist);
    }

    /**
     * Builds the payload. Byte 0 is the low byte of pSystemID and byte 1 is 1 for team A or 2 for
     * team B. Then come 8 bytes per timer: three player number bytes, one flag-and-tag byte and
     * four bytes of remaining milliseconds, least significant first. Example: two timers give a
     * 2+16 = 18 byte payload.
     */
    private void BroadcastTimeChanged(int pSystemID,boolean pIsTeamA,List<PenaltyTimerInfo> pTimerList)
    {
        byte[] timebuffer = new byte[pTimerList.size()*8+2];
        timebuffer[0] = (byte)pSystemID;

        //队伍
        if (pIsTeamA) {
            timebuffer[1] = 1;
        } else {
            timebuffer[1] = 2;
        }

        for (int i=0;i<pTimerList.size();i++)
        {
            PenaltyTimerInfo info = pTimerList.get(i);
            //队员号用3个字节表示
            byte[] playernumberbuffer = info.GetPlayerNumber().getBytes();
            timebuffer[i*8+2] = 0;
            timebuffer[i*8+3] = 0;
            timebuffer[i*8+4] = 0;
            if (playernumberbuffer.length>0){
                timebuffer[i*8+2] = playernumberbuffer[0];
            }
            if (playernumberbuffer.length>1) {
                timebuffer[i*8+3] = playernumberbuffer[1];
            }
            if (playernumberbuffer.length>2) {
                timebuffer[i*8+4] = playernumberbuffer[2];
            }

            //保存标志位
            //1个字节
            byte flagtag = (byte)(info.GetFlag() | info.GetTag());
            // Flag and tag share one byte. The receiver takes the high nibble as flag and the low
            // nibble as tag, so only tags 0 to 15 come back intact. Example: flag 0xC0 with tag 3
            // gives 0xC3.
            timebuffer[i * 8 + 5] = flagtag;

            //罚时(4个字节)
            if (info.GetPenaltyTime()>=0) {
                // Tenths are scaled back to milliseconds. Example: 895 becomes 89500 = 0x00015D9C,
                // stored as 9C 5D 01 00.
                int penaltytime = info.GetPenaltyTime()*100;
                timebuffer[i*8 + 6] = (byte)(penaltytime & 0xFF);
                timebuffer[i*8 + 7] = (byte)((penaltytime >> 8) & 0xFF);
                timebuffer[i*8 + 8] = (byte)((penaltytime >> 16) & 0xFF);
                timebuffer[i*8 + 9] = (byte)((penaltytime >> 24) & 0xFF);
            } else {
                // A negative time, such as the -1 of a timer with no total time, is sent as FF FF
                // FF FF, which decodes back to -1 on receipt.
                timebuffer[i*8 + 6] = (byte)(0xFF);
                timebuffer[i*8 + 7] = (byte)(0xFF);
                timebuffer[i*8 + 8] = (byte)(0xFF);
                timebuffer[i*8 + 9] = (byte)(0xFF);
            }
        }

        // The frame has two fixed leading bytes, a length byte equal to the payload length plus
        // one, the payload, an 8-bit sum of the payload bytes and a fixed trailing byte, so it is
        // 5 bytes longer than the payload. Example: one timer gives a 10 byte payload, length byte
        // 11 and a 15 byte frame.
        byte[] buffer = new byte[5+timebuffer.length];
        buffer[0] = (byte)0xFD;
        buffer[1] = (byte)0x02;
        buffer[2] = (byte)((1+timebuffer.length) & 0xFF);
        byte sum = 0x00;
        for (int i=0;i<timebuffer.length;i++) {
            buffer[3+i] = timebuffer[i];
            // The byte sum wraps modulo 256.
            sum += timebuffer[i];
        }
        buffer[3 + timebuffer.length] = sum;
        buffer[4+timebuffer.length] = (byte)0xDF;

        // The frame is handed to the send thread. If the manager was not opened in Active mode,
        // the frame is dropped here.
        if (mClientSendHandler!=null) {
            Message msg = mClientSendHandler.obtainMessage();
            msg.obj = buffer;
            mClientSendHandler.sendMessage(msg);
        }
    }


    //如果小于零，可以无限增加，如果大于等于零，则表示同时在计时的罚时数量上限
    private void SetMaxIndividualTimerNumber(int pMaxIndividualTimerNumber)
    {
        // ProcessTimerList reads the new limit on the next tick. Timers already started keep
        // running even if the new limit is lower.
        mMaxIndividualTimerNumber = pMaxIndividualTimerNumber;
    }

    //一个队员同时只能一个罚时
    private void SetOnlyRunOneTimerForEachPlayer(boolean pOnlyRunOneTimerForEachPlayer)
    {
        // Only individual timers appended afterwards pick this up, through flag 0x40; existing
        // timers keep their flag.
        mOnlyRunOneTimerForEachPlayer = pOnlyRunOneTimerForEachPlayer;
    }

    //暂停计时
    private void PauseTimer()
    {
        // A repeated pause is ignored, so the first pause moment stays the freeze point. Only
        // started timers get a freeze time; waiting timers have no elapsed time to freeze.
        if (!mIsTiming) return;
        mIsTiming = false;
        long currenttime = System.currentTimeMillis();
        for (int i=0;i<mTeamATimerList.size();i++)
        {
            PenaltyTimer tmppenaltytimer = mTeamATimerList.get(i);
            if (tmppenaltytimer.GetIsStarted()){
                tmppenaltytimer.SetPauseFreezeTime(currenttime);
            }
        }
        for (int i=0;i<mTeamBTimerList.size();i++)
        {
            PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(i);
            if (tmppenaltytimer.GetIsStarted()){
                tmppenaltytimer.SetPauseFreezeTime(currenttime);
            }
        }
    }

    //恢复计时
    private void ResumeTimer()
    {
        // Each started timer's start time moves forward by the length of the pause, so elapsed
        // time excludes it. Example: started at 1000, paused at 5000 and resumed at 8000 gives a
        // start of 4000, so elapsed at 8000 is 4000, as it was at the pause.
        if (mIsTiming) return;
        mIsTiming = true;
        long currenttime = System.currentTimeMillis();
        for (int i=0;i<mTeamATimerList.size();i++)
        {
            PenaltyTimer tmppenaltytimer = mTeamATimerList.get(i);
            if (tmppenaltytimer.GetIsStarted()){
                tmppenaltytimer.SetStartTime(tmppenaltytimer.GetStartTime() + currenttime - tmppenaltytimer.GetPauseFreezeTime());
                tmppenaltytimer.SetPauseFreezeTime(0);
            }
        }
        for (int i=0;i<mTeamBTimerList.size();i++)
        {
            PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(i);
            if (tmppenaltytimer.GetIsStarted()){
                tmppenaltytimer.SetStartTime(tmppenaltytimer.GetStartTime() + currenttime - tmppenaltytimer.GetPauseFreezeTime());
                tmppenaltytimer.SetPauseFreezeTime(0);
            }
        }
    }

    //清除所有计时器
    private void ClearTimer()
    {
        // Both teams are emptied and each gets a status and a time notification. In Active mode
        // this also broadcasts an empty list, which makes receivers trim all their timers for that
        // team.
        mTeamATimerList.clear();
        mTeamBTimerList.clear();
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //追加一个主队个人计时器
    private void AppendTeamAIndividualTimer(String pPlayerNumber, String pTotalTime, boolean pVisible,int pTag)
    {
        PenaltyTimer timer = new PenaltyTimer();
        timer.SetTotalTime(pTotalTime);
        timer.Info.SetPlayerNumber(pPlayerNumber);
        // The new timer waits at the end of the list; the next tick starts it if timing runs and
        // the rules in ProcessTimerList allow. Flag 0x80 carries pVisible and 0x40 carries the
        // current one-timer-per-player setting.
        int flag = 0;
        if (pVisible) flag = flag | 0x80;
        if (mOnlyRunOneTimerForEachPlayer) flag = flag | 0x40;
        timer.Info.SetFlag(flag);
        timer.Info.SetTag(pTag);
        // Until the timer starts, its displayed time is the full total in tenths, or -1 when no
        // total time is given.
        if (!pTotalTime.isEmpty()){
            timer.Info.SetPenaltyTime(timer.GetTotalTimeValue() / 100);
        } else {
            timer.Info.SetPenaltyTime(-1);
        }
        mTeamATimerList.add(timer);
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //追加一个客队个人计时器
    private void AppendTeamBIndividualTimer(String pPlayerNumber, String pTotalTime, boolean pVisible,int pTag)
    {
        // Same as the team A version, but for team B's list and notifications.
        PenaltyTimer timer = new PenaltyTimer();
        timer.SetTotalTime(pTotalTime);
        timer.Info.SetPlayerNumber(pPlayerNumber);
        int flag = 0;
        if (pVisible) flag = flag | 0x80;
        if (mOnlyRunOneTimerForEachPlayer) flag = flag | 0x40;
        timer.Info.SetFlag(flag);
        timer.Info.SetTag(pTag);
        if (!pTotalTime.isEmpty()){
            timer.Info.SetPenaltyTime(timer.GetTotalTimeValue() / 100);
        } else {
            timer.Info.SetPenaltyTime(-1);
        }
        mTeamBTimerList.add(timer);
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //追加一个主队队伍计时器
    private void AppendTeamATeamTimer(String pPlayerNumber, String pTotalTime, boolean pVisible,int pTag)
    {
        PenaltyTimer timer = new PenaltyTimer();
        timer.SetTotalTime(pTotalTime);
        timer.Info.SetPlayerNumber(pPlayerNumber);
        int flag = 0;
        if (pVisible) flag = flag | 0x80;
        // Flag 0x20 marks a team timer. ProcessTimerList starts it without player, limit or
        // priority checks, and PlayerHasHigherPriorityPenalty ignores it; the one-timer-per-player
        // flag is not set.
        flag = flag | 0x20;
        timer.Info.SetFlag(flag);
        timer.Info.SetTag(pTag);
        if (!pTotalTime.isEmpty()){
            timer.Info.SetPenaltyTime(timer.GetTotalTimeValue() / 100);
        } else {
            timer.Info.SetPenaltyTime(-1);
        }
        mTeamATimerList.add(timer);
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //追加一个客队队伍计时器
    private void AppendTeamBTeamTimer(String pPlayerNumber, String pTotalTime, boolean pVisible,int pTag)
    {
        // Team B counterpart of AppendTeamATeamTimer, with the same flag rules.
        PenaltyTimer timer = new PenaltyTimer();
        timer.SetTotalTime(pTotalTime);
        timer.Info.SetPlayerNumber(pPlayerNumber);
        int flag = 0;
        if (pVisible) flag = flag | 0x80;
        flag = flag | 0x20;
        timer.Info.SetFlag(flag);
        timer.Info.SetTag(pTag);
        if (!pTotalTime.isEmpty()){
            timer.Info.SetPenaltyTime(timer.GetTotalTimeValue() / 100);
        } else {
            timer.Info.SetPenaltyTime(-1);
        }
        mTeamBTimerList.add(timer);
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //删除一个主队计时器
    private void RemoveTeamATimer(int pIndex)
    {
        // An out-of-range index is ignored and no notification is sent.
        if ((pIndex<0) || (pIndex>=mTeamATimerList.size())){
            return;
        }
        mTeamATimerList.remove(pIndex);
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //删除一个客队计时器
    private void RemoveTeamBTimer(int pIndex)
    {
        // Same bounds rule as RemoveTeamATimer, for team B.
        if ((pIndex<0) || (pIndex>=mTeamBTimerList.size())){
            return;
        }
        mTeamBTimerList.remove(pIndex);
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //删除主队对应球员的第一个计时器
    private void RemoveTeamATimerByPlayerNumber(String pPlayerNumber)
    {
        // Only the first timer in list order with that player number is removed. The notifications
        // are sent even when no timer matched.
        for (int i=0;i<mTeamATimerList.size();i++){
            PenaltyTimer tmppenaltytimer = mTeamATimerList.get(i);
            if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) {
                mTeamATimerList.remove(i);
                break;
            }
        }
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //删除客队对应球员的第一个计时器
    private void RemoveTeamBTimerByPlayerNumber(String pPlayerNumber)
    {
        // Team B counterpart: removes only the first match and notifies regardless.
        for (int i=0;i<mTeamBTimerList.size();i++){
            PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(i);
            if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) {
                mTeamBTimerList.remove(i);
                break;
            }
        }
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //删除主队对应球员和标签的计时器
    private void RemoveTeamATimerByPlayerNumberAndTag(String pPlayerNumber, int pTag)
    {
        // Removes the first timer whose player number and tag both match. It notifies even when
        // nothing matched.
        for (int i=0;i<mTeamATimerList.size();i++){
            PenaltyTimer tmppenaltytimer = mTeamATimerList.get(i);
            if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) {
                if (tmppenaltytimer.Info.GetTag()==pTag) {
                    mTeamATimerList.remove(i);
                    break;
                }
            }
        }
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //删除客队对应球员和标签的计时器
    private void RemoveTeamBTimerByPlayerNumberAndTag(String pPlayerNumber, int pTag)
    {
        // Team B counterpart of the player-and-tag removal.
        for (int i=0;i<mTeamBTimerList.size();i++){
            PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(i);
            if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) {
                if (tmppenaltytimer.Info.GetTag()==pTag) {
                    mTeamBTimerList.remove(i);
                    break;
                }
            }
        }
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //调整主队的计时
    private void AdjustTeamATimer(int pAdjustTime)
    {
        // Works only while paused. Lowering the freeze time by pAdjustTime*100 ms lengthens each
        // started timer's remaining time by pAdjustTime tenths. Example: 50 adds 5 seconds and -50
        // removes 5. Waiting timers are unchanged. A result below 0 is not clamped here; the next
        // tick clamps it.
        if (mIsTiming) return;
        for (int i=0;i < mTeamATimerList.size();i++)
        {
            PenaltyTimer penaltytimer = mTeamATimerList.get(i);
            if (penaltytimer.GetIsStarted()) {
                penaltytimer.SetPauseFreezeTime(penaltytimer.GetPauseFreezeTime() - (pAdjustTime * 100));
                int penaltytime = (int)(penaltytimer.GetTotalTimeValue() - (penaltytimer.GetPauseFreezeTime()) + (penaltytimer.GetStartTime()));
                penaltytime = penaltytime/100;
                penaltytimer.Info.SetPenaltyTime(penaltytime);
            }
        }
        // Only a time notification is raised because list membership does not change.
        DoTimeChanged(true,mTeamATimerList);
    }

    //调整客队的计时
    private void AdjustTeamBTimer(int pAdjustTime)
    {
        // Same paused-only rule and arithmetic as AdjustTeamATimer, for team B.
        if (mIsTiming) return;
        for (int i=0;i < mTeamBTimerList.size();i++)
        {
            PenaltyTimer penaltytimer = mTeamBTimerList.get(i);
            if (penaltytimer.GetIsStarted()) {
                penaltytimer.SetPauseFreezeTime(penaltytimer.GetPauseFreezeTime() - (pAdjustTime * 100));
                int penaltytime = (int)(penaltytimer.GetTotalTimeValue() - (penaltytimer.GetPauseFreezeTime()) + (penaltytimer.GetStartTime()));
                penaltytime = penaltytime/100;
                penaltytimer.Info.SetPenaltyTime(penaltytime);
            }
        }
        DoTimeChanged(false,mTeamBTimerList);
    }

    //修改主队计时器的球员号码
    private void ModifyTeamATimerPlayerNumber(int pIndex, String pPlayerNumber)
    {
        // An unchanged player number returns early without notifying. A new number also changes
        // which waiting timers the next tick may start for that player.
        if ((pIndex < 0) || (pIndex >= mTeamATimerList.size())) return;
        PenaltyTimer tmppenaltytimer = mTeamATimerList.get(pIndex);
        if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) return;
        tmppenaltytimer.Info.SetPlayerNumber(pPlayerNumber);
        DoStatusChanged(true,mTeamATimerList);
        DoTimeChanged(true,mTeamATimerList);
    }

    //修改客队计时器的球员号码
    private void ModifyTeamBTimerPlayerNumber(int pIndex, String pPlayerNumber)
    {
        if ((pIndex < 0) || (pIndex >= mTeamBTimerList.size())) return;
        PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(pIndex);
        if (tmppenaltytimer.Info.GetPlayerNumber().equals(pPlayerNumber)) return;
        tmppenaltytimer.Info.SetPlayerNumber(pPlayerNumber);
        DoStatusChanged(false,mTeamBTimerList);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //修改主队罚时倒计时
    private void ModifyTeamATimerTime(int pIndex, String pNewTime)
    {
        // Works only while paused and with a valid index. A waiting timer is first marked started,
        // with start and freeze time both set to now, which means zero elapsed. The freeze time is
        // then chosen so that total minus freeze plus start equals the new time. Example: total
        // 120000 and GetTimeValue returning 45000 give freeze = start+75000, leaving 45000 ms,
        // displayed as 450. ResumeTimer later shifts the start so the countdown continues from
        // there.
        if (mIsTiming) return;
        if ((pIndex < 0) || (pIndex >= mTeamATimerList.size())) return;
        PenaltyTimer tmppenaltytimer = mTeamATimerList.get(pIndex);
        if (!tmppenaltytimer.GetIsStarted())
        {
            tmppenaltytimer.SetIsStarted(true);
            tmppenaltytimer.SetStartTime(System.currentTimeMillis());
            tmppenaltytimer.SetPauseFreezeTime(tmppenaltytimer.GetStartTime());
        }
        tmppenaltytimer.SetPauseFreezeTime(tmppenaltytimer.GetStartTime() - tmppenaltytimer.GetTimeValue(pNewTime) + tmppenaltytimer.GetTotalTimeValue());
        int penaltytime = (int)(tmppenaltytimer.GetTotalTimeValue() - (tmppenaltytimer.GetPauseFreezeTime()) + (tmppenaltytimer.GetStartTime()));
        penaltytime = penaltytime/100;
        tmppenaltytimer.Info.SetPenaltyTime(penaltytime);
        DoTimeChanged(true,mTeamATimerList);
    }

    //修改客队罚时倒计时
    private void ModifyTeamBTimerTime(int pIndex, String pNewTime)
    {
        // Team B counterpart, with the same paused-only rule and freeze arithmetic.
        if (mIsTiming) return;
        if ((pIndex < 0) || (pIndex >= mTeamBTimerList.size())) return;
        PenaltyTimer tmppenaltytimer = mTeamBTimerList.get(pIndex);
        if (!tmppenaltytimer.GetIsStarted())
        {
            tmppenaltytimer.SetIsStarted(true);
            tmppenaltytimer.SetStartTime(System.currentTimeMillis());
            tmppenaltytimer.SetPauseFreezeTime(tmppenaltytimer.GetStartTime());
        }
        tmppenaltytimer.SetPauseFreezeTime(tmppenaltytimer.GetStartTime() - tmppenaltytimer.GetTimeValue(pNewTime) + tmppenaltytimer.GetTotalTimeValue());
        int penaltytime = (int)(tmppenaltytimer.GetTotalTimeValue() - (tmppenaltytimer.GetPauseFreezeTime()) + (tmppenaltytimer.GetStartTime()));
        penaltytime = penaltytime/100;
        tmppenaltytimer.Info.SetPenaltyTime(penaltytime);
        DoTimeChanged(false,mTeamBTimerList);
    }

    //UDP消息处理
    private class UDPServerReceiveNotifyHandler extends Handler
    {
        /**
         * message.what selects the frame version. Version 2 divides the time by 100 and keeps a
         * four-bit flag. Version 1 divides by 10 and keeps only flag bit 0x80. Other values are
         * ignored. The buffer layout matches the payload that BroadcastTimeChanged builds.
         */
        public void handleMessage(Message message)
        {
            List<PenaltyTimer> timerlist;
            int systemid;
            int timerindex;
            byte[] buffer = (byte[])message.obj;
            if ((buffer == null) || (buffer.length < 2))
            {
                return;
            }
            //第二版数据，时间除以100
            if (message.what==2)
            {
                systemid = buffer[0];
                // Frames whose byte 0 differs from mSystemID are ignored.
                if (mSystemID == systemid)
                {
                    boolean statuschanged = false;
                    boolean timechanged = false;

                    if (buffer[1] == (byte)1)
                    {
                        timerlist = mTeamATimerList;
                    }
                    else if (buffer[1] == (byte)2)
                    {
                        timerlist = mTeamBTimerList;
                    }
                    else
                    {
                        return;
                    }

                    PenaltyTimer timer = null;

                    // Records are 8 bytes long, starting at offset 2, and are read while at least
                    // one byte follows the record. An 18 byte buffer yields one record and a 19
                    // byte buffer yields two.
                    int i = 2;
                    timerindex = 0;
                    while ((i + 8) < buffer.length)
                    {
                        // The list is mirrored by position. Existing timers are overwritten in
                        // place and missing ones are appended, so local timers follow the sender's
                        // order.
                        if (timerindex >= timerlist.size()) {
                            timer = new PenaltyTimer();
                            timerlist.add(timer);
                            statuschanged = true;
                            timechanged = true;
                        } else {
                            timer = timerlist.get(timerindex);
                        }

                        int playernumberlength = 3;
                        // The player number ends at the first zero byte within its three bytes; an
                        // all-zero field gives an empty number.
                        for (int j=0;j<3;j++)
                        {
                            if (buffer[i+j] == 0x00) {
                                playernumberlength = j;
                                break;
                            }
                        }
                        String playernumber = "";
                        if (playernumberlength > 0){
                            playernumber = new String(buffer, i, playernumberlength);
                        }
                        // The high nibble is the flag and the low nibble the tag, the inverse of
                        // the byte that BroadcastTimeChanged builds.
                        int flag = buffer[i+3] & 0xF0;
                        int tag = buffer[i+3] & 0x0F;
                        int penaltytime;
                        // Four bytes, least significant first, rebuild a signed int; FF FF FF FF
                        // gives -1.
                        penaltytime = buffer[i+4] & 0xFF;
                        penaltytime = penaltytime | (buffer[i+5] & 0xFF) << 8;
                        penaltytime = penaltytime | (buffer[i+6] & 0xFF) << 16;
                        penaltytime = penaltytime | (buffer[i+7] & 0xFF) << 24;

                        // -1 becomes -100 so that the division by 100 below yields the -1 used for
                        // timers with no total time.
                        if (penaltytime == -1)
                        {
                            penaltytime = -100;
                        }

                        // A differing number, flag or tag counts as both a status and a time
                        // change; a differing time alone counts only as a time change.
                        if (!timer.Info.GetPlayerNumber().equals(playernumber) || (timer.Info.GetFlag()!=flag) || (timer.Info.GetTag()!=tag))
                        {
                            timer.Info.SetPlayerNumber(playernumber);
                            timer.Info.SetFlag(flag);
                            timer.Info.SetTag(tag);
                            statuschanged = true;
                            timechanged = true;
                        }
                        // Milliseconds become tenths. Example: 9C 5D 01 00 is 89500, stored as
                        // 895.
                        if (timer.Info.GetPenaltyTime()!=penaltytime/100)
                        {
                            timer.Info.SetPenaltyTime(penaltytime/100);
                            timechanged = true;
                        }
                        i = i+8;
                        timerindex++;
                    }
                    // Timers beyond the received count are dropped from the end, so a frame with
                    // no records clears the team.
                    while (timerindex<timerlist.size())
                    {
                        timerlist.remove(timerlist.size()-1);
                        statuschanged = true;
                        timechanged = true;
                    }

                    //发出通知
                    if (statuschanged)
                    {
                        if (timerlist == mTeamATimerList)
                        {
                            DoStatusChanged(true,mTeamATimerList);
                        }
                        else
                        {
                            DoStatusChanged(false,mTeamBTimerList);
                        }
                    }
                    if (timechanged)
                    {
                        if (timerlist == mTeamATimerList)
                        {
                            DoTimeChanged(true,mTeamATimerList);
                        }
                        else
                        {
                            DoTimeChanged(false,mTeamBTimerList);
                        }
                    }
                }
            }else if (message.what==1) {
                //第一版数据，只取可见标志，时间除以10
                systemid = buffer[0];
                // Version 1 applies the same system ID and team byte checks as version 2.
                if (mSystemID == systemid)
                {
                    boolean statuschanged = false;
                    boolean timechanged = false;

                    if (buffer[1] == (byte)1)
                    {
                        timerlist = mTeamATimerList;
                    }
                    else if (buffer[1] == (byte)2)
                    {
                        timerlist = mTeamBTimerList;
                    }
                    else
                    {
                        return;
                    }

                    PenaltyTimer timer = null;

                    int i = 2;
                    timerindex = 0;
                    while ((i + 8) < buffer.length)
                    {
                        if (timerindex >= timerlist.size()) {
                            timer = new PenaltyTimer();
                            timerlist.add(timer);
                            statuschanged = true;
                            timechanged = true;
                        } else {
                            timer = timerlist.get(timerindex);
                        }

                        int playernumberlength = 3;
                        for (int j=0;j<3;j++)
                        {
                            if (buffer[i+j] == 0x00) {
                                playernumberlength = j;
                                break;
                            }
                        }
                        String playernumber = "";
                        if (playernumberlength > 0){
                            playernumber = new String(buffer, i, playernumberlength);
                        }
                        // Version 1 keeps only bit 0x80 of the flag; the tag still comes from the
                        // low nibble.
                        int flag = buffer[i+3] & 0x80;
                        int tag = buffer[i+3] & 0x0F;
                        int penaltytime;
                        penaltytime = buffer[i+4] & 0xFF;
                        penaltytime = penaltytime | (buffer[i+5] & 0xFF) << 8;
                        penaltytime = penaltytime | (buffer[i+6] & 0xFF) << 16;
                        penaltytime = penaltytime | (buffer[i+7] & 0xFF) << 24;

                        // -1 becomes -10 so that the division by 10 below yields -1.
                        if (penaltytime == -1)
                        {
                            penaltytime = -10;
                        }

                        if (!timer.Info.GetPlayerNumber().equals(playernumber) || (timer.Info.GetFlag()!=flag) || (timer.Info.GetTag()!=tag))
                        {
                            timer.Info.SetPlayerNumber(playernumber);
                            timer.Info.SetFlag(flag);
                            timer.Info.SetTag(tag);
                            statuschanged = true;
                            timechanged = true;
                        }
                        // Version 1 values are divided by 10, not 100. Example: 8950 is stored as
                        // 895.
                        if (timer.Info.GetPenaltyTime()!=penaltytime/10)
                        {
                            timer.Info.SetPenaltyTime(penaltytime/10);
                            timechanged = true;
                        }
                        i = i+8;
                        timerindex++;
                    }
                    // The same trimming from the end as in version 2.
                    while (timerindex<timerlist.size())
                    {
                        timerlist.remove(timerlist.size()-1);
                        statuschanged = true;
                        timechanged = true;
                    }

                    //发出通知
                    if (statuschanged)
                    {
                        if (timerlist == mTeamATimerList)
                        {
                            DoStatusChanged(true,mTeamATimerList);
                        }
                        else
                        {
                            DoStatusChanged(false,mTeamBTimerList);
                        }
                    }
                    if (timechanged)
                    {
                        if (timerlist == mTeamATimerList)
                        {
                            DoTimeChanged(true,mTeamATimerList);
                        }
                        else
                        {
                            DoTimeChanged(false,mTeamBTimerList);
                        }
                    }
                }
            }
        }
    }

    private class UDPClientSendHandler extends Handler
    {
        /**
         * The same frame is sent to both ports.
         */
        private int serverport1 = 2788;
        private int serverport2 = 2789;

        /**
         * Created on the first frame and reused until Close.
         */
        private DatagramSocket mUdpClientSocket;

        /**
         * Set by Close; frames handled afterwards are dropped.
         */
        private boolean mClosed = false;

        public UDPClientSendHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * Synchronized with Close, so a send and a close on different threads do not interleave.
         * Each frame is broadcast to the limited broadcast address on both ports. Any failure is
         * logged and that frame is lost; the next change or one-second resend carries fresh data.
         */
        public synchronized void handleMessage(Message msg)
        {
            if (mClosed) return;
            byte[] buffer = (byte[])(msg.obj);
            try
            {
                if (mUdpClientSocket==null) {
                    mUdpClientSocket = new DatagramSocket();
                }
                DatagramPacket datagrampacket = new DatagramPacket(buffer,buffer.length, InetAddress.getByName("255.255.255.255"), serverport1);
                mUdpClientSocket.send(datagrampacket);

                //同时发送到第二个端口
                DatagramPacket datagrampacket2 = new DatagramPacket(buffer,buffer.length, InetAddress.getByName("255.255.255.255"), serverport2);
                mUdpClientSocket.send(datagrampacket2);
            }
            catch(Exception e)
            {
                Log.e(PenaltyTimerManager.class.getName(), "UDP send failed", e);
            }
        }

        /**
         * Marks the sender closed and releases the socket. This sender is not reopened; Open
         * creates a new one.
         */
        public synchronized void Close()
        {
            mClosed = true;
            if (mUdpClientSocket!=null){
                mUdpClientSocket.close();
                mUdpClientSocket = null;
            }
        }
    }

    /**
     * Runs on the Timer's own thread every 10 ms and only posts an empty message, so all list work
     * happens on timerhandler's thread rather than here.
     */
    class Task extends TimerTask
    {
        public void run()
        {
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }
    }

}
