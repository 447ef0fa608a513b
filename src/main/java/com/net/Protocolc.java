/*
 * Holds one queued request: its target url, body text in context and header pairs in map; iscount
 * decides whether HttpsClient persists the request after a failed send.
 */
package com.net;

import java.util.HashMap;
import java.util.Map;

public class Protocolc {
	public String url;
	public String context;
	public boolean iscount;
	public Map<String, String> map;
	public int procState;
	public boolean haveWrong;
	public int sendNum = 0;
	public Protocolc(String url){
		this.url = url;
	    iscount = false;
		procState = -1;
		haveWrong = false;
		map = new HashMap<String, String>();
	}
	public void put(String key,String value){
		 map.put(key, value);
	}

}
