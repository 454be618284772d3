/*
 * Shows one row of historical score info: a horizontal layout holding a bracketed number text and
 * a score text, drawn over a dark blue filled rectangle. The constructor adds both children,
 * onLayout places them by fixed shares of the width instead of LinearLayout's own weighting, and
 * UpdateInfo pushes new text into them.
 */
package com.alvilia.ultrascorecontroller.freestyleskiing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

/**
 * <h1>选手分数信息活动区</h1>
 * 
 * <p/>
 * <b>Package：</b>com.alvilia.ultrascorecontroller.freestyleskiing<br/>
 *
 */
public class FreestyleSkiingHistoricalScoreInfoView extends LinearLayout {

    // 编号
    private HintTextView mNumber;
    // 分数
    private HintTextView mScore;

    /**
     * 构造函数
     *
     * @param pContext 应用程序上下文
     */
    public FreestyleSkiingHistoricalScoreInfoView(Context pContext) {
        super(pContext);

        // ViewGroups skip onDraw by default; without this the blue background below would never be
        // painted.
        setWillNotDraw(false);

        setOrientation(LinearLayout.HORIZONTAL);

        // 构造编号文本视图
        mNumber = new HintTextView(pContext);
        // 设置对齐方式
        mNumber.SetTextAlignment(Paint.Align.LEFT);
        // 添加到视图
        addView(mNumber);

        // 构造分数文本视图
        mScore = new HintTextView(pContext);
        // 设置对齐方式
        mScore.SetTextAlignment(Paint.Align.LEFT);
        // 添加到视图
        addView(mScore);
    }

    /**
     * 绘制活动区
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background rectangle spans the full width but starts 2 px below the top, so the top
        // 2 px row is left unpainted by this view.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置线宽
        paint.setStrokeWidth(1);
        // 设置颜色
        paint.setColor(Color.parseColor("#00137F"));
        // 画矩形
        RectF jurySystemHistoricalScoreRect = new RectF(0, 2, getWidth(), getHeight());
        // 绘制区域背景
        canvas.drawRect(jurySystemHistoricalScoreRect, paint);
    }

    /**
     * 确定所有子视图的布局信息
     *
     * @param changed 此视图有新的大小或位置
     * @param l       左位置相对于父视图
     * @param t       上位置相对于父视图
     * @param r       右位置相对于父视图
     * @param b       底部位置相对于父视图
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by share of this view's own width and both fill its full height;
        // e.g. width 400 puts the number at x 8 to 100 and the score at x 100 to 400, the 2% left
        // gap indenting only the number.
        int width  = r - l;
        int height = b - t;

        // 编号
        int numberLeft   = width * 2 / 100;
        int numberTop    = 0;
        int numberRight  = width * 25 / 100;
        int numberBottom = height * 1;
        mNumber.layout(numberLeft, numberTop, numberRight, numberBottom);

        // 分数
        int scoreLeft   = width * 25 / 100;
        int scoreTop    = 0;
        int scoreRight  = width * 1;
        int scoreBottom = height * 1;
        mScore.layout(scoreLeft, scoreTop, scoreRight, scoreBottom);
    }

    /**
     * 显示选手信息
     *
     * @param pNumber 编号
     * @param pScore  分数
     */
    public void UpdateInfo(String pNumber, String pScore) {
        // pNumber must not be null, since isEmpty is called on it; an empty number is shown as
        // blank rather than as empty brackets "[]".
        if (!pNumber.isEmpty()) {
            mNumber.UpdateHintText("[" + pNumber + "]");
        } else {
            mNumber.UpdateHintText("");
        }

        mScore.UpdateHintText(pScore);
    }
}
