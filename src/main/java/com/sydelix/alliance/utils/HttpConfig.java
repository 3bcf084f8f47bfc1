package com.sydelix.alliance.utils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * One request for HttpUtils: where and how to send it, what to send, and how to hand back the
 * answer. By default a GET with no body whose answer comes back as a string.
 */
public class HttpConfig {

	public enum HttpMethod {
		GET, POST
	}

	/** How a POST carries its parameters: a JSON string, form pairs, or none. */
	public enum ParamMethod {
		JSON, PLAIN, NONE
	}

	public enum ResponseMethod {
		RP_STRING, RP_STREAM
	}

	/** The answer to a request, as a string or as a stream by the config's ResponseMethod. */
	public class HttpResponse {
		private String responseString;
		private InputStream inputStream;

		public String getResponseString() {
			return responseString;
		}

		public void setResponseString(String responseString) {
			this.responseString = responseString;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public void setInputStream(InputStream inputStream) {
			this.inputStream = inputStream;
		}
	}

	private String url;
	private HttpMethod httpMethod = HttpMethod.GET;
	private ParamMethod mParamMethod = ParamMethod.NONE;
	private ResponseMethod responseMethod = ResponseMethod.RP_STRING;
	private Map<String, String> header;
	private Map<String, String> cookieMap;
	private String cookiesString;
	private String requestString;
	private List<NameValuePair> requestMap;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public ParamMethod getmParamMethod() {
		return mParamMethod;
	}

	public void setmParamMethod(ParamMethod paramMethod) {
		this.mParamMethod = paramMethod;
	}

	public ResponseMethod getResponseMethod() {
		return responseMethod;
	}

	public void setResponseMethod(ResponseMethod responseMethod) {
		this.responseMethod = responseMethod;
	}

	public Map<String, String> getHeader() {
		return header;
	}

	public void setHeader(Map<String, String> header) {
		this.header = header;
	}

	public Map<String, String> getCookieMap() {
		return cookieMap;
	}

	public void setCookieMap(Map<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	public String getCookiesString() {
		return cookiesString;
	}

	public void setCookiesString(String cookiesString) {
		this.cookiesString = cookiesString;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}

	public List<NameValuePair> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(List<NameValuePair> requestMap) {
		this.requestMap = requestMap;
	}
}
