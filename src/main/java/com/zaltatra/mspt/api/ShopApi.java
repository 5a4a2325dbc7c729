/*
 * Sends shop data to the server and fetches a shop by id. uploadPicture and submitShop each check
 * connectivity, post a MultipartEntity on a fresh DefaultHttpClient, require status 200, read the
 * body as UTF-8 text and parse it as a JSONObject. In both, connection-level failures become
 * ConnectionException and the client is shut down in finally. uploadPicture also writes the sent
 * bitmap and a quality-40 copy into the local cache under the paths the server returns.
 * getShopById goes through JsonHttpClient instead.
 */
package com.zaltatra.mspt.api;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;
import com.zaltatra.core.exception.ConnectionException;
import com.zaltatra.core.exception.HttpStatusException;
import com.zaltatra.core.image.ApkDownloader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.core.utils.StoragePaths;

public class ShopApi {
    private static final String TAG = ShopApi.class.getSimpleName();

	private static ShopApi instance = new ShopApi();

	public static ShopApi getInstance() {
		return instance;
	}

	public JSONObject uploadPicture(Bitmap bitmap) throws Exception {
		// Fails with ConnectionException before any bitmap work when JsonHttpClient reports no
		// network.
		if(!JsonHttpClient.getInstance().isNetworkAvailable()) {
			throw new ConnectionException();
		}
		
		// Declared outside try so the finally block can recycle the copy on every exit path.
		Bitmap temp = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The multipart file name is user_pic_ followed by the current milliseconds.
			String picName = "user_pic_" + System.currentTimeMillis() + ".jpg";

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The uploaded bytes are JPEG at quality 70. The caller's bitmap must still be live,
			// because compress here and saveBitmap later both read it, and this method never
			// recycles it.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			byte[] pictureArray = baos.toByteArray();
			ByteArrayBody picture = new ByteArrayBody(pictureArray, picName);

			// 复制一份用于缩略图缓存
			temp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			temp.compress(Bitmap.CompressFormat.JPEG, 40, baos2);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("picture", picture);

			String url = ApiUrls.addTipPictureUrl();
			LogUtil.logDebug(TAG, "post url " + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK) {
				throw new HttpStatusException(statusCode);
			}
			// readLine drops line breaks, which is harmless because JSON treats them as
			// whitespace.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder = builder.append(line);
			}
			reader.close();
			String json = builder.toString();
			LogUtil.logDebug(TAG, "rtn json " + json);
			JSONObject jsonObject = new JSONObject(json);
			// getString throws JSONException if picture or thumbnail is missing. That happens
			// after the upload has succeeded, and then no cache files are written.
			String filePath = jsonObject.getString("picture");
			filePath = StoragePaths.resolvePath(filePath);
			
			String thumbnail = jsonObject.getString("thumbnail");
			thumbnail = StoragePaths.resolvePath(thumbnail);
			
			// 生成缓存
			BitmapUtils.saveBitmap(bitmap, ApkDownloader.getCachePath(filePath));
			// The full image is cached from the original bitmap and the thumbnail from the
			// quality-40 copy. The inner finally closes the stream even if compress throws.
			OutputStream fos = new FileOutputStream(new File(ApkDownloader.getCachePath(thumbnail)));
			try {
				temp.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return jsonObject;
		} catch (HttpHostConnectException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(UnknownHostException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(SocketTimeoutException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(SocketException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} finally {
			// Each call owns its DefaultHttpClient, so its connection manager is shut down here.
			// Recycling temp frees the copy's pixels.
			httpClient.getConnectionManager().shutdown();
			if(temp != null) {
				temp.recycle();
			}
		}
	}
	
	/**
	 * Sends the seven string arguments as multipart text parts to tipOffUrl and returns the parsed
	 * reply. It shares uploadPicture's connectivity check, status check, body reading and
	 * exception mapping.
	 */
	public JSONObject submitShop(String uid, String shopName, String city, String address,
			String recommendText, String contact, String picturesJson) throws Exception {
		if(!JsonHttpClient.getInstance().isNetworkAvailable()) {
			throw new ConnectionException();
		}
		
		HttpClient httpClient = new DefaultHttpClient();
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("uid", new StringBody(uid));
			// shopName, city, address, recommendText and contact are given an explicit UTF-8
			// charset. uid and pictures are built without one.
			entity.addPart("shopName", new StringBody(shopName, Charset.forName("UTF-8")));
			entity.addPart("city", new StringBody(city, Charset.forName("UTF-8")));
			entity.addPart("address", new StringBody(address, Charset.forName("UTF-8")));
			entity.addPart("recommendText", new StringBody(recommendText, Charset.forName("UTF-8")));
			entity.addPart("contact", new StringBody(contact, Charset.forName("UTF-8")));
			entity.addPart("pictures", new StringBody(picturesJson));
			
			String url = ApiUrls.tipOffUrl();
			LogUtil.logDebug(TAG, "post url " + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK) {
				throw new HttpStatusException(statusCode);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder = builder.append(line);
			}
			reader.close();
			String json = builder.toString();
			LogUtil.logDebug(TAG, "rtn json " + json);
			JSONObject jsonObject = new JSONObject(json);

			return jsonObject;
		} catch (HttpHostConnectException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(UnknownHostException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(SocketTimeoutException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} catch(SocketException e) {
			LogUtil.logError(TAG, e.getMessage());
			e.printStackTrace();
			throw new ConnectionException();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts through JsonHttpClient.postJson with false as the third argument, where OrderApi and
	 * UserApi pass true.
	 */
	public JSONObject getShopById(long shopId) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("shopId", shopId);
		return JsonHttpClient.getInstance().postJson(ApiUrls.shopByIdUrl(),
				arg, false);
	}
}
