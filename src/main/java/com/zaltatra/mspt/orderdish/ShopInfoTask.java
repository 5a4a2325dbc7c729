/*
 * Fetches shop info in the background through InfoSync and then fills the ordering screen's shop
 * header from the local NewShopInfoDao row. The Integer result is only checked for null; the shop
 * data itself is read back from the database after the fetch.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.widget.TextView;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.InfoSync;
import com.zaltatra.mspt.db.NewShopInfoDao;

class ShopInfoTask extends ResultTask{
    final ActOrderdish orderdish;
    
    ShopInfoTask(ActOrderdish act, Activity activity){
        super(activity);
        orderdish = act;
    }
 
    @Override
    protected void onResult(Exception resultException, Object result) {       
        showShop(resultException, (Integer)result);  
    }

    @Override
    protected Object runTask() throws Exception {
        return fetchShop();
    }
    
    protected Integer fetchShop() throws Exception{  
        return InfoSync.getInstance().fetchInfo(orderdish, orderdish.shopId); 
    }
    
    protected void showShop(Exception resultException, Integer result){
        // Any exception or a null result leaves the header untouched.
        if(resultException==null && result != null){
            orderdish.shop = NewShopInfoDao.getInstance().findById(orderdish.getBaseContext(), orderdish.shopId);
        
            // With no stored row for shopId nothing is filled, and the title is not made clickable
            // here.
            if(orderdish.shop != null){
                orderdish.shopName = orderdish.shop.getShopName();
                TextView tv = (TextView) orderdish.findViewById(R.id.tv_title);
                tv.setText(orderdish.shopName);
                tv.setOnClickListener(orderdish.clickListener);
                tv.setClickable(true);
                ((TextView)orderdish.findViewById(R.id.tv_shop_tel)).setText(orderdish.shop.getTelephone());
                ((TextView)orderdish.findViewById(R.id.tv_shop_addr)).setText(orderdish.shop.getAddress());
                
                // The address and phone rows become clickable only once the shop row exists, and
                // all of them go to the activity's shared clickListener.
                orderdish.findViewById(R.id.rl_shop_addr).setClickable(true);
                orderdish.findViewById(R.id.rl_shop_addr).setOnClickListener(orderdish.clickListener);
                orderdish.findViewById(R.id.rl_shop_tel).setClickable(true);
                orderdish.findViewById(R.id.rl_shop_tel).setOnClickListener(orderdish.clickListener);
            }
        }  
    }
}
