/*
 * Payment screen for one ticket: it reads the shop, ticket and amount in cents from the launching
 * intent, starts loading the user's coupons, and lets the user tick Alipay, WeChat or UnionPay
 * before pressing pay. startPay turns the chosen type into a name, description and price string,
 * subtracting the coupon value when the coupon box is ticked, and hands them to a background order
 * task while the pay button is made unclickable. A static instance field exposes the live activity
 * through getInstance, and run() fetches a UnionPay transaction number off the main thread and
 * posts it to resultHandler.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.ui.WeixinConfig;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 付款界面。包括了调用微信、支付宝、银联三种支付方式的接口统一处理。
 * 
 */
public class ActPayTicketPay extends Activity implements Runnable {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older screen does not unset a newer one.
	 */
	private static ActPayTicketPay instance = null;
	private String shopName = null;
	/**
	 * Amount in cents as received from the scanner; divided by 100 wherever it is displayed.
	 */
	int moneyAmount = 0;
	private long ticketId = 0;
	long shopId = 0;
	String sessionToken = null;
	String couponId = null;
	String orderNo = null;
	/**
	 * Coupon value in whole yuan: startPay multiplies it by 100 before subtracting it from the
	 * amount in cents.
	 */
	int couponAmount = 0;
	int couponCount = 0;
	String couponName = null;
	// 1 Alipay, 2 WeChat, 4 UnionPay; 0 while no option is ticked
	int payType = 0;

	// 系统参数
	private final String channelCode = "01";
	
	// 控件
	ProgressDialog progressDialog = null;
	CheckBox alipayCheck = null;
	CheckBox weixinCheck = null;
	CheckBox extraCheck = null;
	CheckBox couponCheck	= null;
	CheckBox unionPayCheck = null;
	IWXAPI	wxApi;
	Button payButton = null;
	RelativeLayout couponLayout = null;

