/*
 * Fetches a remote text file once per day holding an on/off flag and hour ranges for numbered
 * slots, and uses them to decide whether something may be shown. The constructor records today's
 * date and starts run() on a new thread. run() restores nine slots (indices 1 to 9) and the flag
 * from the activity's private preferences, then parses the download and writes changes back.
 * show() checks one slot against the current hour and uses up a matching range. Both methods rely
 * on the same preference keys.
 */
package com.peldevex.txt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.weltarix.gamecraryman.GameData;
import com.weltarix.gamecraryman.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpServer implements Runnable{
	static public String UPDATE_BUYS = "http://cdn.gameserver.example/file/croodsserverbuy.txt";
	public boolean activty;
	public Vector<HttpControl> controlCon=new Vector<HttpControl>();
	public String times="";
	public String Version="";
	
	public HttpServer(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    Date curDate = new Date(System.currentTimeMillis());
		times = formatter.format(curDate);
		// controlCon is filled on this new thread, so a show() call that comes before the loop
		// ends finds no matching slot and returns true.
		new Thread(this).start(); 
	}
	
	public void run(){
		try {
			SharedPreferences datasave = MainActivity.gactiviy.getPreferences(Context.MODE_PRIVATE);	
			Editor e=datasave.edit();
			String savetimes = datasave.getString("CroodsHttpServerTimes", "-1");
			Version=datasave.getString("CroodsHttpServerVersion", "-1");
			activty=datasave.getBoolean("CroodsHttpServerActity", false);
			// Unset slots default to -1/-1; nowhour < -1 never holds, so such a slot never blocks
			// in show().
			for(int i=1;i<10;i++){
				HttpControl hc=new HttpControl(
						i,
						datasave.getInt("CroodsHttpServerStart"+i,-1), datasave.getInt("CroodsHttpServerEnd"+i,-1));
				controlCon.addElement(hc);
			}
				// Fetch the remote settings at most once per day
				if (!times.equals(savetimes)) {
					String Url=UPDATE_BUYS;
					// The date is only staged here: if anything below throws, commit() is skipped,
					// the old date stays, and the next construction downloads again.
					e.putString("CroodsHttpServerTimes", times);
					String ret = httpStringGet(Url,"utf-8");
					// Expected layout: #version;index,start,end;...&flag@
					int colon1 = ret.indexOf("&");
					int colon4 = ret.indexOf("@");
					
					if(colon4>0&&colon4>colon1+1)
					{
						String check=ret.substring(colon1+1,colon4);
						if(check.equals("1"))
							activty=true;
						else
							activty=false;
						e.putBoolean("CroodsHttpServerActity", activty);
					}
					// A failed download returns an empty string, so both indexOf calls give -1,
					// this substring throws, and the outer catch absorbs it.
					ret=ret.substring(ret.indexOf("#")+1,ret.indexOf("&"));
					if(ret.length()>0)
					{
						String[] sret=ret.split(";");
						// Slot ranges are rewritten only when the version field changes; with an
						// unchanged version the flag is still saved.
						if(!Version.equals(sret[0]))
						{
							Version=sret[0];
							e.putString("CroodsHttpServerVersion", sret[0]);
							for(int i=1;i<sret.length;i++)
							{
								String[] sub=sret[i].split(",");
								// In the example, "1,10,12" gives slot 1 the hours 10 to 12;
								// indices outside 1..9 match no slot and are skipped.
								int index=Integer.parseInt(sub[0]);
								int start=Integer.parseInt(sub[1]);
								int end=Integer.parseInt(sub[2]);
								for(int j=0;j<controlCon.size();j++){
									HttpControl hc=(HttpControl)controlCon.elementAt(j);
									if(index==(hc.index))
									{
										hc.start=start;
										hc.end=end;
										e.putInt("CroodsHttpServerStart"+hc.index, hc.start);
										e.putInt("CroodsHttpServerEnd"+hc.index, hc.end);
										break;
									}
									
								}
							}
							
						}
					}
					e.commit();
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Returns false once when the current hour lies in the configured range for this index
	public boolean show(int netdemo){
		// Ranges are checked only when GameData.getProp(7) is non-zero or the remote flag is set;
		// otherwise every slot passes.
		if (GameData.getProp(7)!=0||activty) {
			try {
				SharedPreferences datasave = MainActivity.gactiviy.getPreferences(Context.MODE_PRIVATE);	
				Editor e=datasave.edit();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
			    Date curDate = new Date(System.currentTimeMillis());  
			    String str = formatter.format(curDate);
			    Log.d("HttpServer",str);
			    String[] ss=str.split("-");
			    int nowhour=Integer.parseInt(ss[3]);
			    for(int i=0;i<controlCon.size();i++){
					HttpControl hc=(HttpControl)controlCon.elementAt(i);
					if(netdemo==(hc.index))
					{
						// The end hour is exclusive: start 10 and end 12 match hours 10 and 11.
						// Zeroing both afterwards makes the test fail from then on, even after a
						// restart, so each range blocks a single call.
						if(nowhour>=hc.start&&nowhour<hc.end)
						{
							hc.start=0;
							hc.end=0;
							e.putInt("CroodsHttpServerStart"+hc.index, hc.start);
							e.putInt("CroodsHttpServerEnd"+hc.index, hc.end);
							e.commit();
							return false;
						}
					}
			    }
			}
			catch(Exception e){e.printStackTrace();}
		}
		return true;
	}
	
	
	/**
	 * Returns the body with the platform line separator after each line, or "" on any failure,
	 * because page is assigned only after the whole body was read.
	 */
	public String httpStringGet(String url,String type) {
		
		BufferedReader bufReader = null;
		String page = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			final HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpGet httpRequest = new HttpGet();

			httpRequest.setHeader("Content-Type",
					"text/plain; charset=utf-8");
			httpRequest.setURI(new URI(url));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			bufReader = new BufferedReader(new InputStreamReader(httpResponse
					.getEntity().getContent(),type));

			StringBuffer strBuffer = new StringBuffer("");
			String line = null;
			final String NL = System.getProperty("line.separator");
			while ((line = bufReader.readLine()) != null) {
				strBuffer.append(line + NL);
			}
			bufReader.close();
			page = strBuffer.toString();
			Log.i("page", page);
			System.out.println(page+"page");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
          Log.d("BBB",e.toString());
				}
			}
		}
		return page;

	}
}
