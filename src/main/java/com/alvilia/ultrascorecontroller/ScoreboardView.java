/*
 * Serves as the common base for sport-specific scoreboard views, plus a factory that picks the
 * right subclass from a match-type string. The constructor stores the communication controllers
 * and timer managers in protected fields so each subclass can reach them. In non-console mode it
 * also loads a background bitmap that onDraw tiles across the whole view. The base gives empty or
 * default bodies for hooks that subclasses override: commands from the software side and the
 * Monster screen, console and handheld keys, timer refreshes, and toolbar creation. It also
 * supplies shared helpers for swapping home and guest keys and for converting between seconds and
 * "mm:ss" text.
 */
package com.alvilia.ultrascorecontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alvilia.ultrascorecontroller.acrobatic.AcrobaticScoreboardView;
import com.alvilia.ultrascorecontroller.aerobics.AerobicsScoreboardView;
import com.alvilia.ultrascorecontroller.americanfootball.AmericanFootballScoreboardView;
import com.alvilia.ultrascorecontroller.artisticgymnastics.ArtisticGymnasticsScoreboardView;
import com.alvilia.ultrascorecontroller.artisticswimming.ArtisticSwimmingScoreboardView;
import com.alvilia.ultrascorecontroller.artisticswimming_2018_2021.ArtisticSwimming_2018_2021ScoreboardView;
import com.alvilia.ultrascorecontroller.aussierulesfootball.AussierulesFootballScoreboardView;
import com.alvilia.ultrascorecontroller.badminton.BadmintonScoreboardView;
import com.alvilia.ultrascorecontroller.bandy.BandyScoreboardView;
import com.alvilia.ultrascorecontroller.baseball.BaseballScoreboardView;
import com.alvilia.ultrascorecontroller.basketball.BasketballScoreboardView;
import com.alvilia.ultrascorecontroller.boxing.BoxingScoreboardView;
import com.alvilia.ultrascorecontroller.breaking.BreakingScoreboardView;
import com.alvilia.ultrascorecontroller.cheerleading.CheerleadingScoreboardView;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.cricket.CricketScoreboardView;
import com.alvilia.ultrascorecontroller.curling.CurlingScoreboardView;
import com.alvilia.ultrascorecontroller.diving.DivingScoreboardView;
import com.alvilia.ultrascorecontroller.dressage.DressageScoreboardView;
import com.alvilia.ultrascorecontroller.fieldhockey.FieldHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.figureskating.FigureSkatingScoreboardView;
import com.alvilia.ultrascorecontroller.floorball.FloorballScoreboardView;
import com.alvilia.ultrascorecontroller.football.FootballScoreboardView;
import com.alvilia.ultrascorecontroller.freestyleskiing.FreestyleSkiingScoreboardView;
import com.alvilia.ultrascorecontroller.futsal.FutsalScoreboardView;
import com.alvilia.ultrascorecontroller.handball.HandballScoreboardView;
import com.alvilia.ultrascorecontroller.icehockey.IceHockeyScoreboardView;
import com.alvilia.ultrascorecontroller.karate_kata.KarateKataScoreboardView;
import com.alvilia.ultrascorecontroller.karate_kata_pk.KarateKataPKScoreboardView;
import com.alvilia.ultrascorecontroller.korfball.KorfballScoreboardView;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.mermaiddiving.MermaidDivingScoreboardView;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.netball.NetballScoreboardView;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerInfo;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.rhythmicgymnastics.RhythmicGymnasticsScoreboardView;
import com.alvilia.ultrascorecontroller.ropeskipping.RopeskippingScoreboardView;
import com.alvilia.ultrascorecontroller.rugby.RugbyScoreboardView;
import com.alvilia.ultrascorecontroller.shuttlecock.ShuttlecockScoreboardView;
import com.alvilia.ultrascorecontroller.skateboarding.SkateboardingScoreboardView;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.sportsdancing.SportsDancingScoreboardView;
import com.alvilia.ultrascorecontroller.squash.SquashScoreboardView;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.tabletennis.TabletennisScoreboardView;
import com.alvilia.ultrascorecontroller.taekwondo_kyorugi.TaekwondoKyorugiScoreboardView;
import com.alvilia.ultrascorecontroller.taekwondo_poomsae.TaekwondoPoomsaeScoreboardView;
import com.alvilia.ultrascorecontroller.taekwondo_poomsae_pk.TaekwondoPoomsaePKScoreboardView;
import com.alvilia.ultrascorecontroller.tennis.TennisScoreboardView;
import com.alvilia.ultrascorecontroller.trampoline.TrampolineScoreboardView;
import com.alvilia.ultrascorecontroller.volleyball.VolleyballScoreboardView;
import com.alvilia.ultrascorecontroller.waterpolo.WaterpoloScoreboardView;
import com.alvilia.ultrascorecontroller.wushu_sanda.WuShuSandaScoreboardView;
import com.alvilia.ultrascorecontroller.wushu_taolu.WuShuTaoLuScoreboardView;
import com.alvilia.ultrascorecontroller.wushu_taolu_exam.WuShuTaoLuExamScoreboardView;
import com.alvilia.ultrascorecontroller.wushu_taolu_traditional.WuShuTaoLuTraditionalScoreboardView;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

