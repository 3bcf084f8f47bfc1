/*
 * Base for payment activities: after a payment it asks a remote order-query endpoint for the
 * order's status and turns the JSON reply into a status code. It then closes the activity with a
 * toast and a result Intent carrying "ex" and the continue-pay flags. onCreate fills in the query
 * URL's domain and reads continuePay from the subclass. sendQueryOrderRequest then calls
 * queryOrderResult, retrying once after five seconds, and every outcome ends in finish after the
 * PAYING_DIALOG progress dialog is dismissed.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.HttpRequestHelper;
import com.sydelix.alliance.utils.MobageResource;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class  BaseActivity extends Activity {
	
	/**
	 * Result code passed to setResult on each payment outcome, so the calling activity can tell
	 * these results apart.
	 */
	public static final int MOBAGEPAY_RESULT = 9001;
	
	public static final String TAG = "BaseActivity";
	
	// 标识是否为继续支付
	protected String continuePay;
	/**
	 * continuePay is compared against this value; any other value, null included, is treated as a
	 * plain payment.
	 */
	public static final String CONTINUE_PAY = "1";
	
	
	// 查询订单结果,<domain>由COOKIE_DOMAIN填充
	protected String QUERY_ORDER_RESULT_URL = "https://pay.<domain>/pay/orderquery.do";
	// 异常码
	private final int QUERY_ORDER_NETWORK_ERROR = -6;
	/**
	 * Negative codes are produced locally by queryOrderResult; the positive codes below are
	 * matched against the server's "code" field.
	 */
	private final int QUERY_ORDER_EX_ERROR = -5;
	private final int QUERY_ORDER_CODE_ERROR = -4;
	private final int QUERY_ORDER_NO_EX = -3;
	private final int QUERY_ORDER_NO_CODE = -2;
	private final int QUERY_ORDER_FAILED = -1;
	// 订单查询结果
	private final int QUERY_ORDER_SUCCESS = 1;
	private final int QUERY_ORDER_REMOTE_FAILURE = 2;

	/**
	 * Holds the first non-empty "ex" value from a query reply; it survives the retry and is
	 * returned in the result Intent.
	 */
	protected String ex = null;
	
	protected static final int PAYING_DIALOG = 0;

	
	// 用COOKIE_DOMAIN填充查询订单URL的域名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If COOKIE_DOMAIN is null, the "<domain>" placeholder stays in the URL.
		if (MobageAlliance.COOKIE_DOMAIN != null)
			QUERY_ORDER_RESULT_URL = QUERY_ORDER_RESULT_URL.replace(
					"<domain>", MobageAlliance.COOKIE_DOMAIN);
		
		// Read once here from the subclass; the close helpers below use it to decide whether to
		// set a continue-pay result.
		continuePay = getContinuePay();
		AllianceMLog.d(TAG, "continuePay:" + continuePay);
	}

	// 查询订单结果，返回值含义见上QUERY_ORDER_XXX
	protected int queryOrderResult(String orderId) {
		Log.i(TAG, "queryOrderResult");
		
		int code;
		
		HttpRequestHelper hrh = new HttpRequestHelper();
		
		String url = QUERY_ORDER_RESULT_URL + "?order_id=" + orderId + "&type=1";
		
		AllianceMLog.d(TAG, "queryOrderResult url:" + url);
		
		try {
			JSONObject resp = hrh.sendRequestAndReturnJson(url);

			AllianceMLog.d(TAG, "queryOrderResult resp:" + resp);
			
			// A reply without "code" gives -2, and a non-integer "code" gives -4.
			if (resp.has("code")) {
				try {
					code = resp.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
					code = QUERY_ORDER_CODE_ERROR;
				}
			} else {
				code = QUERY_ORDER_NO_CODE;
			}
			
			// These checks run after "code" is read and can overwrite it, so a reply of {"code":1}
			// without "ex" returns -3, not success.
			if (resp.has("ex")) {
				// Only the first non-empty "ex" is kept; later replies cannot replace it.
				if (this.ex == null || ex.length() < 1) {
					try {
						ex = resp.getString("ex");
					} catch (JSONException e) {
						e.printStackTrace();
						code = QUERY_ORDER_EX_ERROR;
					}
				}
			} else {
				code = QUERY_ORDER_NO_EX;
			}
			
		} catch (JSONException e) {
			// Unparseable replies and I/O failures both report -6.
			code = QUERY_ORDER_NETWORK_ERROR;
		} catch (IOException e) {
			code = QUERY_ORDER_NETWORK_ERROR;
		}
		
		return code;
	}
	
	// 是否已请求过一次（请求时间间隔为5秒）
	protected void sendQueryOrderRequest (String orderId, boolean isSecondTime) {
		Log.i(TAG, "sendQueryOrderRequest");
		Log.i(TAG, "orderId:" + orderId);
		Log.i(TAG, "isSecondTime:" + isSecondTime);
		
		// The network call, plus the sleep below, blocks the calling thread for up to two requests
		// and five seconds.
		int code =  queryOrderResult(orderId);
		
		Log.i(TAG, "code:" + code);
		
		if (code == QUERY_ORDER_SUCCESS) {
			dismissDialogIfExist(PAYING_DIALOG);
			
			Intent intent = new Intent();
			intent.putExtra("ex", ex);
			
			if (CONTINUE_PAY.equals(continuePay)) {
				intent.putExtra("isContinuePay", true);
			}
			
			setResult(MOBAGEPAY_RESULT, intent);
			
			showToastAndFinishActivity(this, MobageResource.getInstance().getString("mobage_native_pay_pay_succeed"));
		} else if (code == QUERY_ORDER_REMOTE_FAILURE) {
			// Server failure: continue-pay flows get isPaySuccess=false in their result, and the
			// activity closes with a failure toast.
			dismissDialogIfExist(PAYING_DIALOG);

			showToastAndFinishActivity(this, MobageResource.getInstance().getString("mobage_native_pay_pay_failed"), false);
		} else {
			// Covers every local error code and any unrecognised server code.
			if (isSecondTime) {
				dismissDialogIfExist(PAYING_DIALOG);
				
				Intent intent = new Intent();
				intent.putExtra("ex", ex);
				intent.putExtra("isContinuePay", CONTINUE_PAY.equals(continuePay));
				
				// After the second inconclusive try the payment is reported as success still to be
				// checked, with isContinuePay always present as true or false.
				setResult(MOBAGEPAY_RESULT, intent);
				
				// 认为订单已到账
				showToastAndFinishActivity(this, MobageResource.getInstance().getString("mobage_native_pay_pay_succeed_and_check_later"));
			} else {
				try {
					// The retry passes true, so the recursion goes at most one level deep.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				sendQueryOrderRequest(orderId, true);
			}
		}
		
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        ProgressDialog progressDialog = null;
        switch(id)
        {
        // Only PAYING_DIALOG is built; any other id returns null.
        case PAYING_DIALOG:
        	progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(MobageResource.getInstance().getString("mobage_native_pay_paying"));
            //don't allow the user to cancel this dialog
            progressDialog.setCancelable(false);
            dialog = progressDialog;
           break;
        }
        return dialog;
    }

	protected void dismissDialogIfExist(int dialogId) {
		Log.i(TAG, "dismissDialogIfExist");
		Log.i(TAG, "dialogId:" + dialogId);
		
		try {
			// dismissDialog throws if the dialog was never shown through showDialog, so the
			// exception is swallowed and callers can dismiss unconditionally.
			dismissDialog(dialogId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showAlertDialog(Context context, String msg) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(MobageResource.getInstance().getString("mobage_native_pay_tips"));
		builder.setMessage(msg);
		// Confirming both dismisses the dialog and finishes the activity.
		builder.setPositiveButton(MobageResource.getInstance().getString("mobage_native_pay_confirm"), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		
		try {
			// The builder is prepared on the caller's thread and only shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					builder.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sets no result itself; the success path calls setResult before this.
	 */
	protected void showToastAndFinishActivity(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				
				finish();
			}
		});
	}
	
	protected void showToastAndFinishActivity(final Activity activity, final String msg, boolean isPaySuccess) {
		
		// Only continue-pay flows get a result here; otherwise any result set earlier is left as
		// it is.
		if (CONTINUE_PAY.equals(continuePay)) {
			Intent intent = new Intent();
			intent.putExtra("isContinuePay", true);
			intent.putExtra("isPaySuccess", isPaySuccess);
			
			activity.setResult(MOBAGEPAY_RESULT, intent);
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				
				finish();
			}
		});
	}

	/**
	 * Static form for callers outside this hierarchy; it finishes at once on the calling thread
	 * instead of posting to the UI thread.
	 */
	public static void closePayActivity(Activity activity, boolean isPaySuccess, String continuePay) {
		
		if (CONTINUE_PAY.equals(continuePay)) {
			Intent intent = new Intent();
			intent.putExtra("isContinuePay", true);
			intent.putExtra("isPaySuccess", isPaySuccess);
			
			activity.setResult(MOBAGEPAY_RESULT, intent);
		}
		
		activity.finish();
	}
	
	/**
	 * Supplied by the subclass and called once, from onCreate.
	 */
	protected abstract String getContinuePay();
}
