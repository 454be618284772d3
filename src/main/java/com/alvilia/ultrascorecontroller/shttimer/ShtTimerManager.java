/*
 * Runs named timers and keeps them in step across devices over UDP broadcast. In Active mode a 10
 * ms java.util.Timer posts to a Handler that ticks every ShtTimer, ProcessCommand applies a
 * ShtTimerController's commands to the timers, and status and time changes are framed and
 * broadcast from a HandlerThread. In Passive mode a ShtTimerUdpServerThread delivers received
 * payloads to a handler that creates or updates local ShtTimer copies. In both modes, changes
 * reach the application through ShtTimerNotifyHandler. Open creates the timer list, so it must run
 * before ProcessCommand or Close.
 */
package com.alvilia.ultrascorecontroller.shttimer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.cpttimer.CptTimerManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShtTimerManager {
		
  /**
   * None opens only an empty timer list: no tick, no sender, no receiver, and ProcessCommand does
   * nothing.
   */
  public enum ShtTimerWorkingMode{
	  None,
      Active,
      Passive
  }

   private Timer mTimer;
   /**
    * Built with no Looper argument, so it runs on the thread that constructed the manager, which
    * must have a Looper. The ticks and the receive handler therefore touch mTimerList on that same
    * thread.
    */
   final Handler timerhandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
		   for(int i=0;i<mTimerList.size();i++){
			 ShtTimer timer = mTimerList.get(i);
			 timer.OnTimer();
			 if(mWorkingMode == ShtTimerWorkingMode.Active)
				 timer.CheckAutoResendTime();
		   }

		}
	};
   /**
    * Runs on the java.util.Timer thread and only posts a message, so the ticking itself happens on
    * the handler's thread.
    */
   class Task extends TimerTask{ 
       @Override
       public void run() { 
        Message message = timerhandler.obtainMessage();   
        timerhandler.sendMessage(message);   
        }   
   } 

   /**
    * Created in Open; FindTimer looks timers up here by exact name.
    */
   private List<ShtTimer> mTimerList;
   
   private ShtTimerWorkingMode mWorkingMode = ShtTimerWorkingMode.None;
   private ShtTimerNotifyHandler mShtTimerNotifyHandler = null;
   /**
    * Sends on its own HandlerThread. handleMessage and Close are synchronized, so the socket
    * cannot be closed during a send, and mClosed drops messages still queued after Close.
    */
   private class UDPClientSendHandler extends Handler{
	  private int serverport1 = 2785;
	  private int serverport2 = 2786;
	  private DatagramSocket mUdpClientSocket;
	  private boolean mClosed = false;

      public UDPClientSendHandler(Looper looper) {
    	    super(looper);
	    }

	  @Override
	   public synchronized void handleMessage(Message msg) {
		  if (mClosed)
			  return;
		  byte[] buffer = (byte[])msg.obj;
          try {
        	// The socket is created on the first send and reused for every later send.
        	if(mUdpClientSocket == null){
	      	    mUdpClientSocket = new DatagramSocket();
        	}
            // Each frame goes twice to the limited broadcast address, once to port 2785 and once
            // to port 2786. A failure is logged and the frame is dropped without retry.
            DatagramPacket datagrampacket = new DatagramPacket(buffer, buffer.length,
                                                  InetAddress.getByName("255.255.255.255"), serverport1
                                                  );
            mUdpClientSocket.send(datagrampacket);
            DatagramPacket datagrampacket2 = new DatagramPacket(buffer, buffer.length,
                                                  InetAddress.getByName("255.255.255.255"), serverport2
                                                  );
            mUdpClientSocket.send(datagrampacket2);
          } catch (Exception e) {
	  	    Log.e(CptTimerManager.class.getName(), "UDP send failed", e);
          }  
    	}
	  
	  public synchronized void Close(){
		mClosed = true;
		if(mUdpClientSocket != null){
		   mUdpClientSocket.close();
           mUdpClientSocket = null;	
		}
	  }

  }
   private HandlerThread mClientHandlerThread = null;
   private UDPClientSendHandler mClientSendHandler = null;
   
   
   private UDPServerReceiveNotifyHandler mServerNotifyHandler = null;
   /**
    * Expects msg.obj to hold a timer name followed by fixed trailing bytes, with what selecting
    * the layout. A null buffer, a short buffer or an out-of-range enum index is ignored, and an
    * unknown name creates a new ShtTimer.
    */
   private class UDPServerReceiveNotifyHandler extends Handler{
		   
      @Override
      public void handleMessage(Message message){
        byte[] buffer = (byte[])message.obj;
        if (buffer == null)
        	return;
        ShtTimer.ShtTimerStatus[] statusvalues = ShtTimer.ShtTimerStatus.values();
        if (message.what == 0x01){
        	if (buffer.length < 1)
        		return;
        	// Layout 1 is name bytes plus one status ordinal; for example [0x41, 2] gives name "A"
        	// and the third ShtTimerStatus value.
        	int statusindex = buffer[buffer.length-1]&0xff;
        	if (statusindex >= statusvalues.length)
        		return;
        	int timernamelength = buffer.length - 1;
        	String timername = new String(buffer, 0, timernamelength);
        	ShtTimer.ShtTimerStatus timerstatus = statusvalues[statusindex];
        	ShtTimer timer = FindTimer(timername);
        	if(timer == null){
        		timer = new ShtTimer(ShtTimerManager.this, timername);
        		mTimerList.add(timer);
        	}
        	timer.DoStatusChanged(timerstatus);
        }else if (message.what == 0x02){
        	// Layout 2 is name, status ordinal, four time bytes and a direction ordinal, so a
        	// timer needs at least 6 bytes.
        	if (buffer.length < 6)
        		return;
        	int statusindex = buffer[buffer.length-6]&0xff;
        	int directionindex = buffer[buffer.length-1]&0xff;
        	ShtTimer.ShtTimerCountDirection[] directionvalues = ShtTimer.ShtTimerCountDirection.values();
        	if (statusindex >= statusvalues.length || directionindex >= directionvalues.length)
        		return;
        	int timernamelength = buffer.length - 6;
        	String timername = new String(buffer, 0, timernamelength);
        	ShtTimer.ShtTimerStatus timerstatus = statusvalues[statusindex];
        	// Little-endian: bytes 0x0A 0x00 0x00 0x00 give 10.
        	int time = (buffer[buffer.length-5]&0xff) | ((buffer[buffer.length-4]&0xff)<<8) | ((buffer[buffer.length-3]&0xff)<<16) | ((buffer[buffer.length-2]&0xff)<<24);
        	ShtTimer.ShtTimerCountDirection countdirection = directionvalues[directionindex];
        	
        	ShtTimer timer = FindTimer(timername);
        	if(timer == null){
        		timer = new ShtTimer(ShtTimerManager.this, timername);
        		mTimerList.add(timer);
        	}
        	// A repeated status is not reported again. Timing is reported as Began after Prepared
        	// or Resumed after Paused; after any other status it is not reported, though the time
        	// below still is.
        	if(timer.GetLastStatus1() != timerstatus){
        	    if(timerstatus == ShtTimer.ShtTimerStatus.Timing){
        		   if(timer.GetLastStatus1() == ShtTimer.ShtTimerStatus.Prepared)
        		      timer.DoStatusChanged(ShtTimer.ShtTimerStatus.Began);
        		   else if(timer.GetLastStatus1() == ShtTimer.ShtTimerStatus.Paused)
        			  timer.DoStatusChanged(ShtTimer.ShtTimerStatus.Resumed);
        	    }else
        	      timer.DoStatusChanged(timerstatus);
        	}
        	// The received value is multiplied by 100 before use, so 10 becomes 1000.
        	timer.DoTimeChanged(timerstatus, time*100, countdirection);
        }
     }
   }
   
   private ShtTimerUdpServerThread mUdpServerThread;
	 
   /**
    * The receive handler is built here, so it binds to the constructing thread's Looper, the same
    * one used by timerhandler.
    */
   public ShtTimerManager(ShtTimerWorkingMode pWorkingMode, ShtTimerNotifyHandler pShtTimerNotifyHandler){
	 mWorkingMode = pWorkingMode;
     mShtTimerNotifyHandler = pShtTimerNotifyHandler;
     mServerNotifyHandler = new UDPServerReceiveNotifyHandler();
   }
   /**
    * Calling Open again replaces the timer list. In Passive mode it also cancels any running
    * server thread first, so only one receives at a time.
    */
   public void Open(){
     mTimerList = new ArrayList<ShtTimer>();	   
     if (mWorkingMode == ShtTimerWorkingMode.Active){
	    mClientHandlerThread = new HandlerThread("shttimer_handler_thread");
 	    mClientHandlerThread.start();
 	    mClientSendHandler = new UDPClientSendHandler(mClientHandlerThread.getLooper());
 	    
 	    mTimer = new Timer();
 	    // The first tick comes at once, and later ticks come every 10 ms.
 	    mTimer.schedule(new Task(), 0, 10);
 	    
     }else if (mWorkingMode == ShtTimerWorkingMode.Passive){
	    if(mUdpServerThread != null){
		   mUdpServerThread.cancel();
   		   mUdpServerThread = null;
	    }
	    mUdpServerThread = new ShtTimerUdpServerThread(mServerNotifyHandler);
	    mUdpServerThread.start();
     }
  
   }
   
   /**
    * Timers are closed while the send handler still exists, so any broadcast made during
    * CloseTimer can still be queued. After that, the tick, the sender and its thread, and the
    * receiver are stopped, and each field is nulled so Close can run again.
    */
   public void Close(){
	  for(int i=0;i<mTimerList.size();i++){
		 ShtTimer timer = mTimerList.get(i);
		 timer.CloseTimer();
	  }
	  mTimerList.clear();
	  
	if(mTimer != null){
	  mTimer.cancel();
	  mTimer = null;
	}
	
	if(mClientSendHandler != null){
	   mClientSendHandler.Close();
	   mClientSendHandler = null;
	}
	if(mClientHandlerThread != null){
       mClientHandlerThread.quit();
       mClientHandlerThread = null;
	}
     if(mUdpServerThread != null){
      mUdpServerThread.cancel();
      mUdpServerThread = null;
     }
   
   }  
   /**
    * Runs only in Active mode, in list order. Reset commands create a missing timer; the other
    * commands skip unknown names. pSetReferenceTime true copies each command's reference time into
    * the timer, and false writes the timer's reference time back into the command.
    */
   public void ProcessCommand(ShtTimerController pShtTimerController, boolean pSetReferenceTime){
	  if (mWorkingMode == ShtTimerWorkingMode.Active)
	      for (int i=0;i<pShtTimerController.GetCommandCount();i++){
		     ShtTimerCommand timercommand = pShtTimerController.GetCommand(i);
		     ShtTimer timer = FindTimer(timercommand.GetTimerName());
		     if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.ResetTimerCountUp){
		       if(timer == null){
			      timer = new ShtTimer(this, timercommand.GetTimerName());
			      mTimerList.add(timer);
		      }
		     timer.ResetTimer_CountUp(timercommand.GetCountUpFinishTime());
		    
		   }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.ResetTimerCountDown){
		       if(timer == null){
			      timer = new ShtTimer(this, timercommand.GetTimerName());
			      mTimerList.add(timer);
		      }
		      timer.ResetTimer_CountDown(timercommand.GetCountDownInitTime());
		      
		   }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.BeginTimer){
    	     if(timer != null)
		    	 timer.BeginTimer();

    	    }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.PauseTimer){
    		   // Pause exchanges the reference time after pausing, while Resume and Adjust
    		   // exchange it before acting.
    		   if(timer != null){
    		     timer.PauseTimer();
    		     if(pSetReferenceTime)
    		    	timer.SetReferenceTime(timercommand.GetReferenceTime());
    		     else
    		    	timercommand.SetReferenceTime(timer.GetReferenceTime());
    		  }
    		  
    	    }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.ResumeTimer){
     		   if(timer != null){
     		     if(pSetReferenceTime)
     		       timer.SetReferenceTime(timercommand.GetReferenceTime());
     		     else
    		       timercommand.SetReferenceTime(timer.GetReferenceTime());
     		     timer.ResumeTimer();
     		  }
    		  
    	    }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.AdjustTimer){
      		   if(timer != null){
      		     if(pSetReferenceTime)
      		       timer.SetReferenceTime(timercommand.GetReferenceTime());
      		     else
      		    	timercommand.SetReferenceTime(timer.GetReferenceTime());
      		     timer.AdjustTimer(timercommand.GetAdjustTime());
      		  }
     		  
     	    }else if(timercommand.GetCommandType() == ShtTimerCommand.ShtTimerCommandType.CloseTimer){
              if(timer != null)
                timer.CloseTimer(); 
    	      }
	      }
   }
   
   /**
    * Called with a timer's change. Active mode also broadcasts it; the notify handler passed to
    * the constructor is always called, so it must not be null.
    */
   public void DoStatusChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus){
		   if(mWorkingMode == ShtTimerWorkingMode.Active){
			 BroadcastStatusChanged(pTimerName, pStatus);
		   }
		   mShtTimerNotifyHandler.OnShtTimerStatusChanged(pTimerName, pStatus);
   }
   
   
  public void DoTimeChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus, long pTime, ShtTimer.ShtTimerCountDirection pCountDirection){
		   if(mWorkingMode == ShtTimerWorkingMode.Active){
		     BroadcastTimeChanged(pTimerName, pStatus, pTime, pCountDirection);
		   }
		   mShtTimerNotifyHandler.OnShtTimerTimeChanged(pTimerName, pStatus, pTime, pCountDirection);
  }
  /**
   * Broadcast only, with no local notification; does nothing outside Active mode.
   */
  public void DoResendTimeChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus, long pTime, ShtTimer.ShtTimerCountDirection pCountDirection){
	  if(mWorkingMode == ShtTimerWorkingMode.Active){
		 BroadcastTimeChanged(pTimerName, pStatus, pTime, pCountDirection);
	  }
  }
  /**
   * Frame: 0xfd, type 1, payload length, name bytes, status ordinal, 0xdf. Name "A" with status 2
   * gives [0xfd, 1, 2, 0x41, 2, 0xdf]. Nothing is sent before Open has created the send handler.
   */
  private void BroadcastStatusChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus){
	  byte[] timernamebuffer = pTimerName.getBytes();
      byte[] statusbuffer = new byte[timernamebuffer.length + 1];
      for(int i=0;i<timernamebuffer.length; i++)
    	statusbuffer[i] = timernamebuffer[i];
      statusbuffer[timernamebuffer.length] = (byte)pStatus.ordinal();
      
      byte[] buffer = new byte[statusbuffer.length + 4];
      buffer[0] = (byte)0xfd;
      buffer[1] = 1;   
      buffer[2] = (byte)(0xffff&statusbuffer.length);
      for(int i=0;i<statusbuffer.length;i++){
		buffer[i+3] = statusbuffer[i];
      }
      buffer[statusbuffer.length + 3] = (byte)0xdf;

      if (mClientSendHandler != null){
        Message msg = mClientSendHandler.obtainMessage();
        msg.obj = buffer;
        mClientSendHandler.sendMessage(msg);
      }

  }
  /**
   * Frame type 2, whose payload is name, status ordinal, four time bytes and a direction ordinal;
   * a one-byte name gives a 7-byte payload and an 11-byte frame.
   */
  private void BroadcastTimeChanged(String pTimerName, ShtTimer.ShtTimerStatus pStatus, long pTime, ShtTimer.ShtTimerCountDirection pCountDirection){
	  byte[] timernamebuffer = pTimerName.getBytes();
      byte[] timerbuffer = new byte[timernamebuffer.length + 1 + 4 + 1];
      for(int i=0;i<timernamebuffer.length; i++)
    	  timerbuffer[i] = timernamebuffer[i];
      timerbuffer[timernamebuffer.length] = (byte)pStatus.ordinal();
      // Only the low 32 bits are sent, low byte first; pTime 1000 (0x3E8) becomes E8 03 00 00.
      timerbuffer[timernamebuffer.length+1] = (byte)(0xFF&pTime);
      timerbuffer[timernamebuffer.length+2] = (byte)((0xFF00&pTime)>>8);
      timerbuffer[timernamebuffer.length+3] = (byte)((0xFF0000&pTime)>>16);
      timerbuffer[timernamebuffer.length+4] = (byte)((0xFF000000&pTime)>>24);
      timerbuffer[timernamebuffer.length + 5] = (byte)pCountDirection.ordinal();
      
      byte[] buffer = new byte[timerbuffer.length + 4]; 
      buffer[0] = (byte)0xfd;
      buffer[1] = 2;    
      buffer[2] = (byte)(0xffff&timerbuffer.length);
      
      for(int i=0;i<timerbuffer.length;i++)
    	 buffer[i+3] = timerbuffer[i];
      buffer[timerbuffer.length + 3] = (byte)0xdf;
 
      if (mClientSendHandler != null){
        Message msg = mClientSendHandler.obtainMessage();
        msg.obj = buffer;
        mClientSendHandler.sendMessage(msg);
      }
  }

  
  /**
   * Case-sensitive exact match returning the first hit, or null when no timer has that name.
   */
  private ShtTimer FindTimer(String pTimerName){
	  for (int i=0;i<mTimerList.size();i++){
		ShtTimer timer = mTimerList.get(i);
		if(timer.GetTimerName().equals(pTimerName))
		   return timer;
	  }
	  return null;
  }
   
}
