/*
 * Shows one referee's recorded movement codes as a grid of round cells beside a numeric keypad,
 * and lets the referee enter a new code or edit a selected one before sending it out as a software
 * command. ProcessControlScoreboardCommand loads this referee's rows from a scoreboard table and
 * rebuilds the cells. Tapping a cell selects it and loads its code. The on-screen keys, or the
 * numpad keys passed to ProcessPCKeyboardKeyPressed, edit that code. Commit or numpad Enter sends
 * AAppendCode, AUpdateCode or ARemoveCode through CommunicateHelper and clears the selection. All
 * handlers share mSelectedMovementsId, mCode and mCodeModified, and rely on the movement list and
 * the cell list being index-aligned.
 */
package com.alvilia.ultrascorecontroller.wushu_taolu_exam;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.CircleTextView;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.wushu_taolu.WuShuTaoLuMovementsCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Places every child by hand in onLayout from fractions of its own width and height, so it does
 * not depend on child measurement or XML layout parameters.
 */
public class WuShuTaoLuExamGroupAScoreboardView extends ViewGroup {

    //////////////////////////////////// 字段 ////////////////////////////////////
    private Context mContext;
    /**
     * Both controllers are only handed to each new CommunicateHelper when a code is sent; this
     * view never calls them directly.
     */
    private SoftwareCommunicateController mSoftwareCommunicateController =null;
    private MonsterCommunicateController mMonsterCommunicateController=null;

    /**
     * Holds only the rows whose judgecode equals mId, in table order. Entry i describes the cell
     * at index i of mMovementsViewList, and the click handler depends on that match.
     */
    private List<WuShuTaoLuMovementsCodeInfo> mMovementsList = new ArrayList<WuShuTaoLuMovementsCodeInfo>();
    /**
     * Cells are reused by position across table updates. New ones are appended and surplus ones
     * are removed from the end, so this list always has the same length as mMovementsList after an
     * update.
     */
    private List<CircleTextView> mMovementsViewList = new ArrayList<CircleTextView>();

    private int mId;                    //裁判号码
    private HintTextView mTextView;     //小屏幕
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private Button mButton4;
    private Button mButton5;
    private Button mButton6;
    private Button mButton7;
    private Button mButton8;
    private Button mButton9;
    private Button mButton0;
    private Button mButtonDot;
    private Button mButtonDel;
    private Button mButtonCancel;
    private Button mButtonCommit;

    /**
     * -1 means nothing is selected, so commit appends a new code. Any id of zero or more makes
     * commit update or remove that movement. A table refresh keeps this id even when no row still
     * carries it.
     */
    private int mSelectedMovementsId = -1; //被选择的动作的ID
    private String mCode="";              //输入的动作编码
    /**
     * False while mCode still holds a code loaded by selecting a cell, so the next digit replaces
     * it instead of extending it. DEL and Cancel set it to true, so later digits append to what
     * remains.
     */
    private boolean mCodeModified = false;      //Code是否修改

