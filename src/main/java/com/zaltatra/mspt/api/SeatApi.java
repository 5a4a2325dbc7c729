/*
 * Lists the user's seats, fetches one seat's detail, and reads or grabs a shop's seat activity
 * through the shared JSON client. Listing retries with a growing count, while the activity calls
 * signal failure with null rather than an exception.
 */
package com.zaltatra.mspt.api;

import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;

public class SeatApi {

	private static SeatApi instance = new SeatApi();

	public static SeatApi getInstance() {
		return instance;
	}

	public JSONObject listSeats(String uid, long after, long before) throws Exception{
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		arg.put("after", after);
		arg.put("before", before);
		JSONObject rtn;
		// doubles the requested count while the server answers -11
		for (int c = 15;; c *= 2) {
			arg.put("count", c);
			rtn = JsonHttpClient.getInstance().postJson(
                    ApiUrls.mySeatUrl(), arg, true);
			int result = rtn.getInt("result");
			// Same overflow guard as PaymentApi.listPayments: the count stops at 15·2^27, and that
			// reply is returned even if still -11.
			if (result != -11 || c > Integer.MAX_VALUE / 2)
				break;
		}
		return rtn;
	}

    public JSONObject getSeatDetail(String uid, long seatId) throws Exception {
        JSONObject arg = new JSONObject();
        arg.put("uid", uid);
        arg.put("seatId", seatId);
        // Returns the reply unchecked, leaving result handling to the caller.
        return JsonHttpClient.getInstance().postJson(
                ApiUrls.mySeatDetailUrl(), arg, true);
    }

    public JSONObject getSeatActivity(String uid,long shopId)throws Exception{
    	JSONObject arg = new JSONObject();
    	arg.put("uid", uid);
    	arg.put("shopId", shopId);
    	JSONObject rtn =  JsonHttpClient.getInstance().postJson(
    			ApiUrls.getSeatActUrl(), arg, true);
    	// A result other than 1 yields null instead of an exception, so callers must null-check;
    	// grabSeat behaves the same way.
    	if(rtn.getInt("result") != 1){
    		return null;
    	}
    	return rtn;
    }
    
    public JSONObject grabSeat(String uid,long actId)throws Exception{
    	JSONObject arg = new JSONObject();
    	arg.put("uid", uid);
    	arg.put("actId", actId);
    	JSONObject rtn =  JsonHttpClient.getInstance().postJson(
    			ApiUrls.grabSeatUrl(), arg, true);
    	if(rtn.getInt("result") != 1){
    		return null;
    	}
    	return rtn;
    	
    }
}
