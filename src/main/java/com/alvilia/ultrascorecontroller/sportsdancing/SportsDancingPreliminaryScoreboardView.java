/*
 * Shows a column of ten style buttons beside a player list, and lets the operator toggle each
 * player's vote for the selected style. Style names arrive in a controller command, are saved in
 * one MatchData store and are copied onto the buttons. The 1-based number of the selected style is
 * saved in a second store, so Initialize can restore it. Clicking a button makes its style
 * current, and clicking a player row flips that player's vote for that style and redraws the list
 * through the adapter.
 */
package com.alvilia.ultrascorecontroller.sportsdancing;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerScreen;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;

public class SportsDancingPreliminaryScoreboardView extends SportsDancingBaseScoreboardView {
  private List<SportsDancingPlayerInfo> mPlayerInfoList = null;
  private MatchData mStyleList = null;
  private MatchData mStyle = null;
  /**
   * Ten style buttons, where button i stands for style i + 1; that number is what mStyle stores
   * and what SetVote receives.
   */
  private HintTextView[] mStyleView = new HintTextView[10];
  private ListView mPlayerListView = null;
  private SportsDancingPreliminaryPlayerInfoViewAdapter mPlayerInfoViewAdapter = null;

  public SportsDancingPreliminaryScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, List<SportsDancingPlayerInfo> pPlayerInfoList) {
    super(pContext, pSoftwareCommunicateController, pMonsterCommunicateController);
    mPlayerInfoList = pPlayerInfoList;

    for (int i = 0; i < mStyleView.length; i++) {
      mStyleView[i] = new HintTextView(pContext);
      mStyleView[i].SetActiveColor("#000000");
      mStyleView[i].setOnClickListener(mStyleViewClick);
      addView(mStyleView[i]);
    }

    mPlayerListView = new ListView(pContext);
    mPlayerInfoViewAdapter = new SportsDancingPreliminaryPlayerInfoViewAdapter(pContext, 0, pPlayerInfoList);
    mPlayerListView.setAdapter(mPlayerInfoViewAdapter);
    mPlayerListView.setOnItemClickListener(mItemClickListener);
    addView(mPlayerListView);

    // Both store keys are built from the class name, so the saved style names and the current
    // style are shared by every instance of this view.
    mStyleList = new MatchData(pContext, this.getClass().getName() + "_style_list");
    mStyle = new MatchData(pContext, this.getClass().getName() + "_style");

    UpdateStyleList();
  }

  /**
   * Buttons past the end of the saved list get empty text, so a shorter new list clears names left
   * over from a longer one. Names beyond the tenth are not shown.
   */
  private void UpdateStyleList() {
    List<String> stylelist = mStyleList.ReadStringListValue();
    for (int i = 0; i < mStyleView.length; i++) {
      if (i < stylelist.size()) {
        mStyleView[i].UpdateHintText(stylelist.get(i));
      }
      else {
        mStyleView[i].UpdateHintText("");
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int w = r - l;
    int h = b - t;

    for (int i = 0; i < mStyleView.length; i++) {
      // Each button gets a vertical slot of 8% of the height, and the first 1% of that slot is
      // left as a gap. For example, button 2 (i = 1) spans 9% to 16% of the height, and the list
      // fills 12% to 80% of the width.
      mStyleView[i].layout((w * 0) / 100, h * (i * 8 + 1) / 100, (w * 10) / 100, h * (i + 1) * 8 / 100);
    }
    mPlayerListView.layout((w * 12) / 100, 0, (w * 80) / 100, h);
  }

  public void Initialize(boolean pClearMatch) {
    // A new match resets the current style to 1. Otherwise the stored style is applied again so
    // the button highlight matches it.
    if (pClearMatch) {
      mStyle.WriteIntValue(1);
    }
    SetStyle(mStyle.ReadIntValue());
  }

  public void ProcessOpenScoreboardCommand(Document pDocument) {
  }

  public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {
    // Commands are read from the "Scoreboard" screen, falling back to "DispScore". If neither
    // exists, nothing changes.
    ScoreboardControllerScreen screen = pScoreboardController.FindScreen("Scoreboard");
    if (screen == null) {
      screen = pScoreboardController.FindScreen("DispScore");
    }
    if (screen != null) {
      for (int i = 0; i < screen.GetCommandCount(); i ++) {
        ScoreboardControllerCommand command = screen.GetCommand(i);
        if ((command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)) {
          if (command.GetName().equals("Match:Styles")) {
            // The value is a comma-separated list: "Waltz,Tango" gives names for buttons 1 and 2.
            // The list is saved before the buttons are refreshed from the store.
            String[] styles = command.GetValue().split(",");
            mStyleList.WriteStringListValue(Arrays.asList(styles));
            UpdateStyleList();
          }
        }
      }
    }
  }

  private void SetStyle(int pStyle) {
    // The style is saved first and the highlight loop reads it back, so only the button at index
    // pStyle - 1 is lit. A value outside 1 to 10 leaves every button grey.
    mStyle.WriteIntValue(pStyle);

    int activecolor = Color.parseColor("#A3FFA9");
    int deactivecolor = Color.parseColor("#B0B0B0");

    for (int i = 0; i < mStyleView.length; i++) {
      if (i + 1 == mStyle.ReadIntValue()) {
        mStyleView[i].setBackgroundColor(activecolor);
      }
      else {
        mStyleView[i].setBackgroundColor(deactivecolor);
      }
    }

    for (int i = 0; i < mStyleView.length; i++) {
    }
  }

  private View.OnClickListener mStyleViewClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      for (int i = 0; i < mStyleView.length; i ++) {
        // The clicked button is found by identity, and its index plus one is the style number.
        if (mStyleView[i] == v) {
          SetStyle(i + 1);
        }
      }
    }
  };

  private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      view.setSelected(true);
      view.setPressed(true);

      // toggle the player's vote for the current style
      SportsDancingPlayerInfo playerinfo = mPlayerInfoList.get((int)id);
      // With an ArrayAdapter the row id equals its position. The vote for the current style flips
      // between "Y" and empty, and notifyDataSetChanged then rebuilds the rows.
      playerinfo.SetVote(mStyle.ReadIntValue(), playerinfo.GetVote(mStyle.ReadIntValue()).equals("Y") ? "" : "Y");
      mPlayerInfoViewAdapter.notifyDataSetChanged();
    }
  };
}
