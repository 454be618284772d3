/*
 * Hosts the exam scoreboard: a header row with device ID, judge number and event labels, and below
 * it one group scoreboard view chosen by the settings' working mode ("A", "B" or "C"). Match ID,
 * device ID, judge number and event are kept in MatchData stores keyed by this class's name. A
 * set-properties command, an open-scoreboard command and the settings dialog's OK each rebuild the
 * group view for the stored device ID. The open-scoreboard command also reads the match ID and
 * event from XML in one of two formats, then asks for a judge number and sends it as a
 * SetJudgeNumber command. Control commands and PC keyboard keys are passed to whichever group view
 * exists.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.wushu_taolu_exam.tablet.WuShuTaoLuExamModifyNumberDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WuShuTaoLuExamScoreboardView extends ScoreboardView
{
    // Views
    private WuShuTaoLuExamScoreboardSettings mSettings = null;
    private HintTextView mDeviceIDView = null;
    private HintTextView mJudgeNumberView = null;

    private HintTextView mEventView = null;

    // Instances of ScoreboardView
    private WuShuTaoLuExamGroupAScoreboardView mWuShuTaoLuGroupAScoreboardView = null;
    private WuShuTaoLuExamGroupBScoreboardView mWuShuTaoLuGroupBScoreboardView = null;
    private WuShuTaoLuExamGroupC1ScoreboardView mWuShuTaoLuGroupC1ScoreboardView = null;

    // Data variable
    private MatchData mMatchID;

    /**
     * The constructor replaces a stored value of 0 with 1, and SetDeviceID later overwrites it
     * with whatever text the settings dialog returns.
     */
    private MatchData mDeviceID;
    private MatchData mJudgeNumber;

    private MatchData mEvent;

    /**
     * mSettings is built before CreateScoreboardView runs, because the working mode it reads picks
     * the group view.
     */
    public WuShuTaoLuExamScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController, MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager, PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode)
    {
        super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);

        // Get Settings
        mSettings = new WuShuTaoLuExamScoreboardSettings(pContext);

        // Construct tablet views
        mDeviceIDView = new HintTextView(pContext);
        mDeviceIDView.SetActiveColor(Color.WHITE);
        addView(mDeviceIDView);

        mJudgeNumberView = new HintTextView(pContext);
        mJudgeNumberView.SetActiveColor(Color.RED);

        // Tapping the judge label opens the number dialog; see mJudgeNumberClick.
        mJudgeNumberView.setOnClickListener(mJudgeNumberClick);
        addView(mJudgeNumberView);

        mEventView = new HintTextView(pContext);
        mEventView.UpdateHintText("EXAM");
        mEventView.SetActiveColor("#558ED5");

        addView(mEventView);


        // Construct scoreboardview
        mMatchID = new MatchData(pContext, this.getClass().getName() + "_match_id");

        mDeviceID = new MatchData(pContext, this.getClass().getName() + "_device_id");
        // A device ID that reads as 0 becomes 1, so the first group view is never built with ID 0.
        if (mDeviceID.ReadIntValue() == 0)
        {
            mDeviceID.WriteIntValue(1);
        }
        mJudgeNumber = new MatchData(pContext, this.getClass().getName() + "_judge_number");

        mEvent = new MatchData(pContext, this.getClass().getName() + "_event");

        // This passes the device ID as read back after the 0-to-1 correction above.
        CreateScoreboardView(mDeviceID.ReadIntValue());
    }

    /**
     * Each matching branch calls RemoveScoreboardView before adding its view, so at most one group
     * view is attached at a time. A working mode other than "A", "B" or "C" leaves the current
     * child, or none, in place. Every caller gets a fresh group view even if the mode has not
     * changed.
     */
    private void CreateScoreboardView(int pDeviceID)
    {
        if (mSettings.GetWorkingMode().equals("A"))
        {
            RemoveScoreboardView();
            mWuShuTaoLuGroupAScoreboardView = new WuShuTaoLuExamGroupAScoreboardView(getContext(), pDeviceID, mSoftwareCommunicateController, mMonsterCommunicateController);
            addView(mWuShuTaoLuGroupAScoreboardView);
        }
        else if (mSettings.GetWorkingMode().equals("B"))
        {
            RemoveScoreboardView();
            mWuShuTaoLuGroupBScoreboardView = new WuShuTaoLuExamGroupBScoreboardView(getContext(), pDeviceID, mSoftwareCommunicateController, mMonsterCommunicateController);
            addView(mWuShuTaoLuGroupBScoreboardView);
        }
        else if (mSettings.GetWorkingMode().equals("C"))
        {
            RemoveScoreboardView();
            mWuShuTaoLuGroupC1ScoreboardView = new WuShuTaoLuExamGroupC1ScoreboardView(getContext(), pDeviceID, mSoftwareCommunicateController, mMonsterCommunicateController);
            addView(mWuShuTaoLuGroupC1ScoreboardView);
        }
    }

    /**
     * Each field is set back to null after its view is removed, so onLayout,
     * ProcessControlScoreboardCommand and ProcessPCKeyboardKeyPressed skip it.
     */
    private void RemoveScoreboardView()
    {
        if (mWuShuTaoLuGroupAScoreboardView != null)
        {
            removeView(mWuShuTaoLuGroupAScoreboardView);
            mWuShuTaoLuGroupAScoreboardView = null;
        }
        if (mWuShuTaoLuGroupBScoreboardView != null)
        {
            removeView(mWuShuTaoLuGroupBScoreboardView);
            mWuShuTaoLuGroupBScoreboardView = null;
        }
        if (mWuShuTaoLuGroupC1ScoreboardView != null)
        {
            removeView(mWuShuTaoLuGroupC1ScoreboardView);
            mWuShuTaoLuGroupC1ScoreboardView = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float height = getHeight();

        Paint filler = new Paint(Paint.ANTI_ALIAS_FLAG);
        filler.setColor(Color.DKGRAY);
        filler.setStyle(Paint.Style.FILL);
        filler.setStrokeWidth(1);
        // The circle is centred on the top-left corner with a radius of 6/40 (15%) of the height.
        // For example, a height of 400 gives a radius of 60, larger than the 48-pixel device ID
        // square drawn by the children over it.
        canvas.drawCircle(0, 0, 6.0f * height / 40.0f, filler);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The header sizes are fractions of the view. For a 1000x600 view, the device ID square is
        // 0..72, the judge label spans x 102..300 and is 72 tall, the event label spans x 300..800
        // and is 60 tall, and the group view fills y 60..600. The 12%-tall labels therefore reach
        // 2% into the group area.
        int width = r - l;
        int height = b - t;

        // Device ID
        mDeviceIDView.layout(0,  // left
                0,              // top
                height * 12 / 100, // right
                height * 12 / 100);// bottom

        // Judge number
        mJudgeNumberView.layout(height * 17 / 100, // left
                0,               // top
                width * 30 / 100, // right
                height * 12 / 100); // bottom

        mEventView.layout(width * 30 / 100,  // left
                0,              // top
                width * 80 / 100,  // right
                height * 10 / 100); // bottom

        int mainLayout_left;
        int mainLayout_right;
        int mainLayout_top;
        int mainLayout_bottom;

        mainLayout_left = 0;
        mainLayout_top = height * 10 / 100;
        mainLayout_right = width;
        mainLayout_bottom = height;

        // Only one group view can be non-null, and it gets the whole area below the top 10%.
        if (mWuShuTaoLuGroupAScoreboardView != null)
        {
            mWuShuTaoLuGroupAScoreboardView.layout(mainLayout_left,
                    mainLayout_top,
                    mainLayout_right,
                    mainLayout_bottom);
        }

        if (mWuShuTaoLuGroupBScoreboardView != null)
        {
            mWuShuTaoLuGroupBScoreboardView.layout(
                    mainLayout_left,
                    mainLayout_top,
                    mainLayout_right,
                    mainLayout_bottom);
        }

        if (mWuShuTaoLuGroupC1ScoreboardView != null)
        {
            mWuShuTaoLuGroupC1ScoreboardView.layout(
                    mainLayout_left,
                    mainLayout_top,
                    mainLayout_right,
                    mainLayout_bottom);
        }
    }

    @Override
    public String GetMatchName()
    {
        return "WuShu TaoLu Exam";
    }

    @Override
    public int GetMatchID()
    {
        // This reads 0 after Initialize(true).
        return mMatchID.ReadIntValue();
    }

    @Override
    public void Initialize(boolean pClearMatch)
    {
        // Clearing resets only the match ID; the device ID, judge number and event stay stored.
        if (pClearMatch)
        {
            // Clear Match
            mMatchID.WriteIntValue(0);
        }

        mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());
        mJudgeNumberView.UpdateHintText("No. " + mJudgeNumber.ReadValue());

        // The event label goes back to "EXAM" even when an event is stored; only the
        // open-scoreboard command shows the stored event.
        mEventView.UpdateHintText("EXAM");
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
        return R.drawable.btn_matchtimer_more_t_middle;
    }

    // Methods for DeviceConfigure
    public String GetDeviceID()
    {
        return mDeviceID.ReadValue();
    }

    /**
     * This only stores the text; the label and the group view are refreshed by the settings
     * dialog's OK callback in ShowMatchSettingsView.
     */
    public void SetDeviceID(String pDeviceID)
    {
        mDeviceID.WriteValue(pDeviceID);
    }

    // Methods for JudgeNumber
    public String GetJudgeNumber()
    {
        return mJudgeNumber.ReadValue();
    }

    /**
     * This only stores the value; the "No. " label and the SetJudgeNumber command come from the
     * number-dialog OK callbacks in this class.
     */
    public void SetJudgeNumber(String pJudgeNumber)
    {
        mJudgeNumber.WriteValue(pJudgeNumber);
    }

    @Override
    public void ShowMatchSettingsView()
    {
        WuShuTaoLuExamSettingsDialog.ShowSettingsDialog(getContext(), this, new WuShuTaoLuExamSettingsDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                // The dialog has already written the new ID through SetDeviceID before calling
                // this, so both the label and the rebuilt group view use the new value.
                mDeviceIDView.UpdateHintText(mDeviceID.ReadValue());

                CreateScoreboardView(mDeviceID.ReadIntValue());
            }
        }, new WuShuTaoLuExamSettingsDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void CloseScoreboard()
    {
        WuShuTaoLuExamSettingsDialog.Close();
    }

    @Override
    public void ProcessSetPropertiesCommand(Document pDocument)
    {
        // The settings are applied first so that CreateScoreboardView sees the new working mode.
        mSettings.SetProperties(pDocument);

        CreateScoreboardView(mDeviceID.ReadIntValue());
    }

    @Override
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        Element document_element = pDocument.getDocumentElement();

        NodeList global_node_list = document_element.getElementsByTagName("global");
        // With no global element the method returns before rebuilding the view or asking for the
        // judge number.
        if (global_node_list.getLength() == 0)
        {
            return;
        }
        Element global_element = (Element)global_node_list.item(0);

        // Documents without a version use the older "info" based format
        String version = global_element.getAttribute("version");

        // No version attribute means the older format. DOM getAttribute returns "" for a missing
        // attribute, so a missing matchid makes Integer.valueOf throw NumberFormatException.
        if (version.isEmpty())
        {
            int match_id = Integer.valueOf(global_element.getAttribute("matchid"));
            mMatchID.WriteIntValue(match_id);

            NodeList info_node_list = document_element.getElementsByTagName("info");
            // Every info element named Match:Event is stored in turn, so if there are several, the
            // last one wins.
            for (int index = 0; index < info_node_list.getLength(); index++)
            {
                Element info_element = (Element)info_node_list.item(index);

                String name = info_element.getAttribute("name");
                if (name.equals("Match:Event"))
                {
                    String value = info_element.getAttribute("value");
                    mEvent.WriteValue(value);
                    mEventView.UpdateHintText(mEvent.ReadValue());
                }
            }
        }
        else{
            Element current_contest_element = null;

            // getElementsByTagName searches all descendants. Without a currentcontest element, the
            // event and contest are taken from anywhere in the document.
            NodeList current_contest_node_list = document_element.getElementsByTagName("currentcontest");
            if (current_contest_node_list.getLength() > 0)
            {
                current_contest_element = (Element)current_contest_node_list.item(0);
            }
            else{
                current_contest_element = document_element;
            }

            NodeList event_node_list = current_contest_element.getElementsByTagName("event");
            // Only the first event element is used, and its name attribute becomes the event.
            if (event_node_list.getLength() > 0)
            {
                Element event_element = (Element)event_node_list.item(0);

                String name = event_element.getAttribute("name");
                mEvent.WriteValue(name);
                mEventView.UpdateHintText(mEvent.ReadValue());
            }

            NodeList contest_node_list = current_contest_element.getElementsByTagName("contest");
            // Without a contest element the method returns, even though an event may already be
            // stored, so the view is not rebuilt and no judge prompt is shown.
            if (contest_node_list.getLength() == 0)
            {
                return;
            }
            Element contest_element = (Element)contest_node_list.item(0);
            int match_id = Integer.valueOf(contest_element.getAttribute("contestid"));
            mMatchID.WriteIntValue(match_id);

            mEventView.UpdateHintText(mEvent.ReadValue());
        }

        // Both formats reach this point only after a match ID has been stored.
        CreateScoreboardView(mDeviceID.ReadIntValue());

        // On OK the label shows the stored judge number and a SetJudgeNumber command is sent with
        // that number and the device ID. Cancel does nothing.
        WuShuTaoLuExamModifyNumberDialog.ShowModifyNumberDialog(getContext(), this, new WuShuTaoLuExamModifyNumberDialog.OnClickOKListener() {
            @Override
            public void onClickOK() {
                mJudgeNumberView.UpdateHintText("No. " + mJudgeNumber.ReadValue());

                CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
                operator.AppendSoftwareCommand(-1, "SetJudgeNumber", mJudgeNumber.ReadValue(), null, mDeviceID.ReadValue());
                operator.SendCommand();
            }
        }, new WuShuTaoLuExamModifyNumberDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // At most one group view exists, so the command reaches one view or none.
        if (mWuShuTaoLuGroupAScoreboardView != null)
        {
            mWuShuTaoLuGroupAScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }

        if (mWuShuTaoLuGroupBScoreboardView != null)
        {
            mWuShuTaoLuGroupBScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }

        if (mWuShuTaoLuGroupC1ScoreboardView != null)
        {
            mWuShuTaoLuGroupC1ScoreboardView.ProcessControlScoreboardCommand(pScoreboardController);
        }
    }

    /**
     * This is the same judge-number prompt and SetJudgeNumber send as at the end of
     * ProcessOpenScoreboardCommand, here started by tapping the judge label.
     */
    private View.OnClickListener mJudgeNumberClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WuShuTaoLuExamModifyNumberDialog.ShowModifyNumberDialog(getContext(), WuShuTaoLuExamScoreboardView.this, new WuShuTaoLuExamModifyNumberDialog.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    mJudgeNumberView.UpdateHintText("No. " + mJudgeNumber.ReadValue());

                    CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
                    operator.AppendSoftwareCommand(-1, "SetJudgeNumber", mJudgeNumber.ReadValue(), null, mDeviceID.ReadValue());
                    operator.SendCommand();
                }
            }, new WuShuTaoLuExamModifyNumberDialog.OnClickCancelListener() {
                @Override
                public void onClickCancel() {
                }
            });
        }
    };

    @Override
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event)
    {
        // The result comes from the one existing group view, and it is false when there is none.
        if (mWuShuTaoLuGroupAScoreboardView != null)
        {
            return mWuShuTaoLuGroupAScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if (mWuShuTaoLuGroupBScoreboardView != null)
        {
            return mWuShuTaoLuGroupBScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }
        if (mWuShuTaoLuGroupC1ScoreboardView != null)
        {
            return mWuShuTaoLuGroupC1ScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event);
        }

        return false;
    }
}