/**
 * Abstract because each subclass must supply its own match ID and match name; every other hook has
 * a usable default. It extends ViewGroup, so a subclass lays out its own child widgets, while this
 * class draws only the tiled background behind them.
 */
public abstract class ScoreboardView extends ViewGroup {
    /**===== 数据定义 ===== */
    /** 软件端通信控制者 */
    protected SoftwareCommunicateController mSoftwareCommunicateController = null;
    /** Monster屏通信控制者 */
    protected MonsterCommunicateController mMonsterCommunicateController = null;
    /** 控制台控制者 */
    protected ConsoleController mConsoleController = null;
    /** 主计时器管理者 */
    protected MatchTimerManager mMatchTimerManager = null;
    /** 副计时器管理者 */
    protected SubTimerManager mSubTimerManager = null;
    /** 罚时管理者 */
    protected PenaltyTimerManager mPenaltyTimerManager = null;
    /** 是否为控制台模式 */
    protected boolean mIsConsoleMode = false;

    /** 背景图片 */
    private Bitmap mBackgroundBitmap = null;

    /**===== 方法定义 =====*/
    /** 构造函数 */
    public ScoreboardView(Context pContext, SoftwareCommunicateController pSoftwareCommunicateController,
                          MonsterCommunicateController pMonsterCommunicateController, ConsoleController pConsoleController,
                          MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager,
                          PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        // The Context goes to ViewGroup; the remaining seven arguments are stored below and not
        // passed to the framework.
        super(pContext);

        // These references are held, not created, so a subclass shares the same controller and
        // timer manager instances as whoever built it. A null argument is stored as given, and a
        // subclass that uses it would then fail on first access.
        mSoftwareCommunicateController = pSoftwareCommunicateController;
        mMonsterCommunicateController = pMonsterCommunicateController;
        mConsoleController = pConsoleController;
        mMatchTimerManager = pMatchTimerManager;
        mSubTimerManager = pSubTimerManager;
        mPenaltyTimerManager = pPenaltyTimerManager;
        // The flag is kept because onDraw checks it on every frame, not only during construction.
        mIsConsoleMode = pIsConsoleMode;

        // Console mode neither enables drawing nor loads the bitmap. This matters because onDraw
        // reads mBackgroundBitmap only when this same flag is false, so the two checks must stay
        // in step.
        if (pIsConsoleMode == false) {
            // A ViewGroup skips onDraw by default. Clearing the will-not-draw flag is what lets
            // the background tiling in onDraw run at all.
            setWillNotDraw(false);
            // The bitmap is decoded once per view and reused for every draw. Decoding inside
            // onDraw would repeat the work on each frame.
            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        }
    }

