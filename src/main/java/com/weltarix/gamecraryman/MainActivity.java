/*
 * Runs a landscape, full-screen game whose drawing and input live in a MainSurface, with this
 * activity as the host. Key and touch events and the resume/pause lifecycle are forwarded to the
 * surface. A static reference to the activity and to the surface lets other code reach both.
 * Purchases go through JoloPayAgent: pay() starts an order, mHandler records the outcome in
 * buystate, and the game reads buystate or calls onBuy(). An UpdateManager started in onCreate
 * reports through appUpdateCb, which drives the confirm dialogs, the progress dialog and the
 * retry.
 */
package com.weltarix.gamecraryman;

import Jolo.sdkcount.GetsBodys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.conn.yuanshirendamaoxian1.R;
import com.jolopay.agent.JoloPayAgent;
import com.trinet.util.DialogHelper;
import com.trinet.util.UpdateManager;

public class MainActivity extends Activity  {
	public static String TAG = "MainActivity";
	public static float scalex;
	public static float scaley;
	/**
	 * Set in onCreate before the surface is built, so it is null until the first onCreate runs.
	 */
	public static MainActivity gactiviy;
	public static MainSurface gsurface;
	public static boolean gameQuit=false;
	private Vibrator vibrator;//震动
	/**
	 * Chooses the purchase path in pay(): an even value marks the purchase done without the
	 * payment call. With 9, 9 % 2 is 1, so every purchase goes to the SDK.
	 */
	public int isFree=9;
	/**
	 * Stays null until the user accepts an update, which is why the download callbacks check it
	 * for null before use.
	 */
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gameQuit=false;
		// The theme and the no-title feature are requested before setContentView below, because
		// window features cannot be requested once content is set.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //去除信号栏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gactiviy = this;   
		// The surface gets this activity as its context, and the static fields make both reachable
		// from any class.
		gsurface = new MainSurface(gactiviy);  
		gactiviy.setContentView(gsurface);
		
		JoloPayAgent.onCreate(gactiviy, 1);
        
        updateMan = new UpdateManager(this, appUpdateCb);
        updateMan.checkUpdate();
        
