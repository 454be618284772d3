/*
 * Shows the judge tablet screen for sports dancing: a device ID badge, the judge code, the event
 * name, a blinking reminder line and, for the skating_preliminary system, a child scoreboard view
 * placed below them. The device ID, judge code, match ID, match system and event are stored in
 * MatchData entries keyed by this class name, and Initialize shows them again.
 * ProcessOpenScoreboardCommand parses an XML document into these values and into mPlayerInfoList,
 * rebuilds the child view and then forwards the document to it. Remind commands set the reminder
 * state, and a RemindTask that fires every 100 ms turns that state into a timed blink.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SportsDancingScoreboardView extends ScoreboardView
{
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;
    private HintTextView mRemindView = null;

    /**
     * Null until CreateScoreboardView sees the skating_preliminary system; onLayout and both
     * command methods skip it while it is null.
     */
    private SportsDancingPreliminaryScoreboardView mPreliminaryScoreboardView = null;

    /**
     * The child view is given this same list object, and ProcessOpenScoreboardCommand clears and
     * refills it in place.
     */
    private List<SportsDancingPlayerInfo> mPlayerInfoList = new ArrayList<SportsDancingPlayerInfo>();

    private MatchData mMatchID;
    private MatchData mDeviceID;
    /**
     * Only UpdateJudgeCode writes this value, so it is always derived from mDeviceID.
     */
    private MatchData mJudgeCode;
    private MatchData mMatchSystem;
    private MatchData mEvent;

    /**
     * Created in the constructor, cancelled and nulled on detach, and recreated on attach only
     * when null, so at most one timer runs for this view.
     */
    private Timer mTimer = null;
    /**
     * A value of 0 means no reminder is active; otherwise it is the time the current reminder
     * began.
     */
    private long mRemindStartTime = 0;
    /**
     * Counts 100 ms ticks from 0 to 9 within one blink cycle.
     */
    private int mRemindProgress = 0;

    public SportsDancingScoreboardView(Context pContext,
                                  SoftwareCommunicateController pSoftwareCommunicateController,
                                  MonsterCommunicateController pMonsterCommunicateController,
                                  ConsoleController pConsoleController,
                                  MatchTimerManager pMatchTimerManager,
                                  SubTimerManager pSubTimerManager,
                                  PenaltyTimerManager pPenaltyTimerManager,
                                  boolean pIsConsoleMode)
    {
        super(pContext,
                pSoftwareCommunicateController,
                pMonsterCommunicateController,
                pConsoleController,
                pMatchTimerManager,
                pSubTimerManager,
                pPenaltyTimerManager,
                pIsConsoleMode
              );

        //Create components
        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.BLACK);
        addView(mDeviceIDView);

        mJudgeCodeView = new HintTextView(pContext);
        mJudgeCodeView.SetTextAlignment(Paint.Align.LEFT);
        mJudgeCodeView.SetActiveColor(Color.WHITE);
        addView(mJudgeCodeView);

        mEventView = new HintTextView(pContext);
        mEventView.SetActiveColor("#558ED5");
        addView(mEventView);

        mRemindView = new HintTextView(pContext);
        mRemindView.SetActiveColor("#DDFF00");
        addView(mRemindView);

        //Load persistent data
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, getClass().getName() + "_device_id");
        // A stored device ID of 0 is replaced by 1, so a new device starts as judge J1.
        if(mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }
        mJudgeCode = new MatchData(pContext, getClass().getName() + "_judge_code");
        // Recomputes the judge code from the stored device ID so the two agree before any view
        // shows them.
        UpdateJudgeCode();
        mMatchSystem = new MatchData(pContext, getClass().getName() + "_system");
        mEvent = new MatchData(pContext, getClass().getName() + "_event");

        mTimer = new Timer();
        // There is no initial delay; RemindTask does nothing until a remind command sets
        // mRemindStartTime.
        mTimer.schedule(new RemindTask(), 0, 100);

        //Show interfaces according to persistent data
        CreateScoreboardView(mMatchSystem.ReadValue(), false);
    }

    /**
     * Maps device IDs 1 to 11 to judge codes J1 to J11, and any other number, such as 0 or 12, to
     * INV. For example, device ID 7 gives J7, and remind commands must then carry the value J7 to
     * reach this tablet.
     */
    protected void UpdateJudgeCode()
    {
        if(mDeviceID.ReadIntValue() == 1)
        {
            mJudgeCode.WriteValue("J1");
        }
        else if(mDeviceID.ReadIntValue() == 2)
        {
            mJudgeCode.WriteValue("J2");
        }
        else if(mDeviceID.ReadIntValue() == 3)
        {
            mJudgeCode.WriteValue("J3");
        }
        else if(mDeviceID.ReadIntValue() == 4)
        {
            mJudgeCode.WriteValue("J4");
        }
        else if(mDeviceID.ReadIntValue() == 5)
        {
            mJudgeCode.WriteValue("J5");
        }
        else if(mDeviceID.ReadIntValue() == 6)
        {
            mJudgeCode.WriteValue("J6");
        }
        else if(mDeviceID.ReadIntValue() == 7)
        {
            mJudgeCode.WriteValue("J7");
        }
        else if(mDeviceID.ReadIntValue() == 8)
        {
            mJudgeCode.WriteValue("J8");
        }
        else if(mDeviceID.ReadIntValue() == 9)
        {
            mJudgeCode.WriteValue("J9");
        }
        else if(mDeviceID.ReadIntValue() == 10)
        {
            mJudgeCode.WriteValue("J10");
        }
        else if(mDeviceID.ReadIntValue() == 11)
        {
            mJudgeCode.WriteValue("J11");
        }
        else
        {
            mJudgeCode.WriteValue("INV");
        }
    }

    /**
     * Create scoreboard view.
     * @param pMatchSystem the match system.
     */
    private void CreateScoreboardView(String pMatchSystem, boolean pClearMatch)
    {
        // Any other system leaves the current child view, if there is one, in place and adds
        // nothing; pClearMatch is passed on to the child's Initialize.
        if(pMatchSystem.equals("skating_preliminary"))
        {
            // Drops the previous child first so two scoreboard views never stack.
            RemoveScoreboardView();
            mPreliminaryScoreboardView = new SportsDancingPreliminaryScoreboardView(getContext(),
                    mSoftwareCommunicateController,
                    mMonsterCommunicateController,
                    mPlayerInfoList);
            mPreliminaryScoreboardView.Initialize(pClearMatch);
            addView(mPreliminaryScoreboardView);
            // The judge code is pushed after Initialize so the child starts with the current code.
            mPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
    }

    /**
     * Remove scoreboard view.
     */
    private void RemoveScoreboardView()
    {
        if(mPreliminaryScoreboardView != null)
        {
            removeView(mPreliminaryScoreboardView);
            mPreliminaryScoreboardView = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float contentHeight = getHeight();

        //Draw judge board background
        //Left top circle
        Paint circlepaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlepaint.setColor(Color.DKGRAY);
        circlepaint.setStyle(Paint.Style.FILL);
        circlepaint.setStrokeWidth(1);
        // The circle is centred on the top-left corner with a radius of 6/40 of the height, so
        // only its lower-right quarter is visible; for a view 400 px tall the radius is 60 px.
        canvas.drawCircle(0 * contentHeight / 40, 0 * contentHeight / 40, 6 * contentHeight / 40, circlepaint);
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        // The left edges of the header views are fractions of the height and the right edges are
        // fractions of the width. For 1000 by 400 px, the judge code sits at x 68 to 300, y 0 to
        // 40; the event at x 120 to 600, y 0 to 40; and the reminder at x 120 to 600, y 40 to 80.
        int contentWidth = pRight - pLeft;
        int contentHeight = pBottom - pTop;

        // The device ID badge is a square 12% of the height on each side, which is 48 px for a
        // view 400 px tall.
        mDeviceIDView.layout(0 * contentHeight / 100,
                0,
                12 * contentHeight / 100,
                12 * contentHeight / 100);

        mJudgeCodeView.layout(17 * contentHeight / 100,
                0,
                30 * contentWidth / 100,
                10 * contentHeight / 100);

        mEventView.layout(30 * contentHeight / 100,
                0,
                60 * contentWidth / 100,
                10 * contentHeight / 100);

        mRemindView.layout(30 * contentHeight / 100,
                10 * contentHeight / 100,
                60 * contentWidth / 100,
                20 * contentHeight / 100);

        int scoreboardLeft = 0 * contentWidth / 100;
        // The child fills the full width from 15% of the height down to the bottom, which overlaps
        // the reminder row that ends at 20%.
        int scoreboardTop = 15 * contentHeight / 100;
        int scoreboardRight = contentWidth;
        int scoreboardBottom = contentHeight;

        if(mPreliminaryScoreboardView != null)
        {
            mPreliminaryScoreboardView.layout(scoreboardLeft, scoreboardTop, scoreboardRight, scoreboardBottom);
        }
    }

    @Override
    public String GetMatchName()
    {
        return "Sports Dancing";
    }

    @Override
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets the match ID to 0 and the event text to the placeholder Event; the
        // device ID and judge code are kept.
        if(pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
        }

        //Update the view with persistent data
        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    public void SetDeviceID(String pDeviceID)
    {
        // The judge code is recomputed at once; the header texts are refreshed by the settings
        // dialog's OK listener, not here.
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();

        if(mPreliminaryScoreboardView != null)
        {
            mPreliminaryScoreboardView.SetJudgeCode(mJudgeCode.ReadValue());
        }
    }

    public void ConfirmScore(String pScore)
    {
        // Sends one UpdateJudgeScore command tagged with the stored match ID and this tablet's
        // judge code, with the score string passed on unchanged.
        CommunicateHelper helper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        helper.AppendSoftwareCommand(mMatchID.ReadIntValue(), "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
        helper.SendCommand();
    }

    @Override
    public void ShowMatchSettingsView()
    {
        // The dialog calls SetDeviceID before the OK listener runs, so the listener only redraws
        // the two header texts; Cancel changes nothing.
        SportsDancingSettingsDialog.ShowSettingsDialog(getContext(), this,
            new SportsDancingSettingsDialog.OnClickOKListener()
            {
                @Override
                public void onClickOK()
                {
                    mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                    mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                }
            },
            new SportsDancingSettingsDialog.OnClickCancelListener()
            {
                @Override
                public void onClickCancel()
                {

                }
            }
        );
    }

    @Override
    public void CloseScoreboard()
    {
        SportsDancingSettingsDialog.Close();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The constructor has already started a timer, so the first attach finds one and does not
        // start a second.
        if(mTimer == null)
        {
            mTimer = new Timer();
            mTimer.schedule(new RemindTask(), 0, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(mTimer != null)
        {
            // Cancelling stops further ticks, but a message already posted to the handler can
            // still run handleMessage once.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Only the first global element is read; without one, the method returns before anything,
        // including the player list, is changed.
        Element rootElement = pDocument.getDocumentElement();
        NodeList matchList = rootElement.getElementsByTagName("global");

        if(matchList.getLength() == 0)
        {
            return;
        }

        Element matchElement = (Element)matchList.item(0);
        // DOM getAttribute returns an empty string for a missing attribute. An empty or missing
        // version selects the flat format with matchid, info and AthleteTable; any other value
        // selects the nested currentcontests format.
        String currentcontests = matchElement.getAttribute("version");
        // Cleared in place so the child view, which holds this same list, sees the new players.
        mPlayerInfoList.clear();

        if(currentcontests.isEmpty())
        {
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric matchid,
            // which leaves the list cleared and the child view not rebuilt.
            int matchid = Integer.valueOf(matchElement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            //Acquire event from info
            NodeList infoList = rootElement.getElementsByTagName("info");
            for(int i = 0; i < infoList.getLength(); i++)
            {
                Element infoElement = (Element) infoList.item(i);
                // Only the Match:Event and Match:System entries are used; info entries with other
                // names are ignored.
                if(infoElement.getAttribute("name").equals("Match:Event"))
                {
                    mEvent.WriteValue(infoElement.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
                else if(infoElement.getAttribute("name").equals("Match:System"))
                {
                    mMatchSystem.WriteValue(infoElement.getAttribute("value"));
                }
            }

            //Read athlete table
            NodeList tableList = rootElement.getElementsByTagName("table");
            for(int i = 0; i < tableList.getLength(); i++)
            {
                Element tableElement = (Element) tableList.item(i);
                if(tableElement.getAttribute("name").equals("AthleteTable"))
                {
                    //Read athlete info
                    NodeList athleteList = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < athleteList.getLength(); j++)
                    {
                        Element athleteElement = (Element) athleteList.item(j);

                        SportsDancingPlayerInfo playerInfo = new SportsDancingPlayerInfo();
                        int athleteContestID = Integer.valueOf(athleteElement.getAttribute("contestid"));
                        playerInfo.SetContestId(athleteContestID);
                        playerInfo.SetNumber(athleteElement.getAttribute("number"));
                        playerInfo.SetName(athleteElement.getAttribute("name"));
                        playerInfo.SetTeam(athleteElement.getAttribute("team"));

                        mPlayerInfoList.add(playerInfo);
                    }
                }
            }
        }
        else
        {
            //Acquire event name
            NodeList currentContestList = rootElement.getElementsByTagName("currentcontests");
            if(currentContestList.getLength() > 0)
            {
                // getElementsByTagName returns every descendant contest in document order, so
                // nested contests appear in this list as well as the top-level ones.
                NodeList contestList = ((Element)currentContestList.item(0)).getElementsByTagName("contest");
                for(int i = 0; i < contestList.getLength(); i++)
                {
                    Element contestElement = (Element) contestList.item(i);

                    // Only the first contest in document order supplies the event name, the match
                    // system and, further down, the match ID.
                    if(i == 0)
                    {
                        //First contest, it is the match container. Acquire event
                        NodeList eventList = contestElement.getElementsByTagName("event");
                        if(eventList.getLength() > 0)
                        {
                            Element eventElement = (Element)eventList.item(0);
                            String event = eventElement.getAttribute("name");
                            mMatchSystem.WriteValue(eventElement.getAttribute("system"));
                            mEvent.WriteValue(event);
                            mEventView.UpdateHintText(mEvent.ReadValue());
                        }
                    }

                    //Acquire contest
                    NodeList childContestList = contestElement.getElementsByTagName("contest");
                    // Each contest yields at most one player, taken from its first nested contest
                    // and that contest's first team.
                    if(childContestList.getLength() > 0)
                    {
                        Element childContestElement = (Element)childContestList.item(0);
                        if(i == 0)
                        {
                            //Acquire match config id
                            int matchid = Integer.valueOf(childContestElement.getAttribute("contestid"));
                            // The first contest's first child contestid becomes the match ID that
                            // ConfirmScore sends with scores.
                            mMatchID.WriteIntValue(matchid);
                        }

                        NodeList teamList = childContestElement.getElementsByTagName("team");
                        if(teamList.getLength() == 0)
                        {
                            //No team, this not a contest container
                            continue;
                        }

                        Element teamElement = (Element)teamList.item(0);

                        String teamname = teamElement.getAttribute("name");
                        String playername = "";

                        // Player names are joined with a slash: players A and B give A/B, one
                        // player gives just that name, and no players give an empty name.
                        NodeList playerList = teamElement.getElementsByTagName("player");
                        for(int j = 0; j < playerList.getLength(); j++)
                        {
                            if(!playername.isEmpty())
                            {
                                playername += "/";
                            }

                            Element playerElement = (Element)playerList.item(j);
                            playername += playerElement.getAttribute("name");
                        }

                        SportsDancingPlayerInfo playerInfo = new SportsDancingPlayerInfo();
                        int athleteContestID = Integer.valueOf(childContestElement.getAttribute("contestid"));
                        playerInfo.SetContestId(athleteContestID);
                        // In this format the child contest's name attribute is used as the
                        // player's number.
                        playerInfo.SetNumber(childContestElement.getAttribute("name"));
                        playerInfo.SetName(playername);
                        playerInfo.SetTeam(teamname);

                        mPlayerInfoList.add(playerInfo);
                    }
                }
            }
        }

        // Rebuilds after parsing so a new child gets the refilled list and the new system, and is
        // initialized with clearing.
        CreateScoreboardView(mMatchSystem.ReadValue(), true);

        //Forward command to scoreboard view
        if(mPreliminaryScoreboardView != null)
        {
            // The document is forwarded even when the system was not recognised, as long as an
            // earlier child view still exists.
            mPreliminaryScoreboardView.ProcessOpenScoreboardCommand(pDocument);
        }
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        //Process commands on scoreboard view
        for(int i = 0; i < pScoreboardController.GetCommandCount(); i++)
        {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            // A remind command names its target judge code in its value. Each matching command
            // restarts the five-second window at tick 0 and sets the text, so when several match
            // in one batch the last text wins.
            if(command.GetName().equals("RemindCommitScore"))
            {
                // A mismatch skips only this command. Later commands in the batch and the
                // forward to the child view still run.
                if(!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    //This command is not for this device, ignore it.
                    continue;
                }

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_commit_score));
                mRemindView.SetVisible(true);
            }
            else if(command.GetName().equals("RemindModifyScoreHigher"))
            {
                if(!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    //This command is not for this device, ignore it.
                    continue;
                }

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_higher));
                mRemindView.SetVisible(true);
            }
            else if(command.GetName().equals("RemindModifyScoreLower"))
            {
                if(!mJudgeCode.ReadValue().equals(command.GetValue()))
                {
                    //This command is not for this device, ignore it.
                    continue;
                }

                mRemindStartTime = System.currentTimeMillis();
                mRemindProgress = 0;
                mRemindView.UpdateHintText(getContext().getString(R.string.remind_modify_score_lower));
                mRemindView.SetVisible(true);
            }
        }

        if(mPreliminaryScoreboardView != null)
        {
            // The child always receives the whole batch, including remind commands already handled
            // here.
            mPreliminaryScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
    }

    /**
     * Blinks the remind text and hides it after five seconds.
     */
    class RemindTask extends TimerTask
    {
        @Override
        public void run()
        {
            // run executes on the Timer's background thread, so it only posts a message; the
            // Handler, bound to the looper of the thread that constructed the task, makes the view
            // changes.
            Message message = timerhandler.obtainMessage();
            timerhandler.sendMessage(message);
        }

        Handler timerhandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // On each tick, progress 0 shows the text, 1 to 7 leave it shown, and 8 and 9 hide
                // it before wrapping to 0. With 100 ms ticks this gives 800 ms on and 200 ms off
                // in each second.
                if(mRemindStartTime > 0)
                {
                    if(mRemindProgress == 0)
                    {
                        mRemindView.SetVisible(true);
                    }
                    else if(mRemindProgress > 7)
                    {
                        mRemindView.SetVisible(false);
                    }

                    mRemindProgress++;
                    if(mRemindProgress >= 10)
                    {
                        mRemindProgress = 0;
                    }

                    // After more than 5000 ms the reminder ends: a start time of 0 marks it idle,
                    // and the text stays hidden until the next remind command.
                    if(System.currentTimeMillis() - mRemindStartTime
                            > 5000)
                    {
                        mRemindStartTime = 0;
                        mRemindProgress = 0;
                        mRemindView.SetVisible(false);
                    }
                }
            }
        };
    }
}