    //////////////////////////////////// 构造函数 ////////////////////////////////////
    public WuShuTaoLuExamGroupAScoreboardView(Context pContext, int pId, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController) {
        super(pContext);

        mContext = pContext;
        mId = pId;
        mSoftwareCommunicateController=pSoftwareCommunicateController;
        mMonsterCommunicateController=pMonsterCommunicateController;

        // 创建hint text view
        mTextView= new HintTextView(pContext);
        // The text view and buttons are added before any movement cells, which are created later
        // in ProcessControlScoreboardCommand, so the cells always come after them in child order.
        addView(mTextView);

        // 创建button
        mButton1 = new Button(pContext);
        mButton1.setText("1");
        // Text size is in raw pixels from the display height. For example, a 1080 px high display
        // gives 1080 / 22 = 49 px, using integer division.
        mButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton1.setFocusable(false);
        mButton1.setOnClickListener(mButton1Click);
        addView(mButton1);

        mButton2 = new Button(pContext);
        mButton2.setText("2");
        mButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton2.setFocusable(false);
        mButton2.setOnClickListener(mButton2Click);
        addView(mButton2);

        mButton3 = new Button(pContext);
        mButton3.setText("3");
        mButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton3.setFocusable(false);
        mButton3.setOnClickListener(mButton3Click);
        addView(mButton3);

        mButton4 = new Button(pContext);
        mButton4.setText("4");
        mButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton4.setFocusable(false);
        mButton4.setOnClickListener(mButton4Click);
        addView(mButton4);

        mButton5 = new Button(pContext);
        mButton5.setText("5");
        mButton5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton5.setFocusable(false);
        mButton5.setOnClickListener(mButton5Click);
        addView(mButton5);

        mButton6 = new Button(pContext);
        mButton6.setText("6");
        mButton6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton6.setFocusable(false);
        mButton6.setOnClickListener(mButton6Click);
        addView(mButton6);

        mButton7 = new Button(pContext);
        mButton7.setText("7");
        mButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton7.setFocusable(false);
        mButton7.setOnClickListener(mButton7Click);
        addView(mButton7);

        mButton8 = new Button(pContext);
        mButton8.setText("8");
        mButton8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton8.setFocusable(false);
        mButton8.setOnClickListener(mButton8Click);
        addView(mButton8);

        mButton9 = new Button(pContext);
        mButton9.setText("9");
        mButton9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton9.setFocusable(false);
        mButton9.setOnClickListener(mButton9Click);
        addView(mButton9);

        mButton0 = new Button(pContext);
        mButton0.setText("0");
        mButton0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButton0.setFocusable(false);
        mButton0.setOnClickListener(mButton0Click);
        addView(mButton0);

        mButtonDot = new Button(pContext);
        mButtonDot.setText(".");
        mButtonDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDot.setFocusable(false);
        mButtonDot.setOnClickListener(mButtonDotClick);
        // Disabled at creation, so a dot can only be typed with the numpad dot key in
        // ProcessPCKeyboardKeyPressed.
        mButtonDot.setEnabled(false);
        addView(mButtonDot);

        mButtonDel = new Button(pContext);
        mButtonDel.setText("DEL");
        mButtonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 22);
        mButtonDel.setFocusable(false);
        mButtonDel.setOnClickListener(mButtonDelClick);
        addView(mButtonDel);

        mButtonCancel = new Button(pContext);
        mButtonCancel.setText(pContext.getString(R.string.cancel));
        // The Cancel and OK labels are words rather than single characters, so they use a slightly
        // smaller divisor (23 instead of 22).
        mButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCancel.setFocusable(false);
        mButtonCancel.setOnClickListener(mButtonCancelClick);
        addView(mButtonCancel);