        GetsBodys.init(this);  
}
		public void setVibrator(){
			// Vibrates only while the surface's vibrastate flag is false. The pattern waits 100
			// ms, then vibrates for 900 ms, and repeat index -1 plays it once.
			if(!gsurface.vibrastate){
				vibrator=(Vibrator) this.getSystemService(VIBRATOR_SERVICE);
				long[] pattern={100,900};
				vibrator.vibrate(pattern, -1);
				
			}
		}
		
		
       @Override
    public void onStart() {
    	super.onStart();
    }

        @Override
    public void onStop() {
    	super.onStop();
    	// The vibrator is only fetched on the first setVibrator call, so it may still be null
    	// here.
    	if(vibrator!=null){
    	vibrator.cancel();
    	}
    }
        
        @Override
    public void onResume() {
    	// The SDK is told of the resume before the activity and surface resume.
    	JoloPayAgent.onResume();
    	super.onResume();
    	gsurface.startapp();
    }

        @Override
    public void onPause() {
    	super.onPause();
    	gsurface.stayapp();
    }
        
        
        @Override
	public void onDestroy() {
		super.onDestroy();
		JoloPayAgent.onDestroy();
	}
        //杀死
        public void GameQuit(){
    		 android.os.Process.killProcess(android.os.Process.myPid());
    		gameQuit=true;
    		gactiviy.finish();
    	}
        
        @Override
	public boolean onTouchEvent(MotionEvent event) {
		gsurface.onTouchEvent(event);
		// Returns false after forwarding, reporting the event as not consumed, and never calls the
		// superclass handler. The key handlers below do the same.
		return false;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		gsurface.onKeyDown(keyCode, event);
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		gsurface.onKeyUp(keyCode, event);
		return false;
	}
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		gsurface.onKeyLongPress(keyCode, event);
		return false;
	}
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		gsurface.onKeyMultiple(keyCode, repeatCount, event);
		return false;
	}
	
	/**
	 * Purchase state read by the game: 0 is none yet, 1 is waiting for the SDK, 2 is paid, and 3
	 * is failed.
	 */
	public static int buystate=0;
	/**
	 * Returns true only while a purchase is pending, not after it succeeds.
	 */
	public boolean onBuy(){
		if(buystate==1){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * n indexes payname and paycode and must be 0 to 15. For n = 2 the order id is "Croods-" plus
	 * the current millis, the item id is "10002", the name is the revive label, and the code is
	 * 200. The result arrives later in mHandler.
	 */
	public void pay(int n){
		// Pending is set before either path, so onBuy is true from here until a result replaces
		// it.
		buystate=1;
		
		if(isFree%2==0){
			buystate=2;
		}else{
        JoloPayAgent.operatorPay(this,
        		"Croods-"+System.currentTimeMillis(),//订单号随机，可根据自己情况改变
                ""+(10000+n),
                payname[n],
                paycode[n],
                "",
                "",
                "",
                mHandler);
		}
	}
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Expects msg.obj to be a Bundle that holds result_code, since equals is called on
            // that value directly.
            Bundle data = (Bundle) msg.obj;
            Log.d(TAG, "what = " + msg.what + ";result = " + data);
            String app_orderid = data.getString("app_order_id");
            String pay_amount = data.getString("pay_amount");
            String error_code = data.getString("result_code");
            String error_msg = data.getString("result_msg");
            // Only the code "0" counts as paid. Any other code sets the failed state and shows the
            // whole result bundle in a toast.
            if(error_code.equals("0")){
            	buystate=2;
            	Toast.makeText(MainActivity.this, "计费成功", Toast.LENGTH_LONG).show();
            }else{
            	buystate=3;
            	Toast.makeText(MainActivity.this, "计费失败"+data.toString(), Toast.LENGTH_LONG).show();
            }
            Log.d(TAG, "app_orderid = " + app_orderid);
            Log.d(TAG, "pay_amount = " + pay_amount);
            Log.d(TAG, "error_code = " + error_code);
            Log.d(TAG, "error_msg = " + error_msg);
        }
    };
	/**
	 * Index 0 is an empty placeholder with code 0. The other entries line up by index with paycode
	 * and payTip.
	 */
	public static final String payname[]={"空","激活游戏6","原地复活","生命购买10个","生命购买30个","生命购买60个","生命购买999个","角色充值","解锁场景","金币包1","金币包2","超值礼包","限时特惠","抽奖金币不足","购买角色","购买道具金币不足"};
	/**
	 * The values match the prices quoted in payTip times 100; for example index 1 is 600, and its
	 * tip quotes 6.
	 */
	public static final int paycode[]={0,600,200,200,400,600,1000,200,400,200,600,600,1000,600,600,600};
		//付费提示
	public static final String payTip[]={"空","激活游戏即赠超值豪华大礼包，体验更畅爽酷跑感觉！只需支付信息费6元（不含通信费），通过短信代收，是否确认购买？",
		  "亲只需支付2元信息费（不含通信费）即可原地复活！通过短信代收，是否确认购买？",
		  "购买生命10个，信息费2元（不含通信费），通过短信代收，是否确认购买？",
		  "购买生命30个，信息费4元（不含通信费），通过短信代收，是否确认购买？",
		  "购买生命60个，信息费6元（不含通信费），通过短信代收，是否确认购买？",
		  "购买生命999个，信息费10元（不含通信费），通过短信代收，是否确认购买？",
		  "您金币不足，现在充值6000金币即赠送1000金币，机不可失！只需支付信息费2元（不含通信费），通过短信代收，是否确认购买？",
		  "提前解锁新场景，只需支付4元（不含通信费），通过短信代收，是否确认购买？",
		  "机不可失！实惠快购6000金币立赠1000金币，解决眼前“缺钱”之急，只需支付信息费2元（不含通信费），通过短信代收，是否确认购买？",
		  "限时送！购20000金币即赠送5000金币，豪华畅享土豪人生，体验极致酷跑感觉，只需支付信息费6元（不含通信费），通过短信代收，是否确认购买？",
		  "购买实惠礼包，获得3次复活、3个护盾、6张抽奖券，另赠送12000枚金币，只需支付信息费6元，超值特惠让你在跑酷路上更爽！",
		  "购买豪华礼包，获得100个生命、3次复活、3个急速能量，另赠送20000枚金币，只需支付信息费10元，豪华装备让你感受更畅爽酷跑体验！",
		  "您的金币不足，现在充值20000金币即赠送5000金币，机不可失！只需支付信息费6元（不含通信费），通过短信代收，是否确认购买？",
		  "购买新角色，只需支付4元（不含通信费），通过短信代收，是否确认购买？",
		  "您金币不足，现在充值20000金币即赠送5000金币，机不可失！只需支付信息费6元（不含通信费），通过短信代收，是否确认购买？"};
		
    /**
     * Receives the UpdateManager results. The check result opens a confirm dialog, the update
     * button starts the download with a progress dialog, and completion either installs the
     * package or offers a retry.
     */
    UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
        // 下载进度改变
        public void downloadProgressChanged(int progress) {
            // Progress is pushed only while the dialog is showing. The dialog's max is 100, so
            // progress is expected as a percentage.
            if (null != updateProgressDialog
                    && updateProgressDialog.isShowing()) {
                updateProgressDialog.setProgress(progress);
            }
        }

        // 下载完成
        public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
            if (null != updateProgressDialog
                    && updateProgressDialog.isShowing()) {
                updateProgressDialog.dismiss();
            }

            if (sucess) {
                // On success the downloaded package is handed to update().
                updateMan.update();
            } else {
                DialogHelper.Confirm(MainActivity.this,
                        R.string.dialog_error_title,
                        R.string.dialog_downfailed_msg,
                        R.string.dialog_downfailed_btnretry,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The retry downloads again without recreating the progress
                                // dialog, so a retried download shows no progress.
                                updateMan.downloadPackage();
                            }
                        }, R.string.dialog_downfailed_btnnext, null);
            }
        }

        // 取消下载
        public void downloadCanceled() {
        }

        // 检查更新完成
        public void checkUpdateCompleted(Boolean hasUpdate,
                CharSequence updateInfo) {
            // Nothing is shown when there is no update. The update text is placed between the two
            // message strings.
            if (hasUpdate) {
                DialogHelper
                        .Confirm(
                                MainActivity.this,
                                getText(R.string.dialog_update_title),
                                getText(R.string.dialog_update_msg).toString()
                                        + updateInfo
                                        + getText(R.string.dialog_update_msg2)
                                        .toString(),
                                getText(R.string.dialog_update_btnupdate),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        // A new dialog is built on each accept and replaces the
                                        // shared field that the progress callbacks read.
                                        updateProgressDialog = new ProgressDialog(
                                                MainActivity.this);
                                        updateProgressDialog
                                                .setMessage(getText(R.string.dialog_downloading_msg));
                                        updateProgressDialog
                                                .setIndeterminate(false);
                                        updateProgressDialog
                                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        updateProgressDialog.setMax(100);
                                        updateProgressDialog.setProgress(0);
                                        updateProgressDialog.show();
                                        updateMan.downloadPackage();
                                    }
                                },
                                getText(R.string.dialog_update_btnnext), null);
            }
        }
    };



}
