/*
 * Runs one judge's scoring screen for traditional wushu taolu. It lists up to eight athletes read
 * from an open-scoreboard XML document, lets the judge pick one, and sends that judge's score and
 * movement codes through CommunicateHelper. ProcessOpenScoreboardCommand rebuilds mPlayerInfoList
 * and, once a global element is found, ends by selecting the first athlete.
 * ProcessControlScoreboardCommand then feeds reminders, scores and movement codes back in, keeping
 * only entries whose judge code matches this device. The judge code is derived from the stored
 * device ID, so device ID changes go through SetDeviceID, which calls UpdateJudgeCode. The
 * keyboard panel works with the public score and movement methods, which act on the selected
 * athlete's contest ID.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_traditional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Owns every child view and places each one itself in onLayout, as percentages of its own width
 * and height; the communicate controllers used by the send methods come from ScoreboardView.
 */
public class WuShuTaoLuTraditionalScoreboardView extends ScoreboardView {
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeCodeView = null;
    private HintTextView mEventView = null;

    private Button mButtonPreviousPlayer = null;
    private Button mButtonNextPlayer = null;

    /**
     * Eight fixed athlete slots, four per column; slot i shows entry i of mPlayerInfoList, so
     * athletes past the eighth stay in the list but never get a slot.
     */
    private WuShuTaoLuTraditionalPlayerInfoView[] mPlayerInfoView = new WuShuTaoLuTraditionalPlayerInfoView[8];

    private HintTextView mModeScore = null;
    private HintTextView mModeMovementsPen = null;
    private HintTextView mScore1View = null;
    private HintTextView mMovementsPenView = null;
    private HintTextView mScoreView = null;

    /**
     * Holds one circle per movement code of the selected athlete, in the same order as that
     * athlete's movement list; UpdateMovementsViewList grows and trims it, and the circle click
     * listener relies on that shared order.
     */
    private List<CircleTextView> mMovementsViewList = new ArrayList<>();
    private WuShuTaoLuTraditionalKeyboardPanelView mKeyboardPanelView = null;

    /**
     * Each MatchData below is keyed by this class's name plus its own suffix, so the four values
     * never share a key.
     */
    private MatchData mMatchID;
    private MatchData mDeviceID, mJudgeCode;
    private MatchData mEvent;

    /**
     * Athletes from the last open-scoreboard document, in document order;
     * ProcessOpenScoreboardCommand clears and refills it, and control tables look athletes up in
     * it by contest ID.
     */
    private List<WuShuTaoLuTraditionalPlayerInfo> mPlayerInfoList = new ArrayList<>();
    /**
     * Is -1 until SelectPlayer accepts an index and again whenever the player list is reloaded,
     * and is otherwise only ever set to an index within mPlayerInfoList.
     */
    private int mSelectedPlayerIndex = -1;

    /**
     * 1 means score entry and 2 means movement-code entry; SelectPlayer always resets it to 1.
     */
    private int mSelectedMode = -1;
    /**
     * Id of the highlighted movement code, taken from the id column of RefereeMovementsTable, or
     * -1 when no code is picked.
     */
    private int mSelectedMovementsId = -1;

    private Timer mTimer = null;
    private long mRemindStartTime = 0L;
    private int mRemindProgress = 0;

