package com.samsung.spp;

import com.jblend.io.NativeExtEventListener;
import com.jblend.io.NativeExtEventReceiver;

/**
 * Singleton around native push registration; it turns the native asynchronous result into a
 * blocking call by waiting for receiveNativeExtEvent.
 */
public class PushReceiver
implements NativeExtEventListener
{

	// CONSTANTS
	// Value for API return value , success
	static public final int REGISTER_SUCCESS = 1;
	// Value for API return value, fail
	static public final int REGISTER_FAIL = 0;
	// Value for API return value, async
	static public final int REGISTER_WOULD_BLOCK = -5;
	
	// PRIVATES
	// Singleton
	static private PushReceiver pushReceiver = null;
	private PushReceiver() 
	{
	}

	// Sync objects and var for async
    final Object syncRegister = new Object();
    final Object syncDeregister = new Object();
	boolean bRegisterResult = false;
    boolean bDeregisterResult = false;
	// Set when the answer arrives, so an answer that comes before the wait is not lost.
	boolean bRegisterDone = false;
	boolean bDeregisterDone = false;
	
	// PUBLICS
	static public synchronized 
	PushReceiver getInstance()
	{
		if (null == pushReceiver)
		{
			pushReceiver = new PushReceiver();
		}
		return pushReceiver;
	}

	public boolean 
	register(String appID)
	{
		boolean bRet = false;
		// Reset before the call so a result left from an earlier registration is not returned.
		bRegisterResult = false;
		bRegisterDone = false;

		// Start
		// LOG
		log("register(appID="+appID+")");
		
		// Event queue device for async call
		NativeExtEventReceiver nerEvent = new NativeExtEventReceiver();		
		// Get queue id
		int qid = nerEvent.setNativeExtEventListenerR2(this);
		// Run register asynchronously, return error value or just success without waiting
		int register = register0(appID, qid);
		// LOG
		log("register: qid="+qid+", register0="+register);

		// Create return value
		if (register != REGISTER_WOULD_BLOCK)
		{
			// Any code other than REGISTER_WOULD_BLOCK is final: only REGISTER_SUCCESS gives true,
			// and REGISTER_FAIL or any other value gives false.
			bRet = (register == REGISTER_SUCCESS);
		}
		else
		{
			// Try to make it sync using thread resume
			synchronized (syncRegister)
			{
				try
				{
					log("register: wait start");
					// Blocks until receiveNativeExtEvent has got a non-zero event[0], before or during
					// the wait; the result is then read from bRegisterResult.
					while (!bRegisterDone)
					{
						syncRegister.wait();
					}
					log("register: wait end");
				}
				catch(Exception e)
				{
					// An interrupt or other exception ends the wait, so the result is false unless
					// an event already arrived.
					log("register: "+e.getMessage());
				}
			}
			// Create return value
			bRet = bRegisterResult;
		}
		// LOG
		log("register: ret="+bRet);
		
		// End
		return bRet;
	}

	public boolean 
	setUserdata(String appID, String userData)
	{
		return setUserdata0(appID, userData);
	}

	public boolean 
	deregister(String appID)
	{
		boolean bRet = false;
		// Same flow as register, using syncDeregister and bDeregisterResult; it completes on an
		// event whose event[0] is 0.
		bDeregisterResult = false;
		bDeregisterDone = false;

		// Start
		// LOG
		log("deregister(appID="+appID+")");
		
		// Event queue device for async call
		NativeExtEventReceiver nerEvent = new NativeExtEventReceiver();		
		// Get queue id
		int qid = nerEvent.setNativeExtEventListenerR2(this);
		// Run deregister asynchronously, return error value or just success without waiting
		int deregister = deregister0(appID, qid);
		// LOG
		log("deregister: qid="+qid+", deregister0="+deregister);

		// Create return value
		if (deregister != REGISTER_WOULD_BLOCK)
		{
			bRet = (deregister == REGISTER_SUCCESS);
		}
		else
		{
			// Try to make it sync using thread resume
			synchronized (syncDeregister)
			{
				try
				{
					log("deregister: wait start");
					while (!bDeregisterDone)
					{
						syncDeregister.wait();
					}
					log("deregister: wait end");
				}
				catch(Exception e)
				{
					log("deregister: "+e.getMessage());
				}
			}
			// Create return value
			bRet = bDeregisterResult;
		}
		// LOG
		log("deregister: ret="+bRet);
		
		// End
		return bRet;
	}

	public String getRegid(String appID) 
	{
		return getRegid0(appID);
	}
	public boolean isRegistered(String appID)
	{
		return isRegistered0(appID);
	}

	// This is callback function in case of all SPP result
	public void receiveNativeExtEvent(int[] event, int ev_len)
	{
		// Events need two ints: event[0] selects deregister (0) or register (any other value), and
		// event[1] carries the result code.
		if ((null == event) || (ev_len < 2))
		{
			log("receiveNativeExtEvent(event="+event+", length="+ev_len+") - Error");
			return;
		}
		
		log("receiveNativeExtEvent(event[0]="+event[0]+", event[1]="+event[1]);
		// Registration or deregistration
		if (event[0] == 0)
		{
			// The result is written inside the lock so the woken thread sees it.
			synchronized (syncDeregister)
			{
				// Return value of async deregistration
				bDeregisterResult = (event[1] == REGISTER_SUCCESS);
				bDeregisterDone = true;
				syncDeregister.notifyAll();					
			}
		}
		else
		{
			synchronized (syncRegister)
			{
					// Return value of async register
					bRegisterResult = (event[1] == REGISTER_SUCCESS);
					bRegisterDone = true;
					syncRegister.notifyAll();					
			}
		}
		return;
	}

	// UTILITY 
	// Simple log function
	public void log(String log)
	{
		System.out.println("[SSM:PushReceiver] "+log);		
	}
	// NATIVES 
	private native int register0(String appID, int qid);
	private native boolean setUserdata0(String appID, String userData);
	private native int
	deregister0(String appID, int qid);
	private native boolean isRegistered0(String appID);
	private native String getRegid0(String appID);
}
