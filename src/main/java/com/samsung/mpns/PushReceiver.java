/*
 * Lazily created singleton whose methods pass push registration, token, polling-state and
 * polling-reason queries one to one to native code and return their results. Only deregister and
 * isAppRegistered check their app id, returning false for null without calling native code.
 */
package com.samsung.mpns;

public class PushReceiver
{
    private static PushReceiver pushReceiver = null;

    public static synchronized PushReceiver getInstance()
    {
        if (null == pushReceiver)
        {
        	pushReceiver = new PushReceiver();
        }
        return pushReceiver;
    }

    public String getToken() 
    {
    	return getToken0();
    }

	public boolean register(String szAppid)
	{
		return register0(szAppid);
	}
	
	/**
	 * Works like register but also passes a user string; neither argument is checked here.
	 */
	public boolean registerWithUser(String szAppid, String szUser)
	{
		return registerWithUser0(szAppid, szUser);
	}
	
	public boolean deregister(String szAppid)
	{
		if (null == szAppid)
			return false;
		return deregister0(szAppid);
	}
	
	public boolean isPolling()
	{
		return isPolling0();
	}
	
	public boolean isStopped()
	{
		return isStopped0();
	}
	
	/**
	 * The reason is a native int code; notPollingReasonDescription gets a string from a separate
	 * native call.
	 */
	public int notPollingReason()
	{
		return notPollingReason0();
	}
	
	public String notPollingReasonDescription()
	{
		return notPollingReasonDescription0();
	}
	
	public boolean isAppRegistered(String szAppid)
	{
		if (null == szAppid)
			return false;
		return isAppRegistered0(szAppid);
	}
	
    private native String getToken0();
	private native boolean register0(String szAppid);
	private native boolean registerWithUser0(String szAppid, String szUser);
	private native boolean deregister0(String szAppid);
	private native boolean isPolling0();
	private native boolean isStopped0();
	private native int notPollingReason0();
	private native String notPollingReasonDescription0();
	private native boolean isAppRegistered0(String szAppid);
}