    /**
     * Builds every child view and reads the stored match ID, device ID, judge code and event;
     * positions are set later, in onLayout.
     */
    public  WuShuTaoLuTraditionalScoreboardView(Context pContext,
                                                SoftwareCommunicateController pSoftwareCommunicateController,
                                                MonsterCommunicateController pMonsterCommunicateController,
                                                ConsoleController pConsoleController,
                                                MatchTimerManager pMatchTimerManager,
                                                SubTimerManager pSubTimerManager,
                                                PenaltyTimerManager pPenaltyTimerManager,
                                                boolean pIsConsoleMode) {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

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

        mButtonPreviousPlayer = new Button(pContext);
        mButtonPreviousPlayer.setText(pContext.getString(R.string.wushutaolutraditional_previousbutton));
        // Text size follows the display height, e.g. about 49 px on a display 1080 px tall.
        mButtonPreviousPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonPreviousPlayer.setFocusable(false);
        mButtonPreviousPlayer.setOnClickListener(mButtonPreviousPlayerClick);
        addView(mButtonPreviousPlayer);

        mButtonNextPlayer = new Button(pContext);
        mButtonNextPlayer.setText(pContext.getString(R.string.wushutaolutraditional_nextbutton));
        mButtonNextPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonNextPlayer.setFocusable(false);
        mButtonNextPlayer.setOnClickListener(mButtonNextPlayerClick);
        addView(mButtonNextPlayer);

        // All slots share one click listener, which finds the clicked slot's index by comparing
        // view identity.
        for (int i = 0; i < mPlayerInfoView.length; i++) {
            mPlayerInfoView[i] = new WuShuTaoLuTraditionalPlayerInfoView(pContext);
            mPlayerInfoView[i].setOnClickListener(mPlayerInfoViewClick);
            addView(mPlayerInfoView[i]);
        }

        // Both mode tabs share mModeViewClick; SelectMode turns the active tab cyan and sets the
        // other to dark gray.
        mModeScore = new HintTextView(pContext);
        mModeScore.setBackgroundColor(Color.DKGRAY);
        mModeScore.UpdateHintText("SCORE");
        mModeScore.setOnClickListener(mModeViewClick);
        addView(mModeScore);
        mModeMovementsPen = new HintTextView(pContext);
        mModeMovementsPen.setBackgroundColor(Color.DKGRAY);
        mModeMovementsPen.UpdateHintText("MOVEMENTS");
        mModeMovementsPen.setOnClickListener(mModeViewClick);
        addView(mModeMovementsPen);

        mScore1View = new HintTextView(pContext);
        mScore1View.SetTextAlignment(Paint.Align.LEFT);
        addView(mScore1View);
        mMovementsPenView = new HintTextView(pContext);
        mMovementsPenView.SetTextAlignment(Paint.Align.LEFT);
        mMovementsPenView.SetActiveColor("#FF0000");
        addView(mMovementsPenView);
        mScoreView = new HintTextView(pContext);
        mScoreView.SetTextAlignment(Paint.Align.LEFT);
        addView(mScoreView);

        // The panel receives this view; SelectMode and the movement-code methods below reset the
        // panel between score entry and movement-code entry.
        mKeyboardPanelView = new WuShuTaoLuTraditionalKeyboardPanelView(pContext, this);
        addView(mKeyboardPanelView);

        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");
        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A device ID that reads as 0 is replaced with 1, so UpdateJudgeCode below yields J1
        // rather than INV.
        if (mDeviceID.ReadIntValue() == 0)
            mDeviceID.WriteIntValue(1);

        mJudgeCode = new MatchData(pContext, this.getClass().getName() + "_judge_code");
        // The judge code is derived here instead of trusted from storage, so at start-up it
        // matches the device ID.
        UpdateJudgeCode();

        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");
    }

    /**
     * Maps device ID 1 to 7 onto judge codes J1 to J7 and any other value onto INV, e.g. 3 gives
     * J3 and 9 gives INV. The result filters each reminder command and table row in
     * ProcessControlScoreboardCommand and tags every command that the send methods emit.
     */
    protected void UpdateJudgeCode() {
        if (mDeviceID.ReadIntValue() == 1) {
            mJudgeCode.WriteValue("J1");
        } else if (mDeviceID.ReadIntValue() == 2) {
            mJudgeCode.WriteValue("J2");
        } else if (mDeviceID.ReadIntValue() == 3) {
            mJudgeCode.WriteValue("J3");
        } else if (mDeviceID.ReadIntValue() == 4) {
            mJudgeCode.WriteValue("J4");
        } else if (mDeviceID.ReadIntValue() == 5) {
            mJudgeCode.WriteValue("J5");
        } else if (mDeviceID.ReadIntValue() == 6) {
            mJudgeCode.WriteValue("J6");
        } else if (mDeviceID.ReadIntValue() == 7) {
            mJudgeCode.WriteValue("J7");
        } else {
            mJudgeCode.WriteValue("INV");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setColor(Color.DKGRAY);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(1);
        // A dark gray quarter circle at the top-left corner, with a radius of 6/40 of the height
        // (150 px on a view 1000 px tall), sits behind the device ID box, which is only 12% of the
        // height wide.
        canvas.drawCircle(0, 0, (float)height * 6 / 40, p);

        p.setStrokeWidth(3);
        // Divider at 47% of the height, running from 5% to 65% of the width. It lies between the
        // player slots, which end near 46%, and the mode tabs, which start at 49%.
        canvas.drawLine((float)width * 5 / 100, (float)height * 47 / 100, (float)width * 65 / 100, (float)height * 47 / 100, p);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        // The device ID box is a square, 12% of the height on each side, in the top-left corner.
        mDeviceIDView.layout(h * 0 / 100, 0, h * 12 / 100, h * 12 / 100);

        mJudgeCodeView.layout(h * 17 / 100, 0, w * 30 / 100, h * 10 / 100);
        mEventView.layout(h * 30 / 100, 0, w * 70 / 100, h * 10 / 100);

        // The previous and next buttons stack in the left 6% of the width, next to the first
        // player column.
        mButtonPreviousPlayer.layout(0, h * 15 / 100, w * 6 / 100, h * 30 / 100);
        mButtonNextPlayer.layout(0, h * 30 / 100, w * 6 / 100, h * 45 / 100);

        for (int i = 0; i < mPlayerInfoView.length; i++) {
            int left2 = 0, right2 = 0;
            int top2 = 0, bottom2 = 0;
            // Slots 0 to 3 form the left column and slots 4 to 7 the right. Each row is 1/13 of
            // the height (length + 5) below a 15% top margin. Example with h = 1300: slot 1 spans
            // 295 to 395, slot 5 spans the same rows in the right column, and slot 3 ends at 595.
            // The right column subtracts a literal 4, which equals length / 2 only while there are
            // eight slots.
            if (i < mPlayerInfoView.length / 2) {
                left2 = w * 6 / 100;
                top2 = h * 15 / 100 + h * i / (mPlayerInfoView.length + 5);
                right2 = w * 36 / 100;
                bottom2 = h * 15 / 100 + h * (i + 1) / (mPlayerInfoView.length + 5);
            } else {
                left2 = w * 36 / 100;
                top2 = h * 15 / 100 + h * (i - 4) / (mPlayerInfoView.length + 5);
                right2 = w * 66 / 100;
                bottom2 = h * 15 / 100 + h * (i - 4 + 1) / (mPlayerInfoView.length + 5);
            }

            mPlayerInfoView[i].layout(left2, top2, right2, bottom2);
        }

        // The mode tabs sit just below the divider; the MOVEMENTS tab spans the same 22% to 68% of
        // the width as the circle grid beneath it.
        mModeScore.layout(w * 0 / 100, h * 49 / 100, w * 20 / 100, h * 54 / 100);
        mModeMovementsPen.layout(w * 22 / 100, h * 49 / 100, w * 68 / 100, h * 54 / 100);

        // Score1, movement penalty and total score for the selected athlete stack within 2% to 20%
        // of the width.
        mScore1View.layout(w * 2 / 100, h * 55 / 100, w * 20 / 100, h * 65 / 100);
        mMovementsPenView.layout(w * 2 / 100, h * 68 / 100, w * 20 / 100, h * 75 / 100);
        mScoreView.layout(w * 2 / 100, h * 77 / 100, w * 20 / 100, h * 93 / 100);

        // The movement circles fill the band under the mode row, from 22% to 68% of the width and
        // from the bottom of the MOVEMENTS tab (54%) down to the bottom edge.
        AlignMovementsViewList(w * 22 / 100, h * 54 / 100, w * 68 / 100, h);

        // The keyboard panel takes the right 30% of the width at full height.
        mKeyboardPanelView.layout(w * 70 / 100, 0, w, h);
    }

    /**
     * Lays the circles out as squares one fifth of the band width wide and wraps to a new row when
     * the next square would pass pRight. Example: a band from 220 to 680 gives 92 px squares.
     * After five squares l is 680, and 680 + 92 > 680, so the sixth square starts a new row at t +
     * 92.
     */
    private void AlignMovementsViewList(int pLeft, int pTop, int pRight, int pBottom) {
        int itemWidth = (pRight - pLeft) / 5;

        int l = pLeft, t = pTop;
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView itemView = mMovementsViewList.get(i);
            itemView.layout(l, t, l + itemWidth, t + itemWidth);

            l += itemWidth;
            if (l + itemWidth > pRight) {
                l = pLeft;
                t += itemWidth;
            }
        }
    }

