/*
 * Sends queued HTTP POST requests one at a time on a background thread started by the constructor,
 * polling the shared httpQueue every 100 ms. A request that does not get a 200 response and has
 * iscount set is appended to the private file gamerundata.txt by save. When the queue is empty and
 * haveSave is set, load reads that file back, deletes it, queues the first saved request and
 * writes the rest back. Each 200 response posts a Receive through handListener, so the result is
 * handled on that handler's thread rather than the worker thread.
 */
package com.net;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

public class HttpsClient implements Runnable{
	public Context context;
	public static int HTTP_ME		 	= 10001;//玩家自己id列表
	public static int HTTP_LIST		    = 10002;//获取角色id列表
	public static int HTTP_SERVER_PROP  = 10003;//请求服务器
	public static int HTTP_SERVER_ROLE  = 10004;//保存角色
	public static String SUCCESS        = "200";//请求成功
	public static String LOGIN_SUCCESS  = "201";//登录成功
	public static String REGISTER_SUCCESS  = "202";//注册成功
	public static String REGISTER_NICKNAME_SUCCESS  = "203";//注册昵称成功
	public static String TIMEOUT_ERRORS = "301"; //请求超时
	public static String LOGIN_ERROR    = "302"; //登录失败
	public static String REGISTER_ERROR = "303";//注册失败
	public static String SERVER_ERRORS  = "304";//服务器内部错误
	public static String ACCOUNT_EXIST  = "305";//帐号存在
	public static String NICKNAME_EXIST = "306";//昵称存在
	public static String DATA_ERROR     = "307";//参数错误
	
	public static String SESSIONID      = "";
	/**
	 * Built in the constructor, so its messages are handled on the thread that created this
	 * client.
	 */
	public  ListenerHandler handListener; //回调接口
	public Vector<Protocolc> httpQueue = new Vector<Protocolc>(); //请求队列
	/**
	 * While true and the queue is non-empty, run neither sends nor loads.
	 */
	public   boolean lock = false;
	public   boolean alive;
	public   boolean connets;  
	public   boolean right;
	/**
	 * True while the file may still hold saved requests; load clears it when nothing remains or
	 * the file cannot be read, and a successful save sets it again.
	 */
	public   boolean haveSave;
	public HttpsClient(Context contexts){
		context = contexts;
	    handListener = new ListenerHandler();	
	    connets = true;
	    haveSave = true;
		new Thread(this).start();
	}
	
	public void run(){
		alive = true;
		while(alive){
			try {
				if(httpQueue.size()>0&&!lock){
					 Protocolc pt = httpQueue.elementAt(0);
					 // Reset before each send so that a sendPT call that throws counts as a
					 // failure.
					 right = false;
					 connets = true;
					 sendPT(pt);
					 if(!right){
						 // Requests read back by load always have iscount set, so they are
						 // appended to the file again after each failed attempt.
						 if(pt.iscount) save(pt);
					 }
					 // The request is removed only after the attempt, so it stays at the head
					 // while in flight and requests added meanwhile queue behind it.
					 httpQueue.remove(0);
				}else if(httpQueue.size()<1&&connets&&haveSave){
					load();
				}
			// wait must hold this object's monitor; the 100 ms timeout paces the polling loop.
			synchronized(this){
					 this.wait(100);				
			}
		  }catch (InterruptedException e) {
			    e.printStackTrace();
		  }
		}
	}
	public void sendPT(Protocolc pt){
		try{
			HttpURLConnection con = (HttpURLConnection) new URL(pt.url).openConnection();
			// setDoOutput(true) makes HttpURLConnection send the request as a POST.
			con.setDoOutput(true);//POST
			for(String key : pt.map.keySet()) con.setRequestProperty(key, pt.map.get(key));
			OutputStream os = con.getOutputStream();
			os.write(pt.context.getBytes("utf-8"));
			os.close();
			// Only status 200 counts as success; other codes and exceptions leave right false.
			right = con.getResponseCode() == HttpURLConnection.HTTP_OK;
			if(right) handListener.obtainMessage(0, new Receive()).sendToTarget();
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	public void load(){
		try(FileInputStream inputStream  = context.openFileInput("gamerundata.txt");
			 DataInputStream dis = new DataInputStream(inputStream)){
			 Vector<Protocolc> lists = new Vector<Protocolc>();
			 // Each record is three UTF strings: url, headers joined as "key&value&key&value&",
			 // and body.
			 while(dis.available()>0){
				    String httpurl = dis.readUTF();
					String head  = dis.readUTF();
					String text  = dis.readUTF();
					// split drops trailing empty strings, so "A&1&B&2&" gives [A,1,B,2], which is
					// two pairs, while an empty head gives [""] and is skipped by the length
					// check.
					String[] headlist = head.split("&"); 
					Protocolc prot = new Protocolc(httpurl);
					if(headlist!=null&&headlist.length>1){
					  for(int ii=0;ii<headlist.length/2;ii++){ 
						prot.put(headlist[ii*2], headlist[ii*2+1]);
					  }
					}
					prot.context = text;
					lists.addElement(prot);
				
			 }
			 if(lists.size()>0){
				  // The file is deleted before the remaining records are rewritten, so it then
				  // holds only requests not yet queued.
				  context.deleteFile("gamerundata.txt");
				  Protocolc p = lists.elementAt(0);
				  p.iscount = true;
				  httpQueue.addElement(p);
				  lists.removeElementAt(0);
				  if(lists.size()>0){
				      save(lists);
				  }else{
					  haveSave = false;
				  }
			 }
		} catch (Exception e){
		     // A missing file also ends up here; clearing haveSave stops run from polling the file
		     // until the next save.
		     haveSave = false;
		     e.printStackTrace();
		} 
	}
	public  void save(Protocolc pt){
		Vector<Protocolc> lists = new Vector<Protocolc>();
		lists.addElement(pt);
		save(lists);
	}
	public void save(Vector<Protocolc> lists){
		try{

		     // MODE_APPEND adds new records after any already in the file.
		     FileOutputStream outputStream = context.openFileOutput("gamerundata.txt", Context.MODE_APPEND);
		     DataOutputStream dos = new DataOutputStream(outputStream);
		     for(int i=0;i<lists.size();i++){
		    	   Protocolc pt = lists.elementAt(i);
			       String httpurl = pt.url;
				   String head = "";
				   String text  = pt.context;
				   Iterator<String> iterator = pt.map.keySet().iterator();  
				     while(iterator.hasNext()) {  
				    	 String key = iterator.next();
				    	 String param = pt.map.get(key);
					                head += key + "&"; 
					                head += param + "&";
				     } 
				   dos.writeUTF(httpurl);
				   dos.writeUTF(head);
				   dos.writeUTF(text);
		      }
		     dos.close();
		     outputStream.close();
		     haveSave = true;
		} catch (Exception e) {
		      e.printStackTrace();
		} 
		
	}

	
}
