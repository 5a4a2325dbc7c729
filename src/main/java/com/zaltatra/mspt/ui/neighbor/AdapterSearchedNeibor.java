/*
 * A list adapter for shop search results. It binds cursor rows into the same two item layouts as
 * the neighbour list: a shop layout when the mode is 1 and a takeaway layout otherwise. A recycled
 * row keeps its SearchedViewHolder in the view tag, and a fresh row is inflated and its holder
 * filled once. Each bind reads the row's picture, name, discount flag, stars, mode-specific text
 * and distance, then sets every view, including the visibility of the discount box and all five
 * star backgrounds, so no value from a previous row is left behind.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.mspt.R;

/**
 * The cursor must hold every column read by name in getView for the chosen mode.
 */
public class AdapterSearchedNeibor extends SimpleCursorAdapter {
	
	/**
	 * Holds the looked-up child views of one row; fields for the layout not in use stay null.
	 */
	public static class SearchedViewHolder { 
        TextView name; 
        ThumbSquareImageView picture;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        LinearLayout discountLayout; 
        TextView distance; 
        TextView discountText; 
        TextView address;
        TextView takeawayInfo;
        TextView averagePrice;
        TextView openTime;
    }
	
	/**
	 * Mode switch fixed in the constructor: 1 is the shop layout, anything else the takeaway
	 * layout.
	 */
	private int viewType = 1;
	
    private Activity activity;
    private LayoutInflater inflater;
    
