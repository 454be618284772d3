/*
 * Draws one character as seven segments, each a cluster of circles, for a blank, the digits 0 to 9
 * and the letters A to F. UpdateNumeric turns a one-character string into seven on/off flags and
 * asks for a redraw. DrawView, reached through ObjectView.onDraw, then fits a 66-by-122-unit grid
 * inside the view and passes each flag to one DrawLine method. Each DrawLine method only picks its
 * segment's top-left corner and hands off to DrawVerticalLine or DrawHorizontalLine, which paint
 * twelve circles in the lit or the dim color. Those helpers read mUnit, mLeft, mTop, mWidth and
 * mHeight, so DrawView must set them before it draws any segment.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

// 丸を並べた7本の線で数字・英字を表示する

public class LedNumericView extends ObjectView {
    /**
     * Sizes are in grid units, which DrawView scales by mUnit; a segment is two circles plus one
     * SPACE gap thick (6 + 1 + 6 = 13 units) and 48 units long.
     */
    private static final int DIAMETER = 6;            // 直径
    private static final int RADIUS = DIAMETER / 2;     // 半径
    /**
     * Offset of the horizontal segments from the glyph's left edge; 9 + 48 + 9 = 66, so each
     * horizontal segment is centred across the width.
     */
    private static final int HORIZONTAL_DEVIATION = 9;     // 横ずれはDIAMETERの1.5倍を開ける
    /**
     * Offset of the upper vertical segments from the glyph top; integer arithmetic gives 6 * 3 / 2
     * = 9, and the lower vertical segments use half of it, 4.5 units below the midline.
     */
    private static final int VERTICAL_DEVIATION = DIAMETER * 3 / 2;     // 縦ずれもDIAMETERの1.5倍を開ける
    /**
     * Gap between neighbouring circles, so circle centres step by DIAMETER + SPACE = 7 units.
     */
    private static final int SPACE = 1;

    /**
     * Fraction of the view width and height the glyph may use: 1 fills the bounds, BASESPACE
     * leaves a margin; DrawView multiplies by it before fitting the glyph.
     */
    private float mSpace;

    /**
     * Shared by every circle; each segment helper sets its color first, so a segment never
     * inherits the previous segment's color.
     */
    Paint mPaint = null;                     // ネオン管描画用
    /**
     * These layout fields are recomputed at the start of each DrawView and are only meaningful
     * while a draw is in progress.
     */
    float mWidth = 0;                       // 描画領域幅
    float mHeight = 0;                      // 描画領域高さ
    float mTop = 0;                         // 描画領域上端
    float mLeft = 0;                        // 描画領域左端
    /**
     * Equal to the fitted width divided by 66; every coordinate and radius below is a multiple of
     * it.
     */
    float mUnit = 0;                        // 1Unitの大きさ

    /**
     * Compared with each new string to skip redundant updates; starting empty means the first
     * non-empty update always goes through.
     */
    private String mNumeric = "";                 //  表示中の文字

    /**
     * Segment order used by the DrawLine methods: 1 upper-left, 2 top, 3 upper-right, 4 middle, 5
     * lower-left, 6 bottom, 7 lower-right. All start false, so before any update the glyph is
     * drawn entirely in the dim color.
     */
    private boolean mLine1On = false;                 //  輝度フラグ
    private boolean mLine2On = false;                 //  輝度フラグ
    private boolean mLine3On = false;                 //  輝度フラグ
    private boolean mLine4On = false;                 //  輝度フラグ
    private boolean mLine5On = false;                 //  輝度フラグ
    private boolean mLine6On = false;                 //  輝度フラグ
    private boolean mLine7On = false;                 //  輝度フラグ

    /**
     * pIsAutoSpace chooses whether the glyph keeps the BASESPACE margin inside its own bounds;
     * MatchTimerView passes false because it applies that margin to the whole row.
     */
    public LedNumericView(Context pContext, boolean pIsAutoSpace) {
        super(pContext);
        if (pIsAutoSpace) {
            mSpace = BASESPACE;
        } else {
            mSpace = 1;
        }
        // Created once and reused on every draw, only its color changing per segment.
        this.mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);                  // 描画時は塗りつぶしてね
    }

    /**
     * Expects a non-null one-character string: a space, a digit, or an uppercase A to F. Any other
     * string is still stored as mNumeric but leaves the seven flags as they were, so the previous
     * shape stays on screen.
     */
    public void UpdateNumeric(String pNumeric) {          // 数字の表示更新
        // MatchTimerView.UpdateMatchTime sends every digit a value on each update, so unchanged
        // digits return here without invalidating.
        if (mNumeric.equals(pNumeric)) {
            return;
        }
        mNumeric = pNumeric;

        // Blank switches every segment off; all seven are still painted, in the dim color.
        if (pNumeric.equals(" ")) {              // blank
            mLine1On = false;
            mLine2On = false;
            mLine3On = false;
            mLine4On = false;
            mLine5On = false;
            mLine6On = false;
            mLine7On = false;
        } else if (pNumeric.equals("0")) {      // 0
            // Every branch sets all seven flags, so no segment carries over from the previous
            // character; for 0 every segment except the middle one is lit.
            mLine1On = true;
            mLine2On = true;
            mLine3On = true;
            mLine4On = false;
            mLine5On = true;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("1")) {      // 1
            mLine1On = false;
            mLine2On = false;
            mLine3On = true;
            mLine4On = false;
            mLine5On = false;
            mLine6On = false;
            mLine7On = true;
        } else if (pNumeric.equals("2")) {      // 2
            mLine1On = false;
            mLine2On = true;
            mLine3On = true;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = false;
        } else if (pNumeric.equals("3")) {      // 3
            mLine1On = false;
            mLine2On = true;
            mLine3On = true;
            mLine4On = true;
            mLine5On = false;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("4")) {      // 4
            mLine1On = true;
            mLine2On = false;
            mLine3On = true;
            mLine4On = true;
            mLine5On = false;
            mLine6On = false;
            mLine7On = true;
        } else if (pNumeric.equals("5")) {      // 5
            mLine1On = true;
            mLine2On = true;
            mLine3On = false;
            mLine4On = true;
            mLine5On = false;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("6")) {      // 6
            mLine1On = true;
            mLine2On = true;
            mLine3On = false;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("7")) {      // 7
            mLine1On = false;
            mLine2On = true;
            mLine3On = true;
            mLine4On = false;
            mLine5On = false;
            mLine6On = false;
            mLine7On = true;
        } else if (pNumeric.equals("8")) {      // 8
            mLine1On = true;
            mLine2On = true;
            mLine3On = true;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("9")) {      // 9
            mLine1On = true;
            mLine2On = true;
            mLine3On = true;
            mLine4On = true;
            mLine5On = false;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("A")) {      // A
            mLine1On = true;
            mLine2On = true;
            mLine3On = true;
            mLine4On = true;
            mLine5On = true;
            mLine6On = false;
            mLine7On = true;
        } else if (pNumeric.equals("B")) {      // B
            // B and D light the lower loop plus one side, so they appear as lowercase shapes: B
            // lights upper-left, middle, lower-left, bottom and lower-right.
            mLine1On = true;
            mLine2On = false;
            mLine3On = false;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("C")) {      // C
            mLine1On = true;
            mLine2On = true;
            mLine3On = false;
            mLine4On = false;
            mLine5On = true;
            mLine6On = true;
            mLine7On = false;
        } else if (pNumeric.equals("D")) {      // D
            mLine1On = false;
            mLine2On = false;
            mLine3On = true;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = true;
        } else if (pNumeric.equals("E")) {      // E
            mLine1On = true;
            mLine2On = true;
            mLine3On = false;
            mLine4On = true;
            mLine5On = true;
            mLine6On = true;
            mLine7On = false;
        } else if (pNumeric.equals("F")) {      // F
            mLine1On = true;
            mLine2On = true;
            mLine3On = false;
            mLine4On = true;
            mLine5On = true;
            mLine6On = false;
            mLine7On = false;
        }
        // Reached after any change of mNumeric, including a character that matched no branch.
        invalidate();
    }

    /**
     * Returns the last string accepted, even one that matched no branch and so changed nothing on
     * screen.
     */
    public String GetNumeric() {
        return mNumeric;
    }

    /**
     * Fits a 1:2 box into the scaled view, then sizes the 66-by-122-unit glyph to that box's width
     * and centres it in the full view. Example: a 100 by 300 view with mSpace 0.8 gives 80 by 240;
     * 80 is not above 120, so the box is 80 by 160, mUnit = 80 / 66 ≈ 1.21, mHeight ≈ 147.9, mLeft
     * = 10 and mTop ≈ 76.
     */
    @Override
    protected void DrawView(Canvas pCanvas) {
        mWidth = (float) getWidth() * mSpace;
        mHeight = (float) getHeight() * mSpace;
        // The tighter side decides, so the box never exceeds either scaled dimension.
        if (mWidth > mHeight / 2) {
            // 形が横長の場合は、縦を基準にして幅を高さの半分にする
            mWidth = mHeight / 2;
        } else {
            // 形が縦長の場合は、横を基準にして、縦横比を1:2にする
            mHeight = mWidth * 2;
        }

        mUnit = mWidth / 66;                     // 横幅を66ユニットとする
        mWidth = mUnit * 66;
        // 122 units is slightly less than twice 66, so the glyph is a little shorter than the 1:2
        // box; the difference is absorbed by the vertical centring.
        mHeight = mUnit * 61 * 2;            // 上下それぞれ61ユニット
        // Centring uses the unscaled view size, so the mSpace margin is split evenly on both
        // sides.
        mLeft = (getWidth() - mWidth) / 2;
        mTop = (getHeight() - mHeight) / 2;

        DrawLine1(pCanvas, mLine1On);
        DrawLine2(pCanvas, mLine2On);
        DrawLine3(pCanvas, mLine3On);
        DrawLine4(pCanvas, mLine4On);
        DrawLine5(pCanvas, mLine5On);
        DrawLine6(pCanvas, mLine6On);
        DrawLine7(pCanvas, mLine7On);
    }

    /**
     * Paints a vertical segment whose box starts at (pLeft, pTop) and measures 13 by 48 units: one
     * circle centred at the top, one at the bottom, and two columns of five circles between them.
     * pOn only chooses the color; both states draw the same twelve circles.
     */
    private void DrawVerticalLine(Canvas c, float pLeft, float pTop, Boolean pOn) {
        if (pOn) {
            mPaint.setColor(GetActiveColor());
        } else {
            mPaint.setColor(GetDeactiveColor());
        }
        // 上下の端の丸
        float hMargin = (DIAMETER * 2 + SPACE) * mUnit / 2;
        // The top end circle is centred 6.5 units across, midway between the two columns, and 3
        // units down.
        float vMargin = DIAMETER * mUnit / 2;

        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        // Six steps of 7 units put the bottom end circle's centre at 3 + 42 = 45, so the segment
        // ends at 48.
        vMargin += (DIAMETER + SPACE) * 6 * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);

        // 左列
        hMargin = DIAMETER * mUnit / 2;
        // Left column centres sit at x = 3 and y = 10, 17, 24, 31, 38, filling the space between
        // the end circles.
        vMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);

        // 右列
        hMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        // The right column is one step further right, at x = 10, on the same rows.
        vMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        vMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
    }

    /**
     * The same pattern as DrawVerticalLine turned on its side: a 48-by-13-unit box with end
     * circles at x = 3 and x = 45 (y = 6.5), and two rows of five circles at y = 3 and y = 10.
     */
    private void DrawHorizontalLine(Canvas c, float pLeft, float pTop, Boolean pOn) {
        if (pOn) {
            mPaint.setColor(GetActiveColor());
        } else {
            mPaint.setColor(GetDeactiveColor());
        }
        // 左右の端の丸
        float hMargin = DIAMETER * mUnit / 2;
        float vMargin = (DIAMETER * 2 + SPACE) * mUnit / 2;

        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * 6 * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);

        // 上段
        hMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        // Row circles start at x = 10, one step after the left end circle.
        vMargin = DIAMETER * mUnit / 2;

        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);

        // 下段
        hMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        vMargin = (DIAMETER + SPACE) * mUnit + DIAMETER * mUnit / 2;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
        hMargin += (DIAMETER + SPACE) * mUnit;
        c.drawCircle((pLeft + hMargin), (pTop + vMargin), RADIUS * mUnit, mPaint);
    }

    /**
     * Upper-left segment, at the left edge and 9 units down so it sits below the top segment's
     * end.
     */
    private void DrawLine1(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        hMargin = mLeft;
        vMargin = mTop + VERTICAL_DEVIATION * mUnit;
        DrawVerticalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine2(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        // Top segment, flush with the glyph top and spanning x = 9 to 57.
        hMargin = mLeft + HORIZONTAL_DEVIATION * mUnit;
        vMargin = mTop;
        DrawHorizontalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine3(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        // 66 - 13 = 53 units from the left, so the right-hand vertical segments end exactly at the
        // glyph's right edge.
        hMargin = mLeft + mWidth - (DIAMETER * 2 + SPACE) * mUnit;
        vMargin = mTop + VERTICAL_DEVIATION * mUnit;
        DrawVerticalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine4(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        hMargin = mLeft + HORIZONTAL_DEVIATION * mUnit;
        // The middle segment straddles the midline: it starts 6 units above 61, and its 13-unit
        // height puts its centre at 61.5.
        vMargin = mTop + ((mHeight / 2) - DIAMETER * mUnit);
        DrawHorizontalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine5(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        hMargin = mLeft;
        // Lower vertical segments start at 61 + 4.5 = 65.5 units and end at 113.5.
        vMargin = mTop + mHeight / 2 + VERTICAL_DEVIATION * mUnit / 2;
        DrawVerticalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine6(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        hMargin = mLeft + HORIZONTAL_DEVIATION * mUnit;
        // 122 - 13 = 109, so the bottom segment's box ends at the glyph's bottom edge.
        vMargin = mTop + mHeight - (DIAMETER * 2 + SPACE) * mUnit;
        DrawHorizontalLine(c, hMargin, vMargin, pOn);
    }

    private void DrawLine7(Canvas c, Boolean pOn) {
        float hMargin;
        float vMargin;

        // Lower-right segment: it takes the upper-right x and the lower-left y.
        hMargin = mLeft + mWidth - (DIAMETER * 2 + SPACE) * mUnit;
        vMargin = mTop + mHeight / 2 + VERTICAL_DEVIATION * mUnit / 2;
        DrawVerticalLine(c, hMargin, vMargin, pOn);
    }
}
