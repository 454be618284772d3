/*
 * Base for scoreboard elements that draw themselves: it holds a lit color, a dim color and a
 * visibility flag. Its onDraw calls the subclass's DrawView only while that flag is set. Setters
 * invalidate only when a value actually changes, so callers can repeat the same values without
 * extra redraws.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public abstract class ObjectView extends View {
    /**
     * Used by LedNumericView when auto-spacing and by MatchTimerView.onLayout to shrink the usable
     * size before content is fitted and centred.
     */
    public static final float BASESPACE = 0.8f;          //  ViewGroup内に配置される場合に、ViewGroupの1箇所に何もないように開ける幅

    /**
     * Only controls whether DrawView runs; a hidden view keeps its place in the layout.
     */
    private boolean mVisible = true;

    /**
     * Colors are stored as packed ARGB ints.
     */
    private int mActiveColor = Color.parseColor("#FFFFFF");          //  ActiveColor

    private int mDeactiveColor = Color.parseColor("#404040");          //  DeactiveColor

    public ObjectView(Context pContext) {
        super(pContext);
        this.setSoundEffectsEnabled(false);
    }


    public boolean GetVisible() {
        return mVisible;
    }

    public void SetVisible(boolean pVisible) {
        if (this.mVisible != pVisible) {
            this.mVisible = pVisible;
            invalidate();
        }
    }

    public int GetActiveColor() {
        return mActiveColor;
    }

    /**
     * An empty string is ignored; any other string goes to Color.parseColor, which throws
     * IllegalArgumentException for a color it does not recognise.
     */
    public void SetActiveColor(String pActiveColor) {
        if (pActiveColor.isEmpty()) return;
        if (mActiveColor != Color.parseColor(pActiveColor)) {
            mActiveColor = Color.parseColor(pActiveColor);
            invalidate();
        }
    }

    public void SetActiveColor(int pActiveColor) {
        if (mActiveColor != pActiveColor) {
            mActiveColor = pActiveColor;
            invalidate();
        }
    }

    public int GetDeactiveColor() {
        return mDeactiveColor;
    }

    public void SetDeactiveColor(String pDeactiveColor) {
        if (mDeactiveColor != Color.parseColor(pDeactiveColor)) {
            mDeactiveColor = Color.parseColor(pDeactiveColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);

        if (this.mVisible) {
            this.DrawView(pCanvas);
        }
    }

    protected abstract void DrawView(Canvas pCanvas);
}
