/*
 * Holds audio bytes, either copied from a caller's array or read whole from a classpath resource,
 * and drives native playback. play, pause, resume and stop use the playing and stopFlag fields to
 * decide whether to call native code, and dataHandler carries the handle from play0 to stop0.
 */
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

public class AudioClip {
	private int type;		//static type, etc
	private byte[] data;	//static data
	private int offset;
	private int length;		//static length
	private boolean playing; // if it is running, pause
	private boolean stopFlag; // if stop, to avoid resume again!!!
	private int dataHandler;
	private int loopCount;
	private int volume;

	public AudioClip() {
		super();
	}
	public AudioClip( int type, byte[] data ,int offset , int length){
		// If the native type check fails, only a message is printed, and data stays null with
		// length 0.
		if(TypeCheck(type)){
			this.type=type;
			this.length=length;
			this.data=new byte[this.length];
			System.arraycopy(data ,offset , this.data, 0, this.length);
			playing = false;
			stopFlag = false;
		}
		else{
			System.out.println("error:wrong audio type");
		}
	}
	//리소스 파일 전체를 data로 읽어옵니다.
	public AudioClip( int type, String fileName) throws IOException
	{
		final int INCREMENT_SIZE = 4096;
		InputStream inputStream = null;
		int dataBlockSize;
		this.type = type;
		//인풋스트림 초기화
		
		inputStream = this.getClass().getResourceAsStream(fileName);
		if (inputStream==null)
		{
			throw new IOException();
		}

		//인풋스트림에서 글자 다 읽어오기
		{
			// The buffer starts one byte above available(), so a stream that gives exactly that
			// many bytes ends without growing; for example, available 10 gives 11 bytes, the read
			// takes 10, and the next read returns -1.
			data = new byte[inputStream.available() + 1];

			while ((dataBlockSize = inputStream.read(data, length, data.length - length)) != -1)
			{
				length += dataBlockSize;
				// Growing by 4096 whenever the buffer is full means the next read always has
				// space; length, not data.length, counts the valid bytes.
				if (length == data.length)
				{
					//길이 버퍼보다 길면, 버퍼 크기 증가
					byte[] extSrc = new byte[data.length + INCREMENT_SIZE];
					System.arraycopy(data, 0, extSrc, 0, length);
					data = extSrc;
				}
			}
		}
		//인풋스트림 닫기
		inputStream.close();
		playing = false;
		stopFlag = false;
	}
	public void play( int loopCount, int volume ){
		// pause clears playing too, so play after pause starts a new playback from offset 0.
		if( !playing )
		{
			playing = true;
			stopFlag = false;
			offset = 0;
			this.loopCount = loopCount;
			this.volume = volume;
			dataHandler=play0( data, length,type,offset, this.volume, this.loopCount);
		}
	}
	
	public void stop( ){
		// A paused clip is stopped too; one that never played is not.
		if( playing || !stopFlag && dataHandler != 0 )
		{
			playing = false;
			stopFlag = true;
			offset = 0;
			stop0(dataHandler);
		}
	}

	public void pause(){
		if( playing )
		{
			playing = false;
			pause0();
		}
	}

	public void resume(){
		if( !playing && !stopFlag )
		{
			playing = true;
			resume0(volume);
		}
	}
	
	public static boolean isSupported(){
		return supported();
	}
	
	private native static boolean supported();
	private native boolean TypeCheck(int type);
	private native int play0(byte[] data, int length,int type,int offset, int volume, int loopCount);
	private native int stop0(int dataHandler);
	private native void pause0();
	private native void resume0(int volume);
	public static native void beep(int frequency);
}
