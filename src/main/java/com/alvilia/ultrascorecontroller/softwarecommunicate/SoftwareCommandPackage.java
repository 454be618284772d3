/*
 * Holds one command as an integer id plus a raw byte payload; the controller builds these to send
 * and receives them from the communicate thread to decode.
 */
package com.alvilia.ultrascorecontroller.softwarecommunicate;

public class SoftwareCommandPackage {

    public static final int ULTRASCORE_COMMAND_ID_DEVICE_ASK_REOPEN_MATCH = 0x20;
    public static final int ULTRASCORE_COMMAND_ID_DEVICE_OPERATION = 0x21;
    public static final int ULTRASCORE_COMMAND_ID_DEVICE_CONTROL_PLAYLIST = 0x49;

    private int mId;
    /**
     * Null until SetBuffer is called; decoding code that calls GetBuffer().length needs a non-null
     * array.
     */
    private byte[] mBuffer = null;

    //------------------------------------------------------------------------------------------------------------------
    public int GetId() {
        return mId;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void SetId(int pId) {
        mId = pId;
    }

    //------------------------------------------------------------------------------------------------------------------
    public byte[] GetBuffer() {
        return mBuffer;
    }

    //------------------------------------------------------------------------------------------------------------------
    public void SetBuffer(byte[] pBuffer) {
        // Keeps the caller's array itself rather than a copy, so later changes to that array show
        // through GetBuffer.
        mBuffer = pBuffer;
    }

}
