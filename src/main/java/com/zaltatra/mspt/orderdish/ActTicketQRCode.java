/*
 * Builds a payment QR code for one ticket and shows it full width. The "ticket_id" extra is hashed
 * with MD5, and a signature is made as the MD5 of the stored password, that hash and the user id.
 * The payload is the pay_prefix string, the raw ticket id and the signature. showQrCode turns it
 * into an 800 by 800 black-and-white bitmap.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltatra.core.utils.HashUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * activity for display ticket two-d code QR
 */
public class ActTicketQRCode extends Activity {
	
	/** click listener */
	private View.OnClickListener clickListener = new TicketQRCodeClick(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ticket_qr);
		
		// A missing extra gives ticket id 0, which still produces a code.
		long ticketId = getIntent().getLongExtra("ticket_id", 0);
		
		// The hashed id goes only into the signature; the payload below carries the plain decimal
		// id.
		String orderid = HashUtil.digest("MD5", Long.toString(ticketId));
		Log.d("ticketId", Long.toString(ticketId));
		String hashTxt = HashUtil.digest("MD5", "passcode:" + AppPrefs.getPassword() +
				"orderId:" + orderid + "uid:" + AppPrefs.getUserIdStr());
		
		((Button) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_rtn)).setOnClickListener(clickListener);
		
		// For ticket 42 the payload reads pay_prefix, then "orderId:42sign:", then the
		// 32-hex-digit signature.
		String qr = getString(R.string.pay_prefix) + "orderId:" + ticketId + "sign:" + hashTxt;
		showQrCode(qr);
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
	public void onBackPressed() {
		
		super.onBackPressed();
		// finish is called again after super so the slide-out animation can be applied.
		exitWithAnim();
	}
	
	/**
	 * close activity with animation
	 */
	protected void exitWithAnim() {
		finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/**
	 * 显示二维码
	 */
	private void showQrCode(String content) {
		// The encoder is asked for 800 by 800, and the pixel array and bitmap below use the same
		// size.
		int w = 800;
		int h = 800;
		
		try {
			//设置生成条形码的参数  
		    QRCodeWriter bw = new QRCodeWriter();  
		    
		    // An empty payload returns early and leaves the image view unchanged.
		    if(content == null || "".equals(content) || content.length() < 1) {  
		        return;  
		    }
		    //宽，高
		    BitMatrix bitMatrix = bw.encode(content, BarcodeFormat.QR_CODE, w, h); 
		
		    System.out.println("w:"+ bitMatrix.getWidth() +"h:" + bitMatrix.getHeight());
		    
		    /**
		     * 使用hints 来设置字符集是utf-8
		     */
		    Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		    // The UTF-8 hint controls how the payload text is encoded into the symbol; the matrix
		    // built here is the one drawn.
		    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		    BitMatrix matrix = new QRCodeWriter().encode(content,
		   		BarcodeFormat.QR_CODE, w, h, hints); 
		    
		    //中间变量
		    int [] pixels = new int[w * h];
		    
		    // The pixels are laid out in row-major order, so the module at x=3, y=2 lands at index
		    // 2*800+3 = 1603.
		    for (int y = 0; y < h; y++) {

		    	for (int x = 0; x < w; x++) {

		    		if (matrix.get(x, y)) {

		    			pixels[y * w + x] = Color.BLACK;

		    		} else {

		    			pixels[y * w + x] = Color.WHITE;

		    		}

		    	}

		    }

		    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		   ( (ImageView) findViewById(R.id.iv_qr_image)).setImageBitmap(bitmap);
		
		} catch (WriterException e) {
		    // An encoding failure is only printed, and the image view stays empty.
		    e.printStackTrace();
		}
	}
}
