/*
 * Wraps the member endpoints: login by open-platform id or phone, registration, password reset,
 * verification codes, profile read and update, and avatar upload. Most methods build a JSONObject,
 * hand it to the shared JsonHttpClient and return its reply unchanged; the password-taking ones
 * send only the password's SHA-256 digest. uploadPicture alone bypasses that client: it posts a
 * multipart form with its own DefaultHttpClient and checks the status and result code itself. It
 * then writes the image and a thumbnail into the local cache under the paths the server returns.
 */
package com.zaltatra.mspt.api;

import android.graphics.Bitmap;

import com.zaltatra.core.utils.HashUtil;
import com.zaltatra.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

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
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.image.ApkDownloader;
import com.zaltatra.core.utils.BitmapUtils;
import com.zaltatra.core.utils.LogUtil;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.app.AppPrefs;

public class MemberApi {
	
	private static final String TAG = MemberApi.class.getSimpleName();

	/**
	 * Created eagerly when the class loads; the class keeps no per-call state, so one shared
	 * instance serves all callers.
	 */
	private static MemberApi instance = new MemberApi();
	
	public static MemberApi getInstance() {
		return instance;
	}

	public JSONObject loginOpen(String openId, byte openType, String name, byte sex,String url) throws Exception {
		JSONObject arg = new JSONObject();
		// The SHA-256 digest of openId is sent as the password, and openId itself is sent as "key".
		arg.put("password", HashUtil.digest("SHA-256", openId));
		arg.put("key", openId);
		arg.put("from", openType);
		// A null or empty name is sent as "", so the "name" key is always present; "url" below
		// gets the same treatment.
		if(!StringUtils.isEmpty(name)){
			arg.put("name", name);
		}else{
			arg.put("name", "");
		}
		arg.put("sex", sex);
		if(!StringUtils.isEmpty(url)){
			arg.put("url", url);
		}else{
			arg.put("url", "");
		}
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.loginUrl(), arg, false);
		return rtn;
	}

	public JSONObject register(String mobile, String verify, String password,
			String nickname) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("mobile", mobile);
		arg.put("verify", verify);
		// register, loginByTel and resetPassword all digest the password the same way, so changing
		// the algorithm in one alone would send different values for the same password.
		arg.put("password", HashUtil.digest("SHA-256", password));
		arg.put("nickname", nickname);
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.registerUrl(), arg, true);
		return rtn;
	}

	public JSONObject loginByTel(String mobile, String password)
			throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("mobile", mobile);
		arg.put("password", HashUtil.digest("SHA-256", password));
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.loginTelUrl(), arg, false);
		return rtn;
	}

	public JSONObject resetPassword(String mobile, String verify,
			String password) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("mobile", mobile);
		arg.put("verify", verify);
		arg.put("password", HashUtil.digest("SHA-256", password));
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.forgetPasswordUrl(), arg, false);
		return rtn;
	}

	public JSONObject sendVerifyCode(String mobile) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("mobile", mobile);
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.verifyMobUrl(), arg, false);
		return rtn;
	}
	
	public JSONObject uploadPicture(Bitmap bitmap) throws Exception {
		// Checked up front so an offline device fails fast with ConnectionException before any
		// encoding work.
		if (!JsonHttpClient.getInstance().isNetworkAvailable()) {
			throw new ConnectionException();
		}
		Bitmap userThumbnail = null;
		HttpClient httpClient = null;
		try {
			// 上传图片到服务器
			String picname = "user_pic_" + System.currentTimeMillis() + ".jpg";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 70 for the uploaded copy; the file name carries the current millisecond
			// time, so calls a millisecond apart get distinct names.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			byte[] bytes = out.toByteArray();
			ByteArrayBody picture = new ByteArrayBody(bytes, picname);
			// An immutable ARGB_8888 copy, recycled in the finally block; recycling the copy
			// leaves the caller's bitmap usable.
			userThumbnail = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			out = new ByteArrayOutputStream();
			userThumbnail.compress(Bitmap.CompressFormat.JPEG, 40, out);

			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			StringBody uid = new StringBody(AppPrefs.getUserIdStr());
			entity.addPart("uid", uid);
			entity.addPart("picture", picture);
			String url = ApiUrls.addUserPicUrl();
			LogUtil.logDebug(TAG, "post url " + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);

			// A fresh client per call, shut down in the finally block whether the upload succeeds
			// or not.
			httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new HttpStatusException(statusCode);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			// Lines are joined without separators, which JSON parsing tolerates since line breaks
			// are only whitespace between tokens.
			while ((line = reader.readLine()) != null) {
				builder = builder.append(line);
			}
			String json = builder.toString();
			LogUtil.logDebug(TAG, "rtn json " + json);
			JSONObject rtn = new JSONObject(json);
			// Any result other than 1 becomes a ResultException carrying the server's code and
			// msg.
			if (rtn.getInt("result") != 1) {
				throw new ResultException(rtn.getInt("result"), rtn
						.getString("msg"));
			}
			String pictureKey = StoragePaths.resolvePath(rtn
					.getString("picture"));
			String thumbknail = StoragePaths.resolvePath(rtn
					.getString("thumbnail"));
			// The full bitmap is saved under the cache path that ApkDownloader.getCachePath gives
			// for the returned picture key, and the thumbnail copy is written at quality 40 under
			// the thumbnail key's path, so the cache holds both images under the server's keys.
			BitmapUtils.saveBitmap(bitmap, ApkDownloader
					.getCachePath(pictureKey));
			OutputStream thumbOut = new FileOutputStream(new File(ApkDownloader
					.getCachePath(thumbknail)));
			// The stream is closed in finally so a failed compress or flush does not leave the
			// file open.
			try {
				userThumbnail.compress(Bitmap.CompressFormat.JPEG, 40, thumbOut);
				thumbOut.flush();
			} finally {
				thumbOut.close();
			}
			return rtn;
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
		}  finally {
			if (userThumbnail != null) {
				userThumbnail.recycle();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	
	public JSONObject getDetail(String uid) throws Exception{
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		return JsonHttpClient.getInstance().postJson(ApiUrls.getDetailUrl(), arg, false);
	}

	public JSONObject updateDetail(String uid, String nickname,
			String username, int sex, String birthdate, String email, String address, String signature)
			throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		// The nickname parameter is sent as "name" and username as "realname", the same "name" key
		// loginOpen uses.
		arg.put("name", nickname);
		arg.put("realname", username);
		arg.put("birthdate", birthdate);
		arg.put("email", email);
		arg.put("sex", sex);
		arg.put("address", address);
		arg.put("signature", signature);

		return JsonHttpClient.getInstance().postJson(ApiUrls.updateDetailUrl(),
				arg, false);
	}

}
