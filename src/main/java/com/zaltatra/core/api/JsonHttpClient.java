/*
 * Sends JSON over Apache HttpClient and returns the reply body. Each call checks for an active
 * network, sends the request, rejects any status other than 200 with HttpStatusException and joins
 * the body lines into one string. The post methods create and shut down their own
 * DefaultHttpClient per call, while getJson can also use a client the caller supplies. Connect,
 * DNS, timeout and socket failures are logged and rethrown as ConnectionException; other
 * exceptions pass through unchanged.
 */
package com.zaltatra.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatra.core.exception.ConnectionException;
import com.zaltatra.core.exception.HttpStatusException;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.mspt.app.AppContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class JsonHttpClient {
	
	private static final String TAG = JsonHttpClient.class.getSimpleName();
	
	/**
	 * Looked up once in the constructor and reused by isNetworkAvailable for every request.
	 */
	private ConnectivityManager connectivityManager;
	
	/**
	 * Created eagerly when the class loads, so AppContext.get() must already return a context by
	 * the first call to getInstance.
	 */
	private static JsonHttpClient instance = new JsonHttpClient();
	
	private JsonHttpClient(){
		connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}
	
	public static JsonHttpClient getInstance(){
		return instance;
	}
	
	/**
	 * Returns the reply parsed as a JSONObject; a body that is not a JSON object makes the
	 * JSONObject constructor throw JSONException, which none of the catch clauses handle, so it
	 * reaches the caller as is.
	 */
	public JSONObject postJson(String serviceUrl, JSONObject jsonParameter, boolean addUidInHeader) throws Exception {
		// The check sits before the try, so a missing network throws ConnectionException without
		// anything being logged.
		if (!isNetworkAvailable())
			throw new ConnectionException();
		try {
			LogUtil.logDebug(TAG, "post json url = " + serviceUrl);

			// A null parameter is sent as an empty object, so the body becomes {} rather than the
			// text null.
			if (jsonParameter == null)
				jsonParameter = new JSONObject();

			String parameter = jsonParameter.toString();

			LogUtil.logDebug(TAG, "post json parameter = " + parameter);

			StringBuilder builder = new StringBuilder();
			
			HttpPost httpPost = new HttpPost(serviceUrl);
			// The body is encoded with the UTF8 charset name, and the two headers below mark both
			// request and expected reply as JSON.
			httpPost.setEntity(new StringEntity(parameter, "UTF8"));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			
			if (addUidInHeader) {
				HttpParams httpParams = httpPost.getParams();
				httpParams.setParameter("uid", "asdlfkjasdlkfjalsdfj");								
				httpPost.setParams(httpParams);							
			}

			// A fresh client per call; the finally block below shuts down its connection manager
			// whether the request succeeds or throws.
			HttpClient httpClient = new DefaultHttpClient();
			try {

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200 ends the call here before the body is read, for example a
			// 404 becomes HttpStatusException(404).
			if (statusCode != HttpStatus.SC_OK) {
				throw new HttpStatusException(statusCode);
			}

			InputStream content = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content));
			String line;

			// readLine drops line breaks, so a body sent as the two lines {"a": and 1} is joined
			// into {"a":1}.
			while ((line = reader.readLine()) != null)
				builder.append(line);

			String json = builder.toString();

			LogUtil.logDebug(TAG, "rtn json : " + json);

			return new JSONObject(json);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (UnknownHostException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketTimeoutException e) {
			 LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		}
	}
	
	/**
	 * Same request path as postJson, but the joined body is returned as raw text without parsing,
	 * so a reply that is not JSON does not throw here.
	 */
	public String postJsonForString(String serviceUrl, JSONObject jsonParameter, boolean addUidInHeader) throws Exception {
		if (!isNetworkAvailable())
			throw new ConnectionException();
		try {
			LogUtil.logDebug(TAG, "post json url = " + serviceUrl);

			if (jsonParameter == null)
				jsonParameter = new JSONObject();

			String parameter = jsonParameter.toString();

			LogUtil.logDebug(TAG, "post json parameter = " + parameter);

			StringBuilder builder = new StringBuilder();
			
			HttpPost httpPost = new HttpPost(serviceUrl);
			httpPost.setEntity(new StringEntity(parameter, "UTF8"));
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			
			if (addUidInHeader) {
				HttpParams httpParams = httpPost.getParams();
				httpParams.setParameter("uid", "asdlfkjasdlkfjalsdfj");								
				httpPost.setParams(httpParams);							
			}

			HttpClient httpClient = new DefaultHttpClient();
			try {

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				throw new HttpStatusException(statusCode);
			}

			InputStream content = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content));
			String line;

			while ((line = reader.readLine()) != null)
				builder.append(line);

			String json = builder.toString();

			LogUtil.logDebug(TAG, "rtn json : " + json);

			return json;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (HttpHostConnectException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (UnknownHostException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketTimeoutException e) {
			 LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		}
	}

	/**
	 * Owns a short-lived client: creates it, delegates to the two-argument getJson and shuts the
	 * client down afterwards, also when that call throws, including on a missing network.
	 */
	public JSONObject getJson(String serviceUrl) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			return getJson(serviceUrl, httpClient);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Uses the caller's client and never shuts it down, so the caller keeps ownership of its
	 * connections.
	 */
	public JSONObject getJson(String serviceUrl, HttpClient httpClient)
			throws Exception {
		if (!isNetworkAvailable())
			throw new ConnectionException();
		try {
			LogUtil.logDebug(TAG, "post json url = " + serviceUrl);

			HttpResponse response = httpClient.execute(new HttpGet(serviceUrl));

			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				// Consuming the error body before throwing releases the connection, which matters
				// when the same client is reused across calls; the entity may be absent, hence the
				// null check.
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
				throw new HttpStatusException(statusCode);
			}

			InputStream content = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					content));
			StringBuilder builder = new StringBuilder();

			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			String json = builder.toString();

			LogUtil.logDebug(TAG, "rtn json : " + json);

			return new JSONObject(json);
		} catch (HttpHostConnectException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (UnknownHostException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketTimeoutException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch (SocketException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		}
	}

	/**
	 * Treats any active network as available, whatever its connection state; only a null result
	 * from getActiveNetworkInfo means none.
	 */
	public boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
