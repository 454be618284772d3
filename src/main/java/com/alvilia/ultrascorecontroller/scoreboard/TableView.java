/*
 * Builds a fixed grid of 5 rows and 3 columns showing each entry's name, event and time in that
 * entry's own color. The constructor trims the list to its last five entries and creates all
 * fifteen cells at once. onLayout then places the children row by row in creation order, so the
 * order of the addView calls decides each cell's position.
 */
package com.alvilia.ultrascorecontroller.scoreboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvilia.ultrascorecontroller.settings.Settings;

import java.util.List;

/**
 * 周辺表示のTable情報表示
 *
 */
public class TableView extends ViewGroup
{
    private List<TableInfo> mEventInfoList;

    private Context mContext;

    private int mRow;
    private int mCol;

    /**
     * With these at zero, the grid starts at the view's top-left corner and the cells touch.
     */
    private static final int STARTX = 0;
    private static final int STARTY = 0;
    private static final int BORDER = 0;

    public TableView(Context pContext, List<TableInfo> pEventInfoList)
    {
        super(pContext);

        mContext = pContext;

        mEventInfoList = pEventInfoList;

        // onLayout divides the view by these counts, so they must match the number of cells
        // created in addOtherView.
        mRow = 5;
        mCol = 3;

        addOtherView();
    }

    public void addOtherView()
    {
        //          6試合以上にも対応します
        if (mEventInfoList.size() > 5)
        {
            // Entries are removed from the front of the list passed in, so only the last five
            // remain and the caller's own list is shortened too.
            int tRemoveCount = mEventInfoList.size() - 5;
            for (int tKey = 0; tKey < tRemoveCount; tKey++)
            {
                mEventInfoList.remove(0);
            }
        }
        for (int i = 1; i <= mRow; i++)
        {
            for (int j = 1; j <= mCol; j++)
            {
                // Rows past the end of the list still get empty cells, so every row keeps three
                // children and the layout stays aligned.
                TextView textview = new TextView(mContext);
                if (j == 1)
                {//NAME
                    if (mEventInfoList.size() - 1 >= i - 1)
                    {
                        // If the name is null, String.valueOf turns it into the text null.
                        textview.setText(String.valueOf(mEventInfoList.get(i - 1).GetName()));
                        textview.setTextColor(mEventInfoList.get(i - 1).GetFontColor());
                        // The text height is one twenty-eighth of the display height reported by
                        // Settings.
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 28);
                    }
                }
                else if (j == 2)
                {//EVENT
                    if (mEventInfoList.size() - 1 >= i - 1)
                    {
                        textview.setText(String.valueOf(mEventInfoList.get(i - 1).GetEvent()));
                        textview.setTextColor(mEventInfoList.get(i - 1).GetFontColor());
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 28);
                        textview.setGravity(Gravity.CENTER);
                    }
                }
                else if (j == 3)
                {//TIME
                    if (mEventInfoList.size() - 1 >= i - 1)
                    {
                        textview.setText(String.valueOf(mEventInfoList.get(i - 1).GetTime()));
                        textview.setTextColor(mEventInfoList.get(i - 1).GetFontColor());
                        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Settings.Instance.GetDisplayHeight() / 28);
                        textview.setGravity(Gravity.CENTER);
                    }
                }

                addView(textview);
            }
        }
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom)
    {
        int tPoxX = STARTX;
        int tPoxY = STARTY;
        int tt = 0;

        int tCounter = getChildCount();
        for (int i = 0; i < tCounter; i++)
        {
            View v = getChildAt(i);

            // Each cell is a third of the width and a fifth of the height. For example, a 600x300
            // view gives 200x60 cells, and the fourth child lands at (0, 60).
            v.layout(tPoxX, tPoxY, tPoxX + this.getWidth() / mCol + BORDER, tPoxY + this.getHeight() / mRow + BORDER);

            if (tt >= mCol - 1)
            {
                tPoxX = STARTX;
                tPoxY = tPoxY + this.getHeight() / mRow;
                tt = 0;
            }
            else
            {
                tt++;
                tPoxX = tPoxX + this.getWidth() / mCol;
            }
        }
    }
}
