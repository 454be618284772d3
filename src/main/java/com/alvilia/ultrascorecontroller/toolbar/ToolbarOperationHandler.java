/*
 * Callback contract through which TopToolbar hands its playlist and match-settings button clicks
 * to an implementer.
 */
package com.alvilia.ultrascorecontroller.toolbar;

public abstract class ToolbarOperationHandler
{
	// ***********************************************************************
	//	Abstract functions.
	// ***********************************************************************

	public abstract void SelectPlaylist();
	public abstract void MatchSettings();
}
