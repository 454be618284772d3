package com.alvilia.ultrascorecontroller.console;

import android.content.Context;

import com.alvilia.ultrascorecontroller.R;
import com.alvilia.ultrascorecontroller.ScoreboardView;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;

/**
 * Base of the console input steps of a scoreboard. A scoreboard view creates one helper when a
 * console key needs more input (a player number, a time, a confirmation), hands it every console
 * key first through ProcessKey, and closes it with Close in its FinishConsoleInputStateHelper.
 * 
 * GoToState opens the input view (or redraws it) with a title, a subtitle and a colour, and
 * starts an empty value of the given input type. The number keys build the value, OK commits it
 * through OnOK when CheckInputValid accepts it, and Cancel goes to OnCancel. GoToFinish closes the
 * view and tells the scoreboard view, which drops the helper.
 */
public abstract class ConsoleInputStateHelper {
	
	/**
	 * None: no input step is open, so keys pass through. Nothing: a confirmation, no digits are
	 * taken and OK alone confirms. AnyNumber and AnyPlayerNumber: up to three digits, any value.
	 * ExistingPlayerNumber: up to three digits, and OK takes only a number that GetHintText knows.
	 * MatchTime: the digits shift in from the right of "mm:ss".
	 */
	public static enum InputType {
		None, Nothing, AnyNumber, AnyPlayerNumber, ExistingPlayerNumber, MatchTime
	}
	
	private static final int MAX_NUMBER_LENGTH = 3;
	private static final String EMPTY_TIME = "00:00";
	
	protected Context mContext = null;
	protected InputType mInputType = InputType.None;
	/**
	 * The value typed so far, as OnOK gets it: the digits for the number types, "mm:ss" for
	 * MatchTime, and empty before the first digit.
	 */
	protected String mInputValue = "";
	/**
	 * Null while no input step is open, and again after Close or GoToFinish.
	 */
	protected ConsoleInputView mConsoleInputView = null;
	
	private ScoreboardView mScoreboardView = null;
	/**
	 * False makes the input view modal: while it is open it covers the scoreboard and takes its
	 * touches.
	 */
	private boolean mIsNormal = true;
	
	public ConsoleInputStateHelper(Context pContext, ScoreboardView pScoreboardView, boolean pNormal) {
		mContext = pContext;
		mScoreboardView = pScoreboardView;
		mIsNormal = pNormal;
	}
	
	/**
	 * pValue is the typed value, checked by CheckInputValid.
	 */
	public abstract void OnOK(String pValue);
	
	public abstract void OnCancel();
	
	/**
	 * Text shown under the value, such as the name of the player with that number, or null for
	 * none. It is asked only for a value that is not empty.
	 */
	public abstract String GetHintText(String pValue);
	
