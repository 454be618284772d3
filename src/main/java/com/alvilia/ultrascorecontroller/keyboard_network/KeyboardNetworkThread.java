/*
 * Runs a TCP server on port 2753 and turns framed byte streams from its clients into
 * CommandPackage objects delivered to a Handler. Start launches ServerConnectionThread, which
 * accepts connections and gives each one its own thread running ClientConnection. That reader
 * scans for frames and posts every complete frame with a matching trailing byte through
 * SendMessage, with what set to 1. Stop clears the shared mWorking flag, which each client loop
 * checks before reading its next byte, then cancels the server thread and drops it, so Start can
 * work only once per instance.
 */
package com.alvilia.ultrascorecontroller.keyboard_network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvilia.ultrascorecontroller.communicate.CommandPackage;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class KeyboardNetworkThread
{
	/***************************************************************/
	/******************** Constant define area *********************/
	/***************************************************************/
	private static final String TAG = "KeyboardNetworkThread";
	
	/***************************************************************/
	/******************** Constructor area *************************/
	/***************************************************************/
	public KeyboardNetworkThread(Context pContext, Handler pHandler)
	{
		mHandler              	   = pHandler;
		mServerConnectionThread    = new ServerConnectionThread(pContext);
	}
	
	/***************************************************************/
	/******************** Private method area **********************/
	/***************************************************************/
	private void SendMessage(Object pData)
	{
		// obtainMessage returns a Message targeted at mHandler; sendMessage may be called from
		// these worker threads, and the message is handled on the Handler's own Looper thread.
		Message msg = mHandler.obtainMessage();
		msg.what    = 1;
		msg.obj     = pData;
		mHandler.sendMessage(msg);
	}
	
	
	/***************************************************************/
	/******************** Public method area ***********************/
	/***************************************************************/
	public void Start()
	{
		// Set working flag.
		mWorking = true;
		// Start server.
		mServerConnectionThread.start();
	}
	/**
	 * Does not wait for any thread to end. A client reader finishes the frame it is reading and
	 * exits at its next loop check, unless its socket closes first.
	 */
	public void Stop()
	{
		// Reset working flag.
		mWorking = false;
		// Stop server connection thread.
		if(mServerConnectionThread != null)
		{
			// Cancel closes the listening socket and the most recently accepted client; the field
			// is then null, so a second Stop does nothing more.
			mServerConnectionThread.Cancel();
			mServerConnectionThread = null;
		}
	}
	/**************************************************************/
	/********************** Nested class area *********************/
	/**************************************************************/
	class ClientConnection implements Runnable
	{
		/**********************************************************/
		/******************** Contructor area *********************/
		/**********************************************************/
		public ClientConnection(Context pContext, Socket pSocket)
		{
			mSocket = pSocket;
		}
		/**********************************************************/
		/******************** Public method area ******************/
		/**********************************************************/
		@Override
		public void run() 
		{
			try
			{
				InputStream tempinputStream = mSocket.getInputStream();
				byte[] tempsocketbuffer     = new byte[1024];
				// Frame read below: a 251 byte, one command id byte, a two-byte little-endian
				// length N, N payload bytes, then a byte that must be 191. Bytes before a 251 are
				// discarded one at a time.
				while(mSocket.isConnected() && mWorking)
				{
					// read returns -1 at end of stream, which breaks the loop and lets finally
					// close the socket.
					if(tempinputStream.read(tempsocketbuffer, 0, 1) == 1)
					{
						if(tempsocketbuffer[0] == ((byte)251))
						{
							// Read command id.
							if(tempinputStream.read(tempsocketbuffer, 0, 1) == 1)
							{
								// The byte is sign-extended, so 0x11 gives the 17 the controller
								// looks for, while bytes above 0x7F give negative ids.
								int tempcommandid          = tempsocketbuffer[0];
								// Read data size.
								if(tempinputStream.read(tempsocketbuffer, 0, 1) == 1 && tempinputStream.read(tempsocketbuffer, 1, 1) == 1)
								{
									// Low byte first: bytes 0x02, 0x01 give 2 + 256 = 258, so N
									// ranges from 0 to 65535.
									int tempreceivedatasize    = (tempsocketbuffer[0] & 0xFF) | ((tempsocketbuffer[1] & 0xFF) << 8);
									// The buffer must hold N payload bytes plus the trailing check
									// byte. For example, N = 1500 replaces the 1024-byte buffer
									// with one of 1501 bytes, and the larger buffer is kept for
									// later frames.
									if(tempreceivedatasize + 1 > tempsocketbuffer.length)
									{
										tempsocketbuffer = new byte[tempreceivedatasize + 1];
									}
									// Check data.
									int tempcurrentreadup      = 0;
									while(tempcurrentreadup < tempreceivedatasize + 1)
									{
										// read may return fewer bytes than asked, so this loops
										// until N + 1 bytes are in. A result of -1 returns from
										// run, and finally closes the socket.
										int tempnetreadsize    = tempinputStream.read(tempsocketbuffer, tempcurrentreadup, tempreceivedatasize + 1 - tempcurrentreadup);
										if(tempnetreadsize < 0)
										{
											return;
										}
										tempcurrentreadup += tempnetreadsize;
									}
									if(tempcurrentreadup != tempreceivedatasize + 1)
									{
										continue;
									}
									// Check result
									if(tempsocketbuffer[tempreceivedatasize] == ((byte)191))
									{
										// Create package.
										CommandPackage tempcommandpackage = new CommandPackage();
										// Reached only when the trailing byte matched; a frame
										// with any other trailing byte is dropped silently and
										// scanning resumes for the next 251.
										tempcommandpackage.SetId(tempcommandid);
										// Save package.
										if(tempreceivedatasize > 0)
										{
											// The copy is needed because tempsocketbuffer is
											// reused for the next frame while the handler may
											// still be reading this package on another thread.
											// Exactly N bytes are copied, leaving out the check
											// byte; with N = 0 no buffer is set.
											byte[] tempdatabuffer     = new byte[tempreceivedatasize];
											for(int i = 0; i < tempreceivedatasize; ++i)
											{
												tempdatabuffer[i] = tempsocketbuffer[i];
											}
											tempcommandpackage.SetBuffer(tempdatabuffer);
										}
										// Send to handler.
										SendMessage(tempcommandpackage);
									}
								}
							}
						}
					}
					else
					{
						break;
					}
				}
			}
			catch(IOException pException)
			{
				Log.e(TAG, String.format("Error when read process network control: '%s - %s'.", pException.getClass().getName(), pException.getMessage()));
			}
			finally
			{
				// Runs on every exit path: end of stream, read error, stop flag or disconnect.
				if(mSocket != null)
				{
					try
					{
						mSocket.close();
					}
					catch(Exception pException)
					{
						Log.e(TAG, "Error when close socket.");
					}
				}
			}
		}
		
		/**********************************************************/
		/******************** Private data area *******************/
		/**********************************************************/
		private Socket 		 mSocket     = null;
	}
	
	public class ServerConnectionThread extends Thread
	{
		/**********************************************************/
		/******************** Contructor area *********************/
		/**********************************************************/
		public ServerConnectionThread(Context pContext)
		{
			mContext = pContext;
		}
		/**********************************************************/
		/******************** Public method area ******************/
		/**********************************************************/
		public void Cancel()
		{
			// The interrupt is set before the server socket is closed, so when accept fails on the
			// closed socket the loop's interrupted() check ends it instead of accepting again.
			interrupt();
			// Close server.
			if(mServerSocket != null)
			{
				try
				{
					mServerSocket.close();
				}
				catch(Exception pException)
				{
					Log.e(TAG, String.format("Error when close server '%s - %s'.", pException.getClass().getName(), pException.getMessage()));
				}
			}
			// Close client socket.
			if(mSocket != null)
			{
				try
				{
					// Only the last accepted client is closed here, making its blocked read throw;
					// other clients end through mWorking or their own disconnect.
					mSocket.close();
				}
				catch(Exception pException)
				{
					Log.e(TAG, "Error when close socket.");
				}
			}
		}
		
		@Override
		public void run() 
		{
			try 
			{
				mServerSocket = new ServerSocket();
				// Must be set before bind; it lets a new instance bind port 2753 again soon after
				// a previous one closed it.
				mServerSocket.setReuseAddress(true);
				mServerSocket.bind(new InetSocketAddress(2753));
				while(!interrupted()) 
				{
					// Regist accept function.
					try
					{
						// Blocks until a client connects or the server socket is closed.
						mSocket 		   = mServerSocket.accept();
					}
					catch(Exception pException)
					{
						Log.e(TAG, String.format("Error when accept client:'%s - %s'.", pException.getClass().getName(), pException.getMessage()));
						// A failed accept, including the one caused by Cancel closing the socket,
						// goes back to the interrupted() check.
						continue;
					}
					// Create new thread to process socket.
					new Thread(new ClientConnection(mContext, mSocket)).start();
				}
			}
			catch(IOException pException)
			{
				// Reached when creating or binding the socket fails, for example when the port is
				// in use; the thread then ends and no client is served.
				Log.e(TAG, String.format("Error when prepare network control: '%s - %s'.", pException.getClass().getName(), pException.getMessage()));
			}
			finally
			{
				if(mServerSocket != null)
				{
					try
					{
						// Also runs after Cancel has already closed the socket, which a second
						// close leaves unchanged.
						mServerSocket.close();
					}
					catch(Exception pException)
					{
						Log.e(TAG, String.format("Error when close server '%s - %s'.", pException.getClass().getName(), pException.getMessage()));
					}
				}
			}
		}
		
		/**********************************************************/
		/******************** Private data area *******************/
		/**********************************************************/
		private Context      mContext      = null;
		/**
		 * Holds only the most recently accepted client, for Cancel to close.
		 */
		private Socket       mSocket       = null;
		private ServerSocket mServerSocket = null;
	}
	
	/***************************************************************/
	/******************** Private data area ************************/
	/***************************************************************/
	private Handler 					    mHandler               = null;
	private ServerConnectionThread          mServerConnectionThread = null;
	/**
	 * Shared by every ClientConnection thread; false stops their loops at the next check.
	 */
	private boolean 					    mWorking                = false;
}
