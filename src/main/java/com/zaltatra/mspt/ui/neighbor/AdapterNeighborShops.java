/*
 * A list adapter that turns each shop row of a cursor into a list item, in one of two layouts
 * chosen when the adapter is built. Mode 1 uses the shop layout with address and average price.
 * Any other mode uses the takeaway layout with delivery hours, sold count, delivery fee and
 * minimum order. getView reuses a tagged row and its ShopViewHolder when it can, or inflates a new
 * one and fills the holder once. It then binds the picture, name, formatted distance, discount box
 * and star rating from the current cursor row.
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
 * Column values are read by name in getView, so the cursor must carry every column the chosen mode
 * reads.
 */
public class AdapterNeighborShops extends SimpleCursorAdapter {

	/**
	 * Caches the child views of one row so recycled rows skip the findViewById lookups; only the
	 * fields for the adapter's mode are filled, the others stay null.
	 */
	public static class ShopViewHolder { 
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
        TextView averagePrice;
        TextView takeawayInfo;
        TextView openTime;
    } 
	
	private Activity activity;
	private LayoutInflater inflater;
	
	/**
	 * 1 selects the shop layout and columns; any other value selects the takeaway ones. It is
	 * fixed at construction, so every recycled row was built for the same mode.
	 */
	private int viewType = 1;

	public AdapterNeighborShops(Activity mContext, int takeaway) {

		// The layout id of -1, the null cursor and the empty from/to mappings leave the superclass
		// with no binding of its own, since getView does all the work; rows appear once a cursor
		// is supplied through swapCursor.
		super(mContext, -1, null, new String[0], new int[0]);

		inflater = LayoutInflater.from(mContext);
		activity = mContext;
		viewType = takeaway;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
	    ShopViewHolder holder;  
	    // A view with no holder tag is treated as fresh and rebuilt, so only rows this adapter
	    // created are reused.
	    if (convertView != null && convertView.getTag() != null) { 
	       holder = (ShopViewHolder) convertView.getTag();
	    } else { 
	       holder = new ShopViewHolder();
	       View v;
	       // Only the views that exist in the chosen layout are looked up; the branch below that
	       // binds data tests the same viewType, so it never touches a null holder field.
	       if ( viewType == 1) {
	    	   v = inflater.inflate(R.layout.item_neighbor_shop, null);
	    	   holder.address = (TextView)v.findViewById(R.id.tv_address);
	    	   holder.averagePrice = (TextView)v.findViewById(R.id.tv_average);
	       } else {
	    	   v = inflater.inflate(R.layout.item_neighbor_takeaway, null);
	    	   holder.openTime = (TextView)v.findViewById(R.id.tv_opentime);
	    	   holder.takeawayInfo = (TextView)v.findViewById(R.id.tv_takeway_info);
	       }
	       holder.picture = (ThumbSquareImageView) v.findViewById(R.id.iv_shop_pic); 
	       holder.name = (TextView) v.findViewById(R.id.tv_shop_name); 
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
        double distance;
	    // For a cursor adapter, getItem returns the cursor already moved to this position, so the
	    // reads below come from this row.
	    Cursor cursor = (Cursor) getItem(position);  
	    // The stored picture value is passed through StoragePaths.resolvePath before it reaches
	    // the image view.
	    picture =  StoragePaths.resolvePath( cursor.getString(cursor.getColumnIndex("picture")) ); 
	    shopName = cursor.getString(cursor.getColumnIndex("shopName"));
	    if (viewType == 1){
	    	String address = cursor.getString(cursor.getColumnIndex("address"));
	    	int averagePrice = cursor.getInt(cursor.getColumnIndex("averagePrice"));
	    	holder.address.setText(address);
	    	holder.averagePrice.setText("人均：" + averagePrice);		
	    } else {
	    	String openTime = cursor.getString(cursor.getColumnIndex("takeawayStartTime")) + 
	    			"~" + cursor.getString(cursor.getColumnIndex("takeawayEndTime")) ;
	    	holder.openTime.setText("配送时间：" + openTime );
	    	
	    	// Example with the cents rule: takeawayTip 350 gives 350 / 100.0 = 3.5, printed as
	    	// "3.5"; minMoney 2000 prints "20.0".
	    	int totatSold = cursor.getInt(cursor.getColumnIndex("totalTakeaway"));
	    	int postage = cursor.getInt(cursor.getColumnIndex("takeawayTip"));
	    	int minMoney = cursor.getInt(cursor.getColumnIndex("minMoney"));
	    	// amounts are stored in cents
	    	String info = "已售" + totatSold + " / 配送费：" + String.format("%.1f", (float)(postage / 100.0)) + "元 / " + String.format("%.1f", (float)(minMoney / 100.0)) + "元起送";
	    	holder.takeawayInfo.setText(info);
	    }
	    // Narrowed to byte; the flag is only compared with 0 below, so any non-zero value shows
	    // the discount box.
	    discountExist = (byte) cursor.getInt(cursor.getColumnIndex("discountExist")); 
	    stars = (byte) cursor.getInt(cursor.getColumnIndex("stars"));
	    distance = (double) cursor.getDouble(cursor.getColumnIndex("distance"));
	    
	    
	 // 设置子项的图片 
        holder.picture.setUrl(picture); 
	    
        holder.name.setText(shopName);
        
        // distance is read as kilometres: 0.4567 becomes (int) 456.7 = 456 metres; 3.14159 becomes
        // "3.14" km; 42.36 becomes "42.4" km; 150.7 becomes "151" km. Fewer decimals are shown as
        // the number grows.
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
        	  // Both branches set visibility, because a recycled row may still be showing the
        	  // previous shop's discount.
        	  holder.discountLayout.setVisibility(View.GONE); // 隐藏优惠描述的父视图
          } else { 
        	  holder.discountLayout.setVisibility(View.VISIBLE); 

        	  discountContent = cursor.getString(cursor.getColumnIndex("discountContent")); 
        	  holder.discountText.setText(discountContent); 
          }
          
         
          // Runs last on each bind, so the stars always match this row and not the row the view
          // last showed.
          setStarRating(stars, holder);
         return convertView; 
	}
	  
    /**
     * All five stars are first reset to the normal drawable so a recycled row keeps no lit stars.
     * Then star n is lit when the rating minus (n-1) is still above 0. Example: stars = 3 lights
     * stars 1 to 3 (3, 2 and 1 are positive, then 0 stops star 4). A value of 0 or less lights
     * none, and 5 or more lights all five.
     */
    private void setStarRating( int stars, ShopViewHolder holder ) {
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
