/*
 * Holds one frame's command id and payload; the payload stays null when a received frame carries
 * only an id, and it must be set before sending.
 */
package com.alvilia.ultrascorecontroller.communicate;

public class CommandPackage
{
    public static final int COMMAND_ID_CONTROL_SCOREBOARD = 0x21;
    public static final int COMMAND_ID_CONTROL_PLAYLIST = 0x22;
    
    private int mId;
    private byte[] mBuffer = null;

    public int GetId()
    {
        return mId;
    }
    
    public void SetId(int pId)
    {
        mId = pId;
    }

    public byte[] GetBuffer()
    {
        return mBuffer;
    }

    public void SetBuffer(byte[] pBuffer)
    {
        mBuffer = pBuffer;
    }
}
