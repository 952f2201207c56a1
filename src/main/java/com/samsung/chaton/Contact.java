/*
 * Lazily created singleton, obtained through the synchronized getInstance, whose public methods
 * pass a chaton id, a phone number and, for the setter, an add flag straight to native code and
 * return its boolean result.
 */
package com.samsung.chaton;

public class Contact{

static private Contact instance = null;

private Contact(){
	System.out.println("chaton Contact class ");
}

static public synchronized Contact getInstance(){
	if(null == instance){
		instance =  new Contact();
	}
	return instance;
}


public boolean setUserToPhoneBook( String chatonid , String originalPhonenumber, boolean bAdd){
	return setUserToPhoneBook0( chatonid,  originalPhonenumber,  bAdd);
}

public boolean getUserFromPhoneBook( String chatonid, String originalPhonenumber ){
	return getUserFromPhoneBook0( chatonid,  originalPhonenumber);	
}

private native boolean setUserToPhoneBook0(String chatonid, String originalPhonenumber, boolean bAdd);

private native boolean getUserFromPhoneBook0(String chatonid, String originalPhonenumber);

}
