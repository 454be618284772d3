/*
 * Holds three integer match settings (game number, points to win a game, maximum points to win a
 * game), each persisted through its own MatchData. SetProperties fills them from an XML document,
 * and the getters read the stored values back as ints.
 */
package com.alvilia.ultrascorecontroller.tabletennis;

import android.content.Context;

import com.alvilia.ultrascorecontroller.MatchData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TabletennisScoreboardSettings {

    private MatchData mGameNumber;
    private MatchData mPointsToWinGame;
    private MatchData mMaxPointsToWinGame;

    public TabletennisScoreboardSettings(Context pContext){
        // Keys are the class name plus a suffix, which keeps these entries separate from other
        // users of MatchData.
        mGameNumber = new MatchData(pContext, getClass().getName() + "_game_number");
        mPointsToWinGame = new MatchData(pContext, getClass().getName() + "_points_to_win_game");
        mMaxPointsToWinGame = new MatchData(pContext, getClass().getName() + "_max_points_to_win_game");
    }

    public void SetProperties(Document pDocument){
        Element rootelement = pDocument.getDocumentElement();
        // Collects every property element at any depth under the root, not only direct children.
        NodeList propertynodelist = rootelement.getElementsByTagName("property");
        for(int i=0; i<propertynodelist.getLength(); i++){
            Element propertyelement = (Element)propertynodelist.item(i);
            // Missing attributes come back from DOM as empty strings rather than null, so equals
            // never fails here.
            String name = propertyelement.getAttribute("name");
            String value = propertyelement.getAttribute("value");

            // Unrecognised names are skipped. A name that appears twice is written twice, in
            // document order, so the last one is written last.
            if(name.equals("game_number")){
                mGameNumber.WriteValue(value);
            }
            else if(name.equals("points_to_win_game")){
                mPointsToWinGame.WriteValue(value);
            }
            else if(name.equals("max_points_to_win_game")){
                mMaxPointsToWinGame.WriteValue(value);
            }
        }
    }

    public int GetGameNumber(){
        return mGameNumber.ReadIntValue();
    }

    public int GetPointsToWinGame(){
        return mPointsToWinGame.ReadIntValue();
    }

    public int GetMaxPointsToWinGame(){
        return mMaxPointsToWinGame.ReadIntValue();
    }

}
