/*
 * Wraps a native contact list. The constructor asks native code for the item count at a timestamp.
 * Each getter then asks native code for a byte length for that count and timestamp, allocates a
 * buffer of that size and lets native code fill it. destroy calls the native finalize_2.
 */
package com.samsung.chaton;

public class ContactList
{
    int count = 0;
    long timestamp = 0;

    public ContactList(long timestamp)
    {
        this.timestamp = timestamp;
        count = getContactList0(timestamp);
    }

    public ContactList()
    {
        this(0);
    }

    public int getCount() { return count; }

    public byte[] getJSONItems()
    {
        int len = getJSONItemsLength0(count, timestamp);
        byte[] buff = new byte[len];
        // A false result from the native fill gives null instead of the buffer.
        if(getJSONItems0(buff)) return buff;
        return null;
    }

    public byte[] getGZipJSONItems()
    {
        int len = getGZipJSONItemsLength0(count, timestamp);
        byte[] buff = new byte[len];
        if(getGZipJSONItems0(buff)) return buff;
        return null;
    }

    public void destroy()
    {
        finalize_2();
    }

    private native void finalize_2();
    private native int getContactList0(long timestamp);
    private native boolean getJSONItems0(byte[] buff);
    private native int getJSONItemsLength0(int count, long timestamp);
    private native boolean getGZipJSONItems0(byte[] buff);
    private native int getGZipJSONItemsLength0(int count, long timestamp);
}
