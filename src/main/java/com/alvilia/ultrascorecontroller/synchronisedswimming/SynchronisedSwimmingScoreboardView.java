/*
 * Renders the synchronised swimming scoreboard for one referee console. It also sends that
 * referee's score adjustments back over the communication link. The constructor builds a fixed
 * grid of HintTextViews and three buttons, and onLayout places them by fractions of the view size.
 * ProcessOpenScoreboardCommand fills the round, team and player cells from XML "info" elements,
 * and ProcessControlScoreboardCommand fills the judge and score cells from "DispScore" commands.
 * The buttons turn on when a Team:Technical1 value arrives, and turn off again when that cell's
 * font colour is set or the referee commits. Settings key "refereetype" ("0" or "1") picks whether
 * the buttons send technical or artistic commands; the referee id shown in mIDView tags every
 * outgoing command.
 */
package com.alvilia.ultrascorecontroller.synchronisedswimming;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.RefereeOperator;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerCommand;
import com.alvilia.ultrascorecontroller.ScoreboardControllerDisplay;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.communicate.CommunicateController;
import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;
import com.alvilia.ultrascorecontroller.keyboard.KeyboardController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.shttimer.ShtTimerManager;
import com.alvilia.ultrascorecontroller.sound.Sound;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SynchronisedSwimmingScoreboardView extends ScoreboardView
{
	/**
	 * Shows the referee id read from settings. Its text is also the id sent with every outgoing
	 * command and matched against incoming Team:Referee names, so changing it changes both.
	 */
	private HintTextView mIDView;
	private HintTextView mRoundView;
	private HintTextView mSubRoundView;
	private HintTextView mSubRoundTextView;
	private HintTextView mSubRoundText2View;
	private HintTextView mTeamView;
	private HintTextView mTeamTextView;
	private HintTextView mTeamText2View;
	private HintTextView mPlayersView;
	private HintTextView mPlayer1View;
	private HintTextView mPlayer2View;
	/**
	 * J1 to J5 are column headers only; the per-judge values go in the Technical and Artistic
	 * cells below them.
	 */
	private HintTextView mJ1View;
	private HintTextView mJ2View;
	private HintTextView mJ3View;
	private HintTextView mJ4View;
	private HintTextView mJ5View;
	private HintTextView mScoreView;
	private HintTextView mTechnicalView;
	private HintTextView mTechnicalJ1View;
	private HintTextView mTechnicalJ2View;
	private HintTextView mTechnicalJ3View;
	private HintTextView mTechnicalJ4View;
	private HintTextView mTechnicalJ5View;
	private HintTextView mTechnicalScoreView;
	private HintTextView mArtisticView;
	private HintTextView mArtisticJ1View;
	private HintTextView mArtisticJ2View;
	private HintTextView mArtisticJ3View;
	private HintTextView mArtisticJ4View;
	private HintTextView mArtisticJ5View;
	private HintTextView mArtisticScoreView;
	private HintTextView mPenView;
	private HintTextView mPenTextView;
	private HintTextView mTotalScoreView;
	private HintTextView mTotalScoreTextView;
	/**
	 * Shows this referee's own running score. Its colour doubles as the enabled indicator: yellow
	 * when the buttons are live, grey when not.
	 */
	private HintTextView mMyScoreView;
	/**
	 * The scoring button sends a deduction, the cancel button sends an undo, and the commit button
	 * sends a confirm. Each command is for the technical or the artistic score, chosen by the
	 * referee type.
	 */
	private Button mScoringBtn;
	private Button mCancelBtn;
	private Button mCommitBtn;
	
	public SynchronisedSwimmingScoreboardView(Context pContext, CommunicateController pCommunicateController, KeyboardController pKeyboardController, CptTimerManager pCptTimerManager, ShtTimerManager pShtTimerManager, boolean pIsConsoleMode, boolean pIsActiveTimeKeeper)
	{
		super(pContext, pCommunicateController, pKeyboardController, pCptTimerManager, pShtTimerManager, pIsConsoleMode, pIsActiveTimeKeeper);
		
		mIDView = new HintTextView(pContext);
		// Falls back to id "1" when no referee id has been stored yet.
		mIDView.UpdateHintText(Settings.Instance.GetData(this, "refereeid", "1"));
		mIDView.SetActiveColor("#ffffff");
		addView(mIDView);
		
		mRoundView = new HintTextView(pContext);
		// Placeholder title, replaced when a CPT:Round info element arrives.
		mRoundView.UpdateHintText("SynchronisedSwimming");
		mRoundView.SetActiveColor("#ffffff");
		mRoundView.setBackgroundColor(Color.parseColor("#17375E"));
		addView(mRoundView);
		
		mSubRoundView = new HintTextView(pContext);
		mSubRoundView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_subround));
		mSubRoundView.SetActiveColor("#ffffff");
		addView(mSubRoundView);
		
		mSubRoundTextView = new HintTextView(pContext);
		mSubRoundTextView.SetActiveColor("#ffffff");
		mSubRoundTextView.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mSubRoundTextView);
		
		// The second sub-round and team cells get no active colour, and nothing in this class
		// writes text to them. They fill the lower half of the two-row block as background (see
		// onLayout).
		mSubRoundText2View = new HintTextView(pContext);
		mSubRoundText2View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mSubRoundText2View);
		
		mTeamView = new HintTextView(pContext);
		mTeamView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_team));
		mTeamView.SetActiveColor("#ffffff");
		addView(mTeamView);

		mTeamTextView = new HintTextView(pContext);
		mTeamTextView.SetActiveColor("#ffffff");
		mTeamTextView.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTeamTextView);
		
		mTeamText2View = new HintTextView(pContext);
		mTeamText2View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTeamText2View);
		
		mPlayersView = new HintTextView(pContext);
		mPlayersView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_players));
		mPlayersView.SetActiveColor("#ffffff");
		addView(mPlayersView);

		mPlayer1View = new HintTextView(pContext);
		mPlayer1View.SetActiveColor("#ffffff");
		mPlayer1View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mPlayer1View);

		mPlayer2View = new HintTextView(pContext);
		mPlayer2View.SetActiveColor("#ffffff");
		mPlayer2View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mPlayer2View);

		mJ1View = new HintTextView(pContext);
		mJ1View.UpdateHintText("J1");
		mJ1View.SetActiveColor("#D2691E");
		addView(mJ1View);
		
		mJ2View = new HintTextView(pContext);
		mJ2View.UpdateHintText("J2");
		mJ2View.SetActiveColor("#D2691E");
		addView(mJ2View);
		
		mJ3View = new HintTextView(pContext);
		mJ3View.UpdateHintText("J3");
		mJ3View.SetActiveColor("#D2691E");
		addView(mJ3View);
		
		mJ4View = new HintTextView(pContext);
		mJ4View.UpdateHintText("J4");
		mJ4View.SetActiveColor("#D2691E");
		addView(mJ4View);
		
		mJ5View = new HintTextView(pContext);
		mJ5View.UpdateHintText("J5");
		mJ5View.SetActiveColor("#D2691E");
		addView(mJ5View);
		
		mScoreView = new HintTextView(pContext);
		mScoreView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_score));
		mScoreView.SetActiveColor("#ffff00");
		addView(mScoreView);

		mTechnicalView = new HintTextView(pContext);
		mTechnicalView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_technicalscore));
		mTechnicalView.SetActiveColor("#ffffff");
		addView(mTechnicalView);
		
		mTechnicalJ1View = new HintTextView(pContext);
		mTechnicalJ1View.SetActiveColor("#ffffff");
		mTechnicalJ1View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalJ1View);
		
		mTechnicalJ2View = new HintTextView(pContext);
		mTechnicalJ2View.SetActiveColor("#ffffff");
		mTechnicalJ2View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalJ2View);
		
		mTechnicalJ3View = new HintTextView(pContext);
		mTechnicalJ3View.SetActiveColor("#ffffff");
		mTechnicalJ3View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalJ3View);
		
		mTechnicalJ4View = new HintTextView(pContext);
		mTechnicalJ4View.SetActiveColor("#ffffff");
		mTechnicalJ4View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalJ4View);
		
		mTechnicalJ5View = new HintTextView(pContext);
		mTechnicalJ5View.SetActiveColor("#ffffff");
		mTechnicalJ5View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalJ5View);
		
		mTechnicalScoreView = new HintTextView(pContext);
		mTechnicalScoreView.SetActiveColor("#ffff00");
		mTechnicalScoreView.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mTechnicalScoreView);
		
		mArtisticView = new HintTextView(pContext);
		mArtisticView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_artisticscore));
		mArtisticView.SetActiveColor("#ffffff");
		addView(mArtisticView);
		
		mArtisticJ1View = new HintTextView(pContext);
		mArtisticJ1View.SetActiveColor("#ffffff");
		mArtisticJ1View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticJ1View);
		
		mArtisticJ2View = new HintTextView(pContext);
		mArtisticJ2View.SetActiveColor("#ffffff");
		mArtisticJ2View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticJ2View);
		
		mArtisticJ3View = new HintTextView(pContext);
		mArtisticJ3View.SetActiveColor("#ffffff");
		mArtisticJ3View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticJ3View);
		
		mArtisticJ4View = new HintTextView(pContext);
		mArtisticJ4View.SetActiveColor("#ffffff");
		mArtisticJ4View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticJ4View);
		
		mArtisticJ5View = new HintTextView(pContext);
		mArtisticJ5View.SetActiveColor("#ffffff");
		mArtisticJ5View.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticJ5View);
		
		mArtisticScoreView = new HintTextView(pContext);
		mArtisticScoreView.SetActiveColor("#ffff00");
		mArtisticScoreView.setBackgroundColor(Color.parseColor("#558ED5"));
		addView(mArtisticScoreView);
		
		mPenView = new HintTextView(pContext);
		mPenView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_pen));
		mPenView.SetActiveColor("#ffffff");
		mPenView.setBackgroundColor(Color.parseColor("#948A54"));
		addView(mPenView);
		
		mPenTextView = new HintTextView(pContext);
		mPenTextView.SetActiveColor("#ffffff");
		mPenTextView.setBackgroundColor(Color.parseColor("#948A54"));
		addView(mPenTextView);
		
		mTotalScoreView = new HintTextView(pContext);
		mTotalScoreView.UpdateHintText(pContext.getString(R.string.synchronisedswimming_scoreboard_totalscore));
		mTotalScoreView.SetActiveColor("#ffffff");
		mTotalScoreView.setBackgroundColor(Color.parseColor("#953735"));
		addView(mTotalScoreView);
		
		mTotalScoreTextView = new HintTextView(pContext);
		mTotalScoreTextView.SetActiveColor("#ff0000");
		mTotalScoreTextView.setBackgroundColor(Color.parseColor("#953735"));
		addView(mTotalScoreTextView);
		
		mMyScoreView = new HintTextView(pContext);
		// Initial value shown until a matching Team:Referee SetValue command replaces it.
		mMyScoreView.UpdateHintText("10.0");
		mMyScoreView.SetActiveColor("#ffff00");
		addView(mMyScoreView);
		
		mScoringBtn = new Button(pContext);
		mScoringBtn.setText("-0.1");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels. For example, a
		// display height of 1080 gives 60 px text, keeping the buttons proportional across
		// screens.
		mScoringBtn.setTextSize(0, Settings.Instance.GetDisplayHeight() / 18);
		// The listener fields are instance initializers, which Java runs after super() returns and
		// before this constructor body, so they are already set here.
		mScoringBtn.setOnClickListener(mScoringBtnClick);
        addView(mScoringBtn);

        mCancelBtn = new Button(pContext);
        mCancelBtn.setText("+0.1");
        mCancelBtn.setTextSize(0, Settings.Instance.GetDisplayHeight() / 18);
        mCancelBtn.setOnClickListener(mCancelBtnClick);
        addView(mCancelBtn);

        mCommitBtn = new Button(pContext);
        mCommitBtn.setText(pContext.getString(R.string.synchronisedswimming_scoreboard_commit));
        mCommitBtn.setTextSize(0, Settings.Instance.GetDisplayHeight() / 18);
        mCommitBtn.setOnClickListener(mCommitBtnClick);
        addView(mCommitBtn);

        // Buttons start disabled; they are enabled only when a Team:Technical1 value arrives in
        // ProcessControlScoreboardCommand.
        SetBtnEnable(false); //将计分器按钮失效
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws a filled dark-blue circle centred on the ID cell. Its centre x of 3/20 w is the
        // middle of mIDView (1/10 to 2/10 w), and its centre y of 69/80 h is the middle of the
        // button row (64/80 to 74/80 h). For w=2000 and h=800, the centre is (300, 690) with
        // radius 60. Android draws children after onDraw, so the id text appears on top of the
        // circle.
        float width = getWidth();
        float height = getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#17375E"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        canvas.drawCircle(3f * width / 20f, 69f * height / 80f, 6f * height / 80f, paint);
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Everything is placed with integer fractions of the view size, multiplying before
		// dividing so truncation happens once. Rows in eightieths of h are 0–8 title, 8–14 labels,
		// 14–26 sub-round/team/players, 26–32 judge headers, 32–39 technical, 39–46 artistic,
		// 46–55 penalty/total, 55–64 own score, and 64–74 id and buttons.
		int w = r - l;
		int h = b - t;
		mRoundView.layout(0, 0, w, h * 4 / 40);
		mSubRoundView.layout(0, h * 4 / 40, w * 3 / 20, h * 7 / 40);
		mTeamView.layout(w * 3 / 20, h * 4 / 40, w * 6 / 20, h * 7 / 40);
		mPlayersView.layout(w * 3 / 10, h * 4 / 40, w, h * 7 / 40);
		// Value cells stop a little short of the next column, leaving thin separators. With
		// w=1000, the sub-round cell ends at 148 while the team column starts at 150.
		mSubRoundTextView.layout(0, h * 7 / 40, w * 148 / 1000, h * 21 / 80);
        mSubRoundText2View.layout(0, h * 21/80, w * 148 / 1000, h * 26 / 80);
		mTeamTextView.layout(w * 3 / 20, h * 7 / 40, w * 298 / 1000, h * 21 / 80);
        mTeamText2View.layout(w * 3 / 20, h * 21/80, w * 298 / 1000, h * 26 / 80);
		// The player rows split at 20/80 rather than the 21/80 used by the sub-round and team
		// cells beside them, so the two halves are not the same height.
		mPlayer1View.layout(w * 3 / 10, h * 7 / 40, w, h * 20 / 80);
		mPlayer2View.layout(w * 3 / 10, h * 20 / 80, w, h * 26 / 80);
		mJ1View.layout(w * 6 / 20, h * 26 / 80, w * 8 / 20, h * 32 / 80);
		mJ2View.layout(w * 8 / 20, h * 26 / 80, w * 10 / 20, h * 32 / 80);
		mJ3View.layout(w * 10 / 20, h * 26 / 80, w * 12 / 20, h * 32 / 80);
		mJ4View.layout(w * 12 / 20, h * 26 / 80, w * 14 / 20, h * 32 / 80);
		mJ5View.layout(w * 14 / 20, h * 26 / 80, w * 16 / 20, h * 32 / 80);
		mScoreView.layout(w * 16 / 20, h * 26 / 80, w, h * 32 / 80);
		mTechnicalView.layout(0, h * 32 / 80, w * 6 / 20, h * 39 / 80);
		// The 3868/8000 bottom edge sits just above the artistic row at 39/80 = 3900/8000, leaving
		// a gap. With h=800 the cell ends at 386 and the next row starts at 390. The right edges
		// such as 398/1000 stop short of the next judge column at 400/1000.
		mTechnicalJ1View.layout(w * 6 / 20, h * 32 / 80, w * 398 / 1000, h * 3868 / 8000);
		mTechnicalJ2View.layout(w * 8 / 20, h * 32 / 80, w * 499 / 1000, h * 3868 / 8000);
		mTechnicalJ3View.layout(w * 10 / 20, h * 32 / 80, w * 598 / 1000, h * 3868 / 8000);
		mTechnicalJ4View.layout(w * 12 / 20, h * 32 / 80, w * 698 / 1000, h * 3868 / 8000);
		mTechnicalJ5View.layout(w * 14 / 20, h * 32 / 80, w * 798 / 1000, h * 3868 / 8000);
		mTechnicalScoreView.layout(w * 16 / 20, h * 32 / 80, w, h * 3868 / 8000);
		mArtisticView.layout(0, h * 39 / 80, w * 6 / 20, h * 46 / 80);
		// 4568/8000 likewise stops short of the penalty row at 46/80 = 4600/8000.
		mArtisticJ1View.layout(w * 6 / 20, h * 39 / 80, w * 398 / 1000, h * 4568 / 8000);
		mArtisticJ2View.layout(w * 8 / 20, h * 39 / 80, w * 499 / 1000, h * 4568 / 8000);
		mArtisticJ3View.layout(w * 10 / 20, h * 39 / 80, w * 598 / 1000, h * 4568 / 8000);
		mArtisticJ4View.layout(w * 12 / 20, h * 39 / 80, w * 698 / 1000, h * 4568 / 8000);
		mArtisticJ5View.layout(w * 14 / 20, h * 39 / 80, w * 798 / 1000, h * 4568 / 8000);
		mArtisticScoreView.layout(w * 16 / 20, h * 39 / 80, w, h * 4568 / 8000);
		// The penalty and total cells use quarter columns, with right edges 1/1000 short of each
		// quarter as separators.
		mPenView.layout(0, h * 46 / 80, w * 249 / 1000, h * 55 / 80);
		mPenTextView.layout(w * 1 / 4, h * 46 / 80, w * 499 / 1000, h * 55 / 80);
		mTotalScoreView.layout(w * 2 / 4, h * 46 / 80, w * 749 / 1000, h * 55 / 80);
		mTotalScoreTextView.layout(w * 3 / 4, h * 46 / 80, w, h * 55 / 80);
		mMyScoreView.layout(0, h * 55 / 80, w, h * 64 / 80);
        // The id cell and the three buttons each take one tenth or more of the width, with empty
        // tenths between them.
        mIDView.layout(w * 1 / 10, h * 64 / 80, w * 2 / 10, h * 74 / 80);
		mScoringBtn.layout(w * 3 / 10, h * 64 / 80, w * 4 / 10, h * 74 / 80);
        mCancelBtn.layout(w * 5 / 10, h * 64 / 80, w * 6 / 10, h * 74 / 80);
		mCommitBtn.layout(w * 7 / 10, h * 64 / 80, w * 17 / 20, h * 74 / 80);
	}

    @Override
    public String GetMatchName()
    {
        return "Synchronised Swimming";
    }

    @Override
    public int GetMatchSettingsButtonID()
    {
    	return R.drawable.btn_matchtimer_more_t_middle;
    }	
	
    @Override
    public void ShowMatchSettingsView()
    {
    	// Opens the referee-id dialog. On OK, the id cell is reloaded from settings so outgoing
    	// commands and Team:Referee matching use the new id at once. Cancel leaves it unchanged.
    	SynchronisedSwimmingModifyIdDialog.ShowModifyIdDialog(getContext(), mScoreboardview, new SynchronisedSwimmingModifyIdDialog.OnClickOKListener()
    	{
			@Override
			public void onClickOK()
			{
				mIDView.UpdateHintText(Settings.Instance.GetData(mScoreboardview, "refereeid", "1"));
			}
    	}, new SynchronisedSwimmingModifyIdDialog.OnClickCancelListener()
    	{
			@Override
			public void onClickCancel()
			{
			}
    	});
    }
    
    @Override
	public void CloseScoreboard()
    {
    	// Closes the referee-id dialog through its static Close, so the dialog does not outlive
    	// the scoreboard.
    	SynchronisedSwimmingModifyIdDialog.Close();
    }
	
	@Override
	public void ProcessOpenScoreboardCommand(Document pDocument)
	{
		// getElementsByTagName returns every "info" descendant in document order. A name that
		// appears twice leaves the later value shown, and unknown names are skipped. DOM
		// getAttribute returns "" for a missing attribute, so a missing name matches nothing and a
		// missing value blanks the cell.
		Element displayElement = pDocument.getDocumentElement();
		NodeList infoNodes = displayElement.getElementsByTagName("info");
		for(int index = 0; index < infoNodes.getLength(); index++)
		{
			Element infoElement = (Element)infoNodes.item(index);
			if(infoElement.getAttribute("name").equals("CPT:Round"))
			{
				mRoundView.UpdateHintText(infoElement.getAttribute("value"));
			}
			else if(infoElement.getAttribute("name").equals("CPT:SubRound"))
			{
				mSubRoundTextView.UpdateHintText(infoElement.getAttribute("value"));
			}
			else if(infoElement.getAttribute("name").equals("CPT:Team"))
			{
				mTeamTextView.UpdateHintText(infoElement.getAttribute("value"));
			}
			else if(infoElement.getAttribute("name").equals("Team:Member1"))
			{
				mPlayer1View.UpdateHintText(infoElement.getAttribute("value"));
			}
			else if(infoElement.getAttribute("name").equals("Team:Member2"))
			{
				mPlayer2View.UpdateHintText(infoElement.getAttribute("value"));
			}
		}
	}

	@Override
	public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
	{
		// Only the display named "DispScore" is read; other displays and any command type other
		// than SetValue or SetFontColor are ignored.
		for(int displayIndex = 0; displayIndex < pScoreboardController.GetDisplayCount(); displayIndex++)
		{
			ScoreboardControllerDisplay display = pScoreboardController.GetDisplay(displayIndex);
			if(display.GetName().equals("DispScore"))
			{
				for(int commandIndex = 0; commandIndex < display.GetCommandCount(); commandIndex++)
				{
					ScoreboardControllerCommand command = display.GetCommand(commandIndex);
					if(command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetValue)
					{
                        // The referee type is re-read for each SetValue command. It builds the
                        // name of this referee's own score, for example id "2" with type "1" gives
                        // "Team:Referee2ArtisticScore". If the type is neither "0" nor "1", the
                        // suffix stays null and Java string concatenation appends the text "null".
                        String refereetype = null;
                        if (Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("0"))//技术
                        {
                            refereetype = "TechnicalScore";
                        } else if (Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("1"))//艺术
                        {
                            refereetype = "ArtisticScore";
                        }
                        // These branches are tested in order, so the Team:Referee check at the end
                        // is reached only when the name matches none of the fixed cell names.
                        if (command.GetName().equals("Team:Technical1"))
                        {
                            mTechnicalJ1View.UpdateHintText(command.GetValue());
                            // A value for the first technical judge is the signal that turns
                            // scoring on for this referee.
                            SetBtnEnable(true);
                        } else if (command.GetName().equals("Team:Technical2"))
                        {
                            mTechnicalJ2View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical3"))
                        {
                            mTechnicalJ3View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical4"))
                        {
                            mTechnicalJ4View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical5"))
                        {
                            mTechnicalJ5View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical"))
                        {
                            mTechnicalScoreView.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic1"))
                        {
                            mArtisticJ1View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic2"))
                        {
                            mArtisticJ2View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic3"))
                        {
                            mArtisticJ3View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic4"))
                        {
                            mArtisticJ4View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic5"))
                        {
                            mArtisticJ5View.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic"))
                        {
                            mArtisticScoreView.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Pen"))
                        {
                            mPenTextView.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Score"))
                        {
                            mTotalScoreTextView.UpdateHintText(command.GetValue());
                        } else if (command.GetName().equals("Team:Referee" + mIDView.GetHintText() + refereetype))
                        {
                            mMyScoreView.UpdateHintText(command.GetValue());
                        }
					}
					else if(command.GetCommandType() == ScoreboardControllerCommand.ScoreboardControllerCommandType.SetFontColor)
					{
                        // Only the ten per-judge cells accept colour changes. Totals, penalty and
                        // overall score keep the colours set in the constructor.
                        if (command.GetName().equals("Team:Technical1"))
                        {
                            mTechnicalJ1View.SetActiveColor(command.GetValue());
                            // A colour change on the first technical judge turns scoring off,
                            // pairing with the enable in the SetValue branch above.
                            SetBtnEnable(false);
                        } else if (command.GetName().equals("Team:Technical2"))
                        {
                            mTechnicalJ2View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical3"))
                        {
                            mTechnicalJ3View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical4"))
                        {
                            mTechnicalJ4View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Technical5"))
                        {
                            mTechnicalJ5View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic1"))
                        {
                            mArtisticJ1View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic2"))
                        {
                            mArtisticJ2View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic3"))
                        {
                            mArtisticJ3View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic4"))
                        {
                            mArtisticJ4View.SetActiveColor(command.GetValue());
                        } else if (command.GetName().equals("Team:Artistic5"))
                        {
                            mArtisticJ5View.SetActiveColor(command.GetValue());
                        }

					}
				}
			}
		}
	}

    /**
     * 计分器布局控制 true：计分器布局激活 false：计分器布局无效
     * @param pEnable
     */
    private void SetBtnEnable(Boolean pEnable)
    {
        // Greys or highlights the own-score cell and sets all three buttons together, so the
        // colour always agrees with whether the buttons respond.
        if(pEnable)
        {
            mMyScoreView.SetActiveColor("#ffff00");
        }
        else
        {
            mMyScoreView.SetActiveColor("#808080");
        }

        mScoringBtn.setEnabled(pEnable);
        mCancelBtn.setEnabled(pEnable);
        mCommitBtn.setEnabled(pEnable);
    }

    /**
     * Gives the anonymous listeners and dialog callbacks a reference to this view, since inside
     * them "this" means the inner object. It is also the owner argument for settings reads.
     */
    private SynchronisedSwimmingScoreboardView mScoreboardview = this;

    private View.OnClickListener mScoringBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // Type "0" sends a technical deduction and "1" an artistic one. Any other stored type
            // makes the click do nothing.
            if (Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("0"))//技术
            {
                PlayerTechnicalScore(-1);
            }
            else if(Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("1"))//艺术
            {
                PlayerArtisticScore(-1);
            }
        }
    };
    private View.OnClickListener mCancelBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // The button labelled "+0.1" sends a cancel command for the current score type rather
            // than a positive score.
            if (Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("0"))
            {
                CancelTechnicalScore();
            }
            else if(Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("1"))
            {
                CancelArtisticScore();
            }
        }
    };
    private View.OnClickListener mCommitBtnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View pView)
        {
            // Commit sends the confirm command and then disables the buttons. They stay disabled
            // until the next Team:Technical1 value arrives; an unknown referee type leaves them
            // enabled.
            if (Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("0"))
            {
                ConfirmTechnicalScore();
                SetBtnEnable(false);
            }
            else if(Settings.Instance.GetData(mScoreboardview, "refereetype", "0").equals("1"))
            {
                ConfirmArtisticScore();
                SetBtnEnable(false);
            }
        }
    };

    //-1减分
    public void PlayerTechnicalScore(int pScore)
    {
        // Plays the click sound first. It then builds a fresh RefereeOperator with one
        // "TeamTechnicalScore" command, whose value is pScore as text (-1 becomes "-1"), tagged
        // with the current referee id, and sends it.
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        pRefereeOperator.AppendCommand("TeamTechnicalScore", Integer.toString(pScore), null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }
    public void CancelTechnicalScore()
    {
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        // Cancel carries an empty value; only the command name and referee id identify what to
        // undo.
        pRefereeOperator.AppendCommand("CancelTechnicalScore", "", null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }
    public void ConfirmTechnicalScore()
    {
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        // Confirm also carries an empty value and the referee id; the button handler disables
        // scoring after this returns.
        pRefereeOperator.AppendCommand("ConfirmTechnicalScore", "", null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }

    //-1减分
    public void PlayerArtisticScore(int pScore)
    {
        // Same sequence as the technical version, but sends the "TeamArtisticScore" command with
        // pScore as text.
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        pRefereeOperator.AppendCommand("TeamArtisticScore", Integer.toString(pScore), null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }
    public void CancelArtisticScore()
    {
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        // Empty value; the command name and referee id select the artistic entry to undo.
        pRefereeOperator.AppendCommand("CancelArtisticScore", "", null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }
    public void ConfirmArtisticScore()
    {
        Sound.Instance.PlayClickSound();

        RefereeOperator pRefereeOperator = new RefereeOperator(mCommunicateController);
        // Empty value; confirms this referee's artistic score under the current id.
        pRefereeOperator.AppendCommand("ConfirmArtisticScore", "", null, mIDView.GetHintText());
        pRefereeOperator.SendCommand();
    }
}
