/*
 * Sends one GET or POST described by an HttpConfig and returns the body as a string or a stream.
 * It can block, or run on an AsyncTask and report to a ResponseListener. Every instance builds its
 * own DefaultHttpClient, and with it its own cookie store, on top of one static thread-safe
 * connection pool and parameter set that the static block builds once. Each start method stores
 * the config and listener in fields that networkProcessor and NetAsyncTask read later, so one
 * instance handles one request at a time. networkProcessor returns null for any failure or any
 * status other than 200.
 */
package com.sydelix.alliance.utils;

import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.sydelix.alliance.MobageAlliance;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static String TAG = HttpUtils.class.getSimpleName();
	
	public static String ContentTypeJson = "application/json";
	public static String ContentTypeUrl = "application/x-www-form-urlencoded";

	/**
	 * This caps open connections across the whole shared pool. MAX_ROUTE_CONNECTIONS caps them per
	 * host.
	 */
	public static final int MAX_TOTAL_CONNECTIONS = 800;
	// How long to wait for a connection from the pool
	public static final int WAIT_TIMEOUT = 30000;
	/**
	 * 网络请求结果回调接口 only for async method
	 */
	public interface ResponseListener {
		/**
		 * @param responseStrng response body as a string
		 */
		public void onSuccess(String responseStrng);

		/**
		 * @param inputStream
		 *            response body as a stream
		 */
		public void onSuccess(InputStream inputStream);

		/**
		 * @param errMsg error message
		 */
		public void onFail(String errMsg);
	}

	/**
	 * Owned by this instance, so its cookie store keeps cookies from earlier requests made through
	 * the same HttpUtils.
	 */
	private DefaultHttpClient mHttpClient;
	/**
	 * Holds the config of the request in progress. Each start call replaces it, and
	 * networkProcessor and onPostExecute read it.
	 */
	private HttpConfig mHttpConfig;
	private ResponseListener mResponseListener;
	public static final int CONNECT_TIMEOUT = 30000;
	public static final int READ_TIMEOUT = 30000;
	public static final int MAX_ROUTE_CONNECTIONS = 400;
	/**
	 * Static initializers run in text order: this null comes first, httpParams is built next, and
	 * the static block then assigns the real manager.
	 */
	private static ClientConnectionManager connectionManager = null;

	public HttpUtils() {
		mHttpClient = null;
		mHttpConfig = null;
		mResponseListener = null;
		// Class initialization finishes before any constructor runs, so the shared manager and
		// params are already built here.
		mHttpClient = new DefaultHttpClient(HttpUtils.connectionManager, HttpUtils.httpParams);
	}

	private static HttpParams httpParams = new BasicHttpParams();

	static {
        // Create and initialize scheme registry 
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets serve port 80 and the default SSL factory serves port 443. A URL with any
        // other scheme has no registered handler.
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // How many connections can be pooled in total
        ConnManagerParams.setMaxTotalConnections(httpParams, MAX_TOTAL_CONNECTIONS);

        // How long to wait for a connection to become available from the
        // connection pool
        ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);

        // How many connections can be 'checked-out' from the pool per host name
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRouteBean);

        // Socket connection timeout
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);

		// Socket read timeout
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);

		// how to handle 301 302 redirection
		HttpClientParams.setRedirecting(httpParams, false);

		// Thread-safe connection manager shared by all clients
		connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
	}

	/**
	 * Returns at once. The request runs on a background thread, and the listener is called from
	 * onPostExecute on the main thread. Calling again on the same instance before completion
	 * replaces the config and listener that the running task reads.
	 */
	public void startAsync(HttpConfig httpConfig, ResponseListener responseListener) {
		mHttpConfig = httpConfig;
		mResponseListener = responseListener;
		NetAsyncTask netCommAsyncTask = new NetAsyncTask();
		netCommAsyncTask.execute();
	}

	/**
	 * Blocks for the whole request, bounded by the 30-second connect and read timeouts, so on
	 * Android it must be called off the main thread. Returns null on any failure.
	 */
	public String startSyncForString(HttpConfig httpConfig) {
		mHttpConfig = httpConfig;
		mResponseListener = null;
		HttpConfig.HttpResponse response = networkProcessor();
		if(response == null || response.getResponseString() == null){
			return null;
		} 
		return response.getResponseString();
		
	}

	/**
	 * The stream is the live response body. Its pooled connection stays checked out until the
	 * caller reads the stream to the end or closes it.
	 */
	public InputStream startSyncForStream(HttpConfig httpConfig) {
		mHttpConfig = httpConfig;
		mResponseListener = null;
		HttpConfig.HttpResponse response = networkProcessor();
		if(response == null || response.getInputStream() == null) {
			return null;
		}
		return response.getInputStream();
	}

	private class NetAsyncTask extends AsyncTask<Void, Integer, HttpConfig.HttpResponse> {

		public NetAsyncTask() {
		}

		@Override
		protected HttpConfig.HttpResponse doInBackground(Void... params) {
			HttpConfig.HttpResponse response = networkProcessor();
			
			return response;
		}

		@Override
		protected void onPostExecute(HttpConfig.HttpResponse result) {
			// A null result means networkProcessor failed and becomes onFail("network error"). If
			// the response method is neither RP_STREAM nor RP_STRING, the listener gets no call.
			if (result != null) {
				if (mResponseListener != null) {
					if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STREAM) {
						mResponseListener.onSuccess(result.getInputStream());
					} else if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STRING) {
						mResponseListener.onSuccess(result.getResponseString());
					}
				}
				super.onPostExecute(result);
			} else {
				if (mResponseListener != null) {
					mResponseListener.onFail("network error");
				}
			}
		}

	}
	
	/**
	 * do the connection work here
	 * @return the response, or null on failure
	 */
	private HttpConfig.HttpResponse networkProcessor() {
		// Only GET and POST are handled. A null URL returns null before any request object is
		// built.
		String targetURL = mHttpConfig.getUrl();				
		HttpGet mGet = null;
		HttpPost mPost = null;
		HttpConfig.HttpMethod method = mHttpConfig.getHttpMethod();
		if (method == HttpConfig.HttpMethod.GET) {
			if (targetURL == null) {
				return null;
			}
			mGet = new HttpGet(targetURL);
		} else if (method == HttpConfig.HttpMethod.POST) {
			if (targetURL == null) {
				return null;
			}
			mPost = new HttpPost(targetURL);
		}
		
		// set header
		if(method == HttpConfig.HttpMethod.GET) {
			mGet.addHeader("Connection", "Keep-Alive");
			mGet.addHeader("User-Agent", MobageAlliance.USER_AGENT);
		} else if(method == HttpConfig.HttpMethod.POST) {
			mPost.addHeader("Connection", "Keep-Alive");
			mPost.addHeader("User-Agent", MobageAlliance.USER_AGENT);
		}

		Map<String, String> headerMap = mHttpConfig.getHeader();
		if (headerMap != null) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				if (method == HttpConfig.HttpMethod.GET) {
					mGet.addHeader(entry.getKey(), entry.getValue());
				} else if (method == HttpConfig.HttpMethod.POST) {
					mPost.addHeader(entry.getKey(), entry.getValue());
				}
			}
		}
		CookieStore cookieStore = mHttpClient.getCookieStore();

		// Map cookies are added to this instance's store and stay there for its later requests.
		Map<String, String> cookieMap = mHttpConfig.getCookieMap();
		if (cookieMap != null) {
			for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
				BasicClientCookie cookie = new BasicClientCookie(entry.getKey(), entry.getValue());
				// Each cookie takes the host and path of the request URL. For host h and path
				// /api/login it gets domain h and path /api/login, so the store sends it only to
				// matching requests.
				Uri uri = Uri.parse(mHttpConfig.getUrl());
				cookie.setDomain(uri.getHost());
				cookie.setPath(uri.getPath());
				cookieStore.addCookie(cookie);
			}
		}

		// The raw cookie string goes out as a separate Cookie header, in addition to whatever the
		// store supplies.
		String cookieString = mHttpConfig.getCookiesString();
		if (method == HttpConfig.HttpMethod.GET) {
			if (cookieString != null) {
				mGet.addHeader("Cookie", cookieString);
			}
		} else if (method == HttpConfig.HttpMethod.POST) {
			if (cookieString != null) {
				mPost.addHeader("Cookie", cookieString);
			}
		}
		
		// These lines only list the store contents in the debug log. They do not change the
		// request.
		List<Cookie> lcs = cookieStore.getCookies();
		if (lcs != null) {
			for(Cookie c : lcs){
				Log.d(TAG, "Cookie domain is " + c.getDomain());
				Log.d(TAG, "Cookie path is " + c.getPath());
				Log.d(TAG, "Cookie key is " + c.getName());
			}
		}
		
		// Get request parameters
		if (method == HttpConfig.HttpMethod.POST) {
			// Only POST carries a body. JSON sends the request string as UTF-8 with a JSON content
			// type, PLAIN sends form-encoded pairs, and NONE sends no body.
			HttpConfig.ParamMethod paramMethod = mHttpConfig.getmParamMethod();
			if(paramMethod.equals(HttpConfig.ParamMethod.JSON)) {
				Log.d(TAG, "请求参数格式为json");
				String requestBody = mHttpConfig.getRequestString();
				if (requestBody != null) {
					StringEntity entity = null;
					try {
						entity = new StringEntity(requestBody, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, ContentTypeJson));
					mPost.setEntity(entity);
				}
			} else if (paramMethod.equals(HttpConfig.ParamMethod.PLAIN)) {
				Log.d(TAG, "请求参数格式为key-value");
				if (mHttpConfig.getRequestMap() != null) {
					HttpEntity entity = null;
					try {
						// Pairs are encoded as UTF-8 form data. For example, name "a b" with value
						// "c&d" becomes a+b=c%26d.
						entity = new UrlEncodedFormEntity(mHttpConfig.getRequestMap(), HTTP.UTF_8);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return null;
					}
					
					mPost.setEntity(entity);
				}
			} else if (paramMethod.equals(HttpConfig.ParamMethod.NONE)) {
				Log.d(TAG, "无请求参数");
			} 
		}
		
		org.apache.http.HttpResponse response = null;

		// A protocol error or an I/O error, including a connect or read timeout, returns null.
		if (method == HttpConfig.HttpMethod.GET) {
			try {
				response = mHttpClient.execute(mGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else if (method == HttpConfig.HttpMethod.POST) {
			try {
				response = mHttpClient.execute(mPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// HttpResponse is an inner class of HttpConfig, so it is created through this config
		// instance.
		HttpConfig.HttpResponse responseObj = mHttpConfig.new HttpResponse();

		// Only status 200 counts as success. Redirects are turned off in the static block, so a
		// 302 reply stays a 302 and returns null, as do 201 and 204.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {/*响应 OK*/
			HttpEntity entity = response.getEntity();

			if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STREAM) {
				try {
					// The stream is handed over unread and unclosed. The caller becomes
					// responsible for releasing the connection.
					InputStream is = entity.getContent();	
					responseObj.setInputStream(is);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else if (mHttpConfig.getResponseMethod() == HttpConfig.ResponseMethod.RP_STRING) {
				StringBuffer result = new StringBuffer();
				try {
					// The whole body is read into memory. It is decoded with the entity's declared
					// charset, or UTF-8 when none is declared.
					result.append(EntityUtils.toString(entity, "utf-8"));
					responseObj.setResponseString(result.toString());
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} 
		} else {
			// The status code is only logged. Callers see nothing but null.
			int errorid = response.getStatusLine().getStatusCode();
			Log.d(TAG, "network error id " + errorid);
			// Reads the rest of the answer, so its connection goes back to the shared pool.
			EntityUtils.consumeQuietly(response.getEntity());
			return null;
		}
		return responseObj;
	}
	
}
