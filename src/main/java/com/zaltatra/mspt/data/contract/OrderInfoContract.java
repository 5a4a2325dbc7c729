package com.zaltatra.mspt.data.contract;

import android.net.Uri;

/**
 * The order_info table of the older provider (mspt/provider/MsptProvider, left out of the build).
 */
public class OrderInfoContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.mspt/order_info");
}
