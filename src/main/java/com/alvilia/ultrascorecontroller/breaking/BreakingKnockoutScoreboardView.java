/*
 * Lays out and drives a scoring screen on which category buttons shift six per-round scores, shown
 * on three two-category crossfaders, and a commit button sends the selected round's six scores
 * through CommunicateHelper. Each of eight rounds has six float MatchData scores plus a committed
 * flag. mRound and mIsRedSide choose which round's fields the handlers, UpdateScore and commit
 * touch, and which sign a tap applies. Initialize must run before any tap, because it sets the
 * clamp limits the handlers use and reapplies the stored round and side.
 * ProcessControlScoreboardCommand decodes incoming indices round*10+category into the same fields
 * that commit encodes.
 */
package com.alvilia.ultrascorecontroller.breaking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alvilia.ultrascorecontroller.CommunicateHelper;
import com.alvilia.ultrascorecontroller.MatchData;
import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardController;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTable;
import com.alvilia.ultrascorecontroller.ScoreboardControllerTableItem;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;

import java.text.DecimalFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//////////////////////////////////////////////////////////////////////////////
//                 Breaking Knockout Scoreboard View
//////////////////////////////////////////////////////////////////////////////
public class BreakingKnockoutScoreboardView extends BreakingBaseScoreboardView
{
    //////////////////////////////////////////////////////////////////////////
    //                         Constructor
    //////////////////////////////////////////////////////////////////////////
    public BreakingKnockoutScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController, MonsterCommunicateController pMonsterCommunicateController, int pContestID, String pMatchType)
    {
        // The base view receives both communication controllers and the contest ID; the commit
        // handler later reads mSoftwareCommunicateController, mMonsterCommunicateController,
        // mContestID and mJudgeCode from the base class rather than from fields declared here.
        super(pContext,pSoftwareCommunicateController,pMonsterCommunicateController,pContestID);

        // Create the ui
        mMatchType = pMatchType;
        // The score bar fills the top strip in onLayout and shows the two player names that
        // Initialize and ProcessOpenScoreboardCommand push into it.
        mScoreBar = new BreakingScoreBar(pContext);
        addView(mScoreBar);
        // The eight round selectors share mRoundViewClick, which tells them apart by comparing
        // references against these fields. Their background colours are not set here; the first
        // colouring comes from SetRound when Initialize runs.
        mRound1View = new HintTextView(pContext);
            mRound1View.UpdateHintText(pContext.getString(R.string.breaking_round1));
            // The active colour is set to black here, while the side views below use white on a
            // grey background.
            mRound1View.SetActiveColor("#000000");
            mRound1View.setOnClickListener(mRoundViewClick);
            addView(mRound1View);
        mRound2View = new HintTextView(pContext);
            mRound2View.UpdateHintText(pContext.getString(R.string.breaking_round2));
            mRound2View.SetActiveColor("#000000");
            mRound2View.setOnClickListener(mRoundViewClick);
            addView(mRound2View);
        mRound3View = new HintTextView(pContext);
            mRound3View.UpdateHintText(pContext.getString(R.string.breaking_round3));
            mRound3View.SetActiveColor("#000000");
            mRound3View.setOnClickListener(mRoundViewClick);
            addView(mRound3View);
        mRound4View = new HintTextView(pContext);
            mRound4View.UpdateHintText(pContext.getString(R.string.breaking_round4));
            mRound4View.SetActiveColor("#000000");
            mRound4View.setOnClickListener(mRoundViewClick);
            addView(mRound4View);
        mRound5View = new HintTextView(pContext);
            mRound5View.UpdateHintText(pContext.getString(R.string.breaking_round5));
            mRound5View.SetActiveColor("#000000");
            mRound5View.setOnClickListener(mRoundViewClick);
            addView(mRound5View);
        mRound6View = new HintTextView(pContext);
            mRound6View.UpdateHintText(pContext.getString(R.string.breaking_round6));
            mRound6View.SetActiveColor("#000000");
            mRound6View.setOnClickListener(mRoundViewClick);
            addView(mRound6View);
        mRound7View = new HintTextView(pContext);
            mRound7View.UpdateHintText(pContext.getString(R.string.breaking_round7));
            mRound7View.SetActiveColor("#000000");
            mRound7View.setOnClickListener(mRoundViewClick);
            addView(mRound7View);
        mRound8View = new HintTextView(pContext);
            mRound8View.UpdateHintText(pContext.getString(R.string.breaking_round8));
            mRound8View.SetActiveColor("#000000");
            mRound8View.setOnClickListener(mRoundViewClick);
            addView(mRound8View);
        // Both side views start grey; SetSide then paints the chosen one in its side colour and
        // leaves the other grey.
        mRedSideView = new HintTextView(pContext);
            mRedSideView.setBackgroundColor(Color.parseColor("#808080"));
            mRedSideView.SetActiveColor("#FFFFFF");
            mRedSideView.UpdateHintText(pContext.getString(R.string.breaking_redside));
            mRedSideView.setOnClickListener(mSideViewClick);
            addView(mRedSideView);
        mBlueSideView = new HintTextView(pContext);
            mBlueSideView.setBackgroundColor(Color.parseColor("#808080"));
            mBlueSideView.SetActiveColor("#FFFFFF");
            mBlueSideView.UpdateHintText(pContext.getString(R.string.breaking_blueside));
            mBlueSideView.setOnClickListener(mSideViewClick);
            addView(mBlueSideView);
        // Each crossfader pairs two categories as Score1 and Score2. UpdateScore fills them from
        // the selected round as Technique/Variety, Performativity/Musicality and
        // Creativity/Personality, and Initialize sets the maximum of each half.
        mTechniqueVarietyCrossfader = new BreakingCrossfader(pContext);
            mTechniqueVarietyCrossfader.SetScore1Title(pContext.getString(R.string.breaking_technique));
            mTechniqueVarietyCrossfader.SetScore2Title(pContext.getString(R.string.breaking_variety));
            addView(mTechniqueVarietyCrossfader);
        mPerformativityMusicalityCrossfader = new BreakingCrossfader(pContext);
            mPerformativityMusicalityCrossfader.SetScore1Title(pContext.getString(R.string.breaking_performaticity));
            mPerformativityMusicalityCrossfader.SetScore2Title(pContext.getString(R.string.breaking_musicality));
            addView(mPerformativityMusicalityCrossfader);
        mCreativityPersonalityCrossfader = new BreakingCrossfader(pContext);
            mCreativityPersonalityCrossfader.SetScore1Title(pContext.getString(R.string.breaking_creativity));
            mCreativityPersonalityCrossfader.SetScore2Title(pContext.getString(R.string.breaking_personality));
            addView(mCreativityPersonalityCrossfader);
        // Title views get no click listener; onLayout places each one in a thin strip just above
        // its category's button row.
        mExecutionTitleView = new HintTextView(pContext);
            mExecutionTitleView.UpdateHintText(pContext.getString(R.string.breaking_execution));
            addView(mExecutionTitleView);
        // The plus and minus views of one category share a single listener, which compares the
        // clicked view by reference to choose the direction of the change.
        mExecutionPlusView = new HintTextView(pContext);
            mExecutionPlusView.UpdateHintText("+");
            mExecutionPlusView.setOnClickListener(mExecutionViewClick);
            addView(mExecutionPlusView);
        mExecutionMinusView = new HintTextView(pContext);
            mExecutionMinusView.UpdateHintText("-");
            mExecutionMinusView.setOnClickListener(mExecutionViewClick);
            addView(mExecutionMinusView);
        mFormTitleView = new HintTextView(pContext);
            mFormTitleView.UpdateHintText(pContext.getString(R.string.breaking_form));
            addView(mFormTitleView);
        mFormPlusView = new HintTextView(pContext);
            mFormPlusView.UpdateHintText("+");
            mFormPlusView.setOnClickListener(mFormViewClick);
            addView(mFormPlusView);
        mFormMinusView = new HintTextView(pContext);
            mFormMinusView.UpdateHintText("-");
            mFormMinusView.setOnClickListener(mFormViewClick);
            addView(mFormMinusView);
        mRepeatTitleView = new HintTextView(pContext);
            mRepeatTitleView.UpdateHintText(pContext.getString(R.string.breaking_repeat));
            addView(mRepeatTitleView);
        // Repeat and Bite have only a minus view, so their handlers can move scores in one
        // direction only for the currently selected side.
        mRepeatMinusView = new HintTextView(pContext);
            mRepeatMinusView.UpdateHintText("-");
            mRepeatMinusView.setOnClickListener(mRepeatViewClick);
            addView(mRepeatMinusView);
        mBiteTitleView = new HintTextView(pContext);
            mBiteTitleView.UpdateHintText(pContext.getString(R.string.breaking_bite));
            addView(mBiteTitleView);
        mBiteMinusView = new HintTextView(pContext);
            mBiteMinusView.UpdateHintText("-");
            mBiteMinusView.setOnClickListener(mBiteViewClick);
            addView(mBiteMinusView);
        mConfidenceTitleView = new HintTextView(pContext);
            mConfidenceTitleView.UpdateHintText(pContext.getString(R.string.breaking_confidence));
            addView(mConfidenceTitleView);
        mConfidencePlusView = new HintTextView(pContext);
            mConfidencePlusView.UpdateHintText("+");
            mConfidencePlusView.setOnClickListener(mConfidenceViewClick);
            addView(mConfidencePlusView);
        mConfidenceMinusView = new HintTextView(pContext);
            mConfidenceMinusView.UpdateHintText("-");
            mConfidenceMinusView.setOnClickListener(mConfidenceViewClick);
            addView(mConfidenceMinusView);
        mSpontaneityTitleView = new HintTextView(pContext);
            mSpontaneityTitleView.UpdateHintText(pContext.getString(R.string.breaking_spontaneity));
            addView(mSpontaneityTitleView);
        mSpontaneityPlusView = new HintTextView(pContext);
            mSpontaneityPlusView.UpdateHintText("+");
            mSpontaneityPlusView.setOnClickListener(mSpontaneityViewClick);
            addView(mSpontaneityPlusView);
        mSpontaneityMinusView = new HintTextView(pContext);
            mSpontaneityMinusView.UpdateHintText("-");
            mSpontaneityMinusView.setOnClickListener(mSpontaneityViewClick);
            addView(mSpontaneityMinusView);
        mCrashTitleView = new HintTextView(pContext);
            mCrashTitleView.UpdateHintText("Crash");
            addView(mCrashTitleView);
        mCrashMinusView = new HintTextView(pContext);
            mCrashMinusView.UpdateHintText("-");
            addView(mCrashMinusView);
        mMisbehaviorTitleView = new HintTextView(pContext);
            mMisbehaviorTitleView.UpdateHintText("Misbehavior");
            addView(mMisbehaviorTitleView);
        mMisbehaviorMinusView = new HintTextView(pContext);
            mMisbehaviorMinusView.UpdateHintText("-");
            addView(mMisbehaviorMinusView);
        // The commit button starts green; SetRound and the commit handler later switch it to grey
        // whenever the selected round's committed flag reads true.
        mCommitView = new HintTextView(pContext);
            mCommitView.setBackgroundColor(Color.parseColor("#A3FFA9"));
            mCommitView.SetActiveColor("#000000");
            mCommitView.UpdateHintText(pContext.getString(R.string.commit));
            mCommitView.setOnClickListener(mCommitViewClick);
            addView(mCommitView);

        // Create match data
        mTeamAPlayer = new MatchData(pContext,getClass().getName() + "_teama_player");
        // Each MatchData key is this class's runtime name plus a suffix, so an instance of a
        // subclass would read and write different keys from this class.
        mTeamBPlayer = new MatchData(pContext,getClass().getName() + "_teamb_player");
        // mRound holds the selected round as an int; every handler in this class acts only on 1
        // through 8 and does nothing for any other stored value.
        mRound = new MatchData(pContext,getClass().getName() + "_rounds");
        // mIsRedSide decides the sign of each button change: on the red side a plus tap lowers
        // scores and a minus tap raises them, and the blue side does the reverse.
        mIsRedSide = new MatchData(pContext,getClass().getName() + "_is_red_side");
        // Round N's six score fields map to indices N1 to N6 in the order technique, variety,
        // performativity, musicality, creativity, personality, both when committing and when
        // reading a score table; the committed flag has no index.
        mRound1Technique = new MatchData(pContext,getClass().getName() + "_round1_technique");
        mRound1Variety = new MatchData(pContext,getClass().getName() + "_round1_variety");
        mRound1Performativity = new MatchData(pContext,getClass().getName() + "_round1_performativity");
        mRound1Musicality = new MatchData(pContext,getClass().getName() + "_round1_musicality");
        mRound1Creativity = new MatchData(pContext,getClass().getName() + "_round1_creativity");
        mRound1Personality = new MatchData(pContext,getClass().getName() + "_round1_personality");
        mRound1Committed = new MatchData(pContext,getClass().getName() + "_round1_committed");
        mRound2Technique = new MatchData(pContext,getClass().getName() + "_round2_technique");
        mRound2Variety = new MatchData(pContext,getClass().getName() + "_round2_variety");
        mRound2Performativity = new MatchData(pContext,getClass().getName() + "_round2_performativity");
        mRound2Musicality = new MatchData(pContext,getClass().getName() + "_round2_musicality");
        mRound2Creativity = new MatchData(pContext,getClass().getName() + "_round2_creativity");
        mRound2Personality = new MatchData(pContext,getClass().getName() + "_round2_personality");
        mRound2Committed = new MatchData(pContext,getClass().getName() + "_round2_committed");
        mRound3Technique = new MatchData(pContext,getClass().getName() + "_round3_technique");
        mRound3Variety = new MatchData(pContext,getClass().getName() + "_round3_variety");
        mRound3Performativity = new MatchData(pContext,getClass().getName() + "_round3_performativity");
        mRound3Musicality = new MatchData(pContext,getClass().getName() + "_round3_musicality");
        mRound3Creativity = new MatchData(pContext,getClass().getName() + "_round3_creativity");
        mRound3Personality = new MatchData(pContext,getClass().getName() + "_round3_personality");
        mRound3Committed = new MatchData(pContext,getClass().getName() + "_round3_committed");
        mRound4Technique = new MatchData(pContext,getClass().getName() + "_round4_technique");
        mRound4Variety = new MatchData(pContext,getClass().getName() + "_round4_variety");
        mRound4Performativity = new MatchData(pContext,getClass().getName() + "_round4_performativity");
        mRound4Musicality = new MatchData(pContext,getClass().getName() + "_round4_musicality");
        mRound4Creativity = new MatchData(pContext,getClass().getName() + "_round4_creativity");
        mRound4Personality = new MatchData(pContext,getClass().getName() + "_round4_personality");
        mRound4Committed = new MatchData(pContext,getClass().getName() + "_round4_committed");
        mRound5Technique = new MatchData(pContext,getClass().getName() + "_round5_technique");
        mRound5Variety = new MatchData(pContext,getClass().getName() + "_round5_variety");
        mRound5Performativity = new MatchData(pContext,getClass().getName() + "_round5_performativity");
        mRound5Musicality = new MatchData(pContext,getClass().getName() + "_round5_musicality");
        mRound5Creativity = new MatchData(pContext,getClass().getName() + "_round5_creativity");
        mRound5Personality = new MatchData(pContext,getClass().getName() + "_round5_personality");
        mRound5Committed = new MatchData(pContext,getClass().getName() + "_round5_committed");
        mRound6Technique = new MatchData(pContext,getClass().getName() + "_round6_technique");
        mRound6Variety = new MatchData(pContext,getClass().getName() + "_round6_variety");
        mRound6Performativity = new MatchData(pContext,getClass().getName() + "_round6_performativity");
        mRound6Musicality = new MatchData(pContext,getClass().getName() + "_round6_musicality");
        mRound6Creativity = new MatchData(pContext,getClass().getName() + "_round6_creativity");
        mRound6Personality = new MatchData(pContext,getClass().getName() + "_round6_personality");
        mRound6Committed = new MatchData(pContext,getClass().getName() + "_round6_cCommittedommitted");
        mRound7Technique = new MatchData(pContext,getClass().getName() + "_round7_technique");
        mRound7Variety = new MatchData(pContext,getClass().getName() + "_round7_variety");
        mRound7Performativity = new MatchData(pContext,getClass().getName() + "_round7_performativity");
        mRound7Musicality = new MatchData(pContext,getClass().getName() + "_round7_musicality");
        mRound7Creativity = new MatchData(pContext,getClass().getName() + "_round7_creativity");
        mRound7Personality = new MatchData(pContext,getClass().getName() + "_round7_personality");
        mRound7Committed = new MatchData(pContext,getClass().getName() + "_round7_committed");
        mRound8Technique = new MatchData(pContext,getClass().getName() + "_round8_technique");
        mRound8Variety = new MatchData(pContext,getClass().getName() + "_round8_variety");
        mRound8Performativity = new MatchData(pContext,getClass().getName() + "_round8_performativity");
        mRound8Musicality = new MatchData(pContext,getClass().getName() + "_round8_musicality");
        mRound8Creativity = new MatchData(pContext,getClass().getName() + "_round8_creativity");
        mRound8Personality = new MatchData(pContext,getClass().getName() + "_round8_personality");
        mRound8Committed = new MatchData(pContext,getClass().getName() + "_round8_committed");

        // Initialize
        setWillNotDraw(false);
    }

    //////////////////////////////////////////////////////////////////////////
    //                             Draw
    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDraw(Canvas canvas)
    {
        // This custom drawing runs only because the constructor calls setWillNotDraw(false), since
        // a ViewGroup skips onDraw otherwise. Drawing happens before the children are dispatched,
        // so the lines end up beneath the crossfaders.
        super.onDraw(canvas);
        // A new anti-aliased Paint is built on each draw. drawLine uses the 3-pixel stroke width
        // even though the style is FILL.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#C0C0C0"));
            paint.setStrokeWidth(3.0f);
        // The lines join the centres of the three crossfaders, taken from their current layout
        // bounds. At 1000x600 the centres are (500,150), (180,492) and (820,492), so the three
        // lines form a triangle.
        float x1 = (float)(mTechniqueVarietyCrossfader.getLeft() + mTechniqueVarietyCrossfader.getWidth() / 2);
        float y1 = (float)(mTechniqueVarietyCrossfader.getTop() + mTechniqueVarietyCrossfader.getHeight() / 2);
        float x2 = (float)(mPerformativityMusicalityCrossfader.getLeft() + mPerformativityMusicalityCrossfader.getWidth() / 2);
        float y2 = (float)(mPerformativityMusicalityCrossfader.getTop() + mPerformativityMusicalityCrossfader.getHeight() / 2);
        // First edge: from the top crossfader to the bottom-left one; the second edge below keeps
        // the same start point and moves only the end point.
        canvas.drawLine(x1,y1,x2,y2,paint);
        x2 = (float)(mCreativityPersonalityCrossfader.getLeft() + mCreativityPersonalityCrossfader.getWidth() / 2);
        y2 = (float)(mCreativityPersonalityCrossfader.getTop() + mCreativityPersonalityCrossfader.getHeight() / 2);
        canvas.drawLine(x1,y1,x2,y2,paint);
        // The third edge starts from the bottom-left centre, so x1 and y1 are reassigned before
        // the last line is drawn.
        x1 = (float)(mPerformativityMusicalityCrossfader.getLeft() + mPerformativityMusicalityCrossfader.getWidth() / 2);
        y1 = (float)(mPerformativityMusicalityCrossfader.getTop() + mPerformativityMusicalityCrossfader.getHeight() / 2);
        x2 = (float)(mCreativityPersonalityCrossfader.getLeft() + mCreativityPersonalityCrossfader.getWidth() / 2);
        y2 = (float)(mCreativityPersonalityCrossfader.getTop() + mCreativityPersonalityCrossfader.getHeight() / 2);
        canvas.drawLine(x1,y1,x2,y2,paint);
    }

    //////////////////////////////////////////////////////////////////////////
    //                             Layout
    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b)
    {
        // Initialize
        int w = r - l;
        // Every position is a fraction of this view's own size. Each is computed as size times
        // percent before dividing by 100, so integer division drops less than one pixel; for
        // example h=615 gives h*8/100 = 49.
        int h = b - t;
        int left = 0;

        // Layout scorebar
        int top = 0;
        // The score bar takes the full width and the top 8% of the height; at 1000x600 that is
        // 0,0,1000,48.
        int right = w * 100 / 100;
        int bottom = h * 8 / 100;
        mScoreBar.layout(left,top,right,bottom);

        // Layout round views
        left = 0;
        // The round selectors form two columns of four. Each row is 5% of the height, with 2% gaps
        // starting at 10%; at h=600, round 1 spans y 60 to 90 and round 4 spans 186 to 216.
        top = h * 10 / 100;
        right = w * 10 / 100;
        bottom = h * 15 / 100;
        mRound1View.layout(left,top,right,bottom);
        top = h * 17 / 100;
        bottom = h * 22 / 100;
        mRound2View.layout(left,top,right,bottom);
        top = h * 24 / 100;
        bottom = h * 29 / 100;
        mRound3View.layout(left,top,right,bottom);
        top = h * 31 / 100;
        bottom = h * 36 / 100;
        mRound4View.layout(left,top,right,bottom);
        // The second column, for rounds 5 to 8, spans 12% to 22% of the width and repeats the same
        // four rows as the first column.
        left = w * 12 / 100;
        right = w * 22 / 100;
        top = h * 10 / 100;
        bottom = h * 15 / 100;
        mRound5View.layout(left,top,right,bottom);
        top = h * 17 / 100;
        bottom = h * 22 / 100;
        mRound6View.layout(left,top,right,bottom);
        top = h * 24 / 100;
        bottom = h * 29 / 100;
        mRound7View.layout(left,top,right,bottom);
        top = h * 31 / 100;
        bottom = h * 36 / 100;
        mRound8View.layout(left,top,right,bottom);

        // Layout red and blue side views
        left = 0;
        // The side views share the 45% to 55% band. Red takes the leftmost 20% and blue the
        // rightmost 20%, so at 1000x600 they span 0..200 and 800..1000 over y 270..330.
        top = h * 45 / 100;
        right = w * 20 / 100;
        bottom = h * 55 / 100;
        mRedSideView.layout(left,top,right,bottom);
        left = w * 80 / 100;
        right = w * 100 / 100;
        mBlueSideView.layout(left,top,right,bottom);

        // Layout crossfaders
        int crossfaderwidth = w * 36 / 100;
        int crossfaderheight = h * 20 / 100;
        int x1 = w * 50 / 100;
        int y1 = h * 25 / 100;
        int x2 = w * 18 / 100;
        int y2 = h * 82 / 100;
        int x3 = w * 82 / 100;
        int y3 = h * 82 / 100;
        left = x1 - crossfaderwidth / 2;
        top = y1 - crossfaderheight / 2;
        right = left + crossfaderwidth;
        bottom = top + crossfaderheight;
        mTechniqueVarietyCrossfader.layout(left,top,right,bottom);
        left = x2 - crossfaderwidth / 2;
        top = y2 - crossfaderheight / 2;
        right = left + crossfaderwidth;
        bottom = top + crossfaderheight;
        mPerformativityMusicalityCrossfader.layout(left,top,right,bottom);
        left = x3 - crossfaderwidth / 2;
        top = y3 - crossfaderheight / 2;
        right = left + crossfaderwidth;
        bottom = top + crossfaderheight;
        mCreativityPersonalityCrossfader.layout(left,top,right,bottom);

        // Layout category
        int buttonsize = h * 10 / 100;
        left = x2 + (x1 - x2) * 6 / 10 - buttonsize * 2;
        top = y1 + (y2 - y1) * 4 / 10 - buttonsize;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mExecutionPlusView.layout(left,top,right,bottom);
        // The minus view sits one and a half buttons to the right of plus, which leaves a
        // half-button gap; at 1000x600 it spans 342..402.
        left += buttonsize + buttonsize / 2;
        right += buttonsize + buttonsize / 2;
        mExecutionMinusView.layout(left,top,right,bottom);
        // The title reads back the bounds that the two layout calls just set, so it must be laid
        // out after both of them. Its strip is a third of a button tall, spanning 252,206..402,226
        // at 1000x600.
        left = mExecutionPlusView.getLeft();
        top = mExecutionPlusView.getTop() - buttonsize / 3;
        right = mExecutionMinusView.getRight();
        bottom = mExecutionPlusView.getTop();
        mExecutionTitleView.layout(left,top,right,bottom);
        // Form sits at 40% of the x span and 70% of the y span on the same edge; at 1000x600 that
        // gives left 180+128-120 = 188 and top 150+239-60 = 329.
        left = x2 + (x1 - x2) * 4 / 10 - buttonsize * 2;
        top = y1 + (y2 - y1) * 7 / 10 - buttonsize;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mFormPlusView.layout(left,top,right,bottom);
        left += buttonsize + buttonsize / 2;
        right += buttonsize + buttonsize / 2;
        mFormMinusView.layout(left,top,right,bottom);
        left = mFormPlusView.getLeft();
        top = mFormPlusView.getTop() - buttonsize / 3;
        right = mFormMinusView.getRight();
        bottom = mFormPlusView.getTop();
        mFormTitleView.layout(left,top,right,bottom);
        // Repeat sits on the edge from the top crossfader to the bottom-right one. The vertical
        // step uses y2-y1, which equals y3-y1 because both lower centres sit at 82%. At 1000x600
        // that gives left 500+128-60 = 568 and top 226.
        left = x1 + (x3 - x1) * 4 / 10 - buttonsize;
        top = y1 + (y2 - y1) * 4 / 10 - buttonsize;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mRepeatMinusView.layout(left,top,right,bottom);
        left = mRepeatMinusView.getLeft();
        top = mRepeatMinusView.getTop() - buttonsize / 3;
        right = mRepeatMinusView.getRight();
        bottom = mRepeatMinusView.getTop();
        mRepeatTitleView.layout(left,top,right,bottom);
        // Bite sits at half of the right-hand x span and 70% of the y span, with no leftward
        // shift; at 1000x600 that is left 660 and top 329.
        left = x1 + (x3 - x1) * 5 / 10;
        top = y1 + (y2 - y1) * 7 / 10 - buttonsize;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mBiteMinusView.layout(left,top,right,bottom);
        left = mBiteMinusView.getLeft();
        top = mBiteMinusView.getTop() - buttonsize / 3;
        right = mBiteMinusView.getRight();
        bottom = mBiteMinusView.getTop();
        mBiteTitleView.layout(left,top,right,bottom);
        // Confidence and Spontaneity sit on the bottom edge at 30% and 50% of the span from x2 to
        // x3, with their top on the lower crossfaders' centre line. At 1000x600 they start at 372
        // and 500, inside the gap between 360 and 640 that the lower crossfaders leave.
        left = x2 + (x3 - x2) * 3 / 10;
        top = y2;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mConfidencePlusView.layout(left,top,right,bottom);
        // On the bottom edge the pair gap is one third of a button rather than a half, so at
        // 1000x600 Confidence minus spans 452..512.
        left += buttonsize + buttonsize / 3;
        right += buttonsize + buttonsize / 3;
        mConfidenceMinusView.layout(left,top,right,bottom);
        left = mConfidencePlusView.getLeft();
        top = mConfidencePlusView.getTop() - buttonsize / 3;
        right = mConfidenceMinusView.getRight();
        bottom = mConfidencePlusView.getTop();
        mConfidenceTitleView.layout(left,top,right,bottom);
        left = x2 + (x3 - x2) * 5 / 10;
        top = y2;
        right = left + buttonsize;
        bottom = top + buttonsize;
        mSpontaneityPlusView.layout(left,top,right,bottom);
        left += buttonsize + buttonsize / 3;
        right += buttonsize + buttonsize / 3;
        mSpontaneityMinusView.layout(left,top,right,bottom);
        left = mSpontaneityPlusView.getLeft();
        top = mSpontaneityPlusView.getTop() - buttonsize / 3;
        right = mSpontaneityMinusView.getRight();
        bottom = mSpontaneityPlusView.getTop();
        mSpontaneityTitleView.layout(left,top,right,bottom);

        // Layout commit
        left = w * 45 / 100;
        top = h * 8 / 100;
        right = w * 55 / 100;
        bottom = h * 15 / 100;
        mCommitView.layout(left,top,right,bottom);
    }

    //////////////////////////////////////////////////////////////////////////
    //                          Round View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mRoundViewClick = new View.OnClickListener()
    {
        // Maps the tapped selector to its round number by reference; a view matching none of the
        // eight is ignored. SetRound stores the choice, recolours the selectors and the commit
        // button, and refreshes the crossfaders.
        public void onClick(View v)
        {
            if(v == mRound1View)
                SetRound(1);
            else if(v == mRound2View)
                SetRound(2);
            else if(v == mRound3View)
                SetRound(3);
            else if(v == mRound4View)
                SetRound(4);
            else if(v == mRound5View)
                SetRound(5);
            else if(v == mRound6View)
                SetRound(6);
            else if(v == mRound7View)
                SetRound(7);
            else if(v == mRound8View)
                SetRound(8);
        }        
    };
    
    //////////////////////////////////////////////////////////////////////////
    //                          Side View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mSideViewClick = new View.OnClickListener()
    {
        // SetSide stores the side and recolours the side views and all twelve plus and minus
        // views; it leaves the scores and crossfaders as they are.
        public void onClick(View v)
        {
            if(v == mRedSideView)
                SetSide(true);
            else if(v == mBlueSideView)
                SetSide(false);
        }        
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Execution View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mExecutionViewClick = new View.OnClickListener()
    {
        // Execution moves technique and performativity of the selected round by 2 each, in the
        // direction given by the button and the side.
        public void onClick(View v)
        {
            // Initialize
            MatchData technique;
            MatchData performativity;
            // The chain reads mRound once per test. If the stored value is outside 1 to 8, no
            // target field is chosen, and the return leaves every score and the crossfaders
            // untouched.
            if (mRound.ReadIntValue() == 1)
            {
                technique = mRound1Technique;
                performativity = mRound1Performativity;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                technique = mRound2Technique;
                performativity = mRound2Performativity;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                technique = mRound3Technique;
                performativity = mRound3Performativity;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                technique = mRound4Technique;
                performativity = mRound4Performativity;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                technique = mRound5Technique;
                performativity = mRound5Performativity;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                technique = mRound6Technique;
                performativity = mRound6Performativity;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                technique = mRound7Technique;
                performativity = mRound7Performativity;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                technique = mRound8Technique;
                performativity = mRound8Performativity;
            }
            else
                return;

            // Update technique and performativity
            float newtechnique = technique.ReadFloatValue();
            float newperformativity = performativity.ReadFloatValue();
            // The sign depends on both button and side: a red plus turns a technique of 4 into 2,
            // a blue plus turns it into 6, and minus reverses each case. Performativity follows
            // the same rule in the second test.
            if (v == mExecutionPlusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newtechnique -= 2.0f;
                else
                    newtechnique += 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newperformativity -= 2.0f;
                else
                    newperformativity += 2.0f;
            }
            else if (v == mExecutionMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newtechnique += 2.0f;
                else
                    newtechnique -= 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newperformativity += 2.0f;
                else
                    newperformativity -= 2.0f;
            }
            // Technique is clamped to plus or minus mTechniqueMaxValue, which Initialize sets to
            // 20. A blue plus from 19 gives 21, which is stored as 20. Each value is written right
            // after its own clamp.
            if (newtechnique < -mTechniqueMaxValue)
                newtechnique = -mTechniqueMaxValue;
            else if (newtechnique > mTechniqueMaxValue)
                newtechnique = mTechniqueMaxValue;
            technique.WriteFloatValue(newtechnique);
            // Performativity uses its own limit, also 20 after Initialize, so both values saturate
            // at the same tap count.
            if (newperformativity < -mPerformativityMaxValue)
                newperformativity = -mPerformativityMaxValue;
            else if (newperformativity > mPerformativityMaxValue)
                newperformativity = mPerformativityMaxValue;
            performativity.WriteFloatValue(newperformativity);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Form View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mFormViewClick = new View.OnClickListener()
    {
        // Form applies the same plus-or-minus 2 change to technique and performativity as
        // Execution; the two categories differ only in their buttons, label and position.
        public void onClick(View v)
        {
            // Initialize
            MatchData technique;
            MatchData performativity;
            if (mRound.ReadIntValue() == 1)
            {
                technique = mRound1Technique;
                performativity = mRound1Performativity;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                technique = mRound2Technique;
                performativity = mRound2Performativity;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                technique = mRound3Technique;
                performativity = mRound3Performativity;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                technique = mRound4Technique;
                performativity = mRound4Performativity;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                technique = mRound5Technique;
                performativity = mRound5Performativity;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                technique = mRound6Technique;
                performativity = mRound6Performativity;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                technique = mRound7Technique;
                performativity = mRound7Performativity;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                technique = mRound8Technique;
                performativity = mRound8Performativity;
            }
            else
                return;

            // Update technique and performativity
            float newtechnique = technique.ReadFloatValue();
            float newperformativity = performativity.ReadFloatValue();
            // As in Execution, plus moves toward the red end (negative) on the red side and toward
            // the blue end (positive) on the blue side.
            if (v == mFormPlusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newtechnique -= 2.0f;
                else
                    newtechnique += 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newperformativity -= 2.0f;
                else
                    newperformativity += 2.0f;
            }
            else if (v == mFormMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newtechnique += 2.0f;
                else
                    newtechnique -= 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newperformativity += 2.0f;
                else
                    newperformativity -= 2.0f;
            }
            // The clamps match Execution's: both values are limited to plus or minus 20 once
            // Initialize has run.
            if (newtechnique < -mTechniqueMaxValue)
                newtechnique = -mTechniqueMaxValue;
            else if (newtechnique > mTechniqueMaxValue)
                newtechnique = mTechniqueMaxValue;
            technique.WriteFloatValue(newtechnique);
            if (newperformativity < -mPerformativityMaxValue)
                newperformativity = -mPerformativityMaxValue;
            else if (newperformativity > mPerformativityMaxValue)
                newperformativity = mPerformativityMaxValue;
            performativity.WriteFloatValue(newperformativity);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Repeat View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mRepeatViewClick = new View.OnClickListener()
    {
        // Repeat has only a minus button: on the red side it adds 1.66 to variety and creativity,
        // and on the blue side it subtracts 1.66 from both.
        public void onClick(View v)
        {
            // Initialize
            MatchData variety;
            MatchData creativity;
            if (mRound.ReadIntValue() == 1)
            {
                variety = mRound1Variety;
                creativity = mRound1Creativity;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                variety = mRound2Variety;
                creativity = mRound2Creativity;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                variety = mRound3Variety;
                creativity = mRound3Creativity;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                variety = mRound4Variety;
                creativity = mRound4Creativity;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                variety = mRound5Variety;
                creativity = mRound5Creativity;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                variety = mRound6Variety;
                creativity = mRound6Creativity;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                variety = mRound7Variety;
                creativity = mRound7Creativity;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                variety = mRound8Variety;
                creativity = mRound8Creativity;
            }
            else
                return;

            // Update score
            float newvariety = variety.ReadFloatValue();
            float newcreativity = creativity.ReadFloatValue();
            // Any other view leaves both values unchanged, yet they are still clamped, written
            // back and shown again.
            if (v == mRepeatMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newvariety += 1.66f;
                else
                    newvariety -= 1.66f;
                if (mIsRedSide.ReadBoolValue())
                    newcreativity += 1.66f;
                else
                    newcreativity -= 1.66f;
            }
            // Variety clamps at 13.333 and creativity at 20, so repeated taps saturate at
            // different counts. From 0 on the blue side, variety is -13.28 after eight taps and is
            // held at -13.333 from the ninth. Creativity keeps falling until the thirteenth tap,
            // where -21.58 becomes -20.
            if (newvariety < -mVarietyMaxValue)
                newvariety = -mVarietyMaxValue;
            else if (newvariety > mVarietyMaxValue)
                newvariety = mVarietyMaxValue;
            variety.WriteFloatValue(newvariety);
            if (newcreativity < -mCreativityMaxValue)
                newcreativity = -mCreativityMaxValue;
            else if (newcreativity > mCreativityMaxValue)
                newcreativity = mCreativityMaxValue;
            creativity.WriteFloatValue(newcreativity);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Bite View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mBiteViewClick = new View.OnClickListener()
    {
        // Bite is the only category that touches three values: variety, creativity and personality
        // each move 2.34, raised on the red side and lowered on the blue side.
        public void onClick(View v)
        {
            // Initialize
            MatchData variety;
            MatchData creativity;
            MatchData personality;
            if (mRound.ReadIntValue() == 1)
            {
                variety = mRound1Variety;
                creativity = mRound1Creativity;
                personality = mRound1Personality;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                variety = mRound2Variety;
                creativity = mRound2Creativity;
                personality = mRound2Personality;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                variety = mRound3Variety;
                creativity = mRound3Creativity;
                personality = mRound3Personality;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                variety = mRound4Variety;
                creativity = mRound4Creativity;
                personality = mRound4Personality;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                variety = mRound5Variety;
                creativity = mRound5Creativity;
                personality = mRound5Personality;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                variety = mRound6Variety;
                creativity = mRound6Creativity;
                personality = mRound6Personality;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                variety = mRound7Variety;
                creativity = mRound7Creativity;
                personality = mRound7Personality;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                variety = mRound8Variety;
                creativity = mRound8Creativity;
                personality = mRound8Personality;
            }
            else
                return;

            // Update score
            float newvariety = variety.ReadFloatValue();
            float newcreativity = creativity.ReadFloatValue();
            float newpersonality = personality.ReadFloatValue();
            // Only the minus view is tested, so a click from any other view writes the three
            // values back unchanged.
            if (v == mBiteMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newvariety += 2.34f;
                else
                    newvariety -= 2.34f;
                if (mIsRedSide.ReadBoolValue())
                    newcreativity += 2.34f;
                else
                    newcreativity -= 2.34f;
                if (mIsRedSide.ReadBoolValue())
                    newpersonality += 2.34f;
                else
                    newpersonality -= 2.34f;
            }
            // From 0 on the blue side, six taps give -14.04 for each value. Variety and
            // personality are held at -13.333, while creativity keeps -14.04 because its limit is
            // 20.
            if (newvariety < -mVarietyMaxValue)
                newvariety = -mVarietyMaxValue;
            else if (newvariety > mVarietyMaxValue)
                newvariety = mVarietyMaxValue;
            variety.WriteFloatValue(newvariety);
            if (newcreativity < -mCreativityMaxValue)
                newcreativity = -mCreativityMaxValue;
            else if (newcreativity > mCreativityMaxValue)
                newcreativity = mCreativityMaxValue;
            creativity.WriteFloatValue(newcreativity);
            if (newpersonality < -mPersonalityMaxValue)
                newpersonality = -mPersonalityMaxValue;
            else if (newpersonality > mPersonalityMaxValue)
                newpersonality = mPersonalityMaxValue;
            personality.WriteFloatValue(newpersonality);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Confidence View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mConfidenceViewClick = new View.OnClickListener()
    {
        // Confidence moves performativity and personality by 1.66. Plus moves toward negative on
        // the red side and toward positive on the blue side, and minus reverses that.
        public void onClick(View v)
        {
            // Initialize
            MatchData performaticity;
            MatchData personality;
            if (mRound.ReadIntValue() == 1)
            {
                performaticity = mRound1Performativity;
                personality = mRound1Personality;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                performaticity = mRound2Performativity;
                personality = mRound2Personality;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                performaticity = mRound3Performativity;
                personality = mRound3Personality;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                performaticity = mRound4Performativity;
                personality = mRound4Personality;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                performaticity = mRound5Performativity;
                personality = mRound5Personality;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                performaticity = mRound6Performativity;
                personality = mRound6Personality;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                performaticity = mRound7Performativity;
                personality = mRound7Personality;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                performaticity = mRound8Performativity;
                personality = mRound8Personality;
            }
            else
                return;

            // Update score
            float newperformaticity = performaticity.ReadFloatValue();
            float newpersonality = personality.ReadFloatValue();
            // The local variable named performaticity holds the round's performativity field, so
            // these taps share that score with Execution, Form and Spontaneity.
            if (v == mConfidencePlusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newperformaticity -= 1.66f;
                else
                    newperformaticity += 1.66f;
                if (mIsRedSide.ReadBoolValue())
                    newpersonality -= 1.66f;
                else
                    newpersonality += 1.66f;
            }
            else if (v == mConfidenceMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newperformaticity += 1.66f;
                else
                    newperformaticity -= 1.66f;
                if (mIsRedSide.ReadBoolValue())
                    newpersonality += 1.66f;
                else
                    newpersonality -= 1.66f;
            }
            // Performativity clamps at 20 and personality at 13.333; from 0 on the blue side,
            // eight plus taps reach 13.28 for both, and the ninth holds personality at 13.333
            // while performativity goes on to 14.94.
            if (newperformaticity < -mPerformativityMaxValue)
                newperformaticity = -mPerformativityMaxValue;
            else if (newperformaticity > mPerformativityMaxValue)
                newperformaticity = mPerformativityMaxValue;
            performaticity.WriteFloatValue(newperformaticity);
            if (newpersonality < -mPersonalityMaxValue)
                newpersonality = -mPersonalityMaxValue;
            else if (newpersonality > mPersonalityMaxValue)
                newpersonality = mPersonalityMaxValue;
            personality.WriteFloatValue(newpersonality);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                     Spontaneity View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mSpontaneityViewClick = new View.OnClickListener()
    {
        // Spontaneity moves performativity and creativity by 2.0, using the same sign rule as the
        // other plus and minus categories.
        public void onClick(View v)
        {
            // Initialize
            MatchData performativity;
            MatchData creativity;
            if (mRound.ReadIntValue() == 1)
            {
                performativity = mRound1Performativity;
                creativity = mRound1Creativity;
            }
            else if (mRound.ReadIntValue() == 2)
            {
                performativity = mRound2Performativity;
                creativity = mRound2Creativity;
            }
            else if (mRound.ReadIntValue() == 3)
            {
                performativity = mRound3Performativity;
                creativity = mRound3Creativity;
            }
            else if (mRound.ReadIntValue() == 4)
            {
                performativity = mRound4Performativity;
                creativity = mRound4Creativity;
            }
            else if (mRound.ReadIntValue() == 5)
            {
                performativity = mRound5Performativity;
                creativity = mRound5Creativity;
            }
            else if (mRound.ReadIntValue() == 6)
            {
                performativity = mRound6Performativity;
                creativity = mRound6Creativity;
            }
            else if (mRound.ReadIntValue() == 7)
            {
                performativity = mRound7Performativity;
                creativity = mRound7Creativity;
            }
            else if (mRound.ReadIntValue() == 8)
            {
                performativity = mRound8Performativity;
                creativity = mRound8Creativity;
            }
            else
                return;

            // Update score
            float newperformativity = performativity.ReadFloatValue();
            float newcreativity = creativity.ReadFloatValue();
            // A red plus lowers both values by 2, and a blue plus raises them by 2; minus reverses
            // that.
            if (v == mSpontaneityPlusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newperformativity -= 2.0f;
                else
                    newperformativity += 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newcreativity -= 2.0f;
                else
                    newcreativity += 2.0f;
            }
            else if (v == mSpontaneityMinusView)
            {
                if (mIsRedSide.ReadBoolValue())
                    newperformativity += 2.0f;
                else
                    newperformativity -= 2.0f;
                if (mIsRedSide.ReadBoolValue())
                    newcreativity += 2.0f;
                else
                    newcreativity -= 2.0f;
            }
            // Both limits are 20 here, so from 0 both values saturate together on the tenth tap in
            // either direction.
            if (newperformativity < -mPerformativityMaxValue)
                newperformativity = -mPerformativityMaxValue;
            else if (newperformativity > mPerformativityMaxValue)
                newperformativity = mPerformativityMaxValue;
            performativity.WriteFloatValue(newperformativity);
            if (newcreativity < -mCreativityMaxValue)
                newcreativity = -mCreativityMaxValue;
            else if (newcreativity > mCreativityMaxValue)
                newcreativity = mCreativityMaxValue;
            creativity.WriteFloatValue(newcreativity);

            // Update score
            UpdateScore();
        }
    };

    //////////////////////////////////////////////////////////////////////////
    //                          Commit View Click 
    //////////////////////////////////////////////////////////////////////////
    private View.OnClickListener mCommitViewClick = new View.OnClickListener()
    {
        // Queues one UpdateJudgeScore command for each of the selected round's six categories,
        // sends them together, then marks the round as committed and recolours the commit button.
        public void onClick(View v)
        {
            // Initialize
            CommunicateHelper operator = new CommunicateHelper(mSoftwareCommunicateController,mMonsterCommunicateController);
            // The pattern "0.00" always gives at least one integer digit and exactly two decimals:
            // 1.66 becomes "1.66", -13.333 becomes "-13.33", 0 becomes "0.00" and 20 becomes
            // "20.00".
            DecimalFormat decimalformat = new DecimalFormat("0.00");
            // The index sent with each score is round*10 plus the category number, so round 1
            // sends 11 to 16. ProcessControlScoreboardCommand decodes the same encoding back into
            // these fields.
            if(mRound.ReadIntValue() == 1)
            {
                // Update round scores
                int scoreindex = 11;
                // The arguments are the contest ID, the command name, the formatted score, the
                // index as a string and this view's judge code.
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 12;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 13;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 14;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 15;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 16;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound1Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 2)
            {
                // Update round scores
                int scoreindex = 21;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 22;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 23;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 24;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 25;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 26;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound2Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 3)
            {
                // Update round scores
                int scoreindex = 31;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 32;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 33;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 34;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 35;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 36;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound3Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 4)
            {
                // Update round scores
                int scoreindex = 41;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 42;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 43;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 44;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 45;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 46;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound4Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 5)
            {
                // Update round scores
                int scoreindex = 51;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 52;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 53;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 54;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 55;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 56;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound5Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 6)
            {
                // Update round scores
                int scoreindex = 61;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 62;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 63;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 64;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 65;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 66;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound6Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 7)
            {
                // Update round scores
                int scoreindex = 71;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 72;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 73;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 74;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 75;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 76;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound7Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }
            else if(mRound.ReadIntValue() == 8)
            {
                // Update round scores
                int scoreindex = 81;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Technique.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 82;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Variety.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 83;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Performativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 84;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Musicality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 85;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Creativity.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
                scoreindex = 86;
                operator.AppendSoftwareCommand(mContestID,"UpdateJudgeScore",decimalformat.format(mRound8Personality.ReadFloatValue()),String.valueOf(scoreindex),mJudgeCode);
            }

            // Send command
            operator.SendCommand();

            // Update round committed
            int activecolor = Color.parseColor("#A3FFA9");
            int deactivecolor = Color.parseColor("#B0B0B0");
            if (mRound.ReadIntValue() == 1)
            {
                mRound1Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound1Committed.ReadBoolValue() ? deactivecolor: activecolor);
            }
            else if (mRound.ReadIntValue() == 2)
            {
                mRound2Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound2Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 3)
            {
                mRound3Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound3Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 4)
            {
                mRound4Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound4Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 5)
            {
                mRound5Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound5Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 6)
            {
                mRound6Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound6Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 7)
            {
                mRound7Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound7Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
            else if (mRound.ReadIntValue() == 8)
            {
                mRound8Committed.WriteBoolValue(true);
                mCommitView.setBackgroundColor(mRound8Committed.ReadBoolValue() ? deactivecolor : activecolor);
            }
        }        
    };

    //////////////////////////////////////////////////////////////////////////
    //                      Initialize
    //////////////////////////////////////////////////////////////////////////
    public void Initialize(boolean pClearMatch)
    {
        // Clear match
        if (pClearMatch)
        {
            // Clearing resets both names to empty, the round to 1, the side to red, all 48 scores
            // to 0 and all eight committed flags to false. When pClearMatch is false, the values
            // already held are kept and only reapplied below.
            mTeamAPlayer.WriteValue("");
            mTeamBPlayer.WriteValue("");
            mRound.WriteIntValue(1);
            mIsRedSide.WriteBoolValue(true);
            mRound1Technique.WriteFloatValue(0.0f);
            mRound1Variety.WriteFloatValue(0.0f);
            mRound1Performativity.WriteFloatValue(0.0f);
            mRound1Musicality.WriteFloatValue(0.0f);
            mRound1Creativity.WriteFloatValue(0.0f);
            mRound1Personality.WriteFloatValue(0.0f);
            mRound1Committed.WriteBoolValue(false);
            mRound2Technique.WriteFloatValue(0.0f);
            mRound2Variety.WriteFloatValue(0.0f);
            mRound2Performativity.WriteFloatValue(0.0f);
            mRound2Musicality.WriteFloatValue(0.0f);
            mRound2Creativity.WriteFloatValue(0.0f);
            mRound2Personality.WriteFloatValue(0.0f);
            mRound2Committed.WriteBoolValue(false);
            mRound3Technique.WriteFloatValue(0.0f);
            mRound3Variety.WriteFloatValue(0.0f);
            mRound3Performativity.WriteFloatValue(0.0f);
            mRound3Musicality.WriteFloatValue(0.0f);
            mRound3Creativity.WriteFloatValue(0.0f);
            mRound3Personality.WriteFloatValue(0.0f);
            mRound3Committed.WriteBoolValue(false);
            mRound4Technique.WriteFloatValue(0.0f);
            mRound4Variety.WriteFloatValue(0.0f);
            mRound4Performativity.WriteFloatValue(0.0f);
            mRound4Musicality.WriteFloatValue(0.0f);
            mRound4Creativity.WriteFloatValue(0.0f);
            mRound4Personality.WriteFloatValue(0.0f);
            mRound4Committed.WriteBoolValue(false);
            mRound5Technique.WriteFloatValue(0.0f);
            mRound5Variety.WriteFloatValue(0.0f);
            mRound5Performativity.WriteFloatValue(0.0f);
            mRound5Musicality.WriteFloatValue(0.0f);
            mRound5Creativity.WriteFloatValue(0.0f);
            mRound5Personality.WriteFloatValue(0.0f);
            mRound5Committed.WriteBoolValue(false);
            mRound6Technique.WriteFloatValue(0.0f);
            mRound6Variety.WriteFloatValue(0.0f);
            mRound6Performativity.WriteFloatValue(0.0f);
            mRound6Musicality.WriteFloatValue(0.0f);
            mRound6Creativity.WriteFloatValue(0.0f);
            mRound6Personality.WriteFloatValue(0.0f);
            mRound6Committed.WriteBoolValue(false);
            mRound7Technique.WriteFloatValue(0.0f);
            mRound7Variety.WriteFloatValue(0.0f);
            mRound7Performativity.WriteFloatValue(0.0f);
            mRound7Musicality.WriteFloatValue(0.0f);
            mRound7Creativity.WriteFloatValue(0.0f);
            mRound7Personality.WriteFloatValue(0.0f);
            mRound7Committed.WriteBoolValue(false);
            mRound8Technique.WriteFloatValue(0.0f);
            mRound8Variety.WriteFloatValue(0.0f);
            mRound8Performativity.WriteFloatValue(0.0f);
            mRound8Musicality.WriteFloatValue(0.0f);
            mRound8Creativity.WriteFloatValue(0.0f);
            mRound8Personality.WriteFloatValue(0.0f);
            mRound8Committed.WriteBoolValue(false);
        }

        // Initialize
        mTechniqueMaxValue = 20.0f;
        // Variety, musicality and personality use 13.3330, and the other three use 20. The
        // musicality limit reaches only its crossfader, because no button handler here edits
        // musicality.
        mVarietyMaxValue = 13.3330f;
        mPerformativityMaxValue = 20.0f;
        mMusicallyMaxValue = 13.3330f;
        mCreativityMaxValue = 20.0f;
        mPersonalityMaxValue = 13.3330f;
        // The stored names are pushed into the score bar on every call, so after a non-clearing
        // call the score bar shows the names already held.
        mScoreBar.SetTeamAPlayer(mTeamAPlayer.ReadValue());
        mScoreBar.SetTeamBPlayer(mTeamBPlayer.ReadValue());
        // The crossfader maxima are set before SetRound, because its UpdateScore call pushes the
        // round's values into the crossfaders.
        mTechniqueVarietyCrossfader.SetScore1MaxValue(mTechniqueMaxValue);
        mTechniqueVarietyCrossfader.SetScore2MaxValue(mVarietyMaxValue);
        mPerformativityMusicalityCrossfader.SetScore1MaxValue(mPerformativityMaxValue);
        mPerformativityMusicalityCrossfader.SetScore2MaxValue(mMusicallyMaxValue);
        mCreativityPersonalityCrossfader.SetScore1MaxValue(mCreativityMaxValue);
        mCreativityPersonalityCrossfader.SetScore2MaxValue(mPersonalityMaxValue);
        // SetRound and SetSide write back the values they were given, then recolour the views;
        // SetRound also refreshes the crossfaders for the restored round.
        SetRound(mRound.ReadIntValue());
        SetSide(mIsRedSide.ReadBoolValue());        
    }

    //////////////////////////////////////////////////////////////////////////
    //                  Process Open Scoreboard Command
    //////////////////////////////////////////////////////////////////////////
    public void ProcessOpenScoreboardCommand(Document pDocument)
    {
        // Open scoreboard
        NodeList infoNodeList = pDocument.getDocumentElement().getElementsByTagName("info");
        for(int i = 0;i < infoNodeList.getLength();i++)
        {
            Element infoElement = (Element)infoNodeList.item(i);
            // getAttribute returns an empty string when an attribute is absent, so these
            // comparisons never receive null. Unmatched names are ignored, and a repeated name
            // overwrites the earlier one, so the last wins.
            if(infoElement.getAttribute("name").equals("TeamA:Player"))
            {
                // The value is stored first and then read back for the score bar, so the score bar
                // shows whatever the MatchData returns.
                mTeamAPlayer.WriteValue(infoElement.getAttribute("value"));
                mScoreBar.SetTeamAPlayer(mTeamAPlayer.ReadValue());
            }
            else if(infoElement.getAttribute("name").equals("TeamB:Player"))
            {
                mTeamBPlayer.WriteValue(infoElement.getAttribute("value"));
                mScoreBar.SetTeamBPlayer(mTeamBPlayer.ReadValue());
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //                  Process Control Scoreboard Command
    //////////////////////////////////////////////////////////////////////////
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController)
    {
        // Initialize
        ScoreboardControllerTable scoretable = pScoreboardController.FindTable("RefereeScoreTable");
        if(scoretable == null)
            return;
        
        // Loop through lines
        for(int i = 0;i < scoretable.GetLineCount();i++)
        {
            // Initialize
            ScoreboardControllerTableItem scoretableline = scoretable.GetLine(i);
            String judgecode = scoretableline.GetValue("code");
            // A line whose code differs is skipped. A null code also compares unequal, so lines
            // without a code never apply.
            if(!mJudgeCode.equals(judgecode))
                continue;

            // Update scores
            int index = Integer.valueOf(scoretableline.GetValue("index"));
            int round = index / 10;
            int scoreindex = index % 10;
            if (round == 1)
            {
                // The score string is stored as received through WriteValue, without the clamping
                // that the button handlers apply.
                if (scoreindex == 1)
                    mRound1Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound1Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound1Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound1Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound1Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound1Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 2)
            {
                if (scoreindex == 1)
                    mRound2Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound2Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound2Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound2Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound2Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound2Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 3)
            {
                if (scoreindex == 1)
                    mRound3Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound3Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound3Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound3Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound3Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound3Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 4)
            {
                if (scoreindex == 1)
                    mRound4Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound4Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound4Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound4Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound4Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound4Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 5)
            {
                if (scoreindex == 1)
                    mRound5Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound5Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound5Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound5Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound5Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound5Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 6)
            {
                if (scoreindex == 1)
                    mRound6Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound6Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound6Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound6Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound6Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound6Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 7)
            {
                if (scoreindex == 1)
                    mRound7Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound7Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound7Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound7Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound7Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound7Personality.WriteValue(scoretableline.GetValue("score"));
            }
            else if (round == 8)
            {
                if (scoreindex == 1)
                    mRound8Technique.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 2)
                    mRound8Variety.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 3)
                    mRound8Performativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 4)
                    mRound8Musicality.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 5)
                    mRound8Creativity.WriteValue(scoretableline.GetValue("score"));
                else if (scoreindex == 6)
                    mRound8Personality.WriteValue(scoretableline.GetValue("score"));
            }

            // Update the score
            UpdateScore();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //                          Set Round
    //////////////////////////////////////////////////////////////////////////
    private void SetRound(int pRound)
    {
        // Update round
        mRound.WriteIntValue(pRound);

        // Set background color of view based on selected round
        int activecolor = Color.parseColor("#A3FFA9");
        // Selectors use green when active and light grey otherwise; the commit button below uses a
        // darker grey for rounds already committed.
        int deactivecolor = Color.parseColor("#E0E0E0");
        // When pRound is 1 to 8, exactly one selector turns green; any other value leaves all
        // eight grey.
        mRound1View.setBackgroundColor(mRound.ReadIntValue() == 1 ? activecolor: deactivecolor);
        mRound2View.setBackgroundColor(mRound.ReadIntValue() == 2 ? activecolor : deactivecolor);
        mRound3View.setBackgroundColor(mRound.ReadIntValue() == 3 ? activecolor : deactivecolor);
        mRound4View.setBackgroundColor(mRound.ReadIntValue() == 4 ? activecolor : deactivecolor);
        mRound5View.setBackgroundColor(mRound.ReadIntValue() == 5 ? activecolor : deactivecolor);
        mRound6View.setBackgroundColor(mRound.ReadIntValue() == 6 ? activecolor : deactivecolor);
        mRound7View.setBackgroundColor(mRound.ReadIntValue() == 7 ? activecolor : deactivecolor);
        mRound8View.setBackgroundColor(mRound.ReadIntValue() == 8 ? activecolor : deactivecolor);

        // Update round committed
        int activecolor1 = Color.parseColor("#A3FFA9");
        int deactivecolor1 = Color.parseColor("#B0B0B0");
        // The commit button is green while the selected round is uncommitted and grey once it is
        // committed. For a round outside 1 to 8 its colour is left as it was.
        if (mRound.ReadIntValue() == 1)
            mCommitView.setBackgroundColor(mRound1Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 2)
            mCommitView.setBackgroundColor(mRound2Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 3)
            mCommitView.setBackgroundColor(mRound3Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 4)
            mCommitView.setBackgroundColor(mRound4Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 5)
            mCommitView.setBackgroundColor(mRound5Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 6)
            mCommitView.setBackgroundColor(mRound6Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 7)
            mCommitView.setBackgroundColor(mRound7Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);
        else if (mRound.ReadIntValue() == 8)
            mCommitView.setBackgroundColor(mRound8Committed.ReadBoolValue() ? deactivecolor1 : activecolor1);

        // Update score
        UpdateScore();
    }

    //////////////////////////////////////////////////////////////////////////
    //                          Set Side
    //////////////////////////////////////////////////////////////////////////
    private void SetSide(boolean pIsRedSide)
    {
        // Update is red side
        mIsRedSide.WriteBoolValue(pIsRedSide);
        
        // Set view background color based on whether it is the red or blue side
        if(mIsRedSide.ReadBoolValue()) 
        {
            // On the red side, the red view and all twelve plus and minus views turn dark red
            // (#7F0000), and the blue view returns to grey.
            mRedSideView.setBackgroundColor(Color.parseColor("#7F0000"));
            mBlueSideView.setBackgroundColor(Color.parseColor("#808080"));
            mExecutionPlusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mExecutionMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mFormPlusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mFormMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mRepeatMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mBiteMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mConfidencePlusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mConfidenceMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mSpontaneityPlusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mSpontaneityMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mCrashMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
            mMisbehaviorMinusView.setBackgroundColor(Color.parseColor("#7F0000"));
        }
        else
        {
            // On the blue side, the blue view and the same twelve buttons turn dark blue
            // (#00137F), and the red view returns to grey.
            mRedSideView.setBackgroundColor(Color.parseColor("#808080"));
            mBlueSideView.setBackgroundColor(Color.parseColor("#00137F"));
            mExecutionPlusView.setBackgroundColor(Color.parseColor("#00137F"));
            mExecutionMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mFormPlusView.setBackgroundColor(Color.parseColor("#00137F"));
            mFormMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mRepeatMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mBiteMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mConfidencePlusView.setBackgroundColor(Color.parseColor("#00137F"));
            mConfidenceMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mSpontaneityPlusView.setBackgroundColor(Color.parseColor("#00137F"));
            mSpontaneityMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mCrashMinusView.setBackgroundColor(Color.parseColor("#00137F"));
            mMisbehaviorMinusView.setBackgroundColor(Color.parseColor("#00137F"));
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //                         Update Score
    //////////////////////////////////////////////////////////////////////////
    private void UpdateScore()
    {
        // Initialize
        MatchData technique;
        // Picks the selected round's six fields and copies their values into the crossfaders; it
        // changes no stored value. For a round outside 1 to 8 it returns early, and the
        // crossfaders keep showing their last values.
        MatchData variety;
        MatchData performativity;
        MatchData musicality;
        MatchData creativity;
        MatchData personality;
        if (mRound.ReadIntValue() == 1)
        {
            technique = mRound1Technique;
            variety = mRound1Variety;
            performativity = mRound1Performativity;
            musicality = mRound1Musicality;
            creativity = mRound1Creativity;
            personality = mRound1Personality;
        }
        else if (mRound.ReadIntValue() == 2)
        {
            technique = mRound2Technique;
            variety = mRound2Variety;
            performativity = mRound2Performativity;
            musicality = mRound2Musicality;
            creativity = mRound2Creativity;
            personality = mRound2Personality;
        }
        else if (mRound.ReadIntValue() == 3)
        {
            technique = mRound3Technique;
            variety = mRound3Variety;
            performativity = mRound3Performativity;
            musicality = mRound3Musicality;
            creativity = mRound3Creativity;
            personality = mRound3Personality;
        }
        else if (mRound.ReadIntValue() == 4)
        {
            technique = mRound4Technique;
            variety = mRound4Variety;
            performativity = mRound4Performativity;
            musicality = mRound4Musicality;
            creativity = mRound4Creativity;
            personality = mRound4Personality;
        }
        else if (mRound.ReadIntValue() == 5)
        {
            technique = mRound5Technique;
            variety = mRound5Variety;
            performativity = mRound5Performativity;
            musicality = mRound5Musicality;
            creativity = mRound5Creativity;
            personality = mRound5Personality;
        }
        else if (mRound.ReadIntValue() == 6)
        {
            technique = mRound6Technique;
            variety = mRound6Variety;
            performativity = mRound6Performativity;
            musicality = mRound6Musicality;
            creativity = mRound6Creativity;
            personality = mRound6Personality;
        }
        else if (mRound.ReadIntValue() == 7)
        {
            technique = mRound7Technique;
            variety = mRound7Variety;
            performativity = mRound7Performativity;
            musicality = mRound7Musicality;
            creativity = mRound7Creativity;
            personality = mRound7Personality;
        }
        else if (mRound.ReadIntValue() == 8)
        {
            technique = mRound8Technique;
            variety = mRound8Variety;
            performativity = mRound8Performativity;
            musicality = mRound8Musicality;
            creativity = mRound8Creativity;
            personality = mRound8Personality;
        }
        else 
            return;

        // Update crossfaders
        mTechniqueVarietyCrossfader.SetScore1Value(technique.ReadFloatValue());
        // Score2 of each crossfader takes the second category of its pair; the order matches the
        // titles set in the constructor.
        mTechniqueVarietyCrossfader.SetScore2Value(variety.ReadFloatValue());
        mPerformativityMusicalityCrossfader.SetScore1Value(performativity.ReadFloatValue());
        mPerformativityMusicalityCrossfader.SetScore2Value(musicality.ReadFloatValue());
        mCreativityPersonalityCrossfader.SetScore1Value(creativity.ReadFloatValue());
        mCreativityPersonalityCrossfader.SetScore2Value(personality.ReadFloatValue());
    }

    //////////////////////////////////////////////////////////////////////////
    //                            Members
    //////////////////////////////////////////////////////////////////////////
    private BreakingScoreBar mScoreBar = null;
    /**
     * The eight selector fields are compared by reference in mRoundViewClick, so each must keep
     * pointing at the view that was added.
     */
    private HintTextView mRound1View = null;
    private HintTextView mRound2View = null;
    private HintTextView mRound3View = null;
    private HintTextView mRound4View = null;
    private HintTextView mRound5View = null;
    private HintTextView mRound6View = null;
    private HintTextView mRound7View = null;
    private HintTextView mRound8View = null;
    private HintTextView mRedSideView = null;
    private HintTextView mBlueSideView = null;
    /**
     * The crossfaders display scores only; the values they show are pushed in by UpdateScore and
     * are never read back here.
     */
    private BreakingCrossfader mTechniqueVarietyCrossfader = null;
    private BreakingCrossfader mPerformativityMusicalityCrossfader = null;
    private BreakingCrossfader mCreativityPersonalityCrossfader = null;
    private HintTextView mExecutionTitleView = null;
    private HintTextView mExecutionPlusView = null;
    private HintTextView mExecutionMinusView = null;
    private HintTextView mFormTitleView = null;
    private HintTextView mFormPlusView = null;
    private HintTextView mFormMinusView = null;
    private HintTextView mRepeatTitleView = null;
    private HintTextView mRepeatMinusView = null;
    private HintTextView mBiteTitleView = null;
    private HintTextView mBiteMinusView = null;
    private HintTextView mConfidenceTitleView = null;
    private HintTextView mConfidencePlusView = null;
    private HintTextView mConfidenceMinusView = null;
    private HintTextView mSpontaneityTitleView = null;
    private HintTextView mSpontaneityPlusView = null;
    private HintTextView mSpontaneityMinusView = null;
    private HintTextView mCrashTitleView = null;
    private HintTextView mCrashMinusView = null;
    private HintTextView mMisbehaviorTitleView = null;
    private HintTextView mMisbehaviorMinusView = null;
    private HintTextView mCommitView = null;
    private String mMatchType;
    /**
     * Clamp limits for each category, used by the button handlers and passed to the crossfaders.
     * They stay 0 until Initialize runs.
     */
    private float mTechniqueMaxValue;
    private float mVarietyMaxValue;
    private float mPerformativityMaxValue;
    private float mMusicallyMaxValue;
    private float mCreativityMaxValue;
    private float mPersonalityMaxValue;
    private MatchData mTeamAPlayer;
    private MatchData mTeamBPlayer;
    /**
     * The selected round, 1 to 8; it decides which round's fields every handler, UpdateScore and
     * the commit use.
     */
    private MatchData mRound;
    /**
     * The selected side; true means red, and it sets both the sign of each tap and the button
     * colours.
     */
    private MatchData mIsRedSide;
    /**
     * Round 1's six scores; each later round repeats the same six fields plus a committed flag.
     */
    private MatchData mRound1Technique;
    private MatchData mRound1Variety;
    private MatchData mRound1Performativity;
    private MatchData mRound1Musicality;
    private MatchData mRound1Creativity;
    private MatchData mRound1Personality;
    /**
     * The committed flag is set only by the commit handler and cleared only by a clearing
     * Initialize; it affects the commit button's colour and nothing else.
     */
    private MatchData mRound1Committed;
    private MatchData mRound2Technique;
    private MatchData mRound2Variety;
    private MatchData mRound2Performativity;
    private MatchData mRound2Musicality;
    private MatchData mRound2Creativity;
    private MatchData mRound2Personality;
    private MatchData mRound2Committed;
    private MatchData mRound3Technique;
    private MatchData mRound3Variety;
    private MatchData mRound3Performativity;
    private MatchData mRound3Musicality;
    private MatchData mRound3Creativity;
    private MatchData mRound3Personality;
    private MatchData mRound3Committed;
    private MatchData mRound4Technique;
    private MatchData mRound4Variety;
    private MatchData mRound4Performativity;
    private MatchData mRound4Musicality;
    private MatchData mRound4Creativity;
    private MatchData mRound4Personality;
    private MatchData mRound4Committed;
    private MatchData mRound5Technique;
    private MatchData mRound5Variety;
    private MatchData mRound5Performativity;
    private MatchData mRound5Musicality;
    private MatchData mRound5Creativity;
    private MatchData mRound5Personality;
    private MatchData mRound5Committed;
    private MatchData mRound6Technique;
    private MatchData mRound6Variety;
    private MatchData mRound6Performativity;
    private MatchData mRound6Musicality;
    private MatchData mRound6Creativity;
    private MatchData mRound6Personality;
    private MatchData mRound6Committed;
    private MatchData mRound7Technique;
    private MatchData mRound7Variety;
    private MatchData mRound7Performativity;
    private MatchData mRound7Musicality;
    private MatchData mRound7Creativity;
    private MatchData mRound7Personality;
    private MatchData mRound7Committed;
    private MatchData mRound8Technique;
    private MatchData mRound8Variety;
    private MatchData mRound8Performativity;
    private MatchData mRound8Musicality;
    private MatchData mRound8Creativity;
    private MatchData mRound8Personality;
    private MatchData mRound8Committed;
}