    /** 创建对应的记分板视图 */
    public static ScoreboardView CreateScoreboardView(String pMatchType, Context pContext,
                                                      SoftwareCommunicateController pSoftwareCommunicateController,
                                                      MonsterCommunicateController pMonsterCommunicateController,
                                                      ConsoleController pConsoleController,
                                                      MatchTimerManager pMatchTimerManager, SubTimerManager pSubTimerManager,
                                                      PenaltyTimerManager pPenaltyTimerManager, boolean pIsConsoleMode) {
        // Matching uses String.equals, so it is case-sensitive and exact: "Basketball" or
        // "basketball " with a trailing space falls through to the null branch. A null pMatchType
        // throws NullPointerException at this first comparison.
        if (pMatchType.equals("basketball") ||
                pMatchType.equals("basketball_3v3") ||
                pMatchType.equals("basketball5v5") ||
                pMatchType.equals("basketball3v3") ||
                pMatchType.equals("basketball3x3")) {
            // Five spellings map to one basketball view, so any difference between those variants
            // has to be handled inside that subclass, not here. Each branch passes the same eight
            // arguments in the same order as the base constructor.
            return new BasketballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("football") || pMatchType.equals("soccer")) {
            // "football" and "soccer" are aliases for the same view.
            return new FootballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("volleyball")) {
            return new VolleyballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("tennis")) {
            return new TennisScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("tabletennis")) {
            return new TabletennisScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("badminton")) {
            return new BadmintonScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("handball")) {
            return new HandballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("baseball")) {
            return new BaseballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("futsal")) {
            return new FutsalScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("cricket")) {
            return new CricketScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("rugby")) {
            return new RugbyScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("americanfootball")) {
            return new AmericanFootballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("aussierulesfootball")) {
            return new AussierulesFootballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("fieldhockey")) {
            return new FieldHockeyScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("floorball")) {
            return new FloorballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("netball")) {
            return new NetballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("korfball")) {
            return new KorfballScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("shuttlecock")) {
            return new ShuttlecockScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("squash")) {
            return new SquashScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("boxing")) {
            return new BoxingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("wushu_sanda")) {
            // The three wushu taolu names (plain, exam and traditional) each get their own
            // subclass, unlike the basketball and football aliases above.
            return new WuShuSandaScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("wushu_taolu")) {
            return new WuShuTaoLuScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("wushu_taolu_exam")) {
            return new WuShuTaoLuExamScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("wushu_taolu_traditional")) {
            return new WuShuTaoLuTraditionalScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("karate_kata_wkf")) {
            return new KarateKataScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("karate_kata_wkf_pk") || pMatchType.equals("karate_kata_kyokushin_pk")) {
            // Two rule-set names share one PK view, while "karate_kata_wkf" alone maps to the
            // non-PK view above.
            return new KarateKataPKScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("taekwondo_kyorugi") || pMatchType.equals("tongilmoodo")) {
            // "tongilmoodo" reuses the taekwondo kyorugi view.
            return new TaekwondoKyorugiScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("taekwondo_poomsae")) {
            return new TaekwondoPoomsaeScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("taekwondo_poomsae_pk")) {
            // Poomsae and poomsae PK are separate subclasses, just as karate kata and kata PK are.
            return new TaekwondoPoomsaePKScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("artisticgymnastics")) {
            return new ArtisticGymnasticsScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("rhythmicgymnastics")) {
            return new RhythmicGymnasticsScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("aerobics")) {
            return new AerobicsScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("acrobatic")) {
            return new AcrobaticScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("trampoline")) {
            return new TrampolineScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("cheerleading")) {
            return new CheerleadingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("breaking")) {
            return new BreakingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("artisticswimming_2018_2021")) {
            // Because every test is an exact equals, this name and plain "artisticswimming" cannot
            // match each other. Their order in the chain therefore does not affect the result.
            return new ArtisticSwimming_2018_2021ScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("artisticswimming")) {
            return new ArtisticSwimmingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("diving")) {
            return new DivingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("waterpolo")) {
            return new WaterpoloScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("mermaiddiving")) {
            return new MermaidDivingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("icehockey")) {
            // Adding a sport means adding an import and a branch here. A type without a branch
            // still returns null, so the caller must handle that.
            return new IceHockeyScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("bandy")) {
            return new BandyScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("figureskating")) {
            return new FigureSkatingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("curling")) {
            return new CurlingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("freestyleskiing")) {
            return new FreestyleSkiingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("dressage")) {
            return new DressageScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("sportsdancing")) {
            return new SportsDancingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("skateboarding")) {
            return new SkateboardingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else if (pMatchType.equals("ropeskipping")) {
            return new RopeskippingScoreboardView(pContext, pSoftwareCommunicateController, pMonsterCommunicateController, pConsoleController, pMatchTimerManager, pSubTimerManager, pPenaltyTimerManager, pIsConsoleMode);
        } else {
            // An unrecognised match type yields null rather than a default view or an exception. A
            // caller that adds the result to a layout must check for null first.
            return null;
        }
    }

    /** 初始化记分板 */
    public void Initialize(boolean pClearMatch) {}

    /** 获取比赛ID */
    public abstract int GetMatchID();

    /** 获取比赛名称 */
    public abstract String GetMatchName();

    /** 关闭记分板 */
    public void CloseScoreboard() {}

    /** 接收来自软件端的属性设置命令 */
    public void ProcessSetPropertiesCommand(Document pDocument) {}

    /** 接收来自软件端的打开记分板命令 */
    public void ProcessOpenScoreboardCommand(Document pDocument) {}

    /** 接收来自软件端的控制记分板命令 */
    public void ProcessControlScoreboardCommand(ScoreboardController pScoreboardController) {}

    /** 接收来自Monster屏的命令 */
    public void ProcessMonsterCommand(int pCommandID, byte[] pBuffer) {}

    /** 进入比赛设置界面 */
    public void ShowMatchSettingsView() {}

    /** 获取进入设置界面的按钮ID */
    public int GetMatchSettingsButtonID() { return (0); }

    /** 创建左侧工具栏 */
    public ViewGroup CreateLeftToolbar() { return (null); }

    /** 创建右侧工具栏 */
    public ViewGroup CreateRightToolbar() { return (null); }

    /** 创建底部工具栏 */
    public ViewGroup CreateBottomToolbar() { return (null); }

    /** 刷新比赛计时器的状态 */
    public void RefreshMatchTimerStatus(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus) {}

    /** 刷新比赛计时器的运行时间 */
    public void RefreshMatchTimerTime(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection) {}

    /** 刷新副计时器的状态 */
    public void RefreshSubTimerStatus(String pTimerName, SubTimer.SubTimerStatus pStatus) {}

    /** 刷新副计时器的运行时间 */
    public void RefreshSubTimerTime(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection) {}

    /** 刷新任意罚时计时器的状态 */
    public void RefreshPenaltyTimerStatus(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList) {}

    /** 刷新任意罚时计时器的运行时间 */
    public void RefreshPenaltyTimerTime(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList) {}

    /** 响应电脑键盘按键输入 */
    public boolean ProcessPCKeyboardKeyPressed(int keyCode, KeyEvent event) {
        // By default no PC keyboard key is claimed. A subclass that acts on a key overrides this
        // and returns true for the keys it handles.
        return (false);
    }

    /** 响应控制台的按键输入 */
    public void ProcessConsoleKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {}

    /** 响应主计时器开关切换 */
    public void ProcessConsoleMatchTimerSwitched(boolean pOn) {}

    /** 响应遥控器（V2版本）的按键输入 */
    public void ProcessConsoleHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey) {}

