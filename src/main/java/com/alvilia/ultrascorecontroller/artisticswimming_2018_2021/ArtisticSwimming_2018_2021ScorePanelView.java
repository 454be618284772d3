/*
 * One score row showing an index label "#n", a name and a score side by side over a rounded
 * rectangle painted in onDraw. The owner fills the name and score through UpdateName and
 * UpdateScore. Highlight switches the text colours and the background fill together, and
 * SetHighlightColor changes the fill used while the row is highlighted.
 */
package com.alvilia.ultrascorecontroller.artisticswimming_2018_2021;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.alvilia.ultrascorecontroller.scoreboard.HintTextView;

public class ArtisticSwimming_2018_2021ScorePanelView extends LinearLayout
{
	private HintTextView mIndex, mName, mScore;
	private int mHighlightColor;
	private boolean mHighlight;
	
	/*************************************************************************/
   /* Public:		Constructor                                		   			*/
   /*************************************************************************/
   public ArtisticSwimming_2018_2021ScorePanelView(Context pContext, int pIndex)
   {
      super(pContext);      
	  // A LinearLayout does not call onDraw by default; without this line the rounded background
	  // would never be painted.
	  setWillNotDraw(false);
	  
	  setOrientation(LinearLayout.HORIZONTAL);
	  
	  mIndex = new HintTextView(pContext);
      addView(mIndex);
	  // These white text colours last only until the Highlight(false) call at the end of the
	  // constructor replaces them.
	  mIndex.SetActiveColor(Color.WHITE);
	  mIndex.UpdateHintText("#" + String.valueOf(pIndex));

      mName = new HintTextView(pContext);
	  addView(mName);
	  mName.SetActiveColor(Color.WHITE);
	  
	  mScore = new HintTextView(pContext);
	  addView(mScore);
	  mScore.SetActiveColor(Color.WHITE);   
      mHighlightColor = Color.parseColor("#2B00A3");      
      // The row starts unhighlighted, with grey labels, a dark red score and a #303030 background.
      Highlight(false);	 
   }
   
  
  /*************************************************************************/
   /* Protected:  		Draw View										 */
   /*  @param pCanvas : canvas												 */
   /*************************************************************************/
   @Override
   protected void onDraw(Canvas pCanvas)
   {
		// onDraw runs before the children are drawn, so the rectangle appears behind the three
		// text views.
		super.onDraw(pCanvas);
		
		Paint nPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		nPaint.setStyle(Paint.Style.FILL);
		nPaint.setStrokeWidth(1);
		
		if(mHighlight)
		{
			nPaint.setColor(mHighlightColor);
		}
		else
		{
			nPaint.setColor(Color.parseColor("#303030"));
		}
		
		// The rectangle starts 2 px down, leaving a thin gap above each row; the corner radius is
		// a fifth of the height, so a 60 px row gets 12 px corners.
		RectF nRect = new RectF(0, 2, getWidth(), getHeight());		
		float nRoundRadius = getHeight() / 5;
		
		pCanvas.drawRoundRect(nRect, nRoundRadius, nRoundRadius, nPaint);
   } 
	   
   /*************************************************************************/
   /* Protected:  		Arrange child views on the screen					    */
   /*  @param pChanged : If this ViewGroup's bounds changed				    */
   /*  @param pL       : View's bounds's left								    */
   /*  @param pT		 : View's bounds's top								    */
   /*  @param pR		 : View's bounds's right							    */
   /*  @param pB       : View's bounds's bottom							    */
   /*************************************************************************/
   @Override
   protected void onLayout(boolean pChanged,int pL,int pT,int pR,int pB)
   {
      int nWidth = pR - pL;
      int nHeight = pB - pT;
      
      // The columns take 25%, 40% and 35% of the width; for a 400 px row, these are x 0 to 100,
      // 100 to 260 and 260 to 400. Overriding onLayout places the children directly, bypassing the
      // LinearLayout's own arrangement.
      mIndex.layout(0, 0, nWidth * 5 / 20, nHeight);
      mName.layout(nWidth * 5 / 20, 0, nWidth * 13 / 20, nHeight);
      mScore.layout(nWidth * 13 / 20, 0, nWidth, nHeight);
   }

   /*************************************************************************/
   /* Public:			Set highligh color								    */
   /*" @pColor		 : color									    */
   /*************************************************************************/
   public void SetHighlightColor(int pColor)
   {
	   // The new colour shows only while the row is highlighted; invalidate repaints the row so a
	   // highlighted row picks up the change at once.
	   mHighlightColor = pColor;
	   invalidate();
   }
   
   /*************************************************************************/
   /* Public:			Highligh current score item						    */
   /*" @pHighlight	 : if highlight										 */
   /*************************************************************************/
   public void Highlight(boolean pHighlight)
   {
	  if(pHighlight == true)   
	  {
		  mIndex.SetActiveColor(Color.parseColor("#FFFFFF"));
		  mName.SetActiveColor(Color.parseColor("#FFFFFF"));
		  mScore.SetActiveColor(Color.parseColor("#FF0000"));		 		  
	  }
	  else
	  {
		  mIndex.SetActiveColor(Color.parseColor("#C0C0C0"));
		  mName.SetActiveColor(Color.parseColor("#C0C0C0"));
		  mScore.SetActiveColor(Color.parseColor("#BC0000"));
	  }
	  
	  // The flag decides the background fill in onDraw; invalidate then repaints the row with the
	  // new fill.
	  mHighlight = pHighlight;
	  
	  invalidate();
   }
   
   /*************************************************************************/
   /* Public:			Update name text									 */
   /*" @pName	     : Name					   							    */
   /*************************************************************************/
   public void UpdateName(String pName)
   {
	   mName.UpdateHintText(pName);
   }
   
    /*************************************************************************/
   /* Public:			Update score text									 */
   /*" @pScore	     : Score					 							 */
   /*************************************************************************/
   public void UpdateScore(String pScore)
   {
	  
	   mScore.UpdateHintText(pScore);   
   }
}
