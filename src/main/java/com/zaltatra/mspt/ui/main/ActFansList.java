/*
 * Lets the user pick fans from one network and then opens the invite editor with them mentioned.
 * onCreate reads the current selection from the "fans" extra as JSON into fansMap, keyed by
 * uniname, along with the subject, message id, picture and location. The "isTencentClick" flag
 * chooses weibo or tencent. The list loads through FansLoadTask and FansScrollListener, and the
 * click listeners share fansMap, nameList and the other package-private fields. publishInvite
 * turns fansMap back into JSON with buildFansJson, builds the mention text from it and forwards
 * the other extras to ActPublishInviteMsg.
 */
package com.zaltatra.mspt.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.sso.IMAXSSOFragmentActivity;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.utils.StringChecker;
import com.zaltatra.mspt.widget.EndlessListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActFansList extends IMAXSSOFragmentActivity {
	
	/**
	 * Values for type. publishInvite compares type with the literals 0 and 1, so these two must
	 * stay 0 and 1.
	 */
	int weiboType = 0;
	int tencentType = 1;
	int type;
	
	private FansAdapter adapter;
	/**
	 * Selected fans keyed by uniname; buildFansJson serializes only this map.
	 */
	HashMap<String, FansItem> fansMap = new HashMap<String, FansItem>();
	ArrayList<FansItem> fansList = new ArrayList<FansItem>();
	
	int pageNo = 1;
	int pageSize = 1;
	
	String subject = null;
	long msgId = -1;
	private TextView nameView;
	String picUri;
	double shareLon;
	double shareLat;
	
	/**
	 * Display names that refreshNameText joins into nameView.
	 */
	ArrayList<String> nameList = new ArrayList<String>();
	
	private View.OnClickListener clickListener = new FansClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new FansItemClickListener(this);
	
	/**
	 * Builds one FansItem per element from its nick, uniname and picurl. A later element with the
	 * same uniname replaces the earlier one. A JSONException stops the loop but keeps the entries
	 * already parsed, and an empty result is returned as null rather than as an empty map.
	 */
	private HashMap<String, FansItem> parseFans(JSONArray fansJson) {
		HashMap<String, FansItem> fansItemMap = new HashMap<String, FansItem>();
		
		try {
			for(int i = 0; i < fansJson.length(); i++) {
				FansItem fansItem = new FansItem(ActFansList.this, fansJson.getJSONObject(i).getString("nick"), 
						fansJson.getJSONObject(i).getString("uniname"), null, fansJson.getJSONObject(i).getString("picurl"));
				
				fansItemMap.put(fansJson.getJSONObject(i).getString("uniname"), fansItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(fansItemMap.size() > 0)
			return fansItemMap;
		else
			return null;
	}
	
	/**
	 * Writes each FansItem back as an object with nick, uniname and picurl, in the map's iteration
	 * order; an empty map gives null.
	 */
	private static JSONArray toJsonArray(HashMap<String, FansItem> fansMap) {
		JSONArray fansArr = new JSONArray();
		
		try {
			Iterator<Map.Entry<String, FansItem>> iter = fansMap.entrySet().iterator();
			while(iter.hasNext()) {
				JSONObject fansJson = new JSONObject();
				Map.Entry<String, FansItem> entry = iter.next();
				FansItem fansItem = entry.getValue();
				
				fansJson.put("nick", fansItem.nick);
				fansJson.put("uniname", fansItem.uniName);
				fansJson.put("picurl", fansItem.picUrl);
				fansArr.put(fansJson);
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(fansArr.length() > 0) 
			return fansArr;
		else
			return null;
	}
	
	// Opens the invite editor with the selected fans mentioned in front of the subject.
	static void publishInvite(ActFansList list) {
		// Stays null unless the JSON holds an array for the current type.
		String mention = null;
		String fansStr = list.buildFansJson();
		
		// With no selection, only a toast from a string resource is shown and the screen stays
		// open. With a null subject nothing happens at all.
		if(fansStr == null) {
			Toast.makeText(list, list.getString(2131427530), Toast.LENGTH_SHORT).show();
		} else if(list.subject != null) {
			try {
				JSONObject fansJson;
				
				if(fansStr != null && fansStr.length() != 0)
					fansJson = new JSONObject(fansStr);
				else
					fansJson = null;
				
				// Only the array matching type is read: 0 uses "weibo" and 1 uses "tencent".
				if(list.type == 0) {
					if(fansJson != null && fansJson.has("weibo")) {
						JSONArray weibo = fansJson.getJSONArray("weibo");
						
						if(weibo != null)
							mention = buildMentionText(weibo);
					}
				} else if(list.type == 1 && fansJson != null && fansJson.has("tencent")) {
					JSONArray tencent = fansJson.getJSONArray("tencent");
					
					if(tencent != null)
						mention = buildMentionText(tencent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent();
			intent.setClass(list, ActPublishInviteMsg.class);
			intent.putExtra("subject", StringChecker.join(list.getString(2131427524) + mention, list.subject));
			intent.putExtra("type", list.type);
			intent.putExtra("msg_id", list.msgId);
			
			// A zero coordinate is treated as absent and is not forwarded.
			if(list.shareLon != 0)
				intent.putExtra("share_lon", list.shareLon);
			
			if(list.shareLat != 0)
				intent.putExtra("share_lat", list.shareLat);
			
			if(list.picUri != null)
				intent.putExtra("pic_uri", list.picUri);
			
			list.startActivity(intent);
			// The picker finishes once the editor has been started.
			list.finish();
		}
	}
	
	private static String buildMentionText(JSONArray fans) {
		String mention = new String();
		
		try {
			for(int i = 0; i < fans.length(); i++) {
				String utf8String = fans.getJSONObject(i).getString("uniname");
				
				if(mention.length() + 2 + utf8String.length() >= 140)
					break;
				
				mention += "@" + utf8String + " ";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mention;
	}
	
	/**
	 * Returns {"weibo":[...]} when type is 0 or {"tencent":[...]} when type is 1, with the array
	 * taken from toJsonArray. The result is null when fansMap is empty or type matches neither,
	 * and publishInvite treats null as no selection.
	 */
	final String buildFansJson() {
		JSONObject fansObj = new JSONObject();
		
		try {
			if(fansMap.size() > 0) {
				
				JSONArray fansArr = toJsonArray(fansMap);
				
				if(type == weiboType && null!=fansArr && fansArr.length() > 0) {
					fansObj.put("weibo", fansArr);
				}
				
				if(type == tencentType && null!=fansArr && fansArr.length() > 0) {
					fansObj.put("tencent", fansArr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (fansObj.length() > 0)
			return fansObj.toString();
		else
			return null;
	}
	
	@Override
	public final void onAuthComplete(String resultJSON) {
		
	}

	@Override
	public final void onAuthFailed() {
		
	}
	
	protected final void loadFans(EndlessListView fansListView, ListAdapter adapter) {
		// Sets the list's loading state before the task starts.
		fansListView.setLoadingState(1);
		new FansLoadTask(ActFansList.this, ActFansList.this, fansListView, adapter).execute();
	}

	/**
	 * Joins nameList with "、", starting from the first entry.
	 */
	protected final void refreshNameText() {
		String names = null;
		
		for(int i = 0; i < nameList.size(); i++) {
			if(i == 0 && nameList.get(0) != null)
				names = nameList.get(i);
			else
				names = names + "、" + nameList.get(i);
		}
		
		nameView.setText(names);
	}
	
	protected final void startAuthActivity(String sharingTitle) {
		new FansFetchTask(ActFansList.this, ActFansList.this, sharingTitle).execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_interlocutor_add);
		
		LinearLayout rootView = (LinearLayout) findViewById(R.id.root);
		LayoutUtils.adjustLayout(rootView);
		
		Intent intent = getIntent();
		
		if(intent.hasExtra("fans")) {
			String fansStr = intent.getStringExtra("fans");
			
			try {
				JSONObject fansJson = new JSONObject(fansStr);
				
				if(fansJson.has("weibo")) {
					JSONArray weibo = fansJson.getJSONArray("weibo");
					
					// parseFans may return null, so the next check puts back an empty map.
					if(weibo != null)
						fansMap = parseFans(weibo);
					
					if(fansMap == null)
						fansMap = new HashMap<String, FansItem>();
				}
				
				if(fansJson.has("tencent")) {
					JSONArray tencent = fansJson.getJSONArray("tencent");
					
					// When both arrays are present, the tencent entries replace the weibo map
					// rather than merging with it.
					if(tencent != null)
						fansMap = parseFans(tencent);
					
					if(fansMap == null)
						fansMap = new HashMap<String, FansItem>();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		boolean isTencentClick = intent.getBooleanExtra("isTencentClick", false);
		
		if(intent.hasExtra("subject"))
			subject = intent.getStringExtra("subject");
		
		if(intent.hasExtra("msg_id"))
			msgId = intent.getLongExtra("msg_id", -1);
		
		if(intent.hasExtra("pic_uri"))
			picUri = intent.getStringExtra("pic_uri");
		
		if(intent.hasExtra("share_lon"))
			shareLon = intent.getDoubleExtra("share_lon", 0);
		
		if(intent.hasExtra("share_lat"))
			shareLat = intent.getDoubleExtra("share_lat", 0);
		
		// Only this flag selects the network; which arrays the "fans" extra holds does not change
		// type.
		if(!isTencentClick)
			type = weiboType;
		else
			type = tencentType;
		
		nameView = (TextView) findViewById(R.id.name_text);
		
		ImageView backButton = (ImageView) findViewById(R.id.fans_back_button);
		LinearLayout addFansButton = (LinearLayout) findViewById(R.id.add_button_bar);
		LinearLayout shareWeiboButton = (LinearLayout) findViewById(R.id.share_weibo_bar);
		ImageView shareHomeButton = (ImageView) findViewById(R.id.share_home_button);
		
		addFansButton.setOnClickListener(clickListener);
		shareWeiboButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		shareHomeButton.setOnClickListener(clickListener);
		
		EndlessListView fansListView = (EndlessListView) findViewById(R.id.fans_list);
		// Built after fansMap has its final value from the intent, so the adapter receives that
		// map together with fansList.
		adapter = new FansAdapter(ActFansList.this, ActFansList.this, fansList, fansMap);
		
		fansListView.setAdapter(adapter);
		if(fansListView != null)
			fansListView.setOnLoadListener(new FansScrollListener(this));
		
		fansListView.setOnItemClickListener(itemClickListener);
		// Starts the first page load once the adapter and the listeners are set.
		if(fansListView != null)
			fansListView.startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the Umeng analytics SDK, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