    /** 响应遥控器的按键输入 */
    public void ProcessConsoleHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn) {}

    /** 场地交换时，获取主队、客队对调后的按键 */
    public ConsoleController.Key GetKeyWithFieldChanged(ConsoleController.Key pKey, boolean pFieldExchanged) {
        // When the field has not been exchanged, every key is returned unchanged. When it has,
        // only the eight home/guest pairs below are swapped, and any other key, such as a timer
        // key, passes through as is.
        if (pFieldExchanged) {
            // Example: with pFieldExchanged true, HomeScore1 comes back as GuestScore1. Applying
            // the method again to that result gives HomeScore1 once more, because the mapping is
            // its own inverse.
            if (pKey == ConsoleController.Key.HomeScore1) return (ConsoleController.Key.GuestScore1);
            if (pKey == ConsoleController.Key.HomeScore2) return (ConsoleController.Key.GuestScore2);
            if (pKey == ConsoleController.Key.HomeScore3) return (ConsoleController.Key.GuestScore3);
            if (pKey == ConsoleController.Key.HomeRighttoServe) return (ConsoleController.Key.GuestRighttoServe);
            if (pKey == ConsoleController.Key.HomeFoul) return (ConsoleController.Key.GuestFoul);
            if (pKey == ConsoleController.Key.HomeSubstitution) return (ConsoleController.Key.GuestSubstitution);
            if (pKey == ConsoleController.Key.HomeTimeout) return (ConsoleController.Key.GuestTimeout);
            if (pKey == ConsoleController.Key.HomePenalty) return (ConsoleController.Key.GuestPenalty);
            // The guest-to-home half mirrors the home-to-guest lines above. A new pair added to
            // one half must also be added here, or the swap works in only one direction.
            if (pKey == ConsoleController.Key.GuestScore1) return (ConsoleController.Key.HomeScore1);
            if (pKey == ConsoleController.Key.GuestScore2) return (ConsoleController.Key.HomeScore2);
            if (pKey == ConsoleController.Key.GuestScore3) return (ConsoleController.Key.HomeScore3);
            if (pKey == ConsoleController.Key.GuestRighttoServe) return (ConsoleController.Key.HomeRighttoServe);
            if (pKey == ConsoleController.Key.GuestFoul) return (ConsoleController.Key.HomeFoul);
            if (pKey == ConsoleController.Key.GuestSubstitution) return (ConsoleController.Key.HomeSubstitution);
            if (pKey == ConsoleController.Key.GuestTimeout) return (ConsoleController.Key.HomeTimeout);
            if (pKey == ConsoleController.Key.GuestPenalty) return (ConsoleController.Key.HomePenalty);
        }
        // Reached both when there is no exchange and when an exchanged key has no home/guest
        // counterpart.
        return (pKey);
    }

    /** 结束等待控制台输入的状态 */
    public void FinishConsoleInputStateHelper() {}

    /** 辅助函数：文本转时间 */
    public long TextToTime(String pTime) {
        // Expects exactly one colon. "330" splits into one part and "1:02:03" into three, and both
        // return 0 on the next line without throwing.
        String[] timevalue = pTime.split(":");
        if (timevalue.length != 2) return (0);
        // Integer.parseInt throws NumberFormatException on non-numeric or empty parts. For
        // example, "ab:30" or ":30" throws instead of returning 0, so only the colon count is
        // checked before parsing.
        int minute = Integer.parseInt(timevalue[0]);
        int second = Integer.parseInt(timevalue[1]);
        // Yields a total number of seconds. For example, "05:30" gives 5 * 60 + 30 = 330, and
        // "90:00" gives 5400. Seconds above 59 are not rejected: "01:75" gives 135.
        long time = minute * 60 + second;
        return (time);
    }

    /** 辅助函数：时间转文本 */
    public String TimeToText(long pTime) {
        // This is the reverse of TextToTime for non-negative seconds. For example, 330 gives
        // minute 5 and second 30.
        long minute = pTime / 60;
        long second = pTime % 60;
        // Minutes are not wrapped into hours and are only padded to at least two digits. So 3600
        // becomes "60:00" and 6000 becomes "100:00". A fixed English locale keeps the digits ASCII
        // whatever the device locale is.
        String minutestr = String.format(Locale.ENGLISH, "%02d", minute);
        String secondstr = String.format(Locale.ENGLISH, "%02d", second);
        // Joining the two padded parts gives text such as "05:30", which TextToTime parses back to
        // 330.
        return (minutestr + ":" + secondstr);
    }

    /**
     * Android calls this each time the view is invalidated. Children are drawn after this, so the
     * tiled background always sits behind the subclass's widgets.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // In console mode this body is skipped and no background is drawn; this also keeps the
        // unloaded bitmap from being touched.
        if (mIsConsoleMode == false) {
            // The ViewGroup's own drawing runs first, so the tiles below paint on top of it.
            super.onDraw(canvas);
            // 获取画布的宽度和高度
            float width = getWidth();
            // Width and height are the view's current size, so the tiling adapts to each layout
            // pass without any cached dimensions.
            float height = getHeight();
            // 在画布上重复绘制背景图片
            for (int x = 0; x < width; x += mBackgroundBitmap.getWidth()) {
                // Tiles are placed at multiples of the bitmap's size, starting from the top-left
                // corner. For example, a 1920 by 1080 view with a 512 by 512 bitmap draws columns
                // at x = 0, 512, 1024 and 1536, and rows at y = 0, 512 and 1024. That makes twelve
                // tiles, and the last row and column are cut off at the view's edge.
                for (int y = 0; y < height; y += mBackgroundBitmap.getHeight()) {
                    // A null Paint draws the bitmap at full opacity with no filtering, at its
                    // natural size and without scaling.
                    canvas.drawBitmap(mBackgroundBitmap, x, y, null);
                }
            }
        }
    }
}
