/*
 * Singleton, created on the first getInstance call, that passes an on/off display-contents flag to
 * native code and reads it back, returning each native call's boolean result.
 */
package com.samsung.chaton;

public class Push
{
    static private Push instance = null;

    private Push() 
    {
    }

    static public synchronized Push getInstance()
    {
        if (null == instance)
        {
            instance =  new Push();
        }
        return instance;
    }

    public boolean setDisplayContents(boolean bOn)
    {
        return setDisplayContents0(bOn);
    }
    
    public boolean getDisplayContents()
    {
        return getDisplayContents0();
    }
    
    private native boolean setDisplayContents0(boolean bOn);
    
    private native boolean getDisplayContents0();
}