    /**
     * Makes the circle list mirror pMovementsList. Existing circles are reused by position,
     * missing ones are created and added as children, and surplus ones are removed from the end. A
     * circle is lit only when its movement's id equals mSelectedMovementsId, so callers set that
     * field before calling.
     */
    private void UpdateMovementsViewList(List<WuShuTaoLuTraditionalMovementsCodeInfo> pMovementsList) {
        int i = 0;
        for (i = 0; i < pMovementsList.size(); i++) {
            WuShuTaoLuTraditionalMovementsCodeInfo movementsInfo = pMovementsList.get(i);

            CircleTextView itemView = null;
            if (i >= mMovementsViewList.size()) {
                CircleTextView circleTextView = new CircleTextView(getContext());
                circleTextView.SetActiveColor("#004000");
                circleTextView.SetDeactiveColor("#000000");
                circleTextView.setOnClickListener(mMovementsViewClick);
                addView(circleTextView);
                mMovementsViewList.add(circleTextView);
                itemView = circleTextView;
            } else {
                itemView = mMovementsViewList.get(i);
            }
            itemView.UpdateText(movementsInfo.GetCode());
            if (movementsInfo.GetId() == mSelectedMovementsId)
                itemView.UpdateOnOff(true);
            else
                itemView.UpdateOnOff(false);
        }
        // After the loop i equals pMovementsList.size(), so this trims the surplus circles; an
        // empty list removes all of them.
        while (mMovementsViewList.size() > i) {
            CircleTextView itemView = mMovementsViewList.get(mMovementsViewList.size() - 1);
            removeView(itemView);
            mMovementsViewList.remove(mMovementsViewList.size() - 1);
        }

        // Re-measures at the current size and lays out again, so onLayout positions the new set of
        // circles immediately instead of waiting for a later layout pass.
        measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public String GetMatchName() {
        return "WuShu TaoLu Traditional";
    }

    /**
     * Returns the value written from matchid or contestid in ProcessOpenScoreboardCommand, or 0
     * after Initialize(true).
     */
    @Override
    public int GetMatchID() {
        return mMatchID.ReadIntValue();
    }

    /**
     * With pClearMatch set it resets the match ID to 0 and the event title to Event. In either
     * case it redraws the three header boxes from the stored values.
     */
    @Override
    public void Initialize(boolean pClearMatch) {
        if (pClearMatch) {
            mMatchID.WriteIntValue(0);
            mEvent.WriteValue("Event");
        }

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
        mEventView.UpdateHintText(mEvent.ReadValue());
    }

    @Override
    public int GetMatchSettingsButtonID() {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    public String GetDeviceID() {
        return mDeviceID.ReadValue();
    }

    /**
     * The header boxes are not refreshed here; the OK listener in ShowMatchSettingsView redraws
     * them.
     */
    public void SetDeviceID(String pDeviceID) {
        mDeviceID.WriteValue(pDeviceID);
        UpdateJudgeCode();
    }

    @Override
    public void ShowMatchSettingsView() {
        // Only OK redraws the device ID and judge code boxes; cancel leaves them as they are.
        WuShuTaoLuTraditionalSettingsDialog.ShowSettingsDialog(getContext(), this,
                new WuShuTaoLuTraditionalSettingsDialog.OnClickOKListener() {
                    @Override

                    public void onClickOK() {
                        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
                        mJudgeCodeView.UpdateHintText(mJudgeCode.ReadValue());
                    }
                }, new WuShuTaoLuTraditionalSettingsDialog.OnClickCancelListener() {
                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    @Override
    public void CloseScoreboard() {
        WuShuTaoLuTraditionalSettingsDialog.Close();
        for (int i = 0; i < mPlayerInfoView.length; i++) {
            mPlayerInfoView[i].Close();
        }
    }

    /**
     * Loads athletes and the event from one of three layouts. With no version attribute on global,
     * it reads matchid from global, a Match:Event info and a CurrentAthleteTable. With a version
     * and a currentcontests element, it builds one athlete per contest. Otherwise it reads a
     * single contest under currentcontest or the root. A document without a global element is
     * ignored. Numbers are parsed with Integer.valueOf, so an empty or non-numeric matchid or
     * contestid throws NumberFormatException after the list has been cleared.
     */
    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument) {
        Element root = pDocument.getDocumentElement();

        NodeList globalList = root.getElementsByTagName("global");
        if (globalList.getLength() == 0)
            return;
        Element globalNode = (Element) globalList.item(0);
        // Cleared only after a global element is found, so the early return above keeps the
        // previous athletes.
        mPlayerInfoList.clear();

        String version = globalNode.getAttribute("version");
        if (version.isEmpty()) {
            int matchID = Integer.valueOf(globalNode.getAttribute("matchid"));
            mMatchID.WriteIntValue(matchID);

            // getElementsByTagName searches all descendants, so info and table elements are found
            // at any depth; if there are several Match:Event entries, the last one wins.
            NodeList infoList = root.getElementsByTagName("info");
            for (int i = 0; i < infoList.getLength(); i++) {
                Element infoNode = (Element) infoList.item(i);

                if (infoNode.getAttribute("name").equals("Match:Event")) {
                    mEvent.WriteValue(infoNode.getAttribute("value"));
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
            }

            NodeList tableList = root.getElementsByTagName("table");
            for (int i = 0; i < tableList.getLength(); i++) {
                Element tableNode = (Element) tableList.item(i);

                if (tableNode.getAttribute("name").equals("CurrentAthleteTable")) {
                    NodeList lineList = tableNode.getElementsByTagName("item");
                    for (int j = 0; j < lineList.getLength(); j++) {
                        Element itemNode = (Element)lineList.item(j);

                        WuShuTaoLuTraditionalPlayerInfo playerInfo = new WuShuTaoLuTraditionalPlayerInfo();

                        // In this layout each slot's number, name and team come straight from the
                        // item's attributes.
                        int contestID = Integer.valueOf(itemNode.getAttribute("contestid"));
                        playerInfo.SetContestId(contestID);
                        playerInfo.SetNumber(itemNode.getAttribute("number"));
                        playerInfo.SetName(itemNode.getAttribute("name"));
                        playerInfo.SetTeam(itemNode.getAttribute("team"));

                        mPlayerInfoList.add(playerInfo);
                    }
                }
            }
        } else {
            NodeList contestsList = root.getElementsByTagName("currentcontests");
            if (contestsList.getLength() > 0) {
                Element currentcontests = (Element) contestsList.item(0);

                // getElementsByTagName returns all descendants in document order, so this list
                // also holds the nested contest elements. A nested contest with no contest inside
                // it finds nothing below and adds no athlete.
                NodeList contestList = currentcontests.getElementsByTagName("contest");
                for (int i = 0; i < contestList.getLength(); i++) {
                    Element contestElement = (Element) contestList.item(i);

                    // Only the first contest supplies the event title and, further down, the match
                    // ID; later contests only add athletes.
                    if (i == 0) {
                        NodeList eventList = contestElement.getElementsByTagName("event");
                        if (eventList.getLength() > 0) {
                            Element firstEvent = (Element) eventList.item(0);
                            String eventTitle = firstEvent.getAttribute("name");
                            mEvent.WriteValue(eventTitle);
                            mEventView.UpdateHintText(mEvent.ReadValue());
                        }
                    }

                    NodeList innerContestList = contestElement.getElementsByTagName("contest");
                    if (innerContestList.getLength() > 0) {
                        Element contestAthelete = (Element) innerContestList.item(0);

                        if (i == 0) {
                            int matchID = Integer.valueOf(contestAthelete.getAttribute("contestid"));
                            mMatchID.WriteIntValue(matchID);
                        }

                        NodeList teamList = contestAthelete.getElementsByTagName("team");
                        // A contest without a team adds no athlete.
                        if (teamList.getLength() == 0)
                            continue;
                        Element team = (Element)teamList.item(0);

                        String teamName = team.getAttribute("name");

                        // Player names are joined with a slash, e.g. players A and B give A/B; a
                        // team with no players gives an empty name.
                        String memberList = "";
                        NodeList playerList = team.getElementsByTagName("player");
                        for (int k = 0; k < playerList.getLength(); k++) {
                            if (!memberList.isEmpty())
                                memberList = memberList + "/";
                            Element player = (Element) playerList.item(k);
                            memberList = memberList + player.getAttribute("name");
                        }

                        WuShuTaoLuTraditionalPlayerInfo playerInfo = new WuShuTaoLuTraditionalPlayerInfo();

                        int contestID = Integer.valueOf(contestAthelete.getAttribute("contestid"));
                        playerInfo.SetContestId(contestID);
                        // Here the contest's name attribute fills the number field and the joined
                        // member list fills the name field.
                        playerInfo.SetNumber(contestAthelete.getAttribute("name"));
                        playerInfo.SetName(memberList);
                        playerInfo.SetTeam(teamName);

                        mPlayerInfoList.add(playerInfo);
                    }
                }
            } else {
                Element currentcontest = null;
                NodeList contestsList1 = root.getElementsByTagName("currentcontest");
                if (contestsList1.getLength() > 0) {
                    currentcontest = (Element)contestsList1.item(0);
                } else {
                    // Without a currentcontest element, the whole document is searched.
                    currentcontest = root;
                }

                NodeList eventList = currentcontest.getElementsByTagName("event");
                if (eventList.getLength() > 0) {
                    Element firstEvent = (Element) eventList.item(0);
                    String eventTitle = firstEvent.getAttribute("name");
                    mEvent.WriteValue(eventTitle);
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }

                // Only the first contest is read, so this layout yields at most one athlete.
                NodeList contestList = currentcontest.getElementsByTagName("contest");
                singleContest:
                if (contestList.getLength() > 0) {
                    Element contest = (Element) contestList.item(0);

                    int matchID = Integer.valueOf(contest.getAttribute("contestid"));
                    mMatchID.WriteIntValue(matchID);

                    NodeList teamList = contest.getElementsByTagName("team");
                    // Leaving here adds no player but still runs the slot refresh and SelectPlayer below.
                    if (teamList.getLength() == 0)
                        break singleContest;
                    Element team = (Element) teamList.item(0);

                    String teamName = team.getAttribute("name");

                    String memberList = "";
                    NodeList playerList = team.getElementsByTagName("player");
                    for (int j = 0; j < playerList.getLength(); j++) {
                        if (!memberList.isEmpty())
                            memberList = memberList + "/";
                        Element player = (Element) playerList.item(j);
                        memberList = memberList + player.getAttribute("name");
                    }

                    WuShuTaoLuTraditionalPlayerInfo playerInfo = new WuShuTaoLuTraditionalPlayerInfo();

                    int contestID = Integer.valueOf(contest.getAttribute("contestid"));
                    playerInfo.SetContestId(contestID);
                    playerInfo.SetNumber(contest.getAttribute("name"));
                    playerInfo.SetName(memberList);
                    playerInfo.SetTeam(teamName);

                    mPlayerInfoList.add(playerInfo);
                }
            }
        }

        // Slots past the end of the list are blanked with null, and athletes past the eighth get
        // no slot.
        for (int i = 0; i < mPlayerInfoView.length; i++) {
            if (i < mPlayerInfoList.size()) {
                mPlayerInfoView[i].UpdatePlayerInfo(mPlayerInfoList.get(i));
            } else {
                mPlayerInfoView[i].UpdatePlayerInfo(null);
            }
        }

        // Ignored when the list is empty, leaving no player selected.
        mSelectedPlayerIndex = -1;
        SelectPlayer(0);
    }

    /**
     * Applies three kinds of input, each limited to entries whose judge code equals this device's.
     * Reminder commands are shown on an athlete's slot, RefereeScoreTable rows update scores, and
     * RefereeMovementsTable rows replace movement lists. Contest IDs are looked up in
     * mPlayerInfoList, and unknown IDs are ignored.
     */
    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        for (int i = 0; i < pScoreboardController.GetCommandCount(); i++) {
            ScoreboardControllerCommand command = pScoreboardController.GetCommand(i);
            if (command.GetName().equals("RemindCommitScore")) {
                // A reminder for another judge code is skipped; the commands after it and both
                // tables in this controller are still processed.
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                    continue;

                // Value2 carries the contest ID. An athlete found at list position 8 or later has
                // no slot, so the reminder is dropped.
                int contestID = Integer.valueOf(command.GetValue2());
                WuShuTaoLuTraditionalPlayerInfo playerInfo = FindPlayerInfoByContestID(contestID);
                if (playerInfo != null) {
                    int playerIndex = mPlayerInfoList.indexOf(playerInfo);
                    if (playerIndex >= 0 && playerIndex < mPlayerInfoView.length) {
                        mPlayerInfoView[playerIndex].RemindCommitScore();
                    }
                }
            } else if (command.GetName().equals("RemindModifyScoreHigher")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                    continue;

                int contestID = Integer.valueOf(command.GetValue2());
                WuShuTaoLuTraditionalPlayerInfo playerInfo = FindPlayerInfoByContestID(contestID);
                if (playerInfo != null) {
                    int playerIndex = mPlayerInfoList.indexOf(playerInfo);
                    if (playerIndex >= 0 && playerIndex < mPlayerInfoView.length) {
                        mPlayerInfoView[playerIndex].RemindModifyScoreHigher();
                    }
                }
            } else if (command.GetName().equals("RemindModifyScoreLower")) {
                if (!mJudgeCode.ReadValue().equals(command.GetValue()))
                    continue;

                int contestID = Integer.valueOf(command.GetValue2());
                WuShuTaoLuTraditionalPlayerInfo playerInfo = FindPlayerInfoByContestID(contestID);
                if (playerInfo != null) {
                    int playerIndex = mPlayerInfoList.indexOf(playerInfo);
                    if (playerIndex >= 0 && playerIndex < mPlayerInfoView.length) {
                        mPlayerInfoView[playerIndex].RemindModifyScoreLower();
                    }
                }
            }
        }

        // Score lines are matched on the judgecode and contestid columns; lines for another judge
        // or for an unknown contest are skipped.
        ScoreboardControllerTable refereeScoreTable = pScoreboardController.FindTable("RefereeScoreTable");
        if (refereeScoreTable != null) {
            for (int i = 0; i < refereeScoreTable.GetLineCount(); i++) {
                ScoreboardControllerTableItem line = refereeScoreTable.GetLine(i);
                String judgeCode = line.GetValue("judgecode");
                if (!mJudgeCode.ReadValue().equals(judgeCode))
                    continue;

                int contestID = Integer.valueOf(line.GetValue("contestid"));
                WuShuTaoLuTraditionalPlayerInfo playerInfo = FindPlayerInfoByContestID(contestID);
                if (playerInfo == null)
                    continue;

                String score1 = line.GetValue("score1");
                String movementsPen = line.GetValue("movementspen");
                String score = line.GetValue("score");

                // Scores are stored on the athlete even when it has no slot, so they appear if
                // that athlete is later selected with the next button.
                playerInfo.SetScore1(score1);
                playerInfo.SetMovementsPen(movementsPen);
                playerInfo.SetScore(score);

                int playerIndex = mPlayerInfoList.indexOf(playerInfo);
                if (playerIndex >= 0 && playerIndex < mPlayerInfoView.length) {
                    mPlayerInfoView[playerIndex].UpdateScore(playerInfo.GetScore());
                }

                // The detail boxes change only for the selected athlete; other athletes update
                // only in their slot.
                if (mSelectedPlayerIndex == playerIndex) {
                    mScore1View.UpdateHintText(playerInfo.GetScore1());
                    mMovementsPenView.UpdateHintText(playerInfo.GetMovementsPen());
                    mScoreView.UpdateHintText(playerInfo.GetScore());
                }
            }
        }

        ScoreboardControllerTable refereeMovementsTable = pScoreboardController.FindTable("RefereeMovementsTable");
        if (refereeMovementsTable != null) {
            // Every athlete's movement list is emptied first, so the table is taken as the
            // complete current set. A code missing from it disappears, and athletes with no rows
            // for this judge end up with no codes.
            for (int i = 0; i < mPlayerInfoList.size(); i++) {
                WuShuTaoLuTraditionalPlayerInfo playerInfo = mPlayerInfoList.get(i);
                playerInfo.GetMovementsCodeList().clear();
            }

            for (int i = 0; i < refereeMovementsTable.GetLineCount(); i++) {
                ScoreboardControllerTableItem line = refereeMovementsTable.GetLine(i);
                String judgeCode = line.GetValue("judgecode");
                if (!mJudgeCode.ReadValue().equals(judgeCode))
                    continue;

                int contestID = Integer.valueOf(line.GetValue("contestid"));
                WuShuTaoLuTraditionalPlayerInfo playerInfo = FindPlayerInfoByContestID(contestID);
                if (playerInfo == null)
                    continue;

                WuShuTaoLuTraditionalMovementsCodeInfo movementsInfo = new WuShuTaoLuTraditionalMovementsCodeInfo();
                // The id is read with Integer.parseInt, so a missing or non-numeric id throws
                // NumberFormatException.
                movementsInfo.SetId(Integer.parseInt(line.GetValue("id")));
                movementsInfo.SetTime(line.GetValue("time"));
                movementsInfo.SetCode(line.GetValue("code"));
                movementsInfo.SetScore(line.GetValue("score"));

                playerInfo.GetMovementsCodeList().add(movementsInfo);
            }

            // mSelectedMovementsId is kept, so the previously picked code stays lit if its id is
            // still in the new list.
            if (mSelectedPlayerIndex >= 0 && mSelectedPlayerIndex < mPlayerInfoList.size()) {
                WuShuTaoLuTraditionalPlayerInfo playerInfo = mPlayerInfoList.get(mSelectedPlayerIndex);
                UpdateMovementsViewList(playerInfo.GetMovementsCodeList());
            }
        }
    }

    /**
     * Scans in order and returns the first athlete with that contest ID, or null; with duplicate
     * IDs, the later entries are never found.
     */
    private WuShuTaoLuTraditionalPlayerInfo FindPlayerInfoByContestID(int pContestID) {
        for (int i = 0; i < mPlayerInfoList.size(); i++) {
            WuShuTaoLuTraditionalPlayerInfo playerInfo = mPlayerInfoList.get(i);
            if (playerInfo.GetContestId() == pContestID)
                return playerInfo;
        }

        return null;
    }

    /**
     * Selects an athlete by list index and resets the lower panel to it; out-of-range indexes,
     * including -1, are ignored and change nothing. The movement selection is cleared before the
     * circles are rebuilt so no circle stays lit, and the mode returns to score entry.
     */
    private void SelectPlayer(int pPlayerIndex) {
        if (pPlayerIndex < 0 || pPlayerIndex >= mPlayerInfoList.size())
            return;

        mSelectedPlayerIndex = pPlayerIndex;

        for (int i = 0; i < mPlayerInfoView.length; i++) {
            WuShuTaoLuTraditionalPlayerInfoView playerInfoView = mPlayerInfoView[i];
            // Only eight slots exist, so selecting index 8 or higher leaves no slot highlighted.
            playerInfoView.Highlight(i == mSelectedPlayerIndex);
        }

        WuShuTaoLuTraditionalPlayerInfo playerInfo = mPlayerInfoList.get(mSelectedPlayerIndex);
        mScore1View.UpdateHintText(playerInfo.GetScore1());
        mMovementsPenView.UpdateHintText(playerInfo.GetMovementsPen());
        mScoreView.UpdateHintText(playerInfo.GetScore());

        mSelectedMovementsId = -1;

        UpdateMovementsViewList(playerInfo.GetMovementsCodeList());

        SelectMode(1);
    }

    /**
     * Mode 1 shows score entry and mode 2 shows movement-code entry with no code picked. Any other
     * value is stored but changes neither the tabs nor the keyboard.
     */
    private void SelectMode(int pMode) {
        mSelectedMode = pMode;
        if (mSelectedMode == 1) {
            mModeScore.setBackgroundColor(Color.CYAN);
            mModeMovementsPen.setBackgroundColor(Color.DKGRAY);

            mKeyboardPanelView.ResetToScoreMode();
        } else if (mSelectedMode == 2) {
            mModeScore.setBackgroundColor(Color.DKGRAY);
            mModeMovementsPen.setBackgroundColor(Color.CYAN);

            mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
        }
    }

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // The panel's boolean result is returned unchanged.
        return mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, event);
    }

    /**
     * Sends the score and then a commit of true for the selected athlete's contest, in one batch
     * tagged with this judge code; nothing is sent when no athlete is selected. Local athlete data
     * is not changed here; it changes when RefereeScoreTable rows arrive.
     */
    public void ConfirmScore(String pScore) {
        if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
            return;

        int contestID = mPlayerInfoList.get(mSelectedPlayerIndex).GetContestId();

        CommunicateHelper commHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commHelper.AppendSoftwareCommand(contestID, "UpdateJudgeScore", pScore, null, mJudgeCode.ReadValue());
        commHelper.AppendSoftwareCommand(contestID, "CommitJudgeScore", "true", null, mJudgeCode.ReadValue());
        commHelper.SendCommand();
    }

    /**
     * Same as ConfirmScore, but sends an empty score followed by a commit of false.
     */
    public void CancelScore() {
        if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
            return;

        int contestID = mPlayerInfoList.get(mSelectedPlayerIndex).GetContestId();

        CommunicateHelper commHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commHelper.AppendSoftwareCommand(contestID, "UpdateJudgeScore", "", null, mJudgeCode.ReadValue());
        commHelper.AppendSoftwareCommand(contestID, "CommitJudgeScore", "false", null, mJudgeCode.ReadValue());
        commHelper.SendCommand();
    }

    /**
     * Sends the new code for the selected contest, then clears the movement selection, turns every
     * circle off and returns the keyboard to new-code entry (-1 and an empty code). The circles
     * themselves change only when a RefereeMovementsTable is processed.
     */
    public void AppendMovementsCode(String pCode) {
        if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
            return;

        int contestID = mPlayerInfoList.get(mSelectedPlayerIndex).GetContestId();

        CommunicateHelper commHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commHelper.AppendSoftwareCommand(contestID, "MovementsAppendCode", pCode, null, mJudgeCode.ReadValue());
        commHelper.SendCommand();

        mSelectedMovementsId = -1;
        mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView itemView = mMovementsViewList.get(i);
            itemView.UpdateOnOff(false);
        }
    }

    /**
     * Like AppendMovementsCode, but passes the movement id as the extra command value so that the
     * command names the entry it targets.
     */
    public void UpdateMovementsCode(int pMovementsId, String pCode) {
        if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
            return;

        int contestID = mPlayerInfoList.get(mSelectedPlayerIndex).GetContestId();

        CommunicateHelper commHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commHelper.AppendSoftwareCommand(contestID, "MovementsUpdateCode", pCode, Integer.toString(pMovementsId), mJudgeCode.ReadValue());
        commHelper.SendCommand();

        mSelectedMovementsId = -1;
        mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView itemView = mMovementsViewList.get(i);
            itemView.UpdateOnOff(false);
        }
    }

