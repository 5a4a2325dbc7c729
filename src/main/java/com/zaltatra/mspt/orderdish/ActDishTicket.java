/*
 * Shows and drives one dish order. With no ticket id (-1) it is a new order built from the locally
 * selected dishes; otherwise an existing order is loaded from the server by a background task.
 * onCreate reads the order state from the intent and reads the shop from a local table (the shop
 * table for type 1, the neighbour-shop table plus saved address and arrival slots for type 2). It
 * binds or fetches that shop, then binds the ticket rows. Clicks go to one shared listener that
 * calls back into the pay, submit, refund and delete methods here. Child screens report back
 * through onActivityResult by request code.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.AddressDao;
import com.zaltatra.mspt.db.DishDao;
import com.zaltatra.mspt.db.NeighborShopDao;
import com.zaltatra.mspt.db.NewShopInfoDao;
import com.zaltatra.mspt.db.TicketDetailDao;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.Address;
import com.zaltatra.mspt.model.Dish;
import com.zaltatra.mspt.model.MsptProvider;
import com.zaltatra.mspt.model.NeighborShop;
import com.zaltatra.mspt.model.NewShopInfo;
import com.zaltatra.mspt.model.TicketDetail;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.zaltatra.mspt.ui.pay.ActPayTicketPay;
import com.zaltatra.mspt.ui.takeaway.ActTakeawayAddress;
import com.zaltatra.mspt.ui.takeaway.TimeSlotAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActDishTicket extends ActAuthBase{
	/**
	 * -1 marks a new, unsaved order; any other value is a server ticket id and makes address and
	 * arrival time fixed.
	 */
	long ticketId = -1;
	long shopId = 0;
	String shopName = null;
	private Address address = null;
	private ListView dishListView = null;
	/**
	 * Each entry is "HH:mm~HH:mm" in 15-minute steps, built by buildArriveTimeSlots; getArriveTime
	 * parses the first five characters back into a time.
	 */
	private List<String> arriveTimeSlots = new ArrayList<String>();
    NewShopInfo shop = null;
    private NeighborShop takeawayInfo = null;
    private AdapterDishTicketDetail dishAdapter = null;
    private int dishCount = 0;
    private View telNoteView = null;
    String telNumber;
    String note;
    /**
     * Drives the bottom buttons in bindShopInfo: 0 offers submit and save (or confirm and cancel
     * when modifying), 1 and 2 offer refund, 3 offers confirm-receipt for takeaway only, and 4 and
     * 5 offer nothing.
     */
    byte status;
    long payTime;
    private long orderTime;
    /**
     * Arrival time in seconds since the epoch; every formatTimeRange call also overwrites it.
     */
    long arriveTime;
    private TextView orderTimeView;
    /**
     * 2 is takeaway, which adds the address, invoice and arrival-time rows; 1 reads the shop from
     * the shop table.
     */
    int takeawayType = 1;
    boolean firstTime = false;
    
    long addressId = 0;
    boolean isModify = false;
    boolean selectedFlag = false;
    Button saveTempButton = null;
    Button submitButton = null;
    CustomProgressDialog progressDialog = null;
    
    /**
     * Each task is kept so that it can be cancelled before a replacement starts and when the
     * activity is destroyed.
     */
    private ResultTask<Integer> shopLoadTask = null;
    private ResultTask<Long> submitTask = null;
    private ResultTask<JSONObject> ticketLoadTask = null;
    String receiptNote;
    private EditText noteEdit = null;
    /**
     * The amount that payTicket sends to the pay screen, kept by each ticket screen for itself.
     */
    public int totalPrice;
    private int totalQuantity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dish_ticket_detail);
		LayoutTileHelper.setupTile((LinearLayout)this.findViewById(R.id.ll_tile));
		TextView title = (TextView)this.findViewById(R.id.tv_title);
		title.setOnClickListener(clickListener);
		findViewById(R.id.btn_left).setOnClickListener(clickListener);
		
		Intent intent = this.getIntent();
		// The -1 default makes a missing extra open a new order.
		ticketId = intent.getLongExtra("ticket_id", -1);
		isModify = intent.getBooleanExtra("isModify", false);
		shopName = intent.getStringExtra("shop_name");
		
		//判断是否是新订单
		if(ticketId == -1){
			//新订单
	     	totalPrice = DishDao.getInstance().getTotalPrice(this, shopId);
	     	totalQuantity = DishDao.getInstance().getTotalQuantity(this, shopId);
		}else{
			// Existing orders cannot change address or arrival time, and their totals come from
			// the intent instead of the local dish selection.
			findViewById(R.id.rl_address).setClickable(false);//对于不同状态的订单展现不同的样式
			findViewById(R.id.rl_arrive_time).setClickable(false);
	     	totalPrice = intent.getIntExtra("total_price", 0);
	     	totalQuantity = intent.getIntExtra("total_quantity", 0);
		}
		note = intent.getStringExtra("note");	//订单注释		
		// Both a missing extra and the literal text "null" become an empty note, so later equals
		// calls never see null.
		if(note == null || note.equals("null")){
			note = "";
		}
		
		// Narrowed to a byte; the default 0 makes a missing extra an order that has not been
		// submitted.
		status = (byte)intent.getIntExtra("status", 0);	//订单状态
     	payTime = intent.getLongExtra("pay_time", 0);	//支付时间全局变量
     	orderTime = intent.getLongExtra("order_time", 0);	//订单时间
		takeawayType = intent.getIntExtra("takeaway", 1);
		title.setText(shopName);	//饭店名称
		// shop_id stays 0 when the extra is absent, and the shop-loading block below is then
		// skipped entirely.
		if(intent.hasExtra("shop_id")){
			this.shopId = intent.getLongExtra("shop_id", 0);			
		}
		dishListView = (ListView) this.findViewById(R.id.lv_ordered_dishes);
		// Inflated without a parent because it is added later as a list footer.
		telNoteView = LayoutInflater.from(this).inflate(R.layout.dish_ticket_detail_tel_note, null);//所有的订单都有备注
		noteEdit = (EditText) telNoteView.findViewById(R.id.et_value_note);
		if (takeawayType == 2) {
			// 外卖
			telNoteView.findViewById(R.id.rl_invoice).setVisibility(
					View.VISIBLE);
		} else {
			telNoteView.findViewById(R.id.rl_invoice).setVisibility(
					View.GONE);
		}

		orderTimeView = (TextView)this.findViewById(R.id.tv_order_time);	//读取信息，获取饭店数据
		if (shopId != 0) {
			// get shop
			if (takeawayType == 1) {
				// get first shop from shop database
					shop = NewShopInfoDao.getInstance().findById(
							getBaseContext(), shopId);
			} else {
				// 获得地址
				long addrId = AppPrefs.getAddressId();
				// 0 in the prefs means no address is saved, so the address row keeps its layout
				// text.
				if(addrId!=0){
					address = AddressDao.getInstance()
						.queryById(this, addrId);
				}
				if (address != null) {
					TextView addr = (TextView) findViewById(R.id.tv_addr);
					addr.setText(address.getAddress());
				}
				findViewById(R.id.rl_address).setOnClickListener(clickListener);

				showAddressTimeRow();
				// get first shop from neighbor shop database
				takeawayInfo = NeighborShopDao.getInstance().findById(ActDishTicket.this, shopId);
				// Slots are built only when the takeaway shop is in the local table; otherwise the
				// spinner gets no adapter here.
				if (takeawayInfo != null) {
					buildArriveTimeSlots(takeawayInfo.getShipStart(),
							takeawayInfo.getShipEnd());
					Spinner timeSlots = (Spinner) this
							.findViewById(R.id.sp_arrival_time);
					TimeSlotAdapter adapter = new TimeSlotAdapter(this,
							arriveTimeSlots);
					timeSlots.setAdapter(adapter);
				}
			}
			// With no local copy of either shop, the shop is fetched behind a progress dialog.
			// With one, it is bound at once and still refreshed in the background without a
			// dialog.
			if (shop == null && takeawayInfo==null) 
			{
				loadShopInfo(true);
			}
			else {
				// get from shop-db synchronously
				bindShopInfo(); //设置饭店数据
				loadShopInfo(false);
			}
		}
		// A non-selectable footer, so the phone, note and invoice fields scroll with the dish
		// list.
		dishListView.addFooterView(telNoteView, null, false);
		Button rightBtn = (Button)findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(R.drawable.bg_btn_share);
		rightBtn.setOnClickListener(clickListener);
		// Runs last because it needs telNoteView, noteEdit and orderTimeView, which are set above.
		bindTicketView();		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Each task is cancelled with interruption, and its reference is dropped.
		if(this.ticketLoadTask!=null){
			this.ticketLoadTask.cancel(true);
			this.ticketLoadTask = null;
		}
		if(this.submitTask!=null){
			this.submitTask.cancel(true);
			this.submitTask = null;
		}
		if(this.shopLoadTask!=null){
			this.shopLoadTask.cancel(true);
			this.shopLoadTask = null;
		}
	}
	/**
	 * Fills the phone, note and order-time rows and sets a local dish adapter for a new order,
	 * then starts the server load for an existing one. Result codes 18 and 20 call it again.
	 */
	private void bindTicketView(){
		// token is inherited from the auth base class; the phone number read here is what
		// submitTicket checks before submitting.
		UserProfile up = UserProfileDao.getInstance().findByUserId(ActDishTicket.this, token);
		if(up!=null){
			telNumber=up.getUserTel();
		}
		// The order-time row is visible for any status other than 0.
		if(status!=0){//提交之后的订单才展示时间
			orderTimeView.setVisibility(TextView.VISIBLE);
		}
		else{
			orderTimeView.setVisibility(TextView.GONE);
		}
		String strOrderTime = TimeFormatUtil.formatDate(orderTime,"yyyy-MM-dd HH:mm");
		orderTimeView.setText(getString(R.string.order_time, strOrderTime));
		TextView telView = (TextView) telNoteView.findViewById(R.id.tv_value_tel);
		// An empty phone number shows the bind prompt in its place.
		if (StringUtils.isEmpty(telNumber)) {
			// 未绑定
			telView.setText(getString(R.string.bound_tel));
		} else {
			// 已绑定
			telView.setText(telNumber);
		}

		// 注释
		
		if (note.equals("null"))
			note = "";
		noteEdit.setText(note);		
		if(ticketId == -1){
			// A new order lists every local dish with quantity above zero, sorted by dishOrder;
			// managedQuery ties the cursor to this activity's lifecycle.
			Cursor cur = managedQuery(Dish.contentUri, null, "qty>0", null, "dishOrder");
			dishAdapter = new AdapterDishTicketDetail(this, cur, ticketId, totalPrice, totalQuantity, false, -1L, takeawayType, status);
			dishListView.setAdapter(dishAdapter);
		}
		loadTicketFromServer();
	}
	
	/**
	 * Fills the takeaway rows from the given values: it hides the slot spinner and shows the
	 * address, receipt note text and a 15-minute arrival window. It then reloads the note from the
	 * local history table and installs a dish adapter over the given cursor.
	 */
	final void applyTakeawayInfo(Cursor cur,String addr,String telFromServer,long arriveTime){
		TextView addrText = (TextView) findViewById(R.id.tv_addr);
		TextView arriveTimeText = (TextView) findViewById(R.id.tv_arrive_time);
		Spinner arriveTimeSpinner = (Spinner) findViewById(R.id.sp_arrival_time);
		arriveTimeSpinner.setVisibility(Spinner.GONE);
		EditText receiptNote = (EditText) telNoteView
				.findViewById(R.id.et_receipt_note);

		addrText.setText(addr);
		// The value passed as telFromServer goes into the receipt note field.
		receiptNote.setText(telFromServer);

		// formatTimeRange also stores arriveTime in the field, which getArriveTime returns for
		// existing orders.
		arriveTimeText.setText(formatTimeRange(arriveTime));
		note = com.zaltatra.mspt.db.DishTicketHistoryDao.getInstance().queryComment(this, ticketId);
		if(note.equals("null"))
			note = "";
		noteEdit.setText(note);
		
		boolean canDel = true;//点菜之后的状态可以删除
		// Deletion is allowed only for an existing ticket whose status is not 2 through 5; for
		// example, ticketId 42 with status 1 gives canDel true.
		if(status==2 || status==3 || status==4 || status==5 || (ticketId == -1)){
			canDel = false;
		}
		dishAdapter = new AdapterDishTicketDetail(this, cur, ticketId, totalPrice, totalQuantity, canDel, shopId, takeawayType, status);
		dishListView.setAdapter(dishAdapter);
		// Closes the loading dialog opened by loadTicketFromServer or loadShopInfo, if one exists.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	/**
	 * Does the same as the end of applyTakeawayInfo (note reload, delete rule, adapter and
	 * dialog), but without touching the takeaway rows.
	 */
	void applyDishCursor(Cursor cur){
		note = com.zaltatra.mspt.db.DishTicketHistoryDao.getInstance().queryComment(this, ticketId);
		if(note.equals("null"))
			note = "";
		noteEdit.setText(note);
		
		boolean canDel = true;//点菜之后的状态可以删除
		if(status==2 || status==3 || status==4 || status==5 || (ticketId == -1)){
			canDel = false;
		}
		dishAdapter = new AdapterDishTicketDetail(this, cur, ticketId, totalPrice, totalQuantity, canDel, shopId, takeawayType, status);
		dishListView.setAdapter(dishAdapter);
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	/**
	 * Only existing tickets are fetched; a load still running is cancelled before the new one
	 * starts.
	 */
	private void loadTicketFromServer(){
		
		//判断是否是新订单而不去请求
		if (ticketId != -1) {
			if(ticketLoadTask!=null){
				ticketLoadTask.cancel(true);
				ticketLoadTask = null;
			}
			progressDialog = new CustomProgressDialog(this, "正在加载");
			progressDialog.show();
			ticketLoadTask = new DishTicketLoadTask(ActDishTicket.this,this);
			ticketLoadTask.execute();
		}
	}
	

    
    private View.OnClickListener clickListener = new DishTicketClickListener(this);
    
    /**
     * Opens the pay screen with shopId, ticketId, totalPrice and the shop name. Request code 21
     * makes a successful payment show the submitted dialog in onActivityResult.
     */
    void payTicket(boolean paperTicket) {
    	Intent intent = new Intent();
		intent.putExtra("shop_id", shopId);
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("money_amount", totalPrice);
		intent.setClass(this, ActPayTicketPay.class);
		intent.putExtra("shop_name", shopName);
		startActivityForResult(intent, 21);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
    
    final void showSubmitSuccess(){
		new ReturnToHistDialog(this, ActDishTicket.this).showOkDialog("订单提交成功提示", getString(R.string.prompts_ticket_submitted), "确定");
    }
    
    
    protected void showBindTelDialog() {
    	MyDialogUtil myDialog = new BindTelDialog(this, ActDishTicket.this);
    	myDialog.showOkCancelDialog(getString(R.string.tel_need), "",getString(R.string.start_bind_tel),getString(R.string.cancel));
	}

    /**
     * Any result other than RESULT_OK, and any request code not listed, closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
	            case 21:
	            	this.showSubmitSuccess();
	            	break;
	            // Code 20 marks the order as submitted (status 1) with the returned time, then
	            // rebinds so that the order-time row appears.
	            case 20:
	            	orderTime = data.getLongExtra("time", 0);
	            	status = 1;
	            	bindTicketView();
	            	break;
	            case 18:
	            	bindTicketView();
	            	break;
	            // Code 24 replaces this ticket's stored dish lines with the JSON list returned
	            // from the menu, in one transaction.
	            case 24:
	            	if (data == null) break; // back from the menu without a new dish list
	            	String list = data.getStringExtra("dishList");
	            	ArrayList<TicketDetail> tdList = new ArrayList<TicketDetail>();
	            	
	            	MsptProvider.DatabaseHelper dbHelper=new MsptProvider.DatabaseHelper(ActDishTicket.this);
	        		SQLiteDatabase db=dbHelper.getWritableDatabase();
	        		db.beginTransaction();
	        		try{
	        			JSONArray dlist = new JSONArray(list);
	        			for(int i=0;i<dlist.length();i++){
	        				JSONObject json = dlist.getJSONObject(i);
	        				TicketDetail td = new TicketDetail(json,ticketId);
	        				tdList.add(td);
	        			}
	        			// Delete and insert run only after the whole array has parsed, so a parse
	        			// error leaves the old lines in place.
	        			TicketDetailDao.getInstance().deleteByTicketId(db, ticketId);
	        			TicketDetailDao.getInstance().insertAll(db, tdList);
	        			db.setTransactionSuccessful();
	        			// Tells observers of the ticket-detail URI to reload.
	        			getContentResolver().notifyChange(TicketDetail.contentUri, null);
	        			
	        			isModify = data.getBooleanExtra("isModify", false);
	    	            	// In modify mode the save button is shown again, and bindShopInfo
	    	            	// relabels both buttons for the new isModify value.
	    	            	if(isModify){
	    	            		saveTempButton.setVisibility(Button.VISIBLE);
	    	            		bindShopInfo();
	    	            	}
	        		}catch(Exception ex){
	        			ex.printStackTrace();
	        			Toast.makeText(getBaseContext(), "菜单更新失败", Toast.LENGTH_LONG).show();
	        		}finally{
	        			db.endTransaction();
	        			dbHelper.close();
	        		}
	            	
	            	break;
	            default:
	            	finish();
	            	break;	              
            }
        }else{
                finish();
        }

    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	MobclickAgent.onResume(this);
    	// The saved address is read again on every resume, so an address picked on the address
    	// screen shows on return.
    	long addrId = AppPrefs.getAddressId();
    	if(addrId!=0){
    		address = AddressDao.getInstance().queryById(this, addrId);
    	}
    	if(address!=null){
    		TextView tvAddress = (TextView)findViewById(R.id.tv_addr);
    		tvAddress.setText(address.getAddress());
    	}
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPause(this);
    	
    }
    /**
     * Status 0 gets the short message; other states add that the refund result is reported within
     * three working days.
     */
    void showRefundDialog(long ticketId,int status) {
    	MyDialogUtil myDialog = new TicketActionDialog(this, ActDishTicket.this, ticketId); 
    	if(status==0){
	    	myDialog.showOkCancelDialog("退单提醒", "将对您在店铺“" + this.shopName + "”的订单做退单处理","确定","取消");
    	}else{
    		myDialog.showOkCancelDialog("退单提醒", "将对您在店铺“" + this.shopName + "”的订单做退单处理,退单结果将在三个工作日内通知用户","确定","取消");
    	}
    }
    protected CustomProgressDialog deleteDialog;
    /**
     * Shows a progress dialog, starts a RefundTask for the ticket, then dismisses the dialog and
     * finishes without waiting for the task.
     */
    void deleteTicket(long ticketId){
    	deleteDialog = new CustomProgressDialog(this,"");
    	deleteDialog.show();
    	new RefundTask(this, ActDishTicket.this, R.string.deleting, 
    			R.string.delete_failed, true, true, false, ticketId).execute();
    	deleteDialog.dismiss();
    	finish();
    }
    /**
     * Needs a bound phone number, and for takeaway also a saved address; if either is missing, it
     * opens the bind dialog or the address screen and stops. Otherwise it disables submit and runs
     * SubmitTicketTask with the payment value.
     */
    void submitTicket(int payment) {
	
	if (StringUtils.isEmpty(telNumber)) {
		showBindTelDialog();
	} else {
		this.note = noteEdit.getText().toString();
		if(this.note.equals("null"))//如果备注为null，修改为空
			this.note="";
		if(takeawayType == 2){
			// Arrival time and receipt note are read before the address check, so the fields are
			// set for the task.
			arriveTime = getArriveTime();
			EditText tv_receipt_note = (EditText) telNoteView
					.findViewById(R.id.et_receipt_note);
			receiptNote = tv_receipt_note.getText().toString();
			addressId = AppPrefs.getAddressId();
			if(addressId == 0){
				Intent intent = new Intent();
				intent.setClass(this, ActTakeawayAddress.class);
				startActivity(intent);
				return;
			}
		}
			// Disabled to block repeat taps while the task runs.
			this.submitButton.setEnabled(false);
			if(submitTask!=null){
				submitTask.cancel(true);
				submitTask = null;
			}
			submitTask = new SubmitTicketTask(
					ActDishTicket.this,this, R.string.submitting, R.string.submit_failed, true, true,
					false, payment);
			submitTask.execute();
		}
    }
    private void showAddressTimeRow() {
		findViewById(R.id.ll_addr_time).setVisibility(
				LinearLayout.VISIBLE);
	}
    
    /**
     * For a new order, the selected slot's start (HH:mm) becomes today's time in seconds; for
     * example, "18:30~18:45" gives today at 18:30:00. Existing orders return the stored
     * arriveTime.
     */
    private long getArriveTime() {
		long arriveTime=0;
		 TextView arriveTimeText = (TextView)findViewById(R.id.tv_arrive_time);
		if(ticketId==-1){
			Spinner arriveTimeSpinner = (Spinner)findViewById(R.id.sp_arrival_time);
			arriveTimeSpinner.setVisibility(Spinner.VISIBLE);
			arriveTimeText.setVisibility(TextView.GONE);
			int selectItem = arriveTimeSpinner.getSelectedItemPosition();
			// With no valid selection it falls back to a window starting now, built by
			// formatTimeRange, which also overwrites this.arriveTime.
			String str = (selectItem >= 0 && selectItem < arriveTimeSlots.size()) ? arriveTimeSlots.get(selectItem) : formatTimeRange(System.currentTimeMillis() / 1000L);
			int strHour = Integer.parseInt(str.substring(0, 2));
			int strMinute = Integer.parseInt(str.substring(3, 5));
			GregorianCalendar curTime = new GregorianCalendar();
			curTime.set(Calendar.HOUR_OF_DAY, strHour);
			curTime.set(Calendar.MINUTE, strMinute);
			curTime.set(Calendar.SECOND, 0);
			long millisecond = curTime.getTimeInMillis();
			arriveTime =  (int) (millisecond/1000L);
		}
		else{
			arriveTime = this.arriveTime;
		}
		return arriveTime;
	}
    
    /**
     * Takes seconds, stores them in arriveTime, and returns the start and start plus 15 minutes as
     * HH:mm in the device time zone; for example, 12:00 gives "12:00~12:15".
     */
    private String formatTimeRange(long arriveTime) {
		this.arriveTime = arriveTime;
		Date atime = new Date(arriveTime * 1000);
		Date etime = new Date((arriveTime + 15 * 60) * 1000);
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		calendar.setTime(atime);
		String begin = sdf.format(calendar.getTime());
		calendar.setTime(etime);
		String end = sdf.format(calendar.getTime());

		return (begin + "~" + end);

	}

	/**
	 * Builds 15-minute slots from the shop's shipping start and end times ("HH:mm"), starting no
	 * earlier than 30 minutes from now. Example: 10:00 to 14:00 at 11:10 gives begin 700, end 840,
	 * and nine slots from "11:40~11:55" to "13:40~13:55".
	 */
	private void buildArriveTimeSlots(String beginTime, String endTime) {
		try {
			String[] beginSplit = beginTime.split(":");
			int begin = Integer.parseInt(beginSplit[0]) * 60
					+ Integer.parseInt(beginSplit[1]);

			String[] endSplit = endTime.split(":");
			int end = Integer.parseInt(endSplit[0]) * 60
					+ Integer.parseInt(endSplit[1]);
			Time t = new Time();
			t.setToNow();
			int cur = t.hour * 60 + t.minute;
			int tmp = cur + 30;
			// 因为不在营业时间内，默认购买时间一定会在营业时间内
			if (tmp >= begin) {
				if (tmp < end) {
					begin = tmp;
				} else {
					begin = end;
				}
			}
			arriveTimeSlots.clear();
			// Regular slots need more than 30 minutes between begin and end.
			if ((begin + 30) < end) {

				for (; begin <= (end - 15); begin = begin + 15) {
					String time = String.format("%02d", begin / 60) + ":"
							+ String.format("%02d", begin % 60) + "~"
							+ String.format("%02d", (begin + 15) / 60) + ":"
							+ String.format("%02d", (begin + 15) % 60);
					arriveTimeSlots.add(time);
				}
			}
			// When no regular slot fits, a single slot from now to now plus 30 minutes is added.
			if (arriveTimeSlots.size() <= 0) {
				String time = String.format("%02d", cur / 60) + ":"
						+ String.format("%02d", cur % 60) + "~"
						+ String.format("%02d", (cur + 30) / 60) + ":"
						+ String.format("%02d", (cur + 30) % 60);
				arriveTimeSlots.add(time);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * The flag only decides whether a progress dialog is shown; any running shop load is cancelled
     * and replaced either way.
     */
    private void loadShopInfo(boolean showDialog) {
		if (showDialog) {
			progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
		    progressDialog.show();
		}
		if(shopLoadTask!=null){
			shopLoadTask.cancel(true);
			shopLoadTask = null;
		}
		shopLoadTask = new LoadShopTask(ActDishTicket.this,this);
		shopLoadTask.execute();
	}
    
    /**
     * Acts only when shop is set. It fills the title, the shop phone and address rows, and wires
     * the two bottom buttons. It then labels the buttons from canSubmit, status, isModify and
     * takeawayType.
     */
    final void bindShopInfo() {
		if (shop != null) {
			shopName = shop.getShopName();
			
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(shopName);
			
			TextView sTel = (TextView) findViewById(R.id.tv_shop_tel);
			sTel.setText(shop.getTelephone());

			TextView addr = (TextView) findViewById(R.id.tv_shop_addr);
			addr.setText(shop.getAddress());

			findViewById(R.id.rl_shop_addr).setClickable(true);
			findViewById(R.id.rl_shop_addr).setOnClickListener(clickListener);

			findViewById(R.id.rl_shop_tel).setClickable(true);
			findViewById(R.id.rl_shop_tel).setOnClickListener(clickListener);
			
			saveTempButton = (Button) findViewById(R.id.bt_savetemp);
			submitButton = (Button)findViewById(R.id.bt_submit);
			saveTempButton.setOnClickListener(clickListener);
			submitButton.setOnClickListener(clickListener);
			
			// canSubmit other than 1 hides both buttons and shows a toast saying the shop does not
			// accept submitted orders.
			if(shop.getCanSubmit() == 1){
				if(status == 0 && !isModify){
					submitButton.setText("确认并支付");
					saveTempButton.setText("暂存");
				}else if(status == 0 && isModify){
					submitButton.setText("确认");
					saveTempButton.setText("取消");			
				}else if(status == 1 || status == 2){
					saveTempButton.setVisibility(View.GONE);
					submitButton.setText("退单");	
				}else if(status == 3){
					if(takeawayType == 1){
						saveTempButton.setVisibility(View.GONE);
						submitButton.setVisibility(View.GONE);
					}else if(takeawayType == 2){
						saveTempButton.setVisibility(View.GONE);
						submitButton.setVisibility(View.VISIBLE);
						submitButton.setText("确认收货");				
					}
					
				}else if(status == 4 || status == 5){			
					saveTempButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.GONE);				
				}
				
			}else {//后台没有返回值或返回值无法判定,隐藏天加按钮
				saveTempButton.setVisibility(View.GONE);
				submitButton.setVisibility(View.GONE);	
				Toast.makeText(getBaseContext(), "当前店铺暂不支持提交点菜", Toast.LENGTH_LONG).show();
			}
		}
	}
}
