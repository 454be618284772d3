/*
 * Holds one protocol frame's command id, device id and payload, plus the command-id constants used
 * on the wire. The communication thread fills one of these for each received frame and passes it
 * up. For outgoing frames only the command id and buffer are read, and the device id byte is
 * always DEVICE_ID_SOFTWARE_TABLET.
 */
package com.alvilia.ultrascorecontroller.monstercommunicate;

public class MonsterCommandPackage {
	/**
	 * Command ids travel as two little-endian bytes, so each must fit in 16 bits.
	 */
	public static final int COMMAND_ID_QUERY_VERSION = 0x0001;
	public static final int COMMAND_ID_REPLY_VERSION = 0x0002;
	public static final int COMMAND_ID_OPEN_MATCH = 0x0005;
	public static final int COMMAND_ID_UPDATE_MATCHNAME = 0x0109;
	public static final int COMMAND_ID_UPDATE_TEAMA_NAME = 0x0112;
	public static final int COMMAND_ID_BEGIN_UPDATE_TEAMA_PLAYERNAME = 0x0114;
	public static final int COMMAND_ID_UPDATE_TEAMA_PLAYERNAME = 0x0116;
	public static final int COMMAND_ID_FINISH_UPDATE_TEAMA_PLAYERNAME = 0x0118;
	public static final int COMMAND_ID_UPDATE_TEAMB_NAME = 0x0122;
	public static final int COMMAND_ID_BEGIN_UPDATE_TEAMB_PLAYERNAME = 0x0124;
	public static final int COMMAND_ID_UPDATE_TEAMB_PLAYERNAME = 0x0126;
	public static final int COMMAND_ID_FINISH_UPDATE_TEAMB_PLAYERNAME = 0x0128;
	public static final int COMMAND_ID_ADJUST_TEAMA_SCORE = 0x0202;
	public static final int COMMAND_ID_SET_TEAMA_SCORE = 0x0201;
	public static final int COMMAND_ID_UPDATE_TEAMA_SCORE = 0x0203;
	public static final int COMMAND_ID_ADJUST_TEAMB_SCORE = 0x0252;
	public static final int COMMAND_ID_SET_TEAMB_SCORE = 0x0251;
	public static final int COMMAND_ID_UPDATE_TEAMB_SCORE = 0x0253;
	public static final int COMMAND_ID_SET_SYSTEMID = 0x0018;
	/**
	 * Written as byte 4 of every frame that FormatCommand builds.
	 */
	public static final int DEVICE_ID_SOFTWARE_TABLET = 0x52;
	
	/**
	 * Stored by reference. Outgoing packages must have a non-null buffer, because FormatCommand
	 * reads its length, and a zero-length array is allowed.
	 */
	private byte[] mBuffer = null;
	private int mCommandID;
	private int mDeviceID;
	
	public int GetCommandID() {
		return mCommandID;
	}
	public void SetCommandID(int pCommandID) {
		mCommandID = pCommandID;
	}
	
	public int GetDeviceID() {
		return mDeviceID;
	}
	public void SetDeviceID(int pDeviceID) {
		mDeviceID = pDeviceID;
	}
	
	public byte[] GetBuffer() {
		return mBuffer;
	}
	public void SetBuffer(byte[] pBuffer) {
		mBuffer = pBuffer;
	}
}
