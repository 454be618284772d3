/*
 * Supplies player rows for the popup's list. Each call builds a new row view from the shared list,
 * highlights the score or foul column according to the mode, and gives the one selected index a
 * colored background.
 */
package com.alvilia.ultrascorecontroller.basketball;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class BasketballPlayerInfoViewAdapter extends ArrayAdapter<BasketballPlayerInfo>
{
	private Context					mContext;
	private List<BasketballPlayerInfo>		mPlayerInfoList;
	private boolean					mIsScore;
	/**
	 * Index of the selected row. It starts at 0, so the first player counts as selected until a
	 * row is tapped.
	 */
	private int						mItemIndex = 0;
	
	public BasketballPlayerInfoViewAdapter( Context pContext, int pTextViewResourceId, List<BasketballPlayerInfo> pObjects )
	{
		super( pContext, pTextViewResourceId, pObjects );

		mContext = pContext;
		mPlayerInfoList = pObjects;

		// An empty list only triggers a short toast; the adapter is still created.
		if ( getCount() == 0 )
		{
			Toast toast = Toast.makeText( mContext, "Player list is empty", Toast.LENGTH_SHORT );
			toast.show();
		}
	}
	
	public void SetSelectItem( int pItemIndex )
	{
		mItemIndex = pItemIndex;
		notifyDataSetChanged();
	}
	
	public int GetSelectedItem()
	{
		return mItemIndex;
	}
	
	public void SetModel( boolean pIsScore )
	{
		mIsScore = pIsScore;
		notifyDataSetChanged();
	}
	
	/**
	 * convertView and parent are never used, which is why the popup can call this with nulls just
	 * to read a row's data.
	 */
	@Override
    public View getView( int position, View convertView, ViewGroup parent )
	{
        BasketballPlayerInfo  playerinfo = mPlayerInfoList.get( position );
        BasketballPlayerInfoView  view = new BasketballPlayerInfoView( mContext );
        view.SetPlayerNumber( playerinfo.GetNumber() );
        view.SetPlayerName( playerinfo.GetName() );
        view.SetPlayerFoul( playerinfo.GetFoul() );
        view.SetPlayerScore( playerinfo.GetScore() );
        
        if ( mIsScore )
        {
        	view.HighlightScore( true );
        	view.HighlightFoul( false );
        }
        else
        {
        	view.HighlightScore( false );
        	view.HighlightFoul( true );
        }
        
        // Rows are rebuilt on every call, so only the current mItemIndex row gets the background
        // and nothing has to be reset.
        if ( position == mItemIndex )
        	view.setBackgroundColor( Color.parseColor("#CD853F") );
        
        return view;
    }
}
