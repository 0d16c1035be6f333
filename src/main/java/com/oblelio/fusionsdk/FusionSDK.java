/*
 * Connects a game to a platform adapter and drives start-up: init stores the params and listener,
 * loads the assets config and builds the adapter, then gates start-up behind privacy consent and
 * an optional phone-state permission. doInitSdk then posts the adapter's initSDK to the UI thread
 * and sets up crash reporting, third-party components and a delayed activation request. Later
 * calls such as login, pay, logout, exit, role submission and the user center mostly forward to
 * the _adapter inherited from FusionActivitySDK on the UI thread, and do nothing when it is null.
 * A login that arrives before init finishes sets a flag in FsLocalSaveHelper, so onInitSuccess
 * logs in again once init completes; it can also start init itself after a delay.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.constant.JyESupportFunctionName;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.fspyment.PayManagement;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.inf.IFusionsdkCallFunctionCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.oblelio.fusionsdk.util.deviceutil.NotchUtil;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivitySingle;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class FusionSDK extends FusionActivitySDK implements IFusionSDK {
	/**
	 * Created eagerly; the private constructor keeps other code from making a second instance, so
	 * every caller shares the activity and flags below.
	 */
	private static FusionSDK instance = new FusionSDK();
	private Activity _appActivity;
	/**
	 * Set once a privacy activity has been launched, and nothing here clears it; a later init call
	 * then skips the screen and goes straight to onPrivacyConfirm.
	 */
	private boolean isCheckingPrivacy = false;
	/**
	 * True while an auto-init thread is sleeping, so waitForInitSucc queues at most one such
	 * thread; the background thread writes it and the caller's thread reads it.
	 */
	private boolean isWait = false;


	private FusionSDK(){
	}

	public static String getVersion() {
		return "2.5";
	}

	public static FusionSDK getInstance() {
		if(instance==null) {
			instance = new FusionSDK();
		}
		return instance;
	}

	/**
	 * Toasts must be shown on the UI thread, so this posts through runOnUiThread and can be called
	 * from any thread.
	 */
	static private void showErrorTip(final Activity activity, final String tip){
		activity.runOnUiThread(new Runnable(){
			public void run() {
		        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
	public Activity getAppActivity(){
		return this._appActivity;
	}


	/**
	 * There are three outcomes: stored consent proceeds at once; missing consent launches a
	 * privacy activity and returns without starting init, but only if the params and the adapter
	 * both ask for the check and no screen was launched before; any other case proceeds. _adapter
	 * must be non-null here, which init guarantees before calling.
	 */
	private void checkPrivacyConfirm(final Activity activity, final FsInitParams fsInitParams, final FsListener fsListener){
		boolean isConfirm = FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity);
		if(!isConfirm){
			//弹出隐私协议
			if(isCheckingPrivacy== false&& fsInitParams.isCheckPrivacy&& _adapter.isCheckPrivacy()) {
				isCheckingPrivacy = true;
				// The flag from checkIsPrivacySingle chooses which of the two privacy activities
				// is launched.
				boolean isSingle = FusionPrivacyActivity.checkIsPrivacySingle(activity);
				if(isSingle){
					Intent privacyActIt = new Intent(activity, FusionPrivacyActivitySingle.class);
					activity.startActivity(privacyActIt);
				} else{
					Intent privacyActIt = new Intent(activity, FusionPrivacyActivity.class);
					activity.startActivity(privacyActIt);
				}
			} else{
				onPrivacyConfirm(activity,fsInitParams,fsListener);
			}
		}else{
			onPrivacyConfirm(activity,fsInitParams,fsListener);
		}
	}

	/**
	 * Public continuation once consent is known. If no adapter can be built, the failure goes to a
	 * toast and to onInitFailed(1, -1, msg). Otherwise the listener receives CHECK_PRIVACY with
	 * isConfirm "true" before the permission step or doInitSdk runs.
	 */
	public void onPrivacyConfirm(final Activity activity, FsInitParams fsInitParams, final FsListener fsListener){
		if (_adapter == null) {
			_adapter = AdapterManager.initAdapter(activity);
		}
		if (_adapter == null) {
			String msg ="初始化SDK适配器失败";
			JyLog.e(msg);
			showErrorTip(activity, msg);
			doFsListenerFailed(fsListener,msg);
		}else {
			try {
				HashMap<String, Object> privacyResult = new HashMap<>();
				privacyResult.put("isConfirm", "true");
				// A null listener throws here; the catch below then only logs and shows a toast,
				// because doFsListenerFailed ignores null.
				fsListener.onCallFunctionResult(JyESupportFunctionName.CHECK_PRIVACY, privacyResult);
				// Order matters: the BT URL is applied first and setCustomFsSdkUrl runs after it,
				// so an adapter or config URL overrides it.
				setFsSdkBtUrl();
				setCustomFsSdkUrl();
				JyLog.i("FusionSDK fsInitParams.isCheckPhoneStatePermission = " + fsInitParams.isCheckPhoneStatePermission);

				// The permission check runs only when both fsInitParams and the adapter ask for
				// it; otherwise init starts at once.
				if (fsInitParams.isCheckPhoneStatePermission && _adapter.isCheckPermission()) {
					doCheckPermission(activity, new FusionPermissionManagement2.FusionPermissionCallback() {
						@Override
						public void onPermissionDeny() {
							// A denial only warns the player; init is not started on this path.
							Toast.makeText(activity, "未赋予相关权限, 可能不能正常游戏,请在手机设置中给予权限", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onPermissionAllow() {
							// Only this callback checks isSdkInitSucc first; onPermissionSuccess
							// calls doInitSdk unconditionally.
							if (!isSdkInitSucc()) {
								doInitSdk(activity,fsInitParams);
							}
						}

						@Override
						public void onPermissionSuccess() {
							doInitSdk(activity,fsInitParams);
						}
					});
				}else{
					doInitSdk(activity,fsInitParams);
				}
			}catch(Exception e){
				JyLog.e("fusioninitSDK exception=" + e.getMessage(), e);
				showErrorTip(activity, "初始化融合SDK失败");
				doFsListenerFailed(fsListener,e.getMessage());
			}
		}
	}

	/***
	 * 接入Android Activity 生命周期
	 * @param activity
	 * @param fsInitParams
	 * @param fsListener
	 */
	public void init(final Activity activity, FsInitParams fsInitParams, FsListener fsListener){
		JyLog.i("FusionSDK init");
		this._appActivity = activity;
		// Saved so that loginWithAutoInit and waitForInitSucc can read the params and listener
		// back later without being passed them.
		FsLocalSaveHelper.getInstance().setFsInitParams(fsInitParams);
		FsLocalSaveHelper.getInstance().setFsListener(fsListener);
		// A missing config is reported to the listener; with no sdk_name no adapter is made either.
		checkLoadFusionConfig(activity,fsListener);
		// Replaces any adapter left by an earlier init call.
		_adapter = AdapterManager.initAdapter(activity);
		if (_adapter == null) {
			// onPrivacyConfirm reports the missing adapter as an init failure.
			onPrivacyConfirm(activity,fsInitParams,fsListener);
			return;
		}
		_adapter.onCreate(activity);
		_adapter.setAppActivity(activity);
		// Only the exact SCREEN_ORIENTATION_LANDSCAPE value counts; sensorLandscape or
		// reverseLandscape are reported as not landscape.
		_adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		checkPrivacyConfirm(activity,fsInitParams,fsListener);
	}

	/**
	 * Reached from the permission callbacks, from onPrivacyConfirm and from the waitForInitSucc
	 * thread, so it can run more than once. The device id and notch info are read on the calling
	 * thread. The adapter's initSDK is only posted to the UI thread, so this returns before the
	 * adapter has finished initialising.
	 */
	public void doInitSdk(final Activity activity, FsInitParams fsInitParams){
		JyLog.i("FusionSDK fsInitParams.doInitSdk");
		/***
		 * 读取设备ID,此处可提前调用
		 */
		DeviceIdUtil.getInstance().init(activity);
		/***
		 * 获取刘海屏信息，有些角色有横竖屏切换的，为了先获取到刘海屏信息，可以进行以下操作
		 */
		NotchUtil.getInstance().init(activity);
		activity.runOnUiThread(new Runnable(){
			public void run() {
				JyLog.i("FusionSDK _adapter.initSDK");
				_adapter.initSDK(activity);

			}
		});

		// This reapplies only the BT URL; sendActivation below runs setCustomFsSdkUrl again, so a
		// custom URL still wins.
		setFsSdkBtUrl();
		initComponents(activity,fsInitParams);
		checkIsDebugMode(activity);
		sendActivation(activity,fsInitParams);

	}
	/**
	 * Activation is sent only when requested and no custom URL was applied. For example, with
	 * fs_sdk_url set in the config, isOversea is true and nothing is sent even if isSendActivation
	 * is true.
	 */
	private void sendActivation(final Activity activity, FsInitParams fsInitParams){

		boolean isOversea = setCustomFsSdkUrl();

		boolean isSendActive =  fsInitParams.isSendActivation && !isOversea;
		if(isSendActive){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The thread waits 4 s off the UI thread, then posts the send to the UI
						// thread; an interrupt skips the send.
						Thread.sleep(4000);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ActivationHelper.getInstance(activity).sendActivation();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	private void setFsSdkBtUrl(){
		// Only the exact string "true" switches URLs; "TRUE" or "1" leave it unchanged. The switch
		// is never undone, because JyMiYue.FS_SDK_URL is a shared static.
		String strIsBt = FusionConfigHelper.getInstance().getSdkParam("is_bt");
		boolean isBT = (strIsBt != null&&strIsBt.equals("true"));
		if(isBT){
			JyMiYue.FS_SDK_URL = JyMiYue.FS_SDK_URL_BT;
		}
		JyLog.e("FusionSDK setFsSdkUrl isBT = "+isBT);
	}
	/**
	 * The adapter's URL is preferred, with the config key fs_sdk_url as fallback. A missing
	 * trailing slash is added, e.g. "api/v1" becomes "api/v1/". The method returns true whenever
	 * any URL was applied, and needs a non-null _adapter.
	 */
	private boolean setCustomFsSdkUrl(){
		boolean isOversea = false;
		String url = _adapter.getSdkUrl();
		if(TextUtils.isEmpty(url)){
			url = FusionConfigHelper.getInstance().getSdkParam("fs_sdk_url");
		}
		if(!TextUtils.isEmpty(url))	{
			if(!url.endsWith("/")) {
				url += "/";
			}
			JyMiYue.FS_SDK_URL = url;
			isOversea = true;
		}
		JyLog.e("FusionSDK setOverseaFsSdkUrl isOversea = "+isOversea);
		return isOversea;
	}


	/**
	 * Failures are always reported with the fixed codes 1 and -1; a null listener is skipped.
	 */
	private void doFsListenerFailed(FsListener fsListener, String msg){
		if(fsListener!=null){
			fsListener.onInitFailed(1, -1, msg);
		}
	}
	/**
	 * A failed config load is only reported; the caller still goes on to build the adapter.
	 */
	private void checkLoadFusionConfig(final Activity activity, final FsListener fsListener){
		boolean isLoadSucc = FusionConfigHelper.getInstance().setSdkConfig(activity);
      	if(!isLoadSucc) {
      		String msg = "找不到SDK配置,请检查assets文件下是否有配置文件!";
      		showErrorTip(activity,msg);
      		doFsListenerFailed(fsListener,msg);
		}
	}
	/**
	 * The debug warning cannot be dismissed with back or an outside tap, only with its button.
	 */
	private void checkIsDebugMode(Activity activity){
		if(_adapter.isDebugMode()){
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("现在是debug模式,请勿上线！否则后果自负!");
			builder.setCancelable(false);
			builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.cancel();
				}
			});
			AlertDialog debugDialog=builder.create();
			debugDialog.show();
		}
	}
	private void doCheckPermission(final Activity activity,FusionPermissionManagement2.FusionPermissionCallback callback) {
		// The answers to the permission request come back through onRequestPermissionsResult
		// below, which hands them to FusionPermissionManagement2.
		FusionPermissionManagement2.checkPermissions(activity, null, callback);
	}


	private void initComponents(final Activity activity, FsInitParams fsInitParams){
		setBugly(activity,fsInitParams);
		ThirdSdkUtil.getInstance().init(activity,fsInitParams.channel_tag);
		ThirdComponentsUtil.getInstance().init(activity,fsInitParams.channel_tag);
	}

	/**
	 * Bugly starts only when fsInitParams.isbugly is set, the config value is_bugly is exactly
	 * "1", and the adapter allows it. The app id comes from fsInitParams.bugly_id when it is
	 * non-empty. The channel joins the app name, sdk_name and fs_app_id with underscores, e.g.
	 * "Game", "demo", "42" become "Game_demo_42"; a missing key appears as "null".
	 */
	private void setBugly(Activity activity, FsInitParams fsInitParams) {
		boolean isInitBugly = fsInitParams.isbugly;
		String isBugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
		if (isInitBugly && isBugly!=null && "1".equals(isBugly)) {
			if (_adapter.isUseBugly()) {
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
				String fsAppId = FusionConfigHelper.getInstance().getSdkParam("fs_app_id");
				String sdkName = FusionConfigHelper.getInstance().getSdkParam("sdk_name");
				String bugly_id = "YOUR_BUGLY_APP_ID";
				if (fsInitParams.bugly_id != null && fsInitParams.bugly_id.length() > 0) {
					bugly_id = fsInitParams.bugly_id;
				}
				strategy.setAppChannel(JyUtil.getAppName(activity,activity.getPackageName()) + "_" + sdkName + "_" + fsAppId);
				strategy.setAppPackageName(activity.getPackageName());

				// The third argument is Bugly's debug flag, so crash reporting runs in non-debug
				// mode.
				CrashReport.initCrashReport(activity.getApplicationContext(), bugly_id, false, strategy);
				JyLog.i("setBugly id = " + bugly_id);
			}
		}
	}

	/***
	 * 登录，不建议连续快速调用
	 * @param activity
	 * @param platformName  登录平台
	 * @param isAutoInit  如果登录时还未完成初始化，自动初始化后登录
	 */
	public void loginWithAutoInit(final Activity activity, final String platformName, final boolean  isAutoInit){
		JyLog.i("FusionSDK login");
		try {
			final FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();
			final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();

			// Each login replaces _adapter with what AdapterManager returns; a null result ends
			// the login with only a toast and a log entry.
			_adapter = AdapterManager.initAdapter(activity);
			JyLog.i("FusionSDK login _adapter != null :"+(_adapter != null));
			if(_adapter != null){
				_adapter.setAppActivity(activity);
				if(_adapter.isSdkInitSucc()) {
					// Stored so that onInitSuccess can repeat the login with the same platform.
					FsLocalSaveHelper.getInstance().setLoginPlatform(platformName);
					activity.runOnUiThread(new Runnable() {
						public void run() {

							// After a logout the adapter's switchLogin is used instead of a fresh
							// login.
							if(FsLocalSaveHelper.getInstance().isLogoutState()){
								_adapter.switchLogin(activity,platformName);
							}else{
								JyLog.i("FusionSDK login _adapter.login");
								_adapter.login(activity, platformName);
							}

						}
					});
				}else{
					JyLog.e("未完成初始化,不能登录.等待初始化完成.login failed, please init");
					showErrorTip(activity, "正在初始化,请稍候登录...");
					// Login is not retried here; the retry comes from onInitSuccess once init
					// reports success.
					waitForInitSucc(activity,fsInitParams, fsListener,isAutoInit);
				}
			}else{
				JyLog.e("_adapter == null");
				showErrorTip(activity, "登录失败: _adapter == null");
			}
		}catch(Exception e){
			JyLog.e("fusionlogin exception=" + e.getMessage(),e);
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showErrorTip(activity, "登录融合SDK失败，" + e.getMessage());
			}

		}
	}

	@Override
	public void login(final Activity activity, final String platformName) {
		// Plain login never starts init itself; it only waits for onInitSuccess.
		loginWithAutoInit(activity,platformName,false);
	}

	/**
	 * It sets IsInitSuccByLogin, which makes onInitSuccess log in automatically. With isAutoInit,
	 * one thread waits 3 s and runs doInitSdk on the UI thread if the adapter is still not
	 * initialised. While isWait is set, further calls return at once without setting the flag
	 * again.
	 */
	private void waitForInitSucc(final Activity activity,final FsInitParams fsInitParams,
								 final FsListener fsListener, final boolean isAutoInit){
		if(isWait){
			return;
		}
		JyLog.i("FusionSDK waitForInitSucc");
		FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(true);
		if(isAutoInit){
			isWait = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
						JyLog.i("FusionSDK waitForInitSucc _adapter.isSdkInitSucc() = "+_adapter.isSdkInitSucc());
						if(!_adapter.isSdkInitSucc()){
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									doInitSdk(activity,fsInitParams);
								}
							});
						}
						isWait = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}

	/***
	 * 注销登录
	 * @param activity
	 */
	public void logout(final Activity activity){
		JyLog.i("FusionSDK logout");
		// Without an adapter, logout silently does nothing; the same holds for exit below.
		if (this._adapter != null){
			activity.runOnUiThread(new Runnable(){
				public void run() {
					_adapter.logout(activity);
				}
			});
		}
	}

	/***
	 * 充值,不建议连续快速调用
	 * @param activity
	 * @param fsPayParams
	 * @param gameRoleInfo
	 */
	public void pay(final Activity activity, final FsPayParams fsPayParams,final GameRoleInfo gameRoleInfo){
		JyLog.i("FusionSDK pay");
        try {
            // If there is no adapter, pay does nothing and no callback is made.
            if (_adapter != null){
            	// is_sandbox is parsed as an int. A non-numeric value, e.g. "yes", is only logged,
            	// and the payment proceeds with the sandbox value fsPayParams already holds.
            	String strIsSandbox = _adapter.getSdkParam("is_sandbox");
            	
            	if(strIsSandbox != null && strIsSandbox.length()>0){
            		try{
						fsPayParams.setIsSandbox(Integer.parseInt(strIsSandbox));
            		}catch(NumberFormatException numEx){
						JyLog.w(numEx.getMessage(),numEx);
            		}
            	}
				fixGameName(activity,gameRoleInfo);
    			// The params are stored before PayManagement is created and before the posted pay
    			// call runs.
    			FsLocalSaveHelper.getInstance().setFsPayParams(fsPayParams);
    			PayManagement.createManagement(activity);
				String sdkName = FusionConfigHelper.getInstance().getSdkName();
				
    			activity.runOnUiThread(new Runnable(){
     				public void run() {
    					PayManagement.fusionSdkPay(activity, sdkName, fsPayParams, gameRoleInfo);
    					ThirdComponentsUtil.getInstance().pay(activity,fsPayParams);
     				}
     			});
            }
        }catch(Exception e){
			JyLog.e("fusionpay exception=" + e.getMessage(),e);
			if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
				showErrorTip(activity, "充值融合SDK失败，" + e.getMessage());
			}
        }
	}
	/**
	 * Changes the caller's GameRoleInfo in place: a null or empty game name is replaced by the
	 * app's label.
	 */
	private void fixGameName(Activity activity, GameRoleInfo gameRoleInfo){
		String gameName = gameRoleInfo.getGameName();
		if(gameName==null||gameName.length()==0){
			gameName = JyUtil.getAppName(activity,activity.getPackageName());
			gameRoleInfo.setGameName(gameName);
		}
	}
	
	/***
	 * 退出游戏
	 * @param activity
	 */
	 public void exit(final Activity activity){
		 if (this._adapter != null){
			 activity.runOnUiThread(new Runnable(){
				 public void run() {
					 _adapter.exit(activity);
				 }
			 });
		 }
	 }
    
	 public void setIsLandScape(boolean isLandscape){
	     if (this._adapter != null) {
	    	this._adapter.setIsLandScape(isLandscape);
	     }
	 }
     public void setFsOverseaListener(FsOverseaListener fsOverseaListener){
    	 FsLocalSaveHelper.getInstance().setFsOverseaListener(fsOverseaListener);
     }
     
     public boolean isShowExitDialog(){
	     // These accessors return false, 0 or null when there is no adapter, instead of throwing.
	     return this._adapter!=null ? this._adapter.isShowExitDialog(): false;
     }

     public boolean  isSupportMethod(String methodName){
		 return this._adapter!=null ? this._adapter.isSupportMethod(methodName) : false;
	 }
     public FsLocalSaveHelper getLocalSave(){
    	return FsLocalSaveHelper.getInstance();
     }

    public String getSdkName(){
		return this._adapter!=null ? this._adapter.getSdkName() : null;
	}

	public String callFunction(final Activity activity, final JyESupportFunctionName funcName, String funcParams, final IFusionsdkCallFunctionCallback callback){
		 return this._adapter!=null ? this._adapter.callFunction(activity,funcName,funcParams,callback) : null;
	}
	public String callFunction(final Activity activity, String funcName, String funcParams){
		return this._adapter!=null ? this._adapter.callFunction(activity,funcName,funcParams) : null;
	}

	public boolean getIsCardVerify(){
		return this._adapter!=null ? _adapter.getIsCardVerify() : false;
	}
	public int getCardVerifyAge(){
		return this._adapter!=null ? _adapter.getCardVerifyAge(): 0;
	}
	public boolean getIsNotch(){
		return NotchUtil.getInstance().getIsNotch();
	}
	public String getFsExtInfo(){
		// The description of REQUESE_FS_EXT_INFO_SUCCESS is used as the extras config key.
		return getExtrasConfig(FusionExtendListenerType.getDesc(FusionExtendListenerType.REQUESE_FS_EXT_INFO_SUCCESS));
	}
	public String getExtrasConfig(String  configKey){
		return  this._adapter!=null ? this._adapter.getExtrasConfig(configKey) : null;
	}
	
	public void submitGameRoleInfo(final Activity activity,  final GameRoleInfo gameRoleInfo){
		JyLog.i("FusionSDK submitGameRoleInfo, dataType = "+gameRoleInfo.getDataType());
		try {
			if (_adapter != null) {
				// The try covers only the posting; the Runnable runs later on the UI thread,
				// outside it.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						fixGameName(activity, gameRoleInfo);
						_adapter.submitGameRoleInfo(activity, gameRoleInfo);
						// 1: 创建角色, 3: 登录角色
						if (gameRoleInfo.getDataType() == 1) {
							ThirdSdkUtil.getInstance().statCreateRole(activity, gameRoleInfo);

						} else if (gameRoleInfo.getDataType() == 3) {
							ThirdSdkUtil.getInstance().statLoginRole(activity, gameRoleInfo);

						}
						// Third-party components get every data type, not only the create (1) and
						// login (3) roles counted above.
						ThirdComponentsUtil.getInstance().submitGameRoleInfo(activity, gameRoleInfo);

					}
				});
			}
		}catch(Exception e){
			JyLog.e("fusionpay exception=" + e.getMessage(),e);

		}
	}
    
     
     
     public void showFloatView(Activity activity,  final boolean isShow){
    	if (_adapter != null){    		
    		activity.runOnUiThread(new Runnable(){
    			public void run() {
    				_adapter.showFloatView(activity,isShow);
    			}
    		});
    	}
     }
     
     public boolean  isShowUserCenter(){
		 return _adapter!=null&&_adapter.isShowUserCenter();
	 }
     public void showUserCenter(final Activity activity, final boolean  isShowLogout){
		 if(_adapter != null){
			 activity.runOnUiThread(new Runnable(){
				 public void run() {
					 _adapter.showUserCenter(activity,isShowLogout);
				 }
			 });
		 }
	 }
	public boolean isSdkInitSucc(){
    	// Each call is logged, including the repeated checks from the waitForInitSucc thread.
    	boolean isSucc = this._adapter!=null&&this._adapter.isSdkInitSucc();
    	JyLog.i("isSdkInitSucc = "+isSucc);

		return isSucc;
	}
     public void onInitSuccess(final Activity activity){
    	 // It acts only when a login arrived before init finished. Clearing the flag at once means
    	 // a repeated success callback does not queue a second login. After a 500 ms wait, login
    	 // runs on the UI thread with the saved platform.
    	 if(FsLocalSaveHelper.getInstance().isInitSuccByLogin()){
    		 FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
     		new Thread(new Runnable() {
    			@Override
    			public void run() {
    				try {
    					Thread.sleep(500);
    					activity.runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							showErrorTip(activity, "初始化完成,正在登录...");
								FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
								login(activity,FsLocalSaveHelper.getInstance().getLoginPlatform());
    						}
    					});
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    			}
    		 }).start();
     
    	 }
     }

	/***
	 * 添加本地推送
	 * @param activity
	 * @param title
	 * @param content
	 * @param timeStamp
	 */
	public void addLocalNotification(Activity activity,String title,String content,String timeStamp){
		 ThirdComponentsUtil.getInstance().addLocalNotification(activity,title,content,timeStamp);
	 }

	@Deprecated
	public boolean checkNeedLoginView(){
		 return this._adapter!=null && _adapter.isAdapterLoginDialog();
	 }
	public SDKUserInfo queryUserInfo(){
		 return this._adapter!=null? this._adapter.queryUserInfo(): null;
	 }

	public void  onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults){
		JyLog.i("FusionSDK onRequestPermissionsResult requestCode = "+requestCode);
		// The adapter is cast to BaseAdapter and handled by the permission manager before the
		// superclass sees the result.
		FusionPermissionManagement2.onRequestPermissionsResult((BaseAdapter) this._adapter,requestCode,permissions,grantResults);
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);

	}

}