    /**
     * Sends the movement id with an empty code, then resets the selection the same way as the
     * other movement methods.
     */
    public void RemoveMovementsCode(int pMovementsId) {
        if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
            return;

        int contestID = mPlayerInfoList.get(mSelectedPlayerIndex).GetContestId();

        CommunicateHelper commHelper = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        commHelper.AppendSoftwareCommand(contestID, "MovementsRemoveCode", "", Integer.toString(pMovementsId), mJudgeCode.ReadValue());
        commHelper.SendCommand();

        mSelectedMovementsId = -1;
        mKeyboardPanelView.ResetToMovementsCodeMode(-1, "");
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView itemView = mMovementsViewList.get(i);
            itemView.UpdateOnOff(false);
        }
    }

    //////////////////////////// UI Event //////////////////////////////
    private View.OnClickListener mButtonPreviousPlayerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Sound.Instance.PlayClickSound();

            // Does nothing at the first athlete or while nothing is selected (-1); the click sound
            // plays in either case.
            if (mSelectedPlayerIndex > 0) {
                SelectPlayer(mSelectedPlayerIndex - 1);
            }
        }
    };

    private View.OnClickListener mButtonNextPlayerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Sound.Instance.PlayClickSound();

            // From -1 with a non-empty list this selects index 0. At the last index, e.g. 2 in a
            // list of 3, 2 < 2 fails and nothing happens. It can step past slot 7 onto athletes
            // that have no slot.
            if (mSelectedPlayerIndex < mPlayerInfoList.size() - 1) {
                SelectPlayer(mSelectedPlayerIndex + 1);
            }
        }
    };

    private View.OnClickListener mPlayerInfoViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A slot with no athlete gives an index at or past the list size, which SelectPlayer
            // ignores.
            int index = -1;
            for (int i = 0; i < mPlayerInfoView.length; i++) {
                if (mPlayerInfoView[i] == view) {
                    index = i;
                    break;
                }
            }

            SelectPlayer(index);
        }
    };

    private View.OnClickListener mModeViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mModeScore == view) {
                SelectMode(1);
            } else if (mModeMovementsPen == view) {
                SelectMode(2);
            }
        }
    };

    private View.OnClickListener mMovementsViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Circle i stands for entry i of the selected athlete's movement list, because
            // UpdateMovementsViewList builds the circles in that order. The clicked circle is lit
            // even when no athlete is selected. When one is selected, the circle's id and code
            // load the keyboard for editing. Every other circle is turned off.
            for (int i = 0; i < mMovementsViewList.size(); i++) {
                CircleTextView itemView = mMovementsViewList.get(i);
                if (itemView == view) {
                    itemView.UpdateOnOff(true);

                    if (mSelectedPlayerIndex < 0 || mSelectedPlayerIndex >= mPlayerInfoList.size())
                        break;

                    WuShuTaoLuTraditionalPlayerInfo playerInfo = mPlayerInfoList.get(mSelectedPlayerIndex);
                    WuShuTaoLuTraditionalMovementsCodeInfo movementsInfo = playerInfo.GetMovementsCodeList().get(i);

                    mSelectedMovementsId = movementsInfo.GetId();

                    mKeyboardPanelView.ResetToMovementsCodeMode(mSelectedMovementsId, movementsInfo.GetCode());
                } else {
                    itemView.UpdateOnOff(false);
                }
            }
        }
    };
}