	public AdapterSearchedNeibor(Activity mContext, int type) {

		// No layout id, cursor or column mapping is given to the superclass; getView binds
		// everything itself and the data arrives later through swapCursor.
		super(mContext, -1, null, new String[0], new int[0]);

		inflater = LayoutInflater.from(mContext);
		activity = mContext;
		viewType = type;
	}
	@Override 
    public View getView(int position, View convertView, ViewGroup parent) {  
	    SearchedViewHolder holder;  
	    // Only views tagged with a holder are reused, so any view without a tag is inflated again.
	    if (convertView != null && convertView.getTag() != null) { 
	       holder = (SearchedViewHolder) convertView.getTag();
	    } else { 
	       holder = new SearchedViewHolder();
	       View v;
	       if ( viewType == 1) {
	    	   v = inflater.inflate(R.layout.item_neighbor_shop, null);
	       } else {
	    	   v = inflater.inflate(R.layout.item_neighbor_takeaway, null);
	       }
	       holder.picture = (ThumbSquareImageView) v.findViewById(R.id.iv_shop_pic); 
	       holder.name = (TextView) v.findViewById(R.id.tv_shop_name); 
	       // Which views are looked up follows the same viewType test as the binding code below,
	       // so the holder fields used there are always set.
	       if (viewType == 1) {
		       holder.address = (TextView)v.findViewById(R.id.tv_address);
		       holder.averagePrice = (TextView)v.findViewById(R.id.tv_average);
	       } else {
		       holder.openTime = (TextView)v.findViewById(R.id.tv_opentime);
		   	   holder.takeawayInfo = (TextView)v.findViewById(R.id.tv_takeway_info);
	       }
	       holder.distance = (TextView) v.findViewById(R.id.tv_distance); 
	       holder.star1 = (ImageView) v.findViewById(R.id.iv_star1); 
	       holder.star2 = (ImageView) v.findViewById(R.id.iv_star2); 
	       holder.star3 = (ImageView) v.findViewById(R.id.iv_star3); 
	       holder.star4 = (ImageView) v.findViewById(R.id.iv_star4); 
	       holder.star5 = (ImageView) v.findViewById(R.id.iv_star5);   
           holder.discountLayout = (LinearLayout) v.findViewById(R.id.ll_discount); 
           holder.discountText = (TextView) v.findViewById(R.id.tv_discount); 
	       
	       v.setTag(holder); 
	       convertView = v;
	    }  

	    String picture, shopName; 
        byte discountExist;
	    String discountContent;
        byte stars;
        String address;
        int averagePrice;
        double lat, lon;
	    
	    // getItem on a cursor adapter returns the shared cursor moved to this row.
	    Cursor cursor = (Cursor) getItem(position);  
	    // The picture column is resolved through StoragePaths.resolvePath before it is handed to
	    // the image view.
	    picture =  StoragePaths.resolvePath( cursor.getString(cursor.getColumnIndex("picture")) ); 
	    shopName = cursor.getString(cursor.getColumnIndex("shopName"));
	    // The discount flag and star count are narrowed to byte; the flag is only tested against
	    // 0.
	    discountExist = (byte) cursor.getInt(cursor.getColumnIndex("discountExist")); 
	    stars = (byte) cursor.getInt(cursor.getColumnIndex("stars"));
	    if ( viewType == 1) {
	    	address = cursor.getString(cursor.getColumnIndex("address"));
	    	lat = cursor.getDouble(cursor.getColumnIndex("lat"));
	    	lon = cursor.getDouble(cursor.getColumnIndex("lon"));
	    	averagePrice = cursor.getInt(cursor.getColumnIndex("averagePrice"));
	    	holder.address.setText(address);
	        holder.averagePrice.setText("人均：" + averagePrice);
	    } else {
	    	String openTime = cursor.getString(cursor.getColumnIndex("takeawayStartTime")) + 
	    			"~" + cursor.getString(cursor.getColumnIndex("takeawayEndTime")) ;
	    	holder.openTime.setText("配送时间：" + openTime );
	    	
	    	// Money columns are whole cents; for example, takeawayTip 500 gives 5.0 and minMoney
	    	// 1500 gives 15.0 in the text below.
	    	int totatSold = cursor.getInt(cursor.getColumnIndex("totalTakeaway"));
	    	int postage = cursor.getInt(cursor.getColumnIndex("takeawayTip"));
	    	int minMoney = cursor.getInt(cursor.getColumnIndex("minMoney"));
	    	// amounts are stored in cents
	    	String info = "已售" + totatSold + " / 配送费：" + String.format("%.1f", (float)(postage / 100.0)) + "元 / " + String.format("%.1f", (float)(minMoney / 100.0)) + "元起送";
	    	holder.takeawayInfo.setText(info);
	    }
	    // distance is in kilometres: under 1 it is shown as whole metres (0.25 gives 250), under
	    // 10 with two decimals, under 100 with one, and beyond that rounded to a whole number.
	    double distance = (double) cursor.getDouble(cursor.getColumnIndex("distance"));
	    


	 // 设置子项的图片 
        holder.picture.setUrl(picture); 
	    
        holder.name.setText(shopName);
        if ( distance < 1.0 ) {
        	holder.distance.setText(((int) (distance * 1000.0)) + "米");
        } else if ( distance < 10.0 ) {
        	holder.distance.setText(String.format("%.2f", distance) + "千米");
        } else if ( distance < 100.0 ) {
        	holder.distance.setText(String.format("%.1f", distance) + "千米");
        } else {
        	holder.distance.setText(String.format("%.0f", distance) + "千米");
        }
        
        // 设置优惠信息
        if ( discountExist == 0) { // 没有优惠信息 
        	  // Visibility is set in both branches because a reused row may have shown a discount
        	  // before.
        	  holder.discountLayout.setVisibility(View.GONE); // 隐藏优惠描述的父视图
          } else { 
        	  holder.discountLayout.setVisibility(View.VISIBLE); 

        	  discountContent = cursor.getString(cursor.getColumnIndex("discountContent")); 
        	  holder.discountText.setText(discountContent); 
          }
          
          
          // Rating is applied on every bind so recycled rows never keep stars from a previous
          // shop.
          setStarRating(stars, holder);
         return convertView; 
	}
	  
    /**
     * Stars are reset to the normal drawable, then lit one by one while the decremented count
     * stays positive. For example, 2 lights stars 1 and 2, 0 or a negative value lights none, and
     * anything from 5 up lights all five.
     */
    private void setStarRating( int stars, SearchedViewHolder holder ) {
		holder.star1.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star2.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star3.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star4.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star5.setBackgroundResource(R.drawable.bg_star_nor);
		
		if ( stars > 0) {
			holder.star1.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (--stars > 0) {
			holder.star2.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (--stars > 0) {
			holder.star3.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (--stars > 0) {
			holder.star4.setBackgroundResource(R.drawable.bg_star_sel);
		}
		if (--stars > 0) {
			holder.star5.setBackgroundResource(R.drawable.bg_star_sel);
		}
	}
}
