/*
 * Shows one judge's recorded movement codes as a grid of circular buttons, with a keyboard panel
 * and a Commit button, and sends the judge's code edits and commit toggles as software commands
 * tagged with the contest ID and judge code. ProcessControlScoreboardCommand takes in incoming
 * tables: it rebuilds the movement list for the current judge and refreshes the commit state.
 * Picking a circle selects that movement and hands its ID and code to the keyboard panel. The
 * panel then calls back AppendCode, UpdateCode or RemoveCode, and each of these clears the
 * selection. SetJudgeCode must run before any table is processed.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;

import java.util.ArrayList;
import java.util.List;

public class WuShuTaoLuGroupA1ScoreboardView extends ViewGroup {
    private SoftwareCommunicateController mSoftwareCommunicateController;
    private MonsterCommunicateController mMonsterCommunicateController;
    private Context mContext;
    private int mContestID;
    private String mJudgeCode;
    private List<CircleTextView> mMovementsViewList = new ArrayList<CircleTextView>();
    private Button mCommitButton = null;
    private WuShuTaoLuGroupA1KeyboardPanelView mKeyboardPanelView = null;

    /**
     * Commit state kept under a key made from this class name, so it can be read back in
     * Initialize across restarts of the view; it is written only from incoming commit-status rows
     * or a cleared match, never by the Commit click itself.
     */
    private MatchData mCommitted;

    /**
     * Movement records for the current judge, in table order; index i here matches index i of
     * mMovementsViewList because both are rebuilt together in UpdateMovementsViewList.
     */
    private List<WuShuTaoLuMovementsCodeInfo> mMovementsList = new ArrayList<WuShuTaoLuMovementsCodeInfo>();
    /**
     * -1 means no movement is selected, which is the value the keyboard panel receives after every
     * append, update or remove.
     */
    private int mSelectedMovementsId = -1;//record selected movements id;
    /**
     * Relies on the view list and movement list sharing indexes: the tapped circle is lit, every
     * other circle is turned off, and the matching record's ID and code are pushed to the keyboard
     * panel for editing.
     */
    private View.OnClickListener mMovementsViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mMovementsViewList.size(); i++) {
                CircleTextView text_view = mMovementsViewList.get(i);
                if (text_view == v) {
                    text_view.UpdateOnOff(true);
                    WuShuTaoLuMovementsCodeInfo movementsinfo = mMovementsList.get(i);
                    mSelectedMovementsId = movementsinfo.GetId();
                    mKeyboardPanelView.SetSelectedMovementsId(mSelectedMovementsId);
                    mKeyboardPanelView.UpdateCode(movementsinfo.GetCode());
                } else {
                    text_view.UpdateOnOff(false);
                }
            }
        }
    };

    /**
     * Asks the other side to flip the commit state by sending the opposite of the stored flag, so
     * a committed judge sends "false" to withdraw. The button colour changes only once a
     * RefereeCommitStatusTable row confirms the new state.
     */
    private View.OnClickListener mCommitButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
            if (mCommitted.ReadBoolValue() == false) {
                operator.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "true", "", mJudgeCode);
            } else {
                operator.AppendSoftwareCommand(mContestID, "CommitJudgeScore", "false", "", mJudgeCode);
            }
            operator.SendCommand();
        }
    };

    public WuShuTaoLuGroupA1ScoreboardView(Context context, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID) {
        super(context);

        mContext = context;
        mSoftwareCommunicateController = pSoftwareCommunicateController;
        mMonsterCommunicateController = pMonsterCommunicateController;
        mContestID = pContestID;

        mCommitButton = new Button(context);
        mCommitButton.setText("Commit");
        // Text size is in raw pixels at one twentieth of the display height, e.g. 54 px on a 1080
        // px display.
        mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 20);
        mCommitButton.setOnClickListener(mCommitButtonClick);
        addView(mCommitButton);

        mKeyboardPanelView = new WuShuTaoLuGroupA1KeyboardPanelView(context, this);
        addView(mKeyboardPanelView);

        // Created last, after both children are added, so movement circles added later sit above
        // the button and panel in child order.
        mCommitted = new MatchData(context, this.getClass().getName() + "_committed");
    }

    public void SetJudgeCode(String pJudgeCode) {
        mJudgeCode = pJudgeCode;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With width 1000 and height 600: the movement grid gets x 0..534, y 120..600, the Commit
        // button gets x 0..200, y 480..570, and the keyboard panel gets x 600..1000 over the full
        // height.
        int width = r - l;
        int height = b - t;

        //movements view
        int left = 0;
        int top = height * 20 / 100;
        // The grid stops one fifteenth of the width short of the keyboard panel's left edge at
        // 60%, leaving a gap between them.
        int right = width * 6 / 10 - width / 15;
        int bottom = height;
        AlignMovementsViewList(left, top, right, bottom);

        //commit button
        left = 0;
        top = height * 80 / 100;
        right = width * 20 / 100;
        bottom = height * 95 / 100;
        mCommitButton.layout(left, top, right, bottom);

        //keyboard panel view
        left = width * 60 / 100;
        top = 0;
        right = width;
        bottom = height;
        mKeyboardPanelView.layout(left, top, right, bottom);
    }

    /**
     * Places circles as equal squares, row by row, starting at the top-left corner. Each square's
     * side is one eighth of the area's width. The loop moves to the next row as soon as another
     * square would cross pRight.
     */
    private void AlignMovementsViewList(int pLeft, int pTop, int pRight, int pBottom) {
        int left = pLeft;
        int top = pTop;
        int width = (pRight - pLeft) / 8;
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView circle_text_view = mMovementsViewList.get(i);
            circle_text_view.layout(left, top, left + width, top + width);

            left += width;
            // With pLeft 0, pRight 534 and side 66, after eight squares left is 528 and 528+66
            // exceeds 534, so each row holds eight. Rows are not limited by pBottom, so a long
            // list runs past it.
            if (left + width > pRight) {
                left = pLeft;
                top += width;
            }
        }
    }

    /**
     * Reuses existing circles by position and creates new ones only for extra entries, then drops
     * surplus circles from the end. The result is exactly one circle per entry. A circle stays lit
     * after a refresh only if its movement ID still equals the selected ID.
     */
    private void UpdateMovementsViewList(List<WuShuTaoLuMovementsCodeInfo> pMovementsList) {
        int index = 0;
        while (index < pMovementsList.size()) {
            WuShuTaoLuMovementsCodeInfo movements_info = pMovementsList.get(index);

            CircleTextView circle_text_view = null;
            if (index >= mMovementsViewList.size()) {
                circle_text_view = new CircleTextView(mContext);
                circle_text_view.SetActiveColor("#004000");
                circle_text_view.SetDeactiveColor("#000000");
                circle_text_view.setOnClickListener(mMovementsViewClick);
                addView(circle_text_view);
                mMovementsViewList.add(circle_text_view);
            } else {
                circle_text_view = mMovementsViewList.get(index);
            }
            circle_text_view.UpdateText(movements_info.GetCode());
            if (movements_info.GetId() == mSelectedMovementsId) {
                circle_text_view.UpdateOnOff(true);
            } else {
                circle_text_view.UpdateOnOff(false);
            }

            index += 1;
        }

        // Removes from the tail so the remaining circles keep their indexes aligned with the list.
        while (mMovementsViewList.size() > index) {
            CircleTextView circle_text_view = mMovementsViewList.get(mMovementsViewList.size() - 1);
            removeView(circle_text_view);
            mMovementsViewList.remove(mMovementsViewList.size() - 1);
        }

        // Remeasures and relays out at the current size and position, so new or reused circles get
        // their grid positions right away instead of waiting for a later layout pass.
        measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY));
        layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    }

    /**
     * With pClearMatch true the stored commit flag is reset to false first. In either case the
     * Commit button is tinted green when committed and untinted otherwise.
     */
    public void Initialize(boolean pClearMatch) {
        if (pClearMatch == true) {
            mCommitted.WriteBoolValue(false);
        }
        if (mCommitted.ReadBoolValue() == true) {
            mCommitButton.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
        } else {
            mCommitButton.getBackground().clearColorFilter();
        }

    }

    /**
     * Each table is optional and handled only if present. The movement table replaces the whole
     * movement list with the rows for this judge, and the commit table updates only this judge's
     * stored flag and button tint.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        ScoreboardControllerTable table = pScoreboardController.FindTable("A1RefereeExecutionMovementsTable");
        if (table != null) {
            mMovementsList.clear();
            for (int index = 0; index < table.GetLineCount(); index++) {
                ScoreboardControllerTableItem item = table.GetLine(index);

                String judge_code = item.GetValue("judgecode");
                // mJudgeCode is the receiver, so SetJudgeCode must have been called with a
                // non-null code before any table arrives.
                if (mJudgeCode.equals(judge_code)) {
                    WuShuTaoLuMovementsCodeInfo movements_info = new WuShuTaoLuMovementsCodeInfo();

                    // The id column must hold a decimal integer; anything else makes
                    // Integer.parseInt throw NumberFormatException and stops the rest of this
                    // method.
                    movements_info.SetId(Integer.parseInt(item.GetValue("id")));
                    movements_info.SetTime(item.GetValue("time"));
                    movements_info.SetCode(item.GetValue("code"));
                    movements_info.SetScore(item.GetValue("score"));

                    mMovementsList.add(movements_info);
                }
            }
            UpdateMovementsViewList(mMovementsList);
        }

        table = pScoreboardController.FindTable("RefereeCommitStatusTable");
        if (table != null) {
            for (int index = 0; index < table.GetLineCount(); index++) {
                ScoreboardControllerTableItem item = table.GetLine(index);

                String judge_code = item.GetValue("judgecode");
                if (mJudgeCode.equals(judge_code)) {
                    // Only the exact string "true" counts as committed; any other value stores
                    // false.
                    if (item.GetValue("committed").equals("true")) {
                        mCommitted.WriteBoolValue(true);
                    } else {
                        mCommitted.WriteBoolValue(false);
                    }
                    if (mCommitted.ReadBoolValue() == true) {
                        mCommitButton.getBackground().setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
                    } else {
                        mCommitButton.getBackground().clearColorFilter();
                    }
                }
            }
        }
    }

    /**
     * Key presses go straight to the keyboard panel, and its result says whether the key was
     * handled.
     */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent keyEvent) {
        boolean ret = false;

        ret = mKeyboardPanelView.ProcessPCKeyboardKeyPressed(keyCode, keyEvent);

        return ret;
    }

    /**
     * Sends the new code with a null fourth argument since no movement ID applies. The view is not
     * updated locally; the new entry appears only when the next movement table arrives.
     */
    public void AppendCode(String pCode) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID, "AAppendCode", pCode, null, mJudgeCode);
        operator.SendCommand();

        mSelectedMovementsId = -1;//clear selected movements signal

        mKeyboardPanelView.SetSelectedMovementsId(mSelectedMovementsId);
        mKeyboardPanelView.UpdateCode("");

        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView text_view = mMovementsViewList.get(i);
            text_view.UpdateOnOff(false);
        }
    }

    /**
     * Sends the replacement code together with the movement ID as a string. The selection is then
     * cleared, the same way AppendCode does it.
     */
    public void UpdateCode(int pMovementsId, String pCode) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID, "AUpdateCode", pCode, Integer.toString(pMovementsId), mJudgeCode);
        operator.SendCommand();

        mSelectedMovementsId = -1;//clear selected movements signal

        mKeyboardPanelView.SetSelectedMovementsId(mSelectedMovementsId);
        mKeyboardPanelView.UpdateCode("");

        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView text_view = mMovementsViewList.get(i);
            text_view.UpdateOnOff(false);
        }
    }

    /**
     * Sends an empty code with the ID of the movement to delete. The circle stays until a movement
     * table without that row arrives.
     */
    public void RemoveCode(int pMovementsId) {
        CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController, mMonsterCommunicateController);
        operator.AppendSoftwareCommand(mContestID, "ARemoveCode", "", Integer.toString(pMovementsId), mJudgeCode);
        operator.SendCommand();

        mSelectedMovementsId = -1;//clear selected movements signal

        mKeyboardPanelView.SetSelectedMovementsId(mSelectedMovementsId);
        mKeyboardPanelView.UpdateCode("");

        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView text_view = mMovementsViewList.get(i);
            text_view.UpdateOnOff(false);
        }
    }
}
