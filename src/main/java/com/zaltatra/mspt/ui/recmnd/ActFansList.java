/*
 * Lets the user pick fans to mention in an invite message, then passes the result to the publish
 * screen. onCreate reads the intent extras: a "fans" JSON holding weibo and tencent arrays, the
 * target platform, the text prefix, the subject, a message id, a picture and a location. The
 * parsed fans go into fansMap, keyed by uniname, and this map is handed to the list adapter
 * together with fansList. startPublishInvite turns the map into a JSON payload under the current
 * platform's key and joins its uninames into "@name " mentions. It then starts ActPublishInviteMsg
 * with the composed subject and the other extras, and finishes this screen.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.sso.SsoConfig;
import com.zaltatra.core.sso.SSOFragmentActivity;
import com.zaltatra.core.sso.ShareResult;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.widget.EndlessListView;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActFansList extends SSOFragmentActivity {

    /**
     * startPublishInvite compares platform against the literals 0 and 1, so these two values must
     * not change.
     */
    int weiboPlatform = 0;
    int tencentPlatform = 1;
    int platform;
    /**
     * Maps each uniname to its FansItem. The same map object is given to FansAdapter and later
     * read by buildPayload.
     */
    HashMap fansMap = new HashMap();
    ArrayList fansList = new ArrayList();
    int pageIndex = 1;
    int pageSize = 1;
    String subject = null;
    String prefix = "";
    /**
     * -1 means no message id, and it is forwarded as is.
     */
    long msgId = -1;
    ArrayList selectedNames = new ArrayList();
    String picUri;
    double shareLon;
    double shareLat;

    private TextView selectedNamesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_fans);

	// add header fit
	LinearLayout layout = (LinearLayout) findViewById(R.id.act_activity_id);
	LayoutTileHelper.setupTile(layout);

	Intent intent = getIntent();
	if (intent.hasExtra("fans")) {
	    String fansJson = intent.getStringExtra("fans");
	    JSONObject json;
	    try {
		json = new JSONObject(fansJson);
		if (json.has("weibo")) {
		    JSONArray snsJson = json.getJSONArray("weibo");
		    if (null != snsJson) {
			fansMap = parseFans(snsJson);
		    }
		}
		if (json.has("tencent")) {
		    JSONArray snsJson = json.getJSONArray("tencent");
		    if (null != snsJson) {
			fansMap = parseFans(snsJson);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	// Tencent is the default. Weibo is chosen only when plat_id equals SsoConfig.WEIBO.
	platform = tencentPlatform;

	if (intent.hasExtra("plat_id") && intent.getStringExtra("plat_id").equals(SsoConfig.WEIBO)) {
	    platform = weiboPlatform;
	}
	if (intent.hasExtra("prefix")) {
	    prefix = intent.getStringExtra("prefix");
	}
	if (intent.hasExtra("subject")) {
	    subject = intent.getStringExtra("subject");
	}
	if (intent.hasExtra("msg_id")) {
	    msgId = intent.getLongExtra("msg_id", -1);
	}
	if (intent.hasExtra("pic_uri")) {
	    picUri = intent.getStringExtra("pic_uri");
	}
	if (intent.hasExtra("share_lon")) {
	    // A missing or zero coordinate stays 0, and startPublishInvite then leaves that extra out.
	    shareLon = intent.getDoubleExtra("share_lon", 0);
	}
	if (intent.hasExtra("share_lat")) {
	    shareLat = intent.getDoubleExtra("share_lat", 0);
	}

	selectedNamesView = (TextView) findViewById(R.id.selected_names);

	ImageView btnOk = (ImageView) findViewById(R.id.btn_ok);
	LinearLayout btnSinaWeibo = (LinearLayout) findViewById(R.id.btn_sina_weibo);
	LinearLayout btnTencentWeibo = (LinearLayout) findViewById(R.id.btn_tencent_weibo);

	btnSinaWeibo.setOnClickListener(clickListener);
	btnTencentWeibo.setOnClickListener(clickListener);

	btnOk.setOnClickListener(clickListener);

	ImageView btnReturn = (ImageView) findViewById(R.id.weibo_backbutton);
	btnReturn.setOnClickListener(clickListener);

	EndlessListView fansListView = (EndlessListView) findViewById(R.id.fans_list_content);
	adapter = new FansAdapter(this, ActFansList.this, fansList, fansMap);
	fansListView.setAdapter(adapter);

	if (null != fansListView) {
	    fansListView.setOnLoadListener(new LoadMoreListener(this));
	}

	fansListView.setOnItemClickListener(itemClickListener);

	if (null != fansListView) {
	    fansListView.start();
	}
    }

    /**
     * Serializes fansMap under the key for the current platform, for example platform 0 with one
     * fan gives {"weibo":[{"nick":..,"uniname":..,"picurl":..}]}. It returns null when the map is
     * empty, and callers treat null as nothing selected.
     */
    final String buildPayload() {
	JSONObject payload = new JSONObject();
	try {
	    if (this.fansMap.size() > 0) {
		JSONArray selectedFans = toJsonArray(fansMap);
		if (platform == weiboPlatform && selectedFans != null && selectedFans.length() > 0) {
		    payload.put("weibo", selectedFans);
		}
		if (platform == tencentPlatform && selectedFans != null && selectedFans.length() > 0) {
		    payload.put("tencent", selectedFans);
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	// length() counts keys here, so the value is zero when neither platform key was added.
	return payload.length() > 0 ? payload.toString() : null;
    }

    private FansAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new FansItemClickListener(this);

    private View.OnClickListener clickListener = new ClickListener(this);

    /**
     * Entries are keyed by "uniname", so a duplicate uniname keeps its last entry. A JSONException
     * stops the loop but keeps the entries already read. The method returns an empty map when
     * nothing is read.
     */
    private HashMap parseFans(JSONArray array) {
	HashMap hMap = new HashMap();
	try {
	    for (int i = 0; i < array.length(); i++) {
		FansItem fans = new FansItem(this, array.getJSONObject(i).getString("nick"),
			array.getJSONObject(i).getString("uniname"), null, array.getJSONObject(i).getString("picurl"));
		hMap.put(array.getJSONObject(i).getString("uniname"), fans);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return hMap;
    }

    /**
     * HashMap order is unspecified, so the array order does not follow insertion order. An empty
     * map gives null, not an empty array.
     */
    private static JSONArray toJsonArray(HashMap fansMap) {
	JSONArray array = new JSONArray();
	try {
	    Iterator iter = fansMap.entrySet().iterator();
	    while (iter.hasNext()) {
		JSONObject item = new JSONObject();
		Map.Entry entry = (Map.Entry) iter.next();
		FansItem fansItem = (FansItem) entry.getValue();
		item.put("nick", fansItem.nick);
		item.put("uniname", fansItem.uniname);
		item.put("picurl", fansItem.picurl);
		array.put(item);
	    }

	} catch (JSONException e) {
	    e.printStackTrace();
	}

	return array.length() > 0 ? array : null;

    }

    // Builds the invite message from the selected fans and opens the publish screen
    static void startPublishInvite(ActFansList activity) {
	String atNames = null;
	String payloadText = activity.buildPayload();
	// With no payload, only a toast is shown and the screen stays open.
	if (payloadText == null) {
	    Toast.makeText(activity, activity.getString(2131231023), Toast.LENGTH_SHORT).show();
	} else if (activity.subject != null) {
	    try {
		JSONObject json;
		if (payloadText != null && payloadText.length() != 0) {
		    json = new JSONObject(payloadText);
		} else {
		    json = null;
		}
		// Only the array under the current platform's key is turned into mentions.
		if (activity.platform == 0) {
		    if (json != null && json.has("weibo")) {
			JSONArray snsJson = json.getJSONArray("weibo");
			if (snsJson != null) {
			    atNames = joinAtNames(snsJson);
			}
		    }
		} else if (activity.platform == 1 && json != null && json.has("tencent")) {
		    JSONArray snsJson = json.getJSONArray("tencent");
		    if (snsJson != null) {
			atNames = joinAtNames(snsJson);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    Intent intent = new Intent();
	    intent.setClass(activity, ActPublishInviteMsg.class);
	    // The subject is built as prefix, then mentions, then the original subject, with a
	    // resource string passed to appendSuffix.
	    intent.putExtra("subject", StringUtils.appendSuffix(activity.prefix + atNames + activity.subject, activity.getString(2131231013)));
	    intent.putExtra("type", activity.platform);
	    intent.putExtra("msg_id", activity.msgId);
	    // 0.0 counts as unset, so a coordinate of exactly zero is not forwarded.
	    if (activity.shareLon != 0.0) {
		intent.putExtra("share_lon", activity.shareLon);
	    }
	    if (activity.shareLat != 0.0) {
		intent.putExtra("share_lat", activity.shareLat);
	    }
	    if (activity.picUri != null) {
		intent.putExtra("pic_uri", activity.picUri);
	    }
	    activity.startActivity(intent);
	    // This screen finishes, so going back from the publish screen skips the fan picker.
	    activity.finish();
	}
    }

    /**
     * Each name adds its length plus 2 for "@" and the trailing space. The loop stops at the first
     * name that would bring the total to 140 or more: with 130 characters built, an 8-character
     * name gives 130+2+8=140, so the loop breaks. On a JSONException the names gathered so far are
     * returned.
     */
    private static String joinAtNames(JSONArray array) {
	String names = new String();
	try {
	    for (int i = 0; i < array.length(); i++) {
		String name = array.getJSONObject(i).getString("uniname");
		if (names.length() + 2 + name.length() < 140) {
		    names += "@" + name + " ";
		} else {
		    break;
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}

	return names;
    }

    /**
     * Joins selectedNames with "、". An empty list leaves namesTxt null, which the TextView shows
     * as empty text.
     */
    protected final void refreshSelectedNames() {
	String namesTxt = null;
	for (int i = 0; i < selectedNames.size(); i++) {
	    if (i == 0 && selectedNames.get(0) != null) {
		namesTxt = (String) selectedNames.get(i);
	    } else {
		namesTxt += "、" + (String) selectedNames.get(i);
	    }
	}
	selectedNamesView.setText(namesTxt);
    }

    @Override
    public final void onShareComplete(String message, ShareResult uinfo, String url) {
    }

    @Override
    public final void onShareResult(String string) {
    }

    @Override
    protected void onResume() {
	super.onResume();
	// The analytics resume call is paired with the pause call in onPause.
	MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

}