	/**
	 * Returns true when the key was taken by the input step, so the scoreboard view does not act
	 * on it too.
	 */
	public boolean ProcessKey(ConsoleController.Key pKey, int pFunctionKey) {
		if (mConsoleInputView == null) {
			return false;
		}
		
		if (mInputType == InputType.None) {
			return false;
		}
		
		if (pKey == ConsoleController.Key.Ok) {
			if (CheckInputValid(mInputValue)) {
				MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_operation_success), MessageBox.MessageType.Information);
				OnOK(mInputValue);
			} else {
				MessageBox.Instance.ShowMessageBox(mContext.getString(R.string.console_input_failure), MessageBox.MessageType.Error);
			}
			return true;
		} else if (pKey == ConsoleController.Key.Cancel) {
			OnCancel();
			return true;
		}
		
		int digit = GetDigit(pKey);
		if (digit < 0) {
			return false;
		}
		
		if (mInputType == InputType.Nothing) {
			// a confirmation takes no digits
			return false;
		} else if (mInputType == InputType.MatchTime) {
			// the four digits of "mm:ss" shift left and the new digit comes in at the right, so
			// 1, 2, 3, 0 give "00:01", "00:12", "01:23", "12:30"
			String digits = (mInputValue.equals("") ? EMPTY_TIME : mInputValue).replace(":", "") + digit;
			digits = digits.substring(digits.length() - 4);
			mInputValue = digits.substring(0, 2) + ":" + digits.substring(2);
		} else {
			if (mInputValue.length() >= MAX_NUMBER_LENGTH) {
				// the key is still taken, so it does nothing else while a number is typed
				return true;
			}
			mInputValue = mInputValue + digit;
		}
		
		ShowInputValue();
		
		return true;
	}
	
	/**
	 * Closes the input view and ends the input step, without telling the scoreboard view. The
	 * scoreboard view calls it from FinishConsoleInputStateHelper. Calling it again does nothing.
	 */
	public void Close() {
		if (mConsoleInputView != null) {
			mConsoleInputView.ClosePopupWindow();
			mConsoleInputView = null;
		}
		
		mInputType = InputType.None;
	}
	
	/**
	 * Starts an input step: opens the input view if it is not open yet, shows the title, subtitle
	 * and colour, and clears the value.
	 */
	protected void GoToState(InputType pInputType, String pTitle, String pSubtitle, int pColor) {
		mInputType = pInputType;
		mInputValue = "";
		
		if (mConsoleInputView == null) {
			mConsoleInputView = new ConsoleInputView(mContext);
			mConsoleInputView.ShowPopupWindow(mScoreboardView, !mIsNormal);
		}
		
		mConsoleInputView.SetPrompt(pTitle, pSubtitle, pColor);
		ShowInputValue();
	}
	
	/**
	 * Ends the input: closes the view and lets the scoreboard view drop this helper (and close
	 * anything it showed beside it). Does nothing once the input has ended.
	 */
	protected void GoToFinish() {
		if (mConsoleInputView == null) {
			return;
		}
		
		Close();
		
		mScoreboardView.FinishConsoleInputStateHelper();
	}
	
	/**
	 * Whether OK may commit pValue in the current input type.
	 */
	protected boolean CheckInputValid(String pValue) {
		if (mInputType == InputType.Nothing) {
			return true;
		} else if (mInputType == InputType.AnyNumber || mInputType == InputType.AnyPlayerNumber) {
			return !pValue.equals("");
		} else if (mInputType == InputType.ExistingPlayerNumber) {
			return !pValue.equals("") && GetHintText(pValue) != null;
		} else if (mInputType == InputType.MatchTime) {
			// "mm:ss" with seconds below 60
			return !pValue.equals("") && Integer.parseInt(pValue.substring(pValue.indexOf(':') + 1)) < 60;
		}
		
		return false;
	}
	
	private void ShowInputValue() {
		String value = mInputValue;
		if (mInputType == InputType.MatchTime && value.equals("")) {
			value = EMPTY_TIME;
		}
		
		mConsoleInputView.SetValue(value, mInputValue.equals("") ? null : GetHintText(mInputValue));
	}
	
	/**
	 * 0 to 9 for the number keys, -1 for any other key.
	 */
	private static int GetDigit(ConsoleController.Key pKey) {
		if (pKey == ConsoleController.Key.Numeric0) return 0;
		if (pKey == ConsoleController.Key.Numeric1) return 1;
		if (pKey == ConsoleController.Key.Numeric2) return 2;
		if (pKey == ConsoleController.Key.Numeric3) return 3;
		if (pKey == ConsoleController.Key.Numeric4) return 4;
		if (pKey == ConsoleController.Key.Numeric5) return 5;
		if (pKey == ConsoleController.Key.Numeric6) return 6;
		if (pKey == ConsoleController.Key.Numeric7) return 7;
		if (pKey == ConsoleController.Key.Numeric8) return 8;
		if (pKey == ConsoleController.Key.Numeric9) return 9;
		return -1;
	}
}