        mButtonCommit = new Button(pContext);
        mButtonCommit.setText(pContext.getString(R.string.ok));
        mButtonCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 23);
        mButtonCommit.setFocusable(false);
        mButtonCommit.setOnClickListener(mButtonCommitClick);
        addView(mButtonCommit);
    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b){
        // The grid uses tenths of the width and fifths of the height. For example, 1000 x 500
        // gives a movement area of 0..534 by 100..500, a text box of 600..1000 by 0..100, and
        // keypad cells of 100 x 100.
        int width = r - l;
        int height = b - t;

        //动作表格
        int movements_left = 0;
        int movements_top = height * 1 / 5;
        // The movement area ends one fifteenth of the width short of the keypad's left edge at six
        // tenths, which leaves a gap. At a width of 1000 it ends at 600 - 66 = 534.
        int movements_right = width * 6 / 10 - width / 15;
        int movements_bottom = height;
        AlignMovementsViewList(movements_left, movements_top, movements_right, movements_bottom);

        //显示框
        int text_left = width * 6 / 10;
        int text_top = 0;
        int text_right = width;
        int text_bottom = height * 1 / 5;
        mTextView.layout(text_left, text_top, text_right, text_bottom);

        //键盘
        int line1_top = height * 1 / 5;
        int line1_bottom = height * 2 / 5;
        int line2_top = height * 2 / 5;
        int line2_bottom = height * 3 / 5;
        int line3_top = height * 3 / 5;
        int line3_bottom = height * 4 / 5;
        int line4_top = height * 4 / 5;
        int line4_bottom = height * 5 / 5;

        int button1_left = width * 6 / 10;
        int button1_right = width * 7 / 10;
        mButton1.layout(button1_left, line1_top, button1_right, line1_bottom);
        int button2_left = width * 7 / 10;
        int button2_right = width * 8 / 10;
        mButton2.layout(button2_left, line1_top, button2_right, line1_bottom);
        int button3_left = width * 8 / 10;
        int button3_right = width * 9 / 10;
        mButton3.layout(button3_left, line1_top, button3_right, line1_bottom);
        int button4_left = width * 6 / 10;
        int button4_right = width * 7 / 10;
        mButton4.layout(button4_left, line2_top, button4_right, line2_bottom);
        int button5_left = width * 7 / 10;
        int button5_right = width * 8 / 10;
        mButton5.layout(button5_left, line2_top, button5_right, line2_bottom);
        int button6_left = width * 8 / 10;
        int button6_right = width * 9 / 10;
        mButton6.layout(button6_left, line2_top, button6_right, line2_bottom);
        int button7_left = width * 6 / 10;
        int button7_right = width * 7 / 10;
        mButton7.layout(button7_left, line3_top, button7_right, line3_bottom);
        int button8_left = width * 7 / 10;
        int button8_right = width * 8 / 10;
        mButton8.layout(button8_left, line3_top, button8_right, line3_bottom);
        int button9_left = width * 8 / 10;
        int button9_right = width * 9 / 10;
        mButton9.layout(button9_left, line3_top, button9_right, line3_bottom);

        // The bottom row is dot, 0, DEL from left to right, so 0 sits under 8 and dot under 7.
        int button0_left = width * 7 / 10;
        int button0_right = width * 8 / 10;
        mButton0.layout(button0_left, line4_top, button0_right, line4_bottom);
        int buttonDot_left = width * 6 / 10;
        int buttonDot_right = width * 7 / 10;
        mButtonDot.layout(buttonDot_left, line4_top, buttonDot_right, line4_bottom);
        int buttonDel_left = width * 8 / 10;
        int buttonDel_right = width * 9 / 10;
        mButtonDel.layout(buttonDel_left, line4_top, buttonDel_right, line4_bottom);

        //取消和确认按钮
        int line5_top = height * 1 / 5;
        int line5_bottom = height * 3 / 5;
        int line6_top = height * 3 / 5;
        int line6_bottom = height * 5 / 5;

        int buttonCancel_left = width * 9 / 10;
        int buttonCancel_right = width * 10 / 10;
        mButtonCancel.layout(buttonCancel_left, line5_top, buttonCancel_right, line5_bottom);
        int buttonCommit_left = width * 9 / 10;
        int buttonCommit_right = width * 10 / 10;
        mButtonCommit.layout(buttonCommit_left, line6_top, buttonCommit_right, line6_bottom);
    }

    /**
     * Lays cells out row by row as squares, wrapping to a new row when the next cell would cross
     * pRight. Nothing limits the row count, so many cells can run past pBottom.
     */
    private void AlignMovementsViewList(int pLeft, int pTop, int pRight, int pBottom) {
        // 动作按钮的尺寸; 左上角坐标
        int size = (pRight - pLeft) / 5;
        int l = pLeft;
        int t = pTop;
        for (int i = 0; i < mMovementsViewList.size(); i++) {
            CircleTextView view = mMovementsViewList.get(i);
            view.layout(l, t, l + size, t + size);

            // 计算下一个元素的(x, y)
            l += size;
            // ">" wraps only when the next cell would pass pRight. With a width of 530 the size
            // is 106, and after the fourth cell l is 424, where 424 + 106 = 530 still fits, so
            // five cells fit per row. A width of 534 fits five.
            if (l + size > pRight) {
                l = pLeft;
                t += size;
            }
        }
    }

    /**
     * Does nothing unless the controller has a table named A1RefereeMovementsTable. When it does,
     * the list is rebuilt from scratch, the cells are synced to it, and the view is laid out
     * again.
     */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
        ScoreboardControllerTable table = pScoreboardController.FindTable("A1RefereeMovementsTable");
        if (table != null) {
            // Cleared first so that rows removed from the table also disappear here.
            mMovementsList.clear();
            for (int i = 0; i < table.GetLineCount(); i++) {
                ScoreboardControllerTableItem item = table.GetLine(i);
                int judgecode = Integer.parseInt(item.GetValue("judgecode"));
                // Rows for other referees are skipped. Only rows whose judgecode parses to this
                // view's mId become movements.
                if (judgecode != mId) continue;

                WuShuTaoLuMovementsCodeInfo movementsinfo = new WuShuTaoLuMovementsCodeInfo();
                movementsinfo.SetId(Integer.parseInt(item.GetValue("id")));
                movementsinfo.SetTime(item.GetValue("time"));
                movementsinfo.SetCode(item.GetValue("code"));
                movementsinfo.SetScore(item.GetValue("score"));
                mMovementsList.add(movementsinfo);
            }

            //更新动作按钮, 删除多余的
            int view_list_pointer = 0;
            for (int i = 0; i < mMovementsList.size(); i++) {
                WuShuTaoLuMovementsCodeInfo movementsinfo = mMovementsList.get(i);

                CircleTextView view = null;
                // A cell is created only when the existing cells run out. For example, with 3
                // cells and 5 rows, indices 3 and 4 get new cells and 0 to 2 are reused.
                if (view_list_pointer >= mMovementsViewList.size()) {
                    view = new CircleTextView(mContext);
                    view.SetActiveColor("#004000");
                    view.SetDeactiveColor("#000000");
                    view.setOnClickListener(mMovementsViewClick);
                    addView(view);
                    mMovementsViewList.add(view);
                } else {
                    view = mMovementsViewList.get(view_list_pointer);
                }
                view_list_pointer++;

                view.UpdateText(movementsinfo.GetCode());
                // Highlighting is restored by movement id rather than position, so the selected
                // movement stays lit even if its row moved in the table.
                if(movementsinfo.GetId() == mSelectedMovementsId)
                    view.UpdateOnOff(true);
                else
                    view.UpdateOnOff(false);
            }
            // Surplus cells are removed from the end of the list. For example, 5 cells and 2 rows
            // remove indices 4, 3 and 2 in turn.
            while (mMovementsViewList.size() > view_list_pointer) {
                CircleTextView view = mMovementsViewList.get(mMovementsViewList.size() - 1);
                removeView(view);
                mMovementsViewList.remove(mMovementsViewList.size() - 1);
            }

            //动作在动态增加, 可能需要重新计算位置
            measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            // Re-measures with the current measured size and lays out with the current bounds so
            // that onLayout and AlignMovementsViewList place the changed set of cells.
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    /**
     * Mirrors the on-screen keypad for a hardware keyboard. Numpad digits and dot append, DEL
     * removes the last character, and numpad Enter sends the code. It returns true for those keys
     * and false for any other key, so the caller can handle the rest.
     */
    public boolean ProcessPCKeyboardKeyPressed(int pKeyCode, KeyEvent pKeyEvent)
    {
        // Each digit branch repeats the same rule as the on-screen buttons: if mCode still holds a
        // loaded code, clear it first, then append. Selecting a cell with code 12 and pressing 3
        // gives "3", not "123".
        if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_0) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "0";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_1) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "1";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_2) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "2";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_3) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "3";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_4) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "4";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_5) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "5";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_6) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "6";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_7) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "7";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_8) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "8";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_9) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "9";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += ".";
            mTextView.UpdateHintText(mCode);
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_DEL) {
            // DEL on an empty code does nothing. It sets mCodeModified, so after deleting part of
            // a loaded code the next digit appends.
            if (mCode.length() > 0) {
                mCodeModified = true;
                mCode = mCode.substring(0, mCode.length() - 1);
                mTextView.UpdateHintText(mCode);
            }
            return true;
        }else if (pKeyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Numpad Enter matches OK with one difference: an empty code with a selection sends
            // AUpdateCode with "-" instead of ARemoveCode. Unlike OK, it also resets mCodeModified
            // and plays no click sound.
            CommunicateHelper communicatehelper=new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);

            // An empty code with no selection still appends a movement, with "-" as its code.
            if(mSelectedMovementsId < 0)
            {
                if (mCode.length() > 0)
                    communicatehelper.AppendSoftwareCommand(-1, "AAppendCode", mCode, null, Integer.toString(mId));
                else
                    communicatehelper.AppendSoftwareCommand(-1, "AAppendCode", "-", null, Integer.toString(mId));
            }
            else
            {
                if (mCode.length() > 0)
                    communicatehelper.AppendSoftwareCommand(-1, "AUpdateCode", mCode, Integer.toString(mSelectedMovementsId), Integer.toString(mId));
                else
                    communicatehelper.AppendSoftwareCommand(-1, "AUpdateCode", "-", Integer.toString(mSelectedMovementsId), Integer.toString(mId));
            }

            // Local state is cleared and every cell is unlit before SendCommand runs, so the view
            // already shows an empty entry when the command goes out.
            mSelectedMovementsId = -1;
            mCode = "";
            mCodeModified = false;
            mTextView.UpdateHintText("");

            for (int i = 0; i < mMovementsViewList.size(); i++) {
                CircleTextView view = mMovementsViewList.get(i);
                view.UpdateOnOff(false);
            }

            communicatehelper.SendCommand();
            return true;
        }

        // Any other key code is left unconsumed.
        return false;
    }

    //////////////////////////////////// 事件 ////////////////////////////////////

    //点击动作按钮
    private View.OnClickListener mMovementsViewClick = new View.OnClickListener() {
        // Scans every cell so that exactly the tapped one ends up lit. Its index in the cell list
        // picks the matching entry in mMovementsList.
        public void onClick(View view) {
            for (int i = 0; i < mMovementsViewList.size(); i++) {
                CircleTextView v = mMovementsViewList.get(i);
                if (v == view) {
                    v.UpdateOnOff(true);

                    WuShuTaoLuMovementsCodeInfo movementsinfo=mMovementsList.get(i);

                    // The selection is stored as the movement's id rather than its index, so it
                    // stays valid when a table refresh reorders the rows.
                    mSelectedMovementsId = movementsinfo.GetId();
                    mCode=movementsinfo.GetCode();
                    // Marks the loaded code as not yet edited, so the first digit replaces it
                    // while DEL trims it.
                    mCodeModified = false;
                    mTextView.UpdateHintText(mCode);
                }
                else
                    v.UpdateOnOff(false);
            }
        }
    };

    private View.OnClickListener mButton1Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // Reset rule for every digit and dot button: the first key after selecting a cell or
            // after commit starts a fresh code. DEL and Cancel set the flag, so later keys append
            // instead.
            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "1";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton2Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "2";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton3Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "3";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton4Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "4";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton5Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "5";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton6Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "6";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton7Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "7";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton8Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "8";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton9Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "9";
            mTextView.UpdateHintText(mCode);
        }
    };

    private View.OnClickListener mButton0Click = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += "0";
            mTextView.UpdateHintText(mCode);
        }
    };

    /**
     * Reachable only if mButtonDot is enabled, since the constructor disables it.
     */
    private View.OnClickListener mButtonDotClick = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCodeModified == false) {
                mCodeModified = true;
                mCode = "";
            }
            mCode += ".";
            mTextView.UpdateHintText(mCode);
        }
    };

    /**
     * Does nothing when the code is empty. Otherwise it drops the last character. For example,
     * "123" becomes "12", and further digits append, giving "124".
     */
    private View.OnClickListener mButtonDelClick = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            if (mCode.length() > 0) {
                mCodeModified = true;
                mCode = mCode.substring(0, mCode.length() - 1);
                mTextView.UpdateHintText(mCode);
            }
        }
    };

    /**
     * Clears the code but keeps the selection. Pressing OK afterwards with a cell selected sends
     * ARemoveCode for that movement, and with no selection it appends "-".
     */
    private View.OnClickListener mButtonCancelClick = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            mCode = "";
            // Set to true rather than false so that the next digit appends to the empty code. With
            // "" both settings lead to the same result.
            mCodeModified = true;
            mTextView.UpdateHintText(mCode);

        }
    };

    /**
     * Chooses one of three commands from the selection and the code. With no selection it sends
     * AAppendCode, using "-" for an empty code. With a selection it sends AUpdateCode with the
     * typed code, or ARemoveCode with an empty value when the code is empty. Each command carries
     * the movement id (null for append) and this referee's mId.
     */
    private View.OnClickListener mButtonCommitClick = new View.OnClickListener() {
        public void onClick(View v) {
            Sound.Instance.PlayClickSound();

            // A new helper is created for each commit. Commands are queued with
            // AppendSoftwareCommand and only go out when SendCommand is called at the end.
            CommunicateHelper communicatehelper=new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);

            if(mSelectedMovementsId < 0)
            {
                if (mCode.length() ==0)
                    communicatehelper.AppendSoftwareCommand(-1, "AAppendCode", "-", null, Integer.toString(mId));
                else
                    communicatehelper.AppendSoftwareCommand(-1, "AAppendCode", mCode, null, Integer.toString(mId));
            }
            else
            {
                if (mCode.length() > 0)
                    communicatehelper.AppendSoftwareCommand(-1, "AUpdateCode", mCode, Integer.toString(mSelectedMovementsId), Integer.toString(mId));
                else
                    communicatehelper.AppendSoftwareCommand(-1, "ARemoveCode", "", Integer.toString(mSelectedMovementsId), Integer.toString(mId));
            }

            // mCodeModified is not reset here. Because mCode is now empty, the next digit gives
            // the same result whether a cell was just loaded or not.
            mSelectedMovementsId = -1;
            mCode = "";
            mTextView.UpdateHintText(mCode);

            // Every cell is unlit because the selection was cleared. The table refresh that
            // follows redraws the cells by id and finds nothing selected.
            for (int i = 0; i < mMovementsViewList.size(); i++) {
                CircleTextView view = mMovementsViewList.get(i);
                view.UpdateOnOff(false);
            }

            // Sent after the local reset, so a refresh triggered by this command finds no
            // selection to restore.
            communicatehelper.SendCommand();
        }
    };
}
