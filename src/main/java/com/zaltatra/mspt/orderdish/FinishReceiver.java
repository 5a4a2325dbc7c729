/*
 * Closes the ordering activity it was built with whenever a broadcast it is registered for
 * arrives.
 */
package com.zaltatra.mspt.orderdish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver{
    final ActOrderdish orderdish;
    
    FinishReceiver(ActOrderdish act){
        orderdish = act;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        orderdish.finish();       
    }
   
}
