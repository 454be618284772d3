/*
 * Runs a netball scoreboard screen: it shows the match name, both team names, the period, both
 * scores and the match timer, and keeps each value in a MatchData entry keyed by the class name
 * plus a suffix. Data comes in three ways: XML documents through ProcessOpenScoreboardCommand,
 * controller updates through ProcessControlScoreboardCommand, and status or time callbacks from
 * the match and sub timer managers. Taps and console keys become named commands sent through
 * CommunicateHelper, tagged with the stored match id. In console mode the view also tracks the
 * period itself: mPeriodIndex points into the period list in NetballScoreboardSettings, and each
 * change resets the match timer for that period in a single batch.
 */
package com.alvilia.ultrascorecontroller.netball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleInputStateHelper;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.netball.console.NetballCloseMatchTimerStateHelper;
import com.alvilia.ultrascorecontroller.netball.console.NetballModifyMatchTimeStateHelper;
import com.alvilia.ultrascorecontroller.netball.console.NetballModifyPeriodStateHelper;
import com.alvilia.ultrascorecontroller.netball.console.NetballSubstitutionStateHelper;
import com.alvilia.ultrascorecontroller.netball.tablet.NetballBottomToolbar;
import com.alvilia.ultrascorecontroller.netball.tablet.NetballLeftToolbar;
import com.alvilia.ultrascorecontroller.netball.tablet.NetballRightToolbar;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.scoreboard.MatchTimerView;
import com.alvilia.ultrascorecontroller.scoreboard.ScoreTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NetballScoreboardView extends ScoreboardView
{
    /**
     * Each MatchData below is built in the constructor from the class name plus a fixed suffix, so
     * two instances of this class share the same keys and values.
     */
    private MatchData                   mMatchID;
    private MatchData                   mMatchName;
    private MatchData                   mTeamAName;
    private MatchData                   mTeamBName;
    private MatchData                   mPeriodIndex;
    private MatchData                   mPeriod;
    private MatchData                   mTeamAScore;
    private MatchData                   mTeamBScore;
    /**
     * The number list and the info list are kept in step: each place that rebuilds one rebuilds
     * the other in the same order, and the constructor rebuilds the info list from the stored
     * numbers.
     */
    private MatchData                   mTeamAPlayerNumberList;
    private List<NetballPlayerInfo>     mTeamAPlayerInfoList;
    private MatchData                   mTeamBPlayerNumberList;
    private List<NetballPlayerInfo>     mTeamBPlayerInfoList;
    /**
     * When true, team A appears on the right side. onLayout, the bottom toolbar and console key
     * mapping all read this flag.
     */
    private MatchData                   mFieldExchanged;
    /**
     * True only while ChangePeriod is sending SetPeriod. A Match:PeriodIndex value that reaches
     * ProcessControlScoreboardCommand during that send is ignored, so it does not call
     * ChangePeriod a second time.
     */
    private boolean                     mIsChangingPeriod;

    /**
     * The toolbars stay null until the matching Create*Toolbar method runs. Every use below checks
     * for null first.
     */
    private NetballLeftToolbar          mLeftToolbar              = null;
    private NetballRightToolbar         mRightToolbar             = null;
    private NetballScoreboardSettings   mSettings                 = null;
    private HintTextView                mMatchNameView            = null;
    private HintTextView                mTeamANameView            = null;
    private HintTextView                mTeamBNameView            = null;
    private HintTextView                mPeriodView               = null;
    private ScoreTextView               mTeamAScoreView           = null;
    private ScoreTextView               mTeamBScoreView           = null;
    private MatchTimerView              mMatchTimerView           = null;
    private NetballBottomToolbar        mBottomToolbar            = null;
    /**
     * The active multi-key console input, or null. It gets the first chance at every console key,
     * and FinishConsoleInputStateHelper closes it before a new one replaces it.
     */
    private ConsoleInputStateHelper     mConsoleInputStateHelper;

    /**
     * Holds the last time passed to RefreshMatchTimerTime.
     */
    private long                        mMatchTimerTime;
    /**
     * These four flags change only in RefreshMatchTimerStatus, from the manager's reports, not
     * from commands this class sends. Console keys and the timer tap use them to choose between
     * start, pause, resume, modify and close.
     */
    private boolean                     mIsMatchTimerStarted;
    private boolean                     mIsMatchTimerPaused;
    private boolean                     mIsIntermissionTimerStarted;
    private boolean                     mIsIntermissionTimerPaused;

    public NetballScoreboardView(
            Context pContext,
            SoftwareCommunicateController pSoftwareCommunicateController,
            MonsterCommunicateController pMonsterCommunicateController,
            ConsoleController pConsoleController,
            MatchTimerManager pMatchTimerManager,
            SubTimerManager pSubTimerManager,
            PenaltyTimerManager pPenaltyTimerManager,
            boolean pIsConsoleMode)
    {
        // Field initialisers, including the three click listeners declared further down, run right
        // after this super call, so the listeners are already set when the views are wired below.
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        mSettings = new NetballScoreboardSettings(pContext);

        mMatchNameView = new HintTextView(pContext);
        mMatchNameView.SetActiveColor("#FFFFFF");
        addView(mMatchNameView);

        mTeamANameView = new HintTextView(pContext);
        mTeamANameView.SetActiveColor("#FFFF00");
        addView(mTeamANameView);

        mTeamBNameView = new HintTextView(pContext);
        mTeamBNameView.SetActiveColor("#FFFF00");
        addView(mTeamBNameView);

        mPeriodView = new HintTextView(pContext);
        mPeriodView.SetActiveColor("#00FF00");
        addView(mPeriodView);

        // Each score view gets its team's click listener, and a tap adds one point through the
        // matching GotScore method.
        mTeamAScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Left, 3);
        mTeamAScoreView.setOnClickListener(mTeamAScoreViewClick);
        mTeamAScoreView.SetActiveColor("#FF0000");
        addView(mTeamAScoreView);

        mTeamBScoreView = new ScoreTextView(pContext, ScoreTextView.Side.Right, 3);
        mTeamBScoreView.setOnClickListener(mTeamBScoreViewClick);
        mTeamBScoreView.SetActiveColor("#FF0000");
        addView(mTeamBScoreView);

        mMatchTimerView = new MatchTimerView(pContext);
        mMatchTimerView.setOnClickListener(mMatchTimerViewClick);
        mMatchTimerView.SetActiveColor("#FFFFFF");
        addView(mMatchTimerView);

        // Each value is looked up under getClass().getName() plus a suffix. Renaming the class or
        // a suffix moves the value to a new key.
        mMatchID = new MatchData(pContext, getClass().getName() + "_match_id");
        mMatchName = new MatchData(pContext, getClass().getName() + "_match_name");
        mTeamAName = new MatchData(pContext, getClass().getName() + "_teama_name");
        mTeamBName = new MatchData(pContext, getClass().getName() + "_teamb_name");
        mPeriodIndex = new MatchData(pContext, getClass().getName() + "_period_index");
        mPeriod = new MatchData(pContext, getClass().getName() + "_period");
        mTeamAScore = new MatchData(pContext, getClass().getName() + "_teama_score");
        mTeamBScore = new MatchData(pContext, getClass().getName() + "_teamb_score");

        mTeamAPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teama_player_number_list");
        // Rebuilds team A's player objects from the stored number list. Each player is keyed by
        // team plus number, so two entries with the same number share one key.
        List<String> teamaplayernumberlist = mTeamAPlayerNumberList.ReadStringListValue();
        mTeamAPlayerInfoList = new ArrayList<NetballPlayerInfo>();
        for (int i = 0; i < teamaplayernumberlist.size(); i++)
        {
            String playernumber = teamaplayernumberlist.get(i);
            NetballPlayerInfo playerinfo = new NetballPlayerInfo(pContext, getClass().getName() + "_teama_player_" + playernumber);
            mTeamAPlayerInfoList.add(playerinfo);
        }

        // Team B is rebuilt the same way, under its own key prefix.
        mTeamBPlayerNumberList = new MatchData(pContext, getClass().getName() + "_teamb_player_number_list");
        List<String> teambplayernumberlist = mTeamBPlayerNumberList.ReadStringListValue();
        mTeamBPlayerInfoList = new ArrayList<NetballPlayerInfo>();
        for (int i = 0; i < teambplayernumberlist.size(); i++)
        {
            String playernumber = teambplayernumberlist.get(i);
            NetballPlayerInfo playerinfo = new NetballPlayerInfo(pContext, getClass().getName() + "_teamb_player_" + playernumber);
            mTeamBPlayerInfoList.add(playerinfo);
        }

        mFieldExchanged = new MatchData(pContext, getClass().getName() + "_field_exchanged");
        // All timer flags start false. A timer that is already running reads as stopped until the
        // manager sends its next status.
        mIsChangingPeriod = false;
        mIsMatchTimerStarted = false;
        mIsMatchTimerPaused = false;
        mIsIntermissionTimerStarted = false;
        mIsIntermissionTimerPaused = false;
    }

    /**
     * Views are placed on a grid of fourteenths, and the timer uses twenty-eighths to centre it.
     * With w = 1400 and h = 700, the team A score spans x 0..600 (800..1400 with the field
     * exchanged) and y 150..400, the period x 600..800 and y 250..300, and the timer x 350..1050
     * and y 400..625. Integer division truncates.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int w = r - l;
        int h = b - t;

        // The match name fills the full width of the top band, which is y 0..100 when h = 700.
        mMatchNameView.layout(0, h * 0 / 14, w, h * 2 / 14);

        // Both name views use the same two columns as the score views beneath them, and the flag
        // swaps the sides. Team B's lines mirror team A's.
        mTeamANameView.layout((mFieldExchanged.ReadBoolValue() ? w * 8 / 14 : 0), h * 2 / 14, (mFieldExchanged.ReadBoolValue() ? w : w * 6 / 14), h * 3 / 14);
        mTeamBNameView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * 8 / 14), h * 2 / 14, (mFieldExchanged.ReadBoolValue() ? w * 6 / 14 : w), h * 3 / 14);

        mPeriodView.layout(w * 6 / 14, h * 5 / 14, w * 8 / 14, h * 6 / 14);

        mTeamAScoreView.layout((mFieldExchanged.ReadBoolValue() ? w * 8 / 14 : 0), h * 3 / 14, (mFieldExchanged.ReadBoolValue() ? w : w * 6 / 14), h * 8 / 14);
        mTeamBScoreView.layout((mFieldExchanged.ReadBoolValue() ? 0 : w * 8 / 14), h * 3 / 14, (mFieldExchanged.ReadBoolValue() ? w * 6 / 14 : w), h * 8 / 14);

        // The timer spans the middle half of the width, from a quarter to three quarters.
        mMatchTimerView.layout(w * 7 / 28, h * 8 / 14, w * 21 / 28, h * 25 / 28);
    }

    /**
     * Returns a fixed sport label, not the stored mMatchName.
     */
    public String GetMatchName()
    {
        return "Netball";
    }

    /**
     * Every command this class sends carries this id as its first argument.
     */
    public int GetMatchID()
    {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch set, writes the default values first. Either way, the stored values are
     * then pushed to the views. In console mode UpdateMatchTimer then resets the timer for the
     * stored period, which needs mPeriodIndex to be a valid index into the settings' period list.
     */
    public void Initialize(boolean pClearMatch)
    {
        if (pClearMatch)
        {
            mMatchID.WriteIntValue(0);
            mMatchName.WriteValue("Match Name");
            mTeamAName.WriteValue("Team A");
            mTeamBName.WriteValue("Team B");
            mPeriodIndex.WriteIntValue(0);
            // The period text is emptied, but in console mode UpdateMatchTimer then shows the
            // settings' period name in the view while mPeriod stays empty.
            mPeriod.WriteValue("");
            mTeamAScore.WriteIntValue(0);
            mTeamBScore.WriteIntValue(0);

            // Each number list and its info list are cleared together, which keeps the two in
            // step.
            mTeamAPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamAPlayerInfoList.clear();
            mTeamBPlayerNumberList.WriteStringListValue(new ArrayList<String>());
            mTeamBPlayerInfoList.clear();

            // Clearing the exchange flag does not call requestLayout, so the sides take effect at
            // the next layout pass.
            mFieldExchanged.WriteBoolValue(false);
        }

        mMatchNameView.UpdateHintText(mMatchName.ReadValue());
        mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
        mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
        mPeriodView.UpdateHintText(mPeriod.ReadValue());
        mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue());
        mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());

        if (mIsConsoleMode)
        {
            UpdateMatchTimer(false);
        }
    }

    public ViewGroup CreateBottomToolbar()
    {
        // The new toolbar gets the current exchange state so its layout matches the scoreboard's.
        mBottomToolbar = new NetballBottomToolbar(getContext(), this);
        mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        return mBottomToolbar;
    }

    public ViewGroup CreateLeftToolbar()
    {
        mLeftToolbar = new NetballLeftToolbar(getContext(), this);
        return mLeftToolbar;
    }

    public ViewGroup CreateRightToolbar()
    {
        mRightToolbar = new NetballRightToolbar(getContext(), this);
        return mRightToolbar;
    }

    /**
     * Closes any open popups on the side toolbars and turns off both console indicators, so they
     * do not stay lit after this scoreboard goes away.
     */
    public void CloseScoreboard()
    {
        if (mLeftToolbar != null)
        {
            mLeftToolbar.ClosePopupView();
        }
        if (mRightToolbar != null)
        {
            mRightToolbar.ClosePopupView();
        }
        if (mConsoleController != null)
        {
            mConsoleController.UpdateMatchTimerIndicator(false);
            mConsoleController.UpdateShotClockIndicator(false);
        }
    }

    public void ProcessSetPropertiesCommand(final Document pDocument)
    {
        // Period list, count method and auto-advance come from these settings, and
        // UpdateMatchTimer and the period logic read them later.
        mSettings.SetProperties(pDocument);
    }

    /**
     * Reads one of two layouts. If the global element's version attribute is empty, it reads
     * matchid, info entries and player tables that carry score and foul. Otherwise it reads the
     * match name from the root, then the first contest with its teama and teamb players, whose
     * score and foul start at zero. Each early return skips the timer reset at the end.
     */
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element element = pDocument.getDocumentElement();
        // getElementsByTagName searches all descendants, so a global element anywhere in the tree
        // counts, and only the first one is read.
        NodeList globalNodeList = element.getElementsByTagName("global");
        if (globalNodeList.getLength() == 0)
        {
            return;
        }
        Element globalelement = (Element)globalNodeList.item(0);

        String version = globalelement.getAttribute("version");
        if (version.isEmpty())
        {
            // 读取比赛ID
            int matchid = Integer.valueOf(globalelement.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchid);

            NodeList infoNodeList = element.getElementsByTagName("info");
            // Info entries are matched by name, and unknown names are ignored. If a name repeats,
            // the last one wins, because each one writes and refreshes its view.
            for (int i = 0; i < infoNodeList.getLength(); i++)
            {
                Element infoElement = (Element) infoNodeList.item(i);
                if (infoElement.getAttribute("name").equals("Match:Name"))
                {
                    mMatchName.WriteValue(infoElement.getAttribute("value"));
                    mMatchNameView.UpdateHintText(mMatchName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamA:Name"))
                {
                    mTeamAName.WriteValue(infoElement.getAttribute("value"));
                    mTeamANameView.UpdateHintText(mTeamAName.ReadValue());
                }
                else if (infoElement.getAttribute("name").equals("TeamB:Name"))
                {
                    mTeamBName.WriteValue(infoElement.getAttribute("value"));
                    mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());
                }
            }

            NodeList tableNodeList = element.getElementsByTagName("table");
            for (int i = 0; i < tableNodeList.getLength(); i++)
            {
                Element tableElement = (Element) tableNodeList.item(i);
                // A table missing from the document leaves that team's players as they were. A
                // table that is present replaces the whole list.
                if (tableElement.getAttribute("name").equals("TeamAPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamAPlayerInfoList.clear();

                    // Score and foul are stored as raw attribute strings here, while the versioned
                    // branch writes 0 for both.
                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        playerinfo.Info.WriteValue(itemElement.getAttribute("info"));
                        playerinfo.Score.WriteValue(itemElement.getAttribute("score"));
                        playerinfo.Foul.WriteValue(itemElement.getAttribute("foul"));
                        mTeamAPlayerInfoList.add(playerinfo);
                    }

                    // The number list is written after the loop, in the same order as the info
                    // list.
                    mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);
                }
                else if (tableElement.getAttribute("name").equals("TeamBPlayerTable"))
                {
                    List<String> playernumberlist = new ArrayList<String>();
                    mTeamBPlayerInfoList.clear();

                    NodeList itemNodelist = tableElement.getElementsByTagName("item");
                    for (int j = 0; j < itemNodelist.getLength(); j++)
                    {
                        Element itemElement = (Element) itemNodelist.item(j);

                        String playernumber = itemElement.getAttribute("number");
                        playernumberlist.add(playernumber);

                        NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                        playerinfo.Number.WriteValue(itemElement.getAttribute("number"));
                        playerinfo.Name.WriteValue(itemElement.getAttribute("name"));
                        playerinfo.Info.WriteValue(itemElement.getAttribute("info"));
                        playerinfo.Score.WriteValue(itemElement.getAttribute("score"));
                        playerinfo.Foul.WriteValue(itemElement.getAttribute("foul"));
                        mTeamBPlayerInfoList.add(playerinfo);
                    }

                    mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);
                }
            }
        }
        else
        {
            // 读取赛事名称
            mMatchName.WriteValue(element.getAttribute("matchname"));
            mMatchNameView.UpdateHintText(mMatchName.ReadValue());

            Element currentContestElement;
            NodeList currentContestNodeList = element.getElementsByTagName("currentcontest");
            // Without a currentcontest wrapper, the contest is looked up under the root instead.
            if (currentContestNodeList.getLength() > 0)
            {
                currentContestElement = (Element)currentContestNodeList.item(0);
            }
            else
            {
                currentContestElement = element;
            }

            // 读取比赛ID
            NodeList contestNodeList = currentContestElement.getElementsByTagName("contest");
            // Only the first contest is used. If there is none, the method returns with the match
            // name already changed.
            if (contestNodeList.getLength() == 0)
            {
                return;
            }
            Element contestElement = (Element)contestNodeList.item(0);
            int matchid = Integer.valueOf(contestElement.getAttribute("contestid"));
            mMatchID.WriteIntValue(matchid);

            // 读取队伍节点
            NodeList teamaNodeList = contestElement.getElementsByTagName("teama");
            NodeList teambNodeList = contestElement.getElementsByTagName("teamb");
            // Both teams must be present. If either is missing, the method returns with the new id
            // stored but the old team names and players kept.
            if (teamaNodeList.getLength() == 0 || teambNodeList.getLength() == 0)
            {
                return;
            }
            Element teamaElement = (Element)teamaNodeList.item(0);
            Element teambElement = (Element)teambNodeList.item(0);

            // 处理A队伍信息
            {
                mTeamAName.WriteValue(teamaElement.getAttribute("name"));
                mTeamANameView.UpdateHintText(mTeamAName.ReadValue());

                NodeList teamaPlayerNodeList = teamaElement.getElementsByTagName("player");
                List<String> teamaplayernumberlist = new ArrayList<String>();
                mTeamAPlayerInfoList.clear();
                for (int j = 0; j < teamaPlayerNodeList.getLength(); j++)
                {
                    Element playerElement = (Element)teamaPlayerNodeList.item(j);
                    String playernumber = playerElement.getAttribute("number");
                    teamaplayernumberlist.add(playernumber);

                    NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                    playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                    playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
                    playerinfo.Info.WriteValue(playerElement.getAttribute("info"));
                    // A contest load always starts each player at zero score and zero fouls.
                    playerinfo.Score.WriteIntValue(0);
                    playerinfo.Foul.WriteIntValue(0);
                    mTeamAPlayerInfoList.add(playerinfo);
                }
                mTeamAPlayerNumberList.WriteStringListValue(teamaplayernumberlist);
            }

            // 处理B队伍信息
            {
                mTeamBName.WriteValue(teambElement.getAttribute("name"));
                mTeamBNameView.UpdateHintText(mTeamBName.ReadValue());

                NodeList teambPlayerNodeList = teambElement.getElementsByTagName("player");
                List<String> teambplayernumberlist = new ArrayList<String>();
                mTeamBPlayerInfoList.clear();
                for (int j = 0; j < teambPlayerNodeList.getLength(); j++)
                {
                    Element playerElement = (Element)teambPlayerNodeList.item(j);
                    String playernumber = playerElement.getAttribute("number");
                    teambplayernumberlist.add(playernumber);

                    NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                    playerinfo.Number.WriteValue(playerElement.getAttribute("number"));
                    playerinfo.Name.WriteValue(playerElement.getAttribute("name"));
                    playerinfo.Info.WriteValue(playerElement.getAttribute("info"));
                    playerinfo.Score.WriteIntValue(0);
                    playerinfo.Foul.WriteIntValue(0);
                    mTeamBPlayerInfoList.add(playerinfo);
                }
                mTeamBPlayerNumberList.WriteStringListValue(teambplayernumberlist);
            }
        }

        // Opening does not change mPeriodIndex, so in console mode the timer is reset for
        // whichever period was stored before.
        if (mIsConsoleMode)
        {
            UpdateMatchTimer(false);
        }
    }

    /**
     * Reads the "Scoreboard" screen, or "DispScore" if there is none, and applies only its
     * SetValue commands. Then each player table that is present replaces that team's list and
     * refreshes its side toolbar.
     */
    public void ProcessControlScoreboardCommand(final ScoreboardController pScoreboardController)
    {
        ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
        if (screen == null)
        {
            screen = pScoreboardController.FindScreen("DispScore");
        }
        if (screen != null)
        {
            for (int j = 0; j < screen.GetCommandCount(); j++)
            {
                ScoreboardControllerCommand command = screen.GetCommand(j);
                if (command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
                {
                    // Per-player names are skipped because the player data comes from the tables
                    // below. The length check guards the substring: "TeamA:Score" has 11
                    // characters, so it skips the test and reaches its own branch.
                    if ((command.GetName().length() > 12) && (command.GetName().substring(0, 12).equals("TeamA:Player") || command.GetName().substring(0, 12).equals("TeamB:Player")))
                    {
                        continue;
                    }
                    else if (command.GetName().equals("Match:Period"))
                    {
                        // Only outside console mode is the period text taken from the controller.
                        // In console mode the period name comes from settings through
                        // UpdateMatchTimer.
                        if (!mIsConsoleMode)
                        {
                            mPeriod.WriteValue(command.GetValue());
                            mPeriodView.UpdateHintText(mPeriod.ReadValue());
                        }
                    }
                    else if (command.GetName().equals("Match:PeriodIndex"))
                    {
                        // In console mode the controller's period index is followed through
                        // ChangePeriod, unless it already matches or a SetPeriod send is under
                        // way. A value that is not numeric makes parseInt throw.
                        if (mIsConsoleMode && !mIsChangingPeriod)
                        {
                            if (mPeriodIndex.ReadIntValue() != Integer.parseInt(command.GetValue()))
                            {
                                ChangePeriod(Integer.parseInt(command.GetValue()), false);
                            }
                        }
                    }
                    else if (command.GetName().equals("TeamA:Score"))
                    {
                        // The score is stored as the string it came in, and the view reads it back
                        // as an int.
                        mTeamAScore.WriteValue(command.GetValue());
                        mTeamAScoreView.UpdateScore(mTeamAScore.ReadIntValue());
                    }
                    else if (command.GetName().equals("TeamB:Score"))
                    {
                        mTeamBScore.WriteValue(command.GetValue());
                        mTeamBScoreView.UpdateScore(mTeamBScore.ReadIntValue());
                    }
                }
            }
        }

        // The toolbar is refreshed after the list is rebuilt, so it reads the new players.
        ScoreboardControllerTable table = pScoreboardController.FindTable("TeamAPlayerTable");
        if (table != null)
        {
            List<String> playernumberlist = new ArrayList<String>();
            mTeamAPlayerInfoList.clear();
            for (int i = 0; i < table.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem item = table.GetLine(i);
                String playernumber = item.GetValue("number");
                playernumberlist.add(playernumber);

                NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teama_player_" + playernumber);
                playerinfo.Number.WriteValue(item.GetValue("number"));
                playerinfo.Name.WriteValue(item.GetValue("name"));
                playerinfo.Info.WriteValue(item.GetValue("info"));
                playerinfo.Score.WriteValue(item.GetValue("score"));
                playerinfo.Foul.WriteValue(item.GetValue("foul"));
                mTeamAPlayerInfoList.add(playerinfo);
            }
            mTeamAPlayerNumberList.WriteStringListValue(playernumberlist);

            if (mLeftToolbar != null)
            {
                mLeftToolbar.UpdatePlayerInfo();
            }
        }

        // Team B's table is handled the same way and refreshes the right toolbar.
        ScoreboardControllerTable table_c = pScoreboardController.FindTable("TeamBPlayerTable");
        if (table_c != null)
        {
            List<String> playernumberlist = new ArrayList<String>();
            mTeamBPlayerInfoList.clear();
            for (int i = 0; i < table_c.GetLineCount(); i++)
            {
                ScoreboardControllerTableItem item = table_c.GetLine(i);
                String playernumber = item.GetValue("number");
                playernumberlist.add(playernumber);

                NetballPlayerInfo playerinfo = new NetballPlayerInfo(getContext(), getClass().getName() + "_teamb_player_" + playernumber);
                playerinfo.Number.WriteValue(item.GetValue("number"));
                playerinfo.Name.WriteValue(item.GetValue("name"));
                playerinfo.Info.WriteValue(item.GetValue("info"));
                playerinfo.Score.WriteValue(item.GetValue("score"));
                playerinfo.Foul.WriteValue(item.GetValue("foul"));
                mTeamBPlayerInfoList.add(playerinfo);
            }
            mTeamBPlayerNumberList.WriteStringListValue(playernumberlist);

            if (mRightToolbar != null)
            {
                mRightToolbar.UpdatePlayerInfo();
            }
        }
    }

    /**
     * Turns each status report into the local flags, the timer colour and the console match-timer
     * indicator. The indicator reacts only to MatchTimer mode, so intermission reports leave it
     * alone. Began, Resumed, Finished and Canceled all close the "Match:TimeoutTimer" sub timer.
     */
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus)
    {
        if (pStatus == MatchTimerManager.MatchTimerStatus.Ready)
        {
            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Began)
        {
            // Began sets the started flags one way or the other. Example: Began with
            // IntermissionTimer makes mIsMatchTimerStarted false and mIsIntermissionTimerStarted
            // true.
            mIsMatchTimerStarted = (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer);
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = (pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer);
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Paused)
        {
            // A pause of one mode clears the other mode's paused flag.
            mIsMatchTimerPaused = (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer);
            mIsIntermissionTimerPaused = (pTimerMode == MatchTimerManager.MatchTimerMode.IntermissionTimer);
            // The timer turns yellow while paused and white in every other reported state.
            mMatchTimerView.SetActiveColor("#FFFF00");

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Resumed)
        {
            // Resumed clears both paused flags, whichever mode resumed.
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(true);
                }
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Finished)
        {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }

            // The console sound and the local buzzer play when either timer mode finishes.
            if (mConsoleController != null)
            {
                mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
            }
            Sound.Instance.PlaySound(R.raw.basketball_buzzer);
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.FinishedAndReady)
        {
            // Only console mode advances to the next period on its own, and AutoLocateNextPeriod
            // also checks a setting.
            if (mIsConsoleMode)
            {
                AutoLocateNextPeriod();
            }
        }
        else if (pStatus == MatchTimerManager.MatchTimerStatus.Canceled)
        {
            mIsMatchTimerStarted = false;
            mIsMatchTimerPaused = false;
            mIsIntermissionTimerStarted = false;
            mIsIntermissionTimerPaused = false;
            mMatchTimerView.SetActiveColor("#FFFFFF");

            SubTimerController subtimercontroller = new SubTimerController();
            subtimercontroller.AppendCommand_CloseTimer("Match:TimeoutTimer");
            mSubTimerManager.ProcessCommand(subtimercontroller);

            if (pTimerMode == MatchTimerManager.MatchTimerMode.MatchTimer)
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateMatchTimerIndicator(false);
                }
            }
        }
    }

    /**
     * A None status blanks the display. Any other status shows pTime.
     */
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection)
    {
        if (pStatus != MatchTimerManager.MatchTimerStatus.None)
        {
            mMatchTimerView.UpdateMatchTime(pTime);
        }
        else
        {
            mMatchTimerView.ClearMatchTime();
        }
        mMatchTimerTime = pTime;
    }

    /**
     * Only "Match:ShotClock" drives the console shot-clock indicator. On Finished, both the shot
     * clock and "Match:TimeoutTimer" sound the short buzzer, and other names are ignored.
     */
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus)
    {
        if (pStatus == SubTimer.SubTimerStatus.Ready)
        {
            if (pTimerName.equals("Match:ShotClock"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateShotClockIndicator(false);
                }
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Began)
        {
            if (pTimerName.equals("Match:ShotClock"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateShotClockIndicator(true);
                }
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Paused)
        {
            if (pTimerName.equals("Match:ShotClock"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateShotClockIndicator(false);
                }
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Resumed)
        {
            if (pTimerName.equals("Match:ShotClock"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateShotClockIndicator(true);
                }
            }
        }
        else if (pStatus == SubTimer.SubTimerStatus.Finished)
        {
            if (pTimerName.equals("Match:ShotClock"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.UpdateShotClockIndicator(false);
                }
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
            }
            else if (pTimerName.equals("Match:TimeoutTimer"))
            {
                if (mConsoleController != null)
                {
                    mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
                }
                Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
            }
        }
    }

    /**
     * The key is first passed through GetKeyWithFieldChanged with the exchange flag, and the
     * branches below test that result. The active input helper, however, gets the original pKey,
     * and if it reports the key handled, nothing else runs.
     */
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey)
    {
        ConsoleController.Key key = GetKeyWithFieldChanged(pKey, mFieldExchanged.ReadBoolValue());

        if (mConsoleInputStateHelper != null)
        {
            if (mConsoleInputStateHelper.ProcessKey(pKey, pFunctionKey))
            {
                return;
            }
        }

        if (key == ConsoleController.Key.HomeScore1)
        {
            // Every score and substitution key first closes any active input helper, so a
            // half-entered input does not catch later keys.
            FinishConsoleInputStateHelper();
            // With the undo function key held, the same key takes that many points away instead of
            // adding them.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(1);
            }
            else
            {
                TeamAGotScore(1);
            }
        }
        else if (key == ConsoleController.Key.HomeScore2)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(2);
            }
            else
            {
                TeamAGotScore(2);
            }
        }
        else if (key == ConsoleController.Key.HomeScore3)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamACancelScore(3);
            }
            else
            {
                TeamAGotScore(3);
            }
        }
        else if (key == ConsoleController.Key.HomeSubstitution)
        {
            FinishConsoleInputStateHelper();
            // The helper gets a reference to the live team list, the same object that
            // ProcessControlScoreboardCommand clears and refills.
            mConsoleInputStateHelper = new NetballSubstitutionStateHelper(getContext(), this, true, mTeamAPlayerInfoList);
        }
        else if (key == ConsoleController.Key.GuestScore1)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(1);
            }
            else
            {
                TeamBGotScore(1);
            }
        }
        else if (key == ConsoleController.Key.GuestScore2)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(2);
            }
            else
            {
                TeamBGotScore(2);
            }
        }
        else if (key == ConsoleController.Key.GuestScore3)
        {
            FinishConsoleInputStateHelper();
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                TeamBCancelScore(3);
            }
            else
            {
                TeamBGotScore(3);
            }
        }
        else if (key == ConsoleController.Key.GuestSubstitution)
        {
            FinishConsoleInputStateHelper();
            mConsoleInputStateHelper = new NetballSubstitutionStateHelper(getContext(), this, false, mTeamBPlayerInfoList);
        }
        else if (key == ConsoleController.Key.MatchPreviousPeriod)
        {
            // In console mode with the match timer started, a period change goes through a helper
            // (true means previous). When the timer is not started, the period steps at once.
            // Outside console mode the step is sent as a command.
            if (mIsConsoleMode)
            {
                if (mIsMatchTimerStarted)
                {
                    FinishConsoleInputStateHelper();
                    mConsoleInputStateHelper = new NetballModifyPeriodStateHelper(getContext(), this, true);
                }
                else
                {
                    PreviousPeriod_Console();
                }
            }
            else
            {
                PreviousPeriod();
            }
        }
        else if (key == ConsoleController.Key.MatchNextPeriod)
        {
            // Next-period with undo behaves exactly like the previous-period key.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                if (mIsConsoleMode)
                {
                    if (mIsMatchTimerStarted)
                    {
                        FinishConsoleInputStateHelper();
                        mConsoleInputStateHelper = new NetballModifyPeriodStateHelper(getContext(), this, true);
                    }
                    else
                    {
                        PreviousPeriod_Console();
                    }
                }
                else
                {
                    PreviousPeriod();
                }
            }
            else
            {
                if (mIsConsoleMode)
                {
                    if (mIsMatchTimerStarted)
                    {
                        FinishConsoleInputStateHelper();
                        // false asks the helper for the next period, where the previous-period
                        // paths pass true.
                        mConsoleInputStateHelper = new NetballModifyPeriodStateHelper(getContext(), this, false);
                    }
                    else
                    {
                        NextPeriod_Console();
                    }
                }
                else
                {
                    NextPeriod();
                }
            }
        }
        else if (key == ConsoleController.Key.MatchExchageField)
        {
            ExchangeField();
        }
        else if (key == ConsoleController.Key.MatchBuzzer)
        {
            MatchBuzzer();
        }
        else if (key == ConsoleController.Key.ShowScoreScreen)
        {
            ShowScoreScreen();
        }
        else if (key == ConsoleController.Key.ShowPlayerScreen)
        {
            ShowPlayerScreen();
        }
        else if (key == ConsoleController.Key.MatchTimerStart)
        {
            // Start first moves off an intermission period, then sends a resume command, not a
            // begin.
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
        else if (key == ConsoleController.Key.MatchTimerPause)
        {
            // One key toggles pause and resume, based on the paused flag from the last status
            // report.
            if (!mIsMatchTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerPlus)
        {
            // Plus steps the time by 10, or by 1 with undo. Minus below uses the same amounts,
            // negated.
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerMinus)
        {
            if (pFunctionKey == ConsoleController.FUNCTION_KEY_UNDO)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -1);
            }
            else
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerModify)
        {
            // The time can be edited only when the match timer is not started or is paused.
            // Otherwise an error message is shown.
            if (!mIsMatchTimerStarted || mIsMatchTimerPaused)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new NetballModifyMatchTimeStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_need_pause), MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.MatchTimerClose)
        {
            // Closing is offered only once the match timer has started.
            if (mIsMatchTimerStarted)
            {
                FinishConsoleInputStateHelper();
                mConsoleInputStateHelper = new NetballCloseMatchTimerStateHelper(getContext(), this);
            }
            else
            {
                MessageBox.Instance.ShowMessageBox(getContext().getString(R.string.matchtimer_not_started), MessageBox.MessageType.Error);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStart)
        {
            // Break keys act on IntermissionTimer mode and skip AutoLocateMatchPeriod.
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
        else if (key == ConsoleController.Key.BreakTimerPause)
        {
            if (!mIsIntermissionTimerPaused)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
            }
            else
            {
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
            }
        }
        else if (key == ConsoleController.Key.BreakTimerStop)
        {
            MatchTimerStop_Console(MatchTimerManager.MatchTimerMode.IntermissionTimer);
        }
    }

    /**
     * The match-timer switch on the console acts like the start and pause keys: on moves off an
     * intermission and resumes, off pauses.
     */
    public void ProcessConsoleMatchTimerSwitched(boolean pOn)
    {
        if (pOn)
        {
            AutoLocateMatchPeriod();
            MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
        else
        {
            MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
        }
    }

    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey)
    {
        // Only handheld 1 is handled, and keys from any other handheld are ignored.
        if (pHandheldId == 1)
        {
            if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerRun)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerStop)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustPlus)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, 10);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerAdjustMinus)
            {
                MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode.MatchTimer, -10);
            }
            else if (pHandheldKey == ConsoleController.HandheldKeyV2.MatchTimerBuzzer)
            {
                MatchBuzzer();
            }
        }
    }

    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn)
    {
        // Only handheld 1 is handled. Start moves off an intermission and resumes, while pause
        // sends a pause.
        if (pHandheldId == 1)
        {
            if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerStart)
            {
                AutoLocateMatchPeriod();
                MatchTimerResume_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
            else if (pHandheldKey == ConsoleController.HandheldKey.MatchTimerPause)
            {
                MatchTimerPause_Console(MatchTimerManager.MatchTimerMode.MatchTimer);
            }
        }
    }

    /**
     * Closes the active helper and clears the reference, so the next key goes straight to the key
     * handling. Does nothing when no helper is active.
     */
    public void FinishConsoleInputStateHelper()
    {
        if (mConsoleInputStateHelper != null)
        {
            mConsoleInputStateHelper.Close();
            mConsoleInputStateHelper = null;
        }
    }

    /**
     * Returns the live list, not a copy. Its entries are replaced whenever a team A table or
     * contest arrives.
     */
    public List<NetballPlayerInfo> GetTeamAPlayerInfoList()
    {
        return mTeamAPlayerInfoList;
    }

    public List<NetballPlayerInfo> GetTeamBPlayerInfoList()
    {
        return mTeamBPlayerInfoList;
    }

    // 		Touch Screen Operation

    private OnClickListener mTeamAScoreViewClick = new OnClickListener()
    {
        // Only sends the command. The score view changes only when a TeamA:Score value comes back
        // through ProcessControlScoreboardCommand.
        public void onClick(View pView)
        {
            TeamAGotScore(1);
        }
    };

    private OnClickListener mTeamBScoreViewClick = new OnClickListener()
    {
        public void onClick(View pView)
        {
            TeamBGotScore(1);
        }
    };

    private OnClickListener mMatchTimerViewClick = new OnClickListener()
    {
        // Before the match timer is reported started, a tap sends MatchTimerStart. After that,
        // each tap sends MatchTimerPauseResume.
        public void onClick(View pView)
        {
            if (!mIsMatchTimerStarted)
            {
                MatchTimerStart();
            }
            else
            {
                MatchTimerPauseResume();
            }
        }
    };

    /**
     * Each of these command methods plays a click, builds a CommunicateHelper for both
     * controllers, adds one named command with the stored match id and sends it. None of them
     * changes local state.
     */
    public void TeamAGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamAGotScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamACancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamACancelScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    /**
     * Arguments go in order: the player going off, then the player coming on.
     */
    public void TeamASubstitution(String pOffCourtNumber, String pOnCourtNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamASubstitution", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    public void TeamBGotScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBGotScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBCancelScore(int pScore)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBCancelScore", Integer.toString(pScore));
        operator.SendCommand();
    }

    public void TeamBSubstitution(String pOffCourtNumber, String pOnCourtNumber)
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "TeamBSubstitution", pOffCourtNumber, pOnCourtNumber);
        operator.SendCommand();
    }

    /**
     * Used outside console mode. The period index here stays as it is and follows only through
     * ProcessControlScoreboardCommand.
     */
    public void PreviousPeriod()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "PreviousPeriod");
        operator.SendCommand();
    }

    public void NextPeriod()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "NextPeriod");
        operator.SendCommand();
    }

    /**
     * Only this view changes and no command is sent. requestLayout makes onLayout read the new
     * flag, and the bottom toolbar is told the new state.
     */
    public void ExchangeField()
    {
        Sound.Instance.PlayClickSound();
        mFieldExchanged.WriteBoolValue(!mFieldExchanged.ReadBoolValue());
        requestLayout();
        if (mBottomToolbar != null)
        {
            mBottomToolbar.ExchangeField(mFieldExchanged.ReadBoolValue());
        }
    }

    /**
     * Plays no click. It sounds the console buzzer and the local short buzzer before sending the
     * command.
     */
    public void MatchBuzzer()
    {
        if (mConsoleController != null)
        {
            mConsoleController.PlaySound(ConsoleController.SoundType.SoundType1, 3);
        }
        Sound.Instance.PlaySound(R.raw.basketball_shortbuzzer);
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchBuzzer");
        operator.SendCommand();
    }

    public void ShowScoreScreen()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowScoreScreen");
        operator.SendCommand();
    }

    public void ShowPlayerScreen()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "ShowPlayerScreen");
        operator.SendCommand();
    }

    /**
     * The tap handler calls this only while the match timer is not reported started.
     */
    public void MatchTimerStart()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStart");
        operator.SendCommand();
    }

    /**
     * Whether this pauses or resumes is left to the receiver of the command.
     */
    public void MatchTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerPauseResume");
        operator.SendCommand();
    }

    public void MatchTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "MatchTimerStop");
        operator.SendCommand();
    }

    /**
     * The break timer commands follow the same pattern as the match timer ones.
     */
    public void BreakTimerStart()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStart");
        operator.SendCommand();
    }

    public void BreakTimerPauseResume()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerPauseResume");
        operator.SendCommand();
    }

    public void BreakTimerStop()
    {
        Sound.Instance.PlayClickSound();
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "BreakTimerStop");
        operator.SendCommand();
    }

    // 		Console Operation

    public void PreviousPeriod_Console()
    {
        // Stops at the first period. Example: at index 0 it calls ChangePeriod(0), which still
        // sends SetPeriod again and resets the timer.
        int period = mPeriodIndex.ReadIntValue();
        period--;
        if (period < 0)
        {
            period = 0;
        }
        ChangePeriod(period, false);
    }

    public void NextPeriod_Console()
    {
        // There is no upper clamp here, and ChangePeriod drops an index past the end. Example:
        // with six periods at index 5, index 6 is rejected and nothing happens.
        int period = mPeriodIndex.ReadIntValue();
        period++;
        ChangePeriod(period, false);
    }

    public void MatchTimerStart_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        // Each console timer method sends one command for the given mode to the manager in its own
        // batch.
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_BeginTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerPause_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_PauseTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerResume_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ResumeTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * The sign gives the direction: the console keys pass 10, 1, -1 or -10.
     */
    public void MatchTimerAdjust_Console(MatchTimerManager.MatchTimerMode pMode, int pAdjustTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_AdjustTimer(pMode, pAdjustTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * The new time goes through as text, and the manager parses it.
     */
    public void MatchTimerModify_Console(MatchTimerManager.MatchTimerMode pMode, String pTime)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_ModifyCurrentTime(pMode, pTime);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    public void MatchTimerStop_Console(MatchTimerManager.MatchTimerMode pMode)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();
        matchtimercontroller.AppendCommand_StopTimer(pMode);
        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }

    /**
     * If the current period is an intermission, moves one step forward so that a start acts on the
     * next period. Example: with [Q1, break, Q2] at index 1, ChangePeriod(2) resets the timer for
     * Q2 before the resume. Two intermissions in a row move only one step, and an index out of
     * range does nothing.
     */
    private void AutoLocateMatchPeriod()
    {
        if ((mPeriodIndex.ReadIntValue() < 0) || (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size()))
        {
            return;
        }

        NetballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            int period = mPeriodIndex.ReadIntValue();
            period++;
            ChangePeriod(period, false);
        }
    }

    /**
     * Runs only if the setting is on and the current period is not the last. It moves one step, or
     * two when the next period is an intermission of zero length, then starts a break
     * automatically. Example: [Q1, zero break, Q2] at index 0 gives 2. [Q1, zero break] gives 2,
     * which ChangePeriod rejects.
     */
    private void AutoLocateNextPeriod()
    {
        if (!mSettings.GetAutoLocateNextPeriod())
        {
            return;
        }

        if (mPeriodIndex.ReadIntValue() >= mSettings.GetPeriodInfoList().size() - 1)
        {
            return;
        }

        int period = mPeriodIndex.ReadIntValue();
        period++;

        // 跳过时长为0的休息时段
        NetballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(period);
        if (periodinfo.GetMode() == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            if (TextToTime(periodinfo.GetTime()) == 0)
            {
                period++;
            }
        }

        ChangePeriod(period, true);
    }

    /**
     * Indexes outside the list are dropped with no change. The new index is written before the
     * send so that UpdateMatchTimer reads it, and the flag is set only for the send itself.
     */
    private void ChangePeriod(int pPeriod, boolean pAutoStartBreakTimer)
    {
        if ((pPeriod < 0) || (pPeriod > mSettings.GetPeriodInfoList().size() - 1))
        {
            return;
        }
        mPeriodIndex.WriteIntValue(pPeriod);

        Sound.Instance.PlayClickSound();
        mIsChangingPeriod = true;
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mMatchID.ReadIntValue(), "SetPeriod", Integer.toString(pPeriod));
        operator.SendCommand();
        mIsChangingPeriod = false;

        UpdateMatchTimer(pAutoStartBreakTimer);
    }

    /**
     * Builds one batch: a forced stop, a reset for the period's mode and count method, and a
     * resume only for an intermission when pAutoStartBreakTimer is set. A match period therefore
     * always waits for an explicit start. With a count method that is neither up nor down, a match
     * period is stopped but not reset.
     */
    private void UpdateMatchTimer(boolean pAutoStartBreakTimer)
    {
        MatchTimerController matchtimercontroller = new MatchTimerController();

        // Needs mPeriodIndex inside the period list, because get is called without a range check.
        NetballPeriodInfo periodinfo = mSettings.GetPeriodInfoList().get(mPeriodIndex.ReadIntValue());
        String name = periodinfo.GetName();
        MatchTimerManager.MatchTimerMode mode = periodinfo.GetMode();
        String time = periodinfo.GetTime();

        // In console mode the period view shows the settings' name, not mPeriod.
        mPeriodView.UpdateHintText(name);

        // The forced stop comes first so the reset that follows always starts from a stopped
        // timer, whatever mode was running.
        matchtimercontroller.AppendCommand_StopTimer(MatchTimerManager.MatchTimerMode.Force);

        if (mode == MatchTimerManager.MatchTimerMode.MatchTimer)
        {
            if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountUp)
            {
                matchtimercontroller.AppendCommand_ResetTimerCountUp(mode, true, time);
            }
            else if (mSettings.GetCountMethod() == MatchTimerManager.MatchTimerCountDirection.CountDown)
            {
                matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
            }
        }
        else if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
        {
            // Intermission timers always count down from the period's time, whatever the count
            // method.
            matchtimercontroller.AppendCommand_ResetTimerCountDown(mode, time);
        }

        if (pAutoStartBreakTimer)
        {
            if (mode == MatchTimerManager.MatchTimerMode.IntermissionTimer)
            {
                matchtimercontroller.AppendCommand_ResumeTimer(mode);
            }
        }

        mMatchTimerManager.ProcessCommand(matchtimercontroller);
    }
}