	/**
	 * One listener handles the back button, the three payment rows, their check boxes and the pay
	 * button.
	 */
	View.OnClickListener clickListener = new PayOptionClickListener(this);
	/**
	 * Receives the message posted by run(), whose obj is the fetched transaction number or null
	 * when the fetch failed.
	 */
	Handler resultHandler = new PayResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ticket_pay);

		instance = this;

		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(clickListener);
		view = findViewById(R.id.rl_alipay);
		view.setOnClickListener(clickListener);
		view = findViewById(R.id.rl_weixin);
		view.setOnClickListener(clickListener);
		view = findViewById(R.id.rl_unionpay);
		view.setOnClickListener(clickListener);

		couponLayout = (RelativeLayout) findViewById(R.id.rl_myCoupon);

		alipayCheck = (CheckBox) findViewById(R.id.check_alipay);
		weixinCheck = (CheckBox) findViewById(R.id.check_weixin);
		unionPayCheck = (CheckBox) findViewById(R.id.check_unionpay);
		couponCheck = (CheckBox) findViewById(R.id.check_MyCoupon);

		alipayCheck.setOnClickListener(clickListener);
		weixinCheck.setOnClickListener(clickListener);
		unionPayCheck.setOnClickListener(clickListener);
		payButton = (Button) findViewById(R.id.bt_pay);
		payButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		shopName = intent.getStringExtra("shop_name");
		moneyAmount = intent.getIntExtra("money_amount", 0);
		Log.d("paymoney", "payMoney" + moneyAmount);
		shopId = intent.getLongExtra("shop_id", 0);
		ticketId = intent.getLongExtra("ticket_id", 0);
		sessionToken = AppPrefs.getUserIdStr();
		// Coupons load in the background, so coupon fields keep their defaults until that task
		// completes.
		loadCoupons();
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.payment_detail));
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(shopName);
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		// Cents to yuan with two decimals: 1500 is shown as ￥15.00元.
		tv_money.setText("￥" + String.format("%.2f", moneyAmount/100f) + "元");
		TextView tv_pay_value = (TextView) findViewById(R.id.tv_pay_value);
		payButton.setText("实际支付￥" + String.format("%.2f", moneyAmount/100f) + "元");
		tv_pay_value.setText("￥" + String.format("%.2f", moneyAmount/100f) + "元");
	}

	public static ActPayTicketPay getInstance() {
		return instance != null ? instance : null;
	}
	/**
	 * 根据付款方式
	 * @param typeId
	 */
	public void startPay(int typeId) {
		// typeId follows payType: 0 means nothing is ticked, 1 Alipay, 2 WeChat, 3 ends the screen
		// with RESULT_OK without paying online, 4 only shows a notice that UnionPay is not open;
		// other values do nothing.
		switch(typeId){
		case 0:
			Toast.makeText(getBaseContext(),
					"请选择支付方式", Toast.LENGTH_LONG)
					.show();
			
			break;
		case 1:
			if(couponCheck.isChecked()){
				String name = shopName + "-餐费";
				String desc = shopName + "-餐费支付宝支付";
				// Example: an amount of 1500 cents with a coupon worth 5 gives 1500 - 500 = 1000.
				// The coupon id travels in the orderNo argument.
				String price = Integer.toString(moneyAmount - couponAmount*100);
				String orderNo = couponId ;
				startAlipayPay(name, desc, price, shopId, ticketId, orderNo);
			}else {
				String name = shopName + "-餐费";
				String desc = shopName + "-餐费支付宝支付";
				String price = Integer.toString(moneyAmount);
				// Without a coupon the full amount is charged and orderNo is null.
				startAlipayPay(name, desc, price, shopId, ticketId,null);
			}
			break;
		case 2:
			if(couponCheck.isChecked()){
				String name = shopName + "-餐费";
				String desc = shopName + "-餐费微信支付";
				String price = Integer.toString(moneyAmount - couponAmount*100);
				String orderNo = couponId ;
				startWeixinPay(name, desc, price, shopId, ticketId, orderNo);
			}else {
				String name = shopName + "-餐费";
				String desc = shopName + "-餐费微信支付";
				String price = Integer.toString(moneyAmount);
				startWeixinPay(name, desc, price, shopId, ticketId,null);
			}
			break;
		case 3:
			finishWithResult();
			break;
		case 4:
			Toast.makeText(getBaseContext(), 
					"银联支付尚未开通，请选择其他在线支付方式", Toast.LENGTH_LONG) 
			.show(); 
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 加载个人的优惠券。
	 */
	public void loadCoupons(){
		CouponLoadTask load = new CouponLoadTask(this, this, R.string.loading, R.string.pay_coupon_fail, false, true, false);
		load.execute(new Void[0]);
	}

	@Override
	public void onBackPressed() {
		// The default onBackPressed finishes the activity; closePage then adds the slide-out
		// transition.
		super.onBackPressed();

		closePage();
	}

	protected void closePage(){
		finish();
		// Must follow finish() so this transition replaces the default one; it mirrors the
		// right_in/left_out used when the scanner opened this screen.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public void finishWithResult(){
		// Set before finishing so a caller that started this screen for a result receives
		// RESULT_OK.
		setResult(RESULT_OK);
		closePage();
	}

	void onPaySuccess() {
		finishWithResult();
	}

	public void startUnionPay(Activity activity, String tn, String serverMode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, serverMode);
	}
	/**
	 * Builds the Alipay order as key="value" pairs joined by &, in a fixed order; subject, body,
	 * price and orderNo are appended as given, and only the notify and return URLs are
	 * URL-encoded.
	 */
	final String buildAlipayOrder(String subject, String body, String price, String orderNo) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_ALIPAY_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(orderNo);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(body);
		sb.append("\"&total_fee=\"");
		sb.append(price);
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder
				.encode("http://www.pay.example/payment/notify_url"));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("support@pay.example");

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return new String(sb);
	}

	/**
	 * 支付宝的客户端调用。
	 * @param price		支付金额
	 */
	public void startAlipayPay(String subject, String body, String price, long shopId, long ticketId, String orderNo) {
		// Made unclickable so a second tap cannot start another order while this one is being
		// created.
		payButton.setClickable(false);
		AlipayOrderTask order = new AlipayOrderTask(this, this, R.string.loading, R.string.pay_failed, true, true, false, subject, body, price, shopId, ticketId, orderNo);
		order.execute(new Void[0]);
	}
	
	/**
	 * 微信支付的客户端调用处理。
	 */
	private void startWeixinPay(String subject, String body, String price, long shopId, long ticketId, String orderNo) {
		payButton.setClickable(false);
		// The API object is created and registered with the configured app id on each WeChat
		// payment, before it is asked whether WeChat is installed.
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
				WeixinConfig.getAppId());
		wxApi.registerApp(WeixinConfig.getAppId());
		// 判断是否安装微信
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "小编没有检测到您的微信工具，先去安装吧！", Toast.LENGTH_LONG)
					.show();
			// No task runs in this branch, so the button is made clickable again.
			payButton.setClickable(true);
		} else {
			// 判断是否支持微信支付api
			int wxSdkVersion = wxApi.getWXAppSupportAPI();
			if (wxSdkVersion < 0x22000001) {
				Toast.makeText(this, "微信版本不支持支付，请安装最新版！",
						Toast.LENGTH_LONG).show();
			}
			WeixinPayTask payWeixin = new WeixinPayTask(this, this, R.string.loading, R.string.pay_failed, true, true, false, subject, body, price, shopId, ticketId, orderNo);
			payWeixin.execute(new Void[0]);
		}
	}
	
	/**
	 * 银联获取tn
	 */
	@Override
	public void run() {
		// Stays null if connecting or reading fails, and null is then what the handler receives.
		String value = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL url = new URL("http://202.101.25.178:8080/sim/gettn");
			conn = (HttpURLConnection) url.openConnection();
			// Connect timeout of 120 000 ms, that is two minutes.
			conn.setConnectTimeout(1000 * 120);
			is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			// Reads one byte at a time into memory; baos.toString() decodes with the platform
			// default charset.
			while ((ch = is.read()) != -1) {
				baos.write(ch);
			}
			value = baos.toString();
			is.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Posted after failures too, so the handler gets one message for each run.
		Message msg = resultHandler.obtainMessage();
		msg.obj = value;
		resultHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pay_result,判断交易状态返回，success代表成功 fail代表失败 cancel 代表用户中途取消
		if (data != null) {
			String msg = "";
			String payResult = data.getExtras().getString("pay_result");
			Log.v("zftphone", "2 "
					+ data.getExtras().getString("merchantOrderId"));// 商户下单号

			 if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			} 
			Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
		}
	}

}
