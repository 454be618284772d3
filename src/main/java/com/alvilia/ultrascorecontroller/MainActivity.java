/*
 * Hosts the scoreboard controller screen, which lets remote commands, console keys and timers
 * drive whichever scoreboard view is open. It builds a fixed layout first, then opens the links,
 * console and timers only after a license check passes. Commands from the software link and the
 * monster link open, close and feed the current scoreboard view, and timer, console and toolbar
 * callbacks are forwarded to that view when one exists. The shared state is mScoreboardView, which
 * is null while no match is open, plus the persisted system ID and match type, which let
 * TryRecoverScoreboardView reopen the last match after a restart. The guide view fills the
 * scoreboard area whenever no scoreboard is attached.
 */
package com.alvilia.ultrascorecontroller;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alvilia.uls.IUltraScoreLicenseService;
import com.alvilia.ultrascorecontroller.console.ConsoleController;
import com.alvilia.ultrascorecontroller.console.ConsoleNotifyHandler;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerController;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerManager;
import com.alvilia.ultrascorecontroller.matchtimer.MatchTimerNotifyHandler;
import com.alvilia.ultrascorecontroller.messagebox.MessageBox;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateController;
import com.alvilia.ultrascorecontroller.monstercommunicate.MonsterCommunicateNotifyHandler;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerController;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerInfo;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerManager;
import com.alvilia.ultrascorecontroller.penaltytimer.PenaltyTimerNotifyHandler;
import com.alvilia.ultrascorecontroller.playlist.PlaylistSelectView;
import com.alvilia.ultrascorecontroller.settings.Settings;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommandPackage;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateController;
import com.alvilia.ultrascorecontroller.softwarecommunicate.SoftwareCommunicateNotifyHandler;
import com.alvilia.ultrascorecontroller.sound.Sound;
import com.alvilia.ultrascorecontroller.subtimer.SubTimer;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerController;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerManager;
import com.alvilia.ultrascorecontroller.subtimer.SubTimerNotifyHandler;
import com.alvilia.ultrascorecontroller.toolbar.BottomToolbar;
import com.alvilia.ultrascorecontroller.toolbar.LeftToolbar;
import com.alvilia.ultrascorecontroller.toolbar.RightToolbar;
import com.alvilia.ultrascorecontroller.toolbar.ToolbarOperationHandler;
import com.alvilia.ultrascorecontroller.toolbar.TopToolbar;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Startup order matters: onCreate builds the UI and checks the license, Initialize creates the
 * controllers and timer managers, and TryRecoverScoreboardView restores the saved match. Every
 * scoreboard open or close goes through CreateScoreboardView and CloseScoreboardView, followed by
 * a check that shows or hides the guide view.
 */
public class MainActivity extends Activity {

	/**
	 * Persisted under the key "systemid" through MatchData. Each timer manager receives this value
	 * in Open, so changing it means reopening all three timers.
	 */
	private MatchData mSystemID;
	/**
	 * Persisted match type. An empty value means no match is open, and TryRecoverScoreboardView
	 * then skips recreating a scoreboard.
	 */
	private MatchData mMatchType;
	/**
	 * Snapshot of the connection mode taken from Settings. onActivityResult compares it with
	 * Settings to decide whether to reconnect.
	 */
	private SoftwareCommunicateController.NetworkConnectionMode mNetworkConnectionMode;
	/**
	 * Snapshot of the host taken from Settings in onCreate. It is refreshed only in
	 * onActivityResult, when a change is detected.
	 */
	private String mHost;
	
	//ULS service
	private IUltraScoreLicenseService mUlsService = null;
	
	//communicate controller
	private SoftwareCommunicateController mSoftwareCommunicateController = null;
	/**
	 * Referenced only behind null checks, so the monster link is opened, closed or passed to a
	 * scoreboard only once this holds an instance.
	 */
	private MonsterCommunicateController mMonsterCommunicateController = null;
	/**
	 * Created in Initialize only for a console license. It stays null in tablet mode, so the
	 * console lifecycle calls are skipped there.
	 */
	private ConsoleController mConsoleController = null;
	
	//scoreboard controller
	private ScoreboardController mScoreboardController = null;
	
	//controller's device type, reported to the software
	private String mDeviceType = "";

	
	/*------------------------------------------
	 * User Interface
	 *------------------------------------------*/
    //content layout
    private LinearLayout mLayout = null;
    /**
     * Horizontal row between the top and bottom toolbars. It holds the left toolbar, the
     * scoreboard layout and the right toolbar, and its weight of 1 makes it take all the leftover
     * height.
     */
    private LinearLayout mSubLayout = null;
    //scoreboard layout
    private LinearLayout mScoreboardLayout = null;
    //guide view of scoreboard
    private GuideView mGuideLayout = null;
    /**
     * Given to the guide view in CreateUI. Calling mScoreboardLayout.findViewById with this ID is
     * how the code tests whether the guide view is currently attached.
     */
    private int mGuideLayoutId = 1;  //ID of guide view
    //toolbars
    private TopToolbar mTopToolbar = null;
    /**
     * The bottom, left and right toolbars get match-specific content from the scoreboard only in
     * tablet mode, and it is cleared to null on close.
     */
    private BottomToolbar mBottomToolbar = null;
    private LeftToolbar mLeftToolbar = null;
    private RightToolbar mRightToolbar = null;
	
