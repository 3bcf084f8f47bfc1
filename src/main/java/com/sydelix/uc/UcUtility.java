/*
 * Connects the game to the UC game SDK through the alliance interfaces, covering activity
 * lifecycle, login, role data, payment, logout and quit. onCreate reads the game id from the
 * alliance XML, keeps the launch intent's data string, starts SDK initialisation and registers the
 * event receiver. Login runs only after both initial and the receiver's onInitSucc have set their
 * flags, so whichever of the two comes last triggers it. Results come back asynchronously through
 * the receiver's @Subscribe handlers. These handlers update the shared singleton fields, such as
 * the order id that decides a payment's outcome, and call the stored listeners.
 */
package com.sydelix.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.sydelix.alliance.BaseMobageUtility;
import com.sydelix.alliance.IMobageAllianceData;
import com.sydelix.alliance.IMobageAllianceMenubar;
import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.MobageResource;
import com.sydelix.alliance.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class UcUtility extends BaseMobageUtility implements
		IMobageAllianceMenubar, IMobageAllianceData, IMobagePay {

	/**
	 * Created on the first getInstance call and reused after that, so every caller shares the same
	 * flags, activity and callbacks.
	 */
	private static UcUtility instance = null;

	private static final String TAG = "UcUtility";

	/**
	 * Set only by the receiver's onInitSucc. doLogin also needs lcmSDKInit, which initial sets.
	 */
	private boolean ucSDKInit;
	private boolean lcmSDKInit;

	private Activity mActivity;
	private MobageAllianceLoginCompleteListener mListener;
	private String mRedirectUrl;
	/**
	 * The launch intent's data string, passed to initSdk as pullup_info.
	 */
	private String pullupInfo;
	private MobagePayCallback payCallback = null;
	/**
	 * Cleared at the start of each pay and filled by onCreateOrderSucc. onPayUserExit reports
	 * success when it is non-empty and cancel otherwise.
	 */
	private String ucOrderId;
	/**
	 * Request code for the settings screen. onActivityResult matches it to re-check the network.
	 */
	private static final int REQ_SETTING_NETWORK = 5002;

	/**
	 * Read from the gameid attribute of the uc tag by initParams. It stays at its previous value,
	 * 0 at first, when no such tag is found.
	 */
	private int gameId;
	public boolean mRepeatCreate = false;

	// 采用单例模式，构造函数私有
	private UcUtility() {
	}

	public static UcUtility getInstance() {
		if (instance == null) {
			instance = new UcUtility();
		}

		return instance;
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		// A launch that only brings the task to the front is a duplicate. It is finished at once
		// and marked with mRepeatCreate, so the other lifecycle hooks return early until its
		// onDestroy clears the mark, and that onDestroy keeps the receiver registered.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			AllianceMLog.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			activity.finish();
			return;
		} else {
			mActivity = activity;
			initParams();
			Intent intent = activity.getIntent();
			pullupInfo = intent.getDataString();
			
			ucSdkInit();
			// 通过SDK关联的SDKEventKey定义的锚点值
			UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		}
	}

	@Override
	public void initial(Activity activity, String msg,
			MobageAllianceLoginCompleteListener callback) {
		AllianceMLog.i(TAG, "initial");

		if (activity == null) {
			AllianceMLog.e(TAG, "activity is null!");
			return;
		}

		AllianceMLog.e(TAG, activity.toString());

		mActivity = activity;
		mRedirectUrl = msg;
		mListener = callback;

		lcmSDKInit = true;

		doLogin();
	}

	@Override
	public void setExtData(final Activity activity, String ext) {
		AllianceMLog.i(TAG, "setExtData");
		AllianceMLog.i(TAG, "ext:" + ext);

		try {
			JSONObject jsonObject = new JSONObject(ext);

			// optLong yields 0 when roleCTime is missing. A 13-digit millisecond value is cut to
			// seconds, so 1234567890123 becomes 1234567890, while 10-digit values pass through
			// unchanged.
			long rcTime = jsonObject.optLong("roleCTime");
			if (rcTime > 999999999999L && rcTime < 10000000000000L) {
				//13位毫秒值转换为10位秒值
				rcTime = rcTime / 1000;
			}

			final SDKParams sdkParams = new SDKParams();
			// A missing key makes getString throw JSONException. That is logged and no role data
			// is submitted. roleLevel must be a decimal string, because Long.valueOf throws
			// NumberFormatException otherwise, and this catch does not handle it.
			sdkParams.put("roleId", jsonObject.getString("roleId"));
			sdkParams.put("roleName", jsonObject.getString("roleName"));
			sdkParams.put("roleLevel", Long.valueOf(jsonObject.getString("roleLevel")));
			sdkParams.put("zoneId", jsonObject.getString("zoneId"));
			sdkParams.put("zoneName", jsonObject.getString("zoneName"));
			sdkParams.put("roleCTime", rcTime);

			AllianceMLog.i(TAG, "sdkParams: " + sdkParams.toString());

			// Submission is posted to the UI thread and uses the stored mActivity rather than the
			// activity argument.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
					} catch (AliNotInitException e) {
						e.printStackTrace();
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					}
				}
			});

		} catch (JSONException e) {
			AllianceMLog.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasMenubar() {
		return true;
	}

	@Override
	public void showMenubar(Activity activity) {

	}

	@Override
	public void showMenubar(Activity activity,
			int mobageAllianceMenubarType) {
		
	}

	@Override
	public void hideMenubar(Activity activity) {
	}

	@Override
	public void pay(Context context, String params,
			MobagePayCallback callback) {
		AllianceMLog.i(TAG, "pay params:" + params);
		// The callback is kept for onPayUserExit. The order id is reset so that a stale id from an
		// earlier payment cannot turn a cancel into a success.
		payCallback = callback;
		ucOrderId = null;
		try {
			AllianceMLog.i(TAG, "params:" + params);
			JSONObject payParams = new JSONObject(params);

			final SDKParams sdkParams = new SDKParams();
			// callbackInfo, serverId, roleid and rolename are required, since a missing one aborts
			// before pay is called. The lowercase input keys roleid and rolename map to roleId and
			// roleName, and money maps to amount. Optional keys default to empty strings.
			sdkParams.put("callbackInfo", payParams.getString("callbackInfo"));
			sdkParams.put("serverId", payParams.getString("serverId"));
			sdkParams.put("roleId", payParams.getString("roleid"));
			sdkParams.put("roleName", payParams.getString("rolename"));
			sdkParams.put("grade", payParams.optString("grade"));
			sdkParams.put("notifyUrl", payParams.optString("notifyUrl"));
			sdkParams.put("amount", payParams.optString("money"));
			sdkParams.put("accountId", payParams.optString("accountId"));
			sdkParams.put("signType", payParams.optString("signType"));
			sdkParams.put("sign", payParams.optString("sign"));

			AllianceMLog.i(TAG, "sdkParams: " + sdkParams.toString());
			try {
				UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登录渠道
	 */
	private void ucSdkLogin() {
		AllianceMLog.d(TAG, "ucSdkLogin(). mActivity:" + mActivity);

		// Login is posted to the UI thread with the stored activity. The result arrives through
		// the receiver's login handlers.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(mActivity, null);
				} catch (AliLackActivityException e) {
					/**
					 * AliLackActivityException 异常指缺少调用Activity参数
					 */
					e.printStackTrace();
				} catch (AliNotInitException e) {
					/**
					 * AliNotInitException 指SDK没有初始化 或者没有初始化成功
					 */
					e.printStackTrace();
					// TODO 这里没处理UCGameSDK没初始化成功的情况
				}
			}
		});
	}

	@Override
	public boolean logout(Activity activity) {
		AllianceMLog.d(TAG, "logout");
		try {
			// Uses the stored mActivity, not the argument. It always returns true, and success is
			// reported later by onLogoutSucc.
			UCGameSdk.defaultSdk().logout(mActivity, null);
		} catch (AliLackActivityException e) {
			/**
			 * AliLackActivityException 异常指缺少调用Activity参数
			 */
			e.printStackTrace();
		} catch (AliNotInitException e) {
			/**
			 * AliNotInitException 指SDK没有初始化 或者没有初始化成功
			 */
			e.printStackTrace();
			// TODO 这里没处理UCGameSDK没初始化成功的情况
		}

		return true;
	}

	@Override
	public boolean quit(Activity activity) {
		AllianceMLog.i(TAG, "quit");
		try {
			// Any exception is only printed. The user's choice comes back through onExit or
			// onExitCanceled.
			UCGameSdk.defaultSdk().exit(mActivity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 接收通知
	 */
	SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			ucSDKInit = true;
			// Completes the two-flag handshake. If initial has already run, login starts here.
			doLogin();
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			AllianceMLog.i(TAG, "onInitFailed data:" + data);
			Toast.makeText(mActivity, "init failed", Toast.LENGTH_SHORT).show();
			// Re-checks the network and either shows the settings dialog or initialises again.
			ucNetworkAndInitUCGameSDK();
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			AllianceMLog.i(TAG, "onLoginSucc");
			// The listener gets the redirect URL stored by initial, the fixed source value "weak"
			// and the SDK session id. Nothing is reported when initial has not set a listener.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("redirectUrl", mRedirectUrl);
			param.put("from", "weak");
			param.put("sid", sid);

			if (mListener != null) {
				mListener.onLoginComplete(true, param);
			}
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			AllianceMLog.i(TAG, "onLoginFailed desc:" + desc);
			// Tries again at once, and this repeats for every failure while both flags remain set.
			doLogin();
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			AllianceMLog.i(TAG, "onLogoutSucc");
			Utils.callLogoutListener(true, null);
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			AllianceMLog.i(TAG, "onLogoutFailed");
			// TODO:登出失败后，需要重新调登出的方法
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			AllianceMLog.i(TAG, "onExit");
			// 可以在此结束整个游戏
			if (MobageAlliance.getInstance()
					.getMobageAllianceQuitCompleteListener() == null) {
				mActivity.finish();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				Utils.callQuitListener();
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			AllianceMLog.i(TAG, "onExitCanceled");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			UcUtility.this.dumpOrderInfo(orderInfo);
			if (orderInfo != null) {
				// Recording the id here is what makes the later onPayUserExit report success.
				ucOrderId = orderInfo.getOrderId();
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (payCallback != null) {
				// A cancel reports code 500 with {"errMsg":"支付取消"}. A success reports 200 after
				// the order's id is replaced with the one captured in onCreateOrderSucc.
				if (TextUtils.isEmpty(ucOrderId)) {
					AllianceMLog.i(TAG, "pay cancel");
					payCallback.onCancel(500, buildOrderInfo(orderInfo),
							buildErrorMessage("支付取消"));
				} else {
					AllianceMLog.i(TAG, "pay success");
					orderInfo.setOrderId(ucOrderId);
					payCallback.onSuccess(200, buildOrderInfo(orderInfo), null);
				}
			}
			UcUtility.this.dumpOrderInfo(orderInfo);
		}
	};

	@Override
	public void onDestroy(Activity activity) {
		AllianceMLog.d(TAG, "destroy");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onDestroy is repeat activity!");
			mRepeatCreate = false;
			return;
		}
		// The receiver is kept, so the next onCreate of this instance registers it again.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
	}

	@Override
	public void onRestart(Activity activity) {
		AllianceMLog.d(TAG, "onRestart");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onRestart is repeat activity!");
			return;
		}
	}

	@Override
	public void onStop(Activity activity) {
		AllianceMLog.d(TAG, "onStop()");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onStop is repeat activity!");
			return;
		}
	}

	@Override
	public void onResume(Activity activity) {
		AllianceMLog.d(TAG, "resume");
		AllianceMLog.i(TAG, "activity:" + activity);
		if (mRepeatCreate) {
			AllianceMLog.i("onResume", "onResume is repeat activity!");
			return;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		AllianceMLog.d(TAG, "onNewIntent()");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onNewIntent is repeat activity!");
			return;
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		AllianceMLog.d(TAG, "onPause");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onPause is repeat activity!");
			return;
		}
	}

	/**
	 * Wraps the message as a one-key JSON object, so "x" becomes {"errMsg":"x"}.
	 */
	public String buildErrorMessage(String errMsg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("errMsg", errMsg);
		JSONObject jsonRes = new JSONObject(map);
		return jsonRes.toString();
	}

	public String buildOrderInfo(OrderInfo orderInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A null order produces "{}".
		if (orderInfo != null) {
			map.put("orderId", orderInfo.getOrderId());
			map.put("orderAmount", orderInfo.getOrderAmount());
			map.put("payWay", orderInfo.getPayWay());
			map.put("payWayName", orderInfo.getPayWayName());
		}
		JSONObject jsonObject = new JSONObject(map);
		return jsonObject.toString();
	}

	private void initParams() {
		MobageResource.getInstance().initialize(mActivity);
		XmlResourceParser xrp = MobageResource.getInstance()
				.getAllianceParser();

		try {
			// Scans the alliance XML until the first uc start tag and stops there.
			// Integer.parseInt throws NumberFormatException if gameid is absent or not numeric,
			// and this is not caught. Parser errors are only logged.
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("uc")) {
						gameId = Integer.parseInt(xrp.getAttributeValue(null,
								"gameid"));
						break;
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			AllianceMLog.e(TAG, e.getMessage());
		} catch (IOException e) {
			AllianceMLog.e(TAG, e.getMessage());
		}
		
		AllianceMLog.d(TAG, "@gameid:" + gameId);
	}
	
	private UCOrientation getGameOrientation() {
		// Only a portrait configuration gives PORTRAIT. Landscape and every other value give
		// LANDSCAPE.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.
				ORIENTATION_PORTRAIT) {
			return (UCOrientation.PORTRAIT);
		}

		return (UCOrientation.LANDSCAPE);
	}
	
	private void doLogin() {
		// This is called from initial, onInitSucc and onLoginFailed, and it does nothing until
		// both flags are true.
		if (ucSDKInit && lcmSDKInit) {
			try {
				UCGameSdk.defaultSdk().login(mActivity, null);
			} catch (AliLackActivityException aliLackActivityException) {
				aliLackActivityException.printStackTrace();
			} catch (AliNotInitException aliNotInitException) {
				aliNotInitException.printStackTrace();
				
				// Starts initialisation again, and its onInitSucc calls doLogin once more.
				ucSdkInit();
			}
		}
	}

	private boolean hasSwitch() {
		String showSwitch = Utils.getMetadataKey(mActivity, "hide_switch");
		// The account switch button is hidden only when the hide_switch metadata value is exactly
		// "true". A missing or different value shows it.
		if (showSwitch != null && showSwitch.equals("true")) {
			return false;
		}
		
		return true;
	}

	/**
	 * Logging only, and nothing happens for a null order.
	 */
	private void dumpOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
			sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
			sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
			sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
			AllianceMLog.i(TAG, "callback orderInfo = " + sb);
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and its state is CONNECTED.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}
	
	private void ucNetworkAndInitUCGameSDK() {
		if (!isNetworkAvailable(mActivity)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mActivity);
			ab.setMessage("网络未连接,请设置网络");
			// Returning from settings reaches onActivityResult, which calls this method again. The
			// dialog therefore reappears until a network is connected or the user picks exit,
			// which calls System.exit(0).
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mActivity.startActivityForResult(intent,
							REQ_SETTING_NETWORK);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		} else {
			ucSdkInit();
		}
	}

	private void ucSdkInit() {
		// 横竖屏设置 功能设置
		GameParamInfo gameParamInfo = new GameParamInfo();
		// 添加游戏内唯一ID
		gameParamInfo.setGameId(gameId);
		// 屏幕方向设置
		gameParamInfo.setOrientation(getGameOrientation());
		// 设置是否可以查询/选择游戏内充值记录
		gameParamInfo.setEnablePayHistory(true);
		// 显示(假)切换账号按钮
		gameParamInfo.setEnableUserChange(hasSwitch());

		/* SDKParams 基本参数说明
		 * pullup_info:传入游戏的拉起上下文，游戏通过此拉起上下文可以完成检查自身缺失资源的操作
		 * debugMode：非必传参数,开启调试为true,不开启为false,默认为false
		 * gameParams：必传参数,创建的GameParamInfo对象,具体作用请查看GameParamInfo文档
		 */
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("pullup_info", pullupInfo);
		sdkParams.put("debugMode", false);

		try {
			// Only a missing activity is caught here. A successful start is recorded only when the
			// receiver's onInitSucc sets ucSDKInit.
			UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
		} catch (AliLackActivityException aliLackActivityException) {
			aliLackActivityException.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		AllianceMLog.i(TAG, "onActivityResult");
		if (mRepeatCreate) {
			AllianceMLog.i(TAG, "onActivityResult is repeat activity!");
			return;
		}

		// Only the network settings request is handled, and it re-runs the network check and
		// initialisation.
		switch (requestCode) {
		case REQ_SETTING_NETWORK:
			ucNetworkAndInitUCGameSDK();
		}
	}
}
