/*
 * Delivers successful request results to the game surface: for message 0 it passes the attached
 * Receive to MainActivity.gsurface.onFinish and ignores any other message code.
 */
package com.net;

import android.os.Handler;
import android.os.Message;

import com.weltarix.gamecraryman.MainActivity;

public class ListenerHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		   case 0:
			    MainActivity.gsurface.onFinish((Receive)msg.obj);
			   break;
		}
		
	}

}