    //current scoreboard
    private ScoreboardView mScoreboardView = null;

    
	//timer manager
	private MatchTimerManager mMatchTimerManager = null;
	/**
	 * The timer managers stay null until Initialize runs, which is why most callers check them for
	 * null first.
	 */
	private SubTimerManager mSubTimerManager = null;
	private PenaltyTimerManager mPenaltyTimerManager = null;
	
	
	
	
    /*------------------------------------------
	 * Notify Handlers
	 *------------------------------------------*/
    //software communicate notify handler
	private SoftwareCommunicateNotifyHandler mCommunicateNotifyHandler = new SoftwareCommunicateNotifyHandler() {
		//used for parsing control commands
		private DocumentBuilder mDocumentBuilder = null;
		
		
		// Each status shows a message and updates the toolbar and guide view. Only Connected also
		// reports mDeviceType and the console mode, so the software learns the device type again
		// after every reconnection.
		@Override
		public void OnConnectionStatusChanged(SoftwareCommunicateController.DeviceConnectionStatus pDeviceConnectionStatus, String pHost) {
			if(pDeviceConnectionStatus == SoftwareCommunicateController.DeviceConnectionStatus.Connecting) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_connecting), MessageBox.MessageType.Information);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(false);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(false);
			} else if(pDeviceConnectionStatus == SoftwareCommunicateController.DeviceConnectionStatus.Connected) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_connected), MessageBox.MessageType.Information);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(true);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(true);
				//send device status
				mSoftwareCommunicateController.SendDeviceInfoCommandPackage(mDeviceType, Settings.Instance.GetConsoleMode());
			} else if(pDeviceConnectionStatus == SoftwareCommunicateController.DeviceConnectionStatus.Disconnected) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_disconnected), MessageBox.MessageType.Error);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(false);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(false);
			}
		}

		// Opening a match first closes the current scoreboard, which also closes the timers. It
		// then stores the new ID and type and reopens the timers. The timers are open before
		// CreateScoreboardView, because the view receives the timer managers when it is created.
		@Override
		public void OnOpenMatchCommandReceived(int pSystemID, String pMatchType) {
			//close current scoreboard
			CloseScoreboardView();

			
			// Both values are written before the view is created, so a crash during creation still
			// leaves them ready for TryRecoverScoreboardView on the next start.
			mSystemID.WriteIntValue(pSystemID);
			mMatchType.WriteValue(pMatchType);
			
			
			//open timers
			if(mMatchTimerManager != null) {
				mMatchTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
			}
			if(mSubTimerManager != null) {
				mSubTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
			}
			if(mPenaltyTimerManager != null) {
				mPenaltyTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
			}
						
			
			// The finally block runs even when CreateScoreboardView throws, so the guide view is
			// attached if and only if no scoreboard ended up open. The exception itself still
			// propagates.
			try {
				CreateScoreboardView(pMatchType, true);
			} finally {
				//check if scoreboard opened
				View guideview = mScoreboardLayout.findViewById(mGuideLayoutId);
				
				if(mScoreboardView == null) {
					//no scoreboard open, check if guide view present
					if(guideview == null) {
						//guide view not present then add guide view to scoreboard layout
						mScoreboardLayout.addView(mGuideLayout);
					}
				} else {
					//scoreboard opened, check if guide view present
					if(guideview != null) {
						//guide view present then remove guide view
						mScoreboardLayout.removeView(mGuideLayout);
					}
				}
			}
		}

		// Clearing the match type makes the next startup show the guide view instead of recreating
		// this match.
		@Override
		public void OnCloseScoreboardCommandReceived() {
			//close current scoreboard
			CloseScoreboardView();
			
			//clear match type
			mMatchType.WriteValue("");
		}


		// The payload is parsed as XML. For each of the tags scoreboard, matchtimer, subtimer and
		// penaltytimer, the first matching descendant of the root is loaded into a controller and
		// dispatched. For example, a root holding both a scoreboard and a matchtimer element
		// drives the view and then the match timer. Any exception is logged and skips the sections
		// that remain.
		@Override
		public void OnControlScoreboardCommandReceived(byte[] pCommandBuffer) {
			try {
				//convert buffer to document
				InputSource inputSource = new InputSource(new ByteArrayInputStream(pCommandBuffer));
				// The builder is created on the first command and kept in this handler, so later
				// control commands reuse it.
				if(mDocumentBuilder == null) {
					DocumentBuilderFactory documentBuildFactory = DocumentBuilderFactory.newInstance();
					mDocumentBuilder = documentBuildFactory.newDocumentBuilder();
				}
				Document document = mDocumentBuilder.parse(inputSource);

				//get root element
				Element element = document.getDocumentElement();
				
				
				//----- process scoreboard command
				NodeList scoreboardNodeList = element.getElementsByTagName("scoreboard");
				// Scoreboard sections are dropped while no scoreboard is open. Only item(0) is
				// used, so any further scoreboard elements are ignored. The shared
				// mScoreboardController is reloaded in place each time.
				if(mScoreboardView != null && scoreboardNodeList.getLength() > 0) {
					Element scoreboardelement = (Element)scoreboardNodeList.item(0);
					
					//load
					mScoreboardController.LoadFromXml(scoreboardelement);
					
					//process
					mScoreboardView.ProcessControlScoreboardCommand(mScoreboardController);
				}
				
				
				
				//----- process matchtimer command
				NodeList matchtimerNodeList = element.getElementsByTagName("matchtimer");
				// Each timer section gets a fresh controller per command, unlike the scoreboard
				// section, which reuses one shared instance.
				if(mMatchTimerManager != null && matchtimerNodeList.getLength() > 0) {
					MatchTimerController matchtimercontroller = new MatchTimerController();
					Element matchtimerelement = (Element)matchtimerNodeList.item(0);
					
					//load
					matchtimercontroller.LoadFromXml(matchtimerelement);
					
					//process
					mMatchTimerManager.ProcessCommand(matchtimercontroller);
				}
				
				
				
				//----- process subtimer command
				NodeList subtimerNodeList = element.getElementsByTagName("subtimer");
				if(mSubTimerManager != null && subtimerNodeList.getLength() > 0) {
					SubTimerController subtimercontroller = new SubTimerController();
					Element subtimerelement = (Element)subtimerNodeList.item(0);
					
					//load
					subtimercontroller.LoadFromXml(subtimerelement);
					
					//process
					mSubTimerManager.ProcessCommand(subtimercontroller);
				}
				
				
				
				//----- process penaltytimer command
				NodeList penaltytimerNodeList = element.getElementsByTagName("penaltytimer");
				if(mPenaltyTimerManager != null && penaltytimerNodeList.getLength() > 0) {
					PenaltyTimerController penaltytimercontroller = new PenaltyTimerController();
					Element penaltytimerelement = (Element)penaltytimerNodeList.item(0);
					
					//load
					penaltytimercontroller.LoadFromXml(penaltytimerelement);
					
					//process
					mPenaltyTimerManager.ProcessCommand(penaltytimercontroller);
				}
				
				
			} catch(Exception e) {
				// String.valueOf turns a null exception message into the text "null" before it is
				// logged.
				Log.e(MainActivity.class.getName(), String.valueOf(e.getMessage()), e);
			}
		}
		
		// A mismatch triggers a reopen request with an empty payload. For example, a view on match
		// 12 receiving heartbeat 15 sends the request, while heartbeat 0 or a negative ID sends
		// nothing, and so does any heartbeat with no scoreboard open.
		@Override
		public void OnHeartBeatCommandReceived(int pMatchID) {
			if(mScoreboardView != null) {
				//match ID differs from the software's, notify it
				if(mScoreboardView.GetMatchID() != pMatchID && pMatchID > 0) {
					SoftwareCommandPackage commandpackage = new SoftwareCommandPackage();
					
					commandpackage.SetId(SoftwareCommandPackage.ULTRASCORE_COMMAND_ID_DEVICE_ASK_REOPEN_MATCH);
					commandpackage.SetBuffer(new byte[0]);
					
					mSoftwareCommunicateController.SendCommandPackage(commandpackage);
				}
			}
		}

		
		// A new builder is made for each call. If parsing fails, document stays null, and that
		// null is what ProcessSetPropertiesCommand receives.
		@Override
		public void OnSetProperites(byte[] pCommandBuffer) {
			//convert buffer to document
			Document document = null;
			
			try {
				InputSource inputSource = new InputSource(new ByteArrayInputStream(pCommandBuffer));
				
				DocumentBuilderFactory documentBuildFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuildFactory.newDocumentBuilder();
				document = documentBuilder.parse(inputSource);
			} catch(Exception e) {
				Log.e(MainActivity.class.getName(), e.getMessage());
			}
			
			
			//process
			if(mScoreboardView != null) {
				mScoreboardView.ProcessSetPropertiesCommand(document);
			}
		}

		// With no scoreboard open, the matchtype attribute of the first global element opens a
		// match through the same path as the open-match command. The document is then processed by
		// the view that may have just been created. If a scoreboard is already open, the attribute
		// is not used to switch matches.
		@Override
		public void OnOpenScoreboardCommandReceived(byte[] pCommandBuffer) {
			//convert buffer to document
			Document document = null;
			
			try {
				InputSource inputSource = new InputSource(new ByteArrayInputStream(pCommandBuffer));
				
				DocumentBuilderFactory documentBuildFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder = documentBuildFactory.newDocumentBuilder();
				document = documentBuilder.parse(inputSource);
			} catch(Exception e) {
				Log.e(MainActivity.class.getName(), e.getMessage());
			}
			
			//open if scoreboard not open
			if(mScoreboardView == null && document != null) {
				//get scoreboard element
				NodeList nodeList = document.getDocumentElement().getElementsByTagName("global");
				if(nodeList.getLength() > 0) {
					Element globalelement = (Element)nodeList.item(0);
					
					//check if "matchtype" attribute exist
					if(globalelement.hasAttribute("matchtype")) {
						//create scoreboard
						String matchtype = globalelement.getAttribute("matchtype");
						// The stored system ID is passed back unchanged, so the timers reopen with
						// the same ID.
						OnOpenMatchCommandReceived(mSystemID.ReadIntValue(), matchtype);
					}
				}
			}
			
			//process
			if(mScoreboardView != null) {
				mScoreboardView.ProcessOpenScoreboardCommand(document);
			}
		}

		@Override
		public void OnShowDebugMessage(String pMessage) {
			// The "DEBUG: " prefix sets remote diagnostics apart from normal status messages.
			MessageBox.Instance.ShowMessageBox("DEBUG: " + pMessage, MessageBox.MessageType.Information);
		}
		
	};
    
	
    //monster communicate notify handler
    private MonsterCommunicateNotifyHandler mMonsterCommunicateNotifyHandler = new MonsterCommunicateNotifyHandler() {

		// Same status handling as the software link, except that Connected sends no device info
		// back.
		@Override
		public void OnConnectionStatusChanged(MonsterCommunicateController.DeviceConnectionStatus pDeviceConnectionStatus, String pHost) {
			if(pDeviceConnectionStatus == MonsterCommunicateController.DeviceConnectionStatus.Connecting) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_connecting), MessageBox.MessageType.Information);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(false);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(false);
			} else if(pDeviceConnectionStatus == MonsterCommunicateController.DeviceConnectionStatus.Connected) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_connected), MessageBox.MessageType.Information);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(true);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(true);
			} else if(pDeviceConnectionStatus == MonsterCommunicateController.DeviceConnectionStatus.Disconnected) {
				MessageBox.Instance.ShowMessageBox(getString(R.string.status_disconnected), MessageBox.MessageType.Error);
				//update guide and network status
				mTopToolbar.UpdateNetworkStatus(false);
				mTopToolbar.UpdateHost(pHost);
				mGuideLayout.UpdateConnectionStatus(false);
			}
		}

		// After its own handling of the two IDs below, every command, these two included, is
		// passed on to the current scoreboard view if one exists.
		@Override
		public void OnCommandReceived(int pCommandID, byte[] pBuffer) {
			/* ----- open match command ----- */
			if(pCommandID == 0x0005) {
				//close current scoreboard
				CloseScoreboardView();
				
				//open timer after scoreboard closed
				if(mMatchTimerManager != null) {
					// Unlike the software open path, the system ID is left unchanged here, and the
					// timers reopen with the stored value.
					mMatchTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
				}
				if(mSubTimerManager != null) {
					mSubTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
				}
				if(mPenaltyTimerManager != null) {
					mPenaltyTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
				}
		        

				
				
				// The finally block sets the guide view to match the result, whether
				// CreateScoreboardView succeeds, returns no view, or throws.
				try {
					//match type
					byte[] buffer = new byte[pBuffer.length - 1];
					// All bytes except the last are copied. For example, a 5-byte buffer gives a
					// 4-character match type built from bytes 0 to 3, decoded with the platform
					// default charset.
					for(int i=0;i<pBuffer.length-1;i++) {
						buffer[i] = pBuffer[i];
					}
					String matchtype = new String(buffer);
					mMatchType.WriteValue(matchtype);

					//create scoreboard
					CreateScoreboardView(matchtype, true);
				} finally {
					//check if scoreboard opened
					View guideview = mScoreboardLayout.findViewById(mGuideLayoutId);
					
					if(mScoreboardView == null) {
						//no scoreboard open, check if guide view present
						if(guideview == null) {
							//guide view not present then add guide view to scoreboard layout
							mScoreboardLayout.addView(mGuideLayout);
						}
					} else {
						//scoreboard opened, check if guide view present
						if(guideview != null) {
							//guide view present then remove guide view
							mScoreboardLayout.removeView(mGuideLayout);
						}
					}
				}
			}
			/* ----- system ID command ----- */
			else if(pCommandID == 0x0018) {
				// Java bytes are signed, so 0x7F gives 127 but 0x80 gives -128.
				int systemid = pBuffer[0];
				
				// The timers are reopened only when the ID actually changes, so repeating the same
				// ID does nothing.
				if(mSystemID.ReadIntValue() != systemid) {
					//system ID changed
					mSystemID.WriteIntValue(systemid);
					
					if(mMatchTimerManager != null) {
						mMatchTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
					}
					if(mSubTimerManager != null) {
						mSubTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
					}
					if(mPenaltyTimerManager != null) {
						mPenaltyTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
					}
				}
			}
			
			//process
			if(mScoreboardView != null) {
				mScoreboardView.ProcessMonsterCommand(pCommandID, pBuffer);
			}
		}

		@Override
		public void OnShowDebugMessage(String pMessage) {
			MessageBox.Instance.ShowMessageBox("DEBUG: " + pMessage, MessageBox.MessageType.Information);
		}
    	
    };
    
    
    //ULS connection
    private ServiceConnection ulsConnection = new ServiceConnection() {
		
		// The "ULTRASCORE" license is required. Without it, Initialize never runs and only the
		// guide view remains. The "ULTRASCORE_CONSOLE" check then picks console mode or tablet
		// mode.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mUlsService = IUltraScoreLicenseService.Stub.asInterface(service);
			
			try {
				if(mUlsService.CheckLicense("ULTRASCORE") == true) {
					//valid license, check if console license
					boolean consolemode = mUlsService.CheckLicense("ULTRASCORE_CONSOLE");
					
					//initialize
					Initialize(consolemode);
				}
			} catch(RemoteException e) {
				// A remote failure is logged, and the app is left uninitialized.
				Log.e(MainActivity.class.getName(), e.getMessage());
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the binder reference is dropped. Controllers already created by Initialize keep
			// running.
			mUlsService = null;
		}
	};
    
	
	//unhandled exception handler, restart app
	private Thread.UncaughtExceptionHandler mRestartHandler = new Thread.UncaughtExceptionHandler() {
		
		// Installed in onCreate as the default handler for every thread. It schedules this
		// activity to launch 1000 ms after the crash using wall-clock RTC time, then kills the
		// process. For example, a crash at time t relaunches at t+1000.
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			//start this app
			Intent intent = new Intent();
			intent.setClassName("com.alvilia.ultrascorecontroller", "com.alvilia.ultrascorecontroller.MainActivity");
			PendingIntent restartintent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager alarmmanager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			
			//restart after 1000 ms
			alarmmanager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartintent);
			
			//kill process
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};
	
	
	
	/**
	 * Settings.Initialize must run before any Settings.Instance read, and MessageBox needs
	 * mLayout, so it comes after CreateUI. A stored license that is not empty is checked locally
	 * and always starts in tablet mode. A stored license that fails the check initializes nothing
	 * and binds no service.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        //set unhandled exception handler
        Thread.setDefaultUncaughtExceptionHandler(mRestartHandler);
        
        //full screen, keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        //hide nav bar
        int nFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    
    	// Hiding the navigation bar through the decor view keeps the full-screen scoreboard free
    	// of system buttons.
    	View decorView = getWindow().getDecorView();
    	decorView.setSystemUiVisibility(nFlag);
        
        
        //initialize settings
        Settings.Initialize(this);
        
        
        //create match data reader
        mNetworkConnectionMode = Settings.Instance.GetNetworkConnectionMode();
        // Created before the license check, so the persisted values are available to Initialize
        // and TryRecoverScoreboardView.
        mSystemID = new MatchData(this, "systemid");
        mMatchType = new MatchData(this, "matchtype");
        mHost = Settings.Instance.GetHost();
        
        
        //initialize sound manager
        Sound.Initialize(this);
        
        
        //create scoreboard controller
        mScoreboardController = new ScoreboardController();

        
        
        //create ui
        mLayout = new LinearLayout(this);
        mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(Color.BLACK);
        
        // The full view tree, including the guide view, is built before setContentView. That way
        // the toolbars exist before any handler can update them.
        CreateUI();
        
        setContentView(mLayout);
        
        
        //initialize message box
        MessageBox.Initialize(this, mLayout);
        
        
    	//if install license then initialize, or bind license service
    	if(Settings.Instance.GetLicense().isEmpty() == false) {
    		//check license
    		if(IsValidLicenseCode("ULTRASCORE", Settings.Instance.GetLicense()) == true) {
    			//valid license
        		Initialize(false);
    		}
    	} else {
    		//start service
    		Intent intent = new Intent();
    		
    		// Binds by package and action, where the action is the service interface's class name.
    		// The result arrives asynchronously in ulsConnection.
    		intent.setPackage("com.alvilia.uls");
    		intent.setAction(IUltraScoreLicenseService.class.getName());
    		
    		bindService(intent, ulsConnection, BIND_AUTO_CREATE);
    	}
    }
	
    /**
     * Expects exactly 8 characters, read as four two-digit hex bytes. The first three bytes are
     * summed modulo 256 and must equal the fourth. For example, "0A0B0C21" passes because
     * 10+11+12=33=0x21, and "FF020001" passes because 255+2+0=257 wraps to 1.
     */
    private boolean IsValidLicenseCode(String pModuleName, String pLicenseCode) {
    	//check license code length
    	if(pLicenseCode.length() != 8) {
    		return false;
    	}
    	
    	int i = 0;
    	
    	byte checksum = 0;
    	byte origckecksum = 0;
    	
        byte[] licensecode = pLicenseCode.getBytes();
        
        //checksum: sum of the first three hex bytes
        for(i=0;i<6;i+=2) {
        	String s = new String(licensecode, i, 2);
        	// Two hex digits give 0 to 255. The byte cast maps 128 to 255 to negative values, but
        	// both sides of the final comparison wrap the same way.
        	byte b = (byte)(Integer.parseInt(s, 16) & 0xff);
        	
        	checksum += b;
        }
        
        //original checksum
        String s = new String(licensecode, 6, 2);
        origckecksum = (byte)(Integer.parseInt(s, 16) & 0xff);
        
        
        //check if checksum valid
        return (origckecksum == checksum);
    }
    
    /**
     * Opens the software link first, then applies console or tablet settings. Writing the console
     * flag to Settings must come before the timer mode is chosen, because that choice reads the
     * flag back. The timer managers are created before TryRecoverScoreboardView, which uses them
     * without null checks.
     */
    private void Initialize(boolean pConsoleMode) {
		//software communicate controller
		mSoftwareCommunicateController = new SoftwareCommunicateController(this, mCommunicateNotifyHandler);
		//open communicate
		mSoftwareCommunicateController.Open(mNetworkConnectionMode, Settings.Instance.GetHost());
        
        //initialize console controller
        if(pConsoleMode == true) {
	        // The console receives the scoreboard layout as well as its notify handler. Its key
	        // and switch events come back through mConsoleNotifyHandler.
	        mConsoleController = new ConsoleController(this, mConsoleNotifyHandler, mScoreboardLayout);
	        //open console controller
	        mConsoleController.Open();
	        //enable/disable sound manager
	        Sound.Instance.SetEnableClickSound(false);
	        // Sounds and click sounds are switched off in console mode and switched on in tablet
	        // mode.
	        Sound.Instance.SetEnableSound(false);
	        //set console mode for top toolbar
	        mTopToolbar.SetShowConsoleStatus(true);
	        //set console mode for device type
	        mDeviceType = "ULTRASCORE_CONSOLE";
	        //set oconsole mode flag
	        Settings.Instance.SetConsoleMode(true);
        } else {
	        //enable/disable sound manager
	        Sound.Instance.SetEnableClickSound(true);
	        Sound.Instance.SetEnableSound(true);
	        //set tablet mode for top toolbar
	        mTopToolbar.SetShowConsoleStatus(false);
	        //set tablet mode for device type
	        mDeviceType = "ULTRASCORE_TABLET";
	        //clear console mode flag
	        Settings.Instance.SetConsoleMode(false);
        }
        
		
        //create timer manager
        MatchTimerManager.MatchTimerWorkingMode matchtimerworkingmode = MatchTimerManager.MatchTimerWorkingMode.None;
        SubTimerManager.SubTimerWorkingMode subtimerworkingmode = SubTimerManager.SubTimerWorkingMode.None;
        PenaltyTimerManager.PenaltyTimerWorkingMode penaltytimerworkingmode = PenaltyTimerManager.PenaltyTimerWorkingMode.None;
        
        // Timers run Active only in console mode with timing enabled. Every other case, including
        // console mode without timing, makes them Passive.
        if(Settings.Instance.GetConsoleMode() == true && Settings.Instance.GetEnableTiming() == true) {
        	//console mode, enable timer
        	matchtimerworkingmode = MatchTimerManager.MatchTimerWorkingMode.Active;
        	subtimerworkingmode = SubTimerManager.SubTimerWorkingMode.Active;
        	penaltytimerworkingmode = PenaltyTimerManager.PenaltyTimerWorkingMode.Active;
        } else {
        	matchtimerworkingmode = MatchTimerManager.MatchTimerWorkingMode.Passive;
        	subtimerworkingmode = SubTimerManager.SubTimerWorkingMode.Passive;
        	penaltytimerworkingmode = PenaltyTimerManager.PenaltyTimerWorkingMode.Passive;
        }
        
        //match timer
        mMatchTimerManager = new MatchTimerManager(matchtimerworkingmode, mMatchTimerNotifyHandler);
        //sub timer
        mSubTimerManager = new SubTimerManager(subtimerworkingmode, mSubTimerNotifyHandler);
        //penalty timer
        mPenaltyTimerManager = new PenaltyTimerManager(penaltytimerworkingmode, mPenaltyTimerNotifyHandler);
        
        
        
	    //try recover scoreboard
	    TryRecoverScoreboardView();
    }
    
    
    /**
     * Opens all three timers with the persisted system ID, then recreates any saved match with
     * pClearMatch set to false, so its existing data is kept. The final guide check also covers
     * the case where no match type was saved.
     */
    private void TryRecoverScoreboardView() {
    	//open timers
		mMatchTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
		mSubTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
		mPenaltyTimerManager.Open(MainActivity.this, mSystemID.ReadIntValue());
		
        //read match type
        String matchtype = mMatchType.ReadValue();
        if(matchtype != null) {
	        if(matchtype.isEmpty() == false) {
	        	//match type saved, recreate scoreboard view
	    		try {
	    			//recreate without clearing match
	    			CreateScoreboardView(matchtype, false);
	    		} finally {
	    			//check if scoreboard opened
	    			View guideview = mScoreboardLayout.findViewById(mGuideLayoutId);
	    			
	    			if(mScoreboardView == null) {
	    				//no scoreboard open, check if guide view present
	    				if(guideview == null) {
	    					//guide view not present then add guide view to scoreboard layout
	    					mScoreboardLayout.addView(mGuideLayout);
	    				}
	    			} else {
	    				//scoreboard opened, check if guide view present
	    				if(guideview != null) {
	    					//guide view present then remove guide view
	    					mScoreboardLayout.removeView(mGuideLayout);
	    				}
	    			}
	    		}
	        }
        }

        //check if guide view present
		View guideview = mScoreboardLayout.findViewById(mGuideLayoutId);
		
		if(mScoreboardView == null) {
			//no scoreboard open, check if guide view present
			if(guideview == null) {
				//guide view not present then add guide view to scoreboard layout
				mScoreboardLayout.addView(mGuideLayout);
			}
		} else {
			//scoreboard opened, check if guide view present
			if(guideview != null) {
				//guide view present then remove guide view
				mScoreboardLayout.removeView(mGuideLayout);
			}
		}
    }
    
    
    /**
     * Returns false, leaving the key to the scoreboard, unless the function is advertising and the
     * key is a digit. Otherwise it sends a playlist control command whose XML has no declaration.
     * For example, Numeric3 produces a command element with type "play" and value "3" under an xml
     * root.
     */
    private boolean ProcessConsoleAdvertisingCommand(ConsoleController.Key pKey, int pFunctionKey) {
    	//function key 4: advertising
    	if(pFunctionKey != ConsoleController.FUNCTION_KEY_ADVERTISING) {
    		return false;
    	}
    	
    	String value = "";
    	
    	if(pKey == ConsoleController.Key.Numeric1) {
    		value = "1";
    	} else if(pKey == ConsoleController.Key.Numeric2) {
    		value = "2";
    	} else if(pKey == ConsoleController.Key.Numeric3) {
    		value = "3";
    	} else if(pKey == ConsoleController.Key.Numeric4) {
    		value = "4";
    	} else if(pKey == ConsoleController.Key.Numeric5) {
    		value = "5";
    	} else if(pKey == ConsoleController.Key.Numeric6) {
    		value = "6";
    	} else if(pKey == ConsoleController.Key.Numeric7) {
    		value = "7";
    	} else if(pKey == ConsoleController.Key.Numeric8) {
    		value = "8";
    	} else if(pKey == ConsoleController.Key.Numeric9) {
    		value = "9";
    	} else if(pKey == ConsoleController.Key.Numeric0) {
    		value = "0";
    	} else {
    		return false;
    	}
    	
    	
		//send advertising command
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;
		
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch(ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		// The document holds a single command element under the root, and the software link
		// receives it as the package buffer.
		Document document = documentBuilder.newDocument();
		Element element = document.createElement("xml");
		document.appendChild(element);
		
		Element commandelement = document.createElement("command");
		element.appendChild(commandelement);
		
		commandelement.setAttribute("type", "play");
		commandelement.setAttribute("value", value);
		
		//transform
		StringWriter buffer = new StringWriter();
		try {
		    TransformerFactory transFactory = TransformerFactory.newInstance();
		    Transformer transformer = transFactory.newTransformer();
		    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		    transformer.transform(new DOMSource(document), new StreamResult(buffer));
		} catch(Exception e) {
		    e.printStackTrace();
		}
		
		//send command
		SoftwareCommandPackage commandpackage = new SoftwareCommandPackage();
		// The XML text is sent in a playlist-control package, encoded with the platform default
		// charset.
		commandpackage.SetId(SoftwareCommandPackage.ULTRASCORE_COMMAND_ID_DEVICE_CONTROL_PLAYLIST);
		commandpackage.SetBuffer(buffer.toString().getBytes());
		
		mSoftwareCommunicateController.SendCommandPackage(commandpackage);
    		
		
    	return true;
    }
    
    /**
     * Tears down in order: the scoreboard, the guide, the console, both links and the timers, then
     * the MessageBox, Sound and Settings singletons, with super last. Each field is set to null so
     * later null checks skip it.
     */
    @Override
    public void onDestroy() {
    	//close current scoreboard
    	if(mScoreboardView != null) {
			//finish console input state helper
			mScoreboardView.FinishConsoleInputStateHelper();
    	
			//close scoreboard
    		mScoreboardView.CloseScoreboard();
    	}
    	//guide view
    	if(mGuideLayout != null) {
    		mGuideLayout.Close();
    		mGuideLayout = null;
    	}
    	
    	//finalize console controller
    	if(mConsoleController != null) {
    		mConsoleController.Close();
    		mConsoleController = null;
    	}
    	
    	//close monster communicate controller
		if(mMonsterCommunicateController != null) {
			mMonsterCommunicateController.Close();
			mMonsterCommunicateController = null;
		}
    	
    	//close software communicate controller
		if(mSoftwareCommunicateController != null) {
			mSoftwareCommunicateController.Close();
			mSoftwareCommunicateController = null;
		}
    	
        
    	//close timers
        if(mMatchTimerManager != null) {
        	mMatchTimerManager.Close();
        	mMatchTimerManager = null;
        }
        if(mSubTimerManager != null) {
        	mSubTimerManager.Close();
        	mSubTimerManager = null;
        }
        if(mPenaltyTimerManager != null) {
        	mPenaltyTimerManager.Close();
        	mPenaltyTimerManager = null;
        }
    	
    	//finalize message box
    	MessageBox.Finalize();
    	
    	//finalize sound manager
    	Sound.Finalize();
    	
    	//finalize settings
    	Settings.Finalize();
    	
    	super.onDestroy();
    }
    
    @Override
    public void onPause() {
    	// Pausing closes the console and both links but keeps their objects, so onResume can
    	// reopen them. The timers are left running.
    	super.onPause();

    	
    	//finalize console controller
    	if(mConsoleController != null) {
    		mConsoleController.Close();
    	}

    	//close monster communicate controller
		if(mMonsterCommunicateController != null) {
			mMonsterCommunicateController.Close();
		}
    	
    	//close software communicate controller
		if(mSoftwareCommunicateController != null) {
			mSoftwareCommunicateController.Close();
		}
    }
    
    /**
     * Controllers are null until Initialize, so the first open happens there and not here.
     * Reopening reads the host from Settings, not from mHost.
     */
    @Override
    public void onResume() {
    	//open console controller
    	if(mConsoleController != null) {
    		mConsoleController.Open();
        }
    	
    	//open software communicate controller
		if(mSoftwareCommunicateController != null) {
			mSoftwareCommunicateController.Open(mNetworkConnectionMode, Settings.Instance.GetHost());
		}
    	
    	//open monster communicate controller
		if(mMonsterCommunicateController != null) {
			mMonsterCommunicateController.Open(Settings.Instance.GetHost());
		}
		
		super.onResume();
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed and shows an exit confirmation, where OK finishes the activity
    	// and Cancel closes the dialog.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		//prompt and exit app
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		
    		builder.setTitle(R.string.exitprompt);
    		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int whichButton)  {
    				//finish app
    				finish();
    			}
    		});
    		
    		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int whichButton)  {
    				//do nothing
    			}
    		});
    		
    		AlertDialog dialog = builder.create();
    		dialog.show();
    		
    		
    		return true;
    	} else {
    		//process PC keyboard key pressed
    		if(mScoreboardView != null) {
    			// Other keys go to the open scoreboard first. Only keys it does not handle reach
    			// the default handling.
    			if(mScoreboardView.ProcessPCKeyboardKeyPressed(keyCode, event) == true) {
    				return true;
    			}
    		}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Request and result codes are not checked. Any return triggers a comparison of the snapshots
     * with Settings, and a change in mode or host resets the toolbar status and reconnects each
     * link that exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// check network connection mode and host changed, then reconnect
    	if(mNetworkConnectionMode != Settings.Instance.GetNetworkConnectionMode() || mHost.equals(Settings.Instance.GetHost()) == false) {
    		//mark network disconnected
    		mTopToolbar.UpdateNetworkStatus(false);
    		
    		//clear host
    		mTopToolbar.UpdateHost("");
    		
    		
    		mNetworkConnectionMode = Settings.Instance.GetNetworkConnectionMode();
    		mHost = Settings.Instance.GetHost();
    		
    		if(mSoftwareCommunicateController != null) {
    			mSoftwareCommunicateController.Close();
        		// The new mode is used directly from the snapshot, but the host is read from
        		// Settings again.
        		mSoftwareCommunicateController.Open(mNetworkConnectionMode, Settings.Instance.GetHost());
    		}
    		
    		if(mMonsterCommunicateController != null) {
    			mMonsterCommunicateController.Close();
        		mMonsterCommunicateController.Open(Settings.Instance.GetHost());
    		}
    	}
    }
    
   
	
	
    /*------------------------------------------
	 * Private Methods
	 *------------------------------------------*/
	
    /********************
	 * Initialization
	 ********************/
    private void CreateUI() {
    	//create guide layout
    	mGuideLayout = new GuideView(this);
    	// The ID must be set before the view is attached, or the findViewById checks would never
    	// find it.
    	mGuideLayout.setId(mGuideLayoutId);
    	
        
	    //create top toolbar
	    mTopToolbar = new TopToolbar(this, mMatchSettingsHandler);
	    mTopToolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    
	    mLayout.addView(mTopToolbar);
	    
	    
	    //create sub layout
	    mSubLayout = new LinearLayout(this);
	    // The weight of 1 makes the middle row take the height left between the two toolbars.
	    mSubLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	    
	    mLayout.addView(mSubLayout);
	    
	    
	    
	    //create bottom toolbar
	    mBottomToolbar = new BottomToolbar(this);
	    mBottomToolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    
	    mLayout.addView(mBottomToolbar);
	    
	    
	    //create left toolbar
	    mLeftToolbar = new LeftToolbar(this);
	    mLeftToolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    
	    mSubLayout.addView(mLeftToolbar);
	    
	    
	    //create scoreboard layout
	    mScoreboardLayout = new LinearLayout(this);
	    // The weight of 1 makes the scoreboard area fill the width between the left and right
	    // toolbars.
	    mScoreboardLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
	    
	    mSubLayout.addView(mScoreboardLayout);
	    //guide view until a scoreboard opens (also while the licence gate stays shut)
	    mScoreboardLayout.addView(mGuideLayout);

	    
	    
	    //create right toolbar
	    mRightToolbar = new RightToolbar(this);
	    mRightToolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    
	    mSubLayout.addView(mRightToolbar);
    }
    
    /**
     * The factory returns null for an unknown match type, which shows an error and resets the
     * match name to "-". The guide view is not touched here, so callers adjust it afterwards.
     */
    private void CreateScoreboardView(String pMatchType, boolean pClearMatch) {
		//create scoreboard
		mScoreboardView = ScoreboardView.CreateScoreboardView(pMatchType, this,  mSoftwareCommunicateController, mMonsterCommunicateController, mConsoleController, mMatchTimerManager, mSubTimerManager, mPenaltyTimerManager, Settings.Instance.GetConsoleMode());

		if(mScoreboardView == null) {
			Log.e(MainActivity.class.getName(), "Unknown match type: " + pMatchType);
			MessageBox.Instance.ShowMessageBox(getString(R.string.matchtype_notsupported), MessageBox.MessageType.Error);
			
			//update match type for top toolbar
			mTopToolbar.UpdateMatchName("-");
		} else {
			//initialize scoreboard
			mScoreboardView.Initialize(pClearMatch);
	
			//----- update top/bottom/left/right toolbar
			//update match type for top toolbar
			mTopToolbar.UpdateMatchName(mScoreboardView.GetMatchName());
			//update match settings for top toolbar
			mTopToolbar.UpdateMatchSettingsStatus(mScoreboardView.GetMatchSettingsButtonID());
			
			// In console mode the side and bottom toolbars keep the content set by the last close,
			// which is null.
			mScoreboardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mScoreboardLayout.addView(mScoreboardView);
	
			//update toolbars if not console mode
			if(Settings.Instance.GetConsoleMode() == false) {
				//create bottom/left/right toolbar layout and add to bottom/left/right toolbar
				mBottomToolbar.SetMatchToolbar(mScoreboardView.CreateBottomToolbar());
				mLeftToolbar.SetMatchToolbar(mScoreboardView.CreateLeftToolbar());
				mRightToolbar.SetMatchToolbar(mScoreboardView.CreateRightToolbar());
			}
		}
    }
    
    /**
     * Works whether or not a scoreboard is open. It always closes all three timers, so callers
     * that continue with a match must reopen them. It always ends with the guide view attached.
     */
    private void CloseScoreboardView() {
    	//close current scoreboard
		if(mScoreboardView != null) {
			//finish console input state helper
			mScoreboardView.FinishConsoleInputStateHelper();
			
			//close scoreboard controller
			mScoreboardView.CloseScoreboard();
			//remove scoreboard view
			mScoreboardLayout.removeView(mScoreboardView);
			// Setting this to null makes every forwarding handler drop its events until the next
			// scoreboard opens.
			mScoreboardView = null;
		}
        if(mMatchTimerManager != null) {
			mMatchTimerManager.Close();
		}
        if(mSubTimerManager != null) {
			mSubTimerManager.Close();
		}
        if(mPenaltyTimerManager != null) {
			mPenaltyTimerManager.Close();
		}
		//clear top/bottom/left/right toolbar
		mBottomToolbar.SetMatchToolbar(null);
		mLeftToolbar.SetMatchToolbar(null);
		mRightToolbar.SetMatchToolbar(null);
		
		//update match type for top toolbar
		mTopToolbar.UpdateMatchName("-");
		//clear match settings for top toolbar
		mTopToolbar.UpdateMatchSettingsStatus(0);
		
		//check if guide view present
		if(mScoreboardLayout.findViewById(mGuideLayoutId) == null) {
			//guide view not present then add guide view to scoreboard layout
			mScoreboardLayout.addView(mGuideLayout);
		}
    }
    
    
    
    /*------------------------------------------
	 * Notify Handlers
	 *------------------------------------------*/
    //matchtimer notify handler
    private MatchTimerNotifyHandler mMatchTimerNotifyHandler = new MatchTimerNotifyHandler() {

		// Match timer events are dropped while no scoreboard is open. The sub and penalty timer
		// handlers below follow the same rule.
		@Override
		public void OnMatchTimerStatusChanged(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus) {
			if(mScoreboardView != null) {
				mScoreboardView.RefreshMatchTimerStatus(pTimerMode, pStatus);
			}
		}
    	
    	@Override
    	public void OnMatchTimerTimeChanged(MatchTimerManager.MatchTimerMode pTimerMode, MatchTimerManager.MatchTimerStatus pStatus, long pTime, MatchTimerManager.MatchTimerCountDirection pCountDirection) {
    		if(mScoreboardView != null) {
    			mScoreboardView.RefreshMatchTimerTime(pTimerMode, pStatus, pTime, pCountDirection);
    		}
    	}
    	
    };
    
    
    //subtimer notify handler
    private SubTimerNotifyHandler mSubTimerNotifyHandler = new SubTimerNotifyHandler() {

		@Override
		public void OnSubTimerStatusChanged(String pTimerName, SubTimer.SubTimerStatus pStatus) {
			if(mScoreboardView != null) {
				mScoreboardView.RefreshSubTimerStatus(pTimerName, pStatus);
			}
		}
    	
    	@Override
    	public void OnSubTimerTimeChanged(String pTimerName, SubTimer.SubTimerStatus pStatus, long pTime, SubTimer.SubTimerCountDirection pCountDirection) {
    		if(mScoreboardView != null) {
    			mScoreboardView.RefreshSubTimerTime(pTimerName, pStatus, pTime, pCountDirection);
    		}
    	}
    	
    };
    
    
    //penaltytimer notify handler
    private PenaltyTimerNotifyHandler mPenaltyTimerNotifyHandler = new PenaltyTimerNotifyHandler() {
    	
    	@Override
    	public void OnPenaltyTimerStatusChanged(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList) {
    		if(mScoreboardView != null) {
    			mScoreboardView.RefreshPenaltyTimerStatus(pIsTeamA, pTimerList);
    		}
    	}

    	@Override
    	public void OnPenaltyTimerTimeChanged(boolean pIsTeamA, List<PenaltyTimerInfo> pTimerList) {
    		if(mScoreboardView != null) {
    			mScoreboardView.RefreshPenaltyTimerTime(pIsTeamA, pTimerList);
    		}
    	}
    	
    };
    
    
    //console notify handler
    private ConsoleNotifyHandler mConsoleNotifyHandler = new ConsoleNotifyHandler() {
		
		@Override
		public void OnDeviceConnected() {
			//set console status for top toolbar
			mTopToolbar.UpdateConsoleStatus(true);
		}
		
		@Override
		public void OnDeviceDisconnected() {
			//set console status for top toolbar
			mTopToolbar.UpdateConsoleStatus(false);
		}
		
		// Each part is written in hex. For example, major 1 and minor 10 are saved as "1.a".
		@Override
		public void OnDeviceVersionReceived(int pMajorVersion, int pMinorVersion) {
			//save console version
			String version = Integer.toHexString(pMajorVersion) + "." + Integer.toHexString(pMinorVersion);
			Settings.Instance.SetConsoleVersion(version);
		}
		
		@Override
		public void OnMatchTimerSwitched(boolean pOn) {
			if(mScoreboardView != null) {
				mScoreboardView.ProcessConsoleMatchTimerSwitched(pOn);
			}
		}
		
		@Override
		public void OnHandheldKeyPressed(int pHandheldId, ConsoleController.HandheldKey pHandheldKey, boolean pSwitchOn) {
			if(mScoreboardView != null) {
				mScoreboardView.ProcessConsoleHandheldKeyPressed(pHandheldId, pHandheldKey, pSwitchOn);
			}
		}
		
		@Override
		public void OnHandheldKeyPressedV2(int pHandheldId, ConsoleController.HandheldKeyV2 pHandheldKey) {
			if(mScoreboardView != null) {
				mScoreboardView.ProcessConsoleHandheldKeyPressedV2(pHandheldId, pHandheldKey);
			}
		}
		
		// Digit keys under the advertising function are consumed by the playlist command. Any
		// other key under that function still reaches the scoreboard.
		@Override
		public void OnKeyPressed(ConsoleController.Key pKey, int pFunctionKey) {
			//process console advertising command (function key 4)
			if(pFunctionKey == ConsoleController.FUNCTION_KEY_ADVERTISING) {
				if(ProcessConsoleAdvertisingCommand(pKey, pFunctionKey) == true) {
					return;
				}
			}
			
			if(mScoreboardView != null) {
				mScoreboardView.ProcessConsoleKeyPressed(pKey, pFunctionKey);
			}
		}
	};
	
    
    //match settings handler
    private ToolbarOperationHandler mMatchSettingsHandler = new ToolbarOperationHandler() {

		// Has no effect while no scoreboard is open.
		@Override
		public void MatchSettings() {
			if(mScoreboardView != null) {
				mScoreboardView.ShowMatchSettingsView();
			}
		}

		// Unlike match settings, the playlist picker opens even without a scoreboard. It uses the
		// software link and anchors to the scoreboard layout.
		@Override
		public void SelectPlaylist() {
			PlaylistSelectView playlistSelectView = new PlaylistSelectView(MainActivity.this, mSoftwareCommunicateController);
			playlistSelectView.ShowPopupWindow(mScoreboardLayout);
		}
    };
    
}
