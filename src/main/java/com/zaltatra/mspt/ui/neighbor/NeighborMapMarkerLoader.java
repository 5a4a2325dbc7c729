/*
 * Loads every neighbor shop row from the shop content provider and turns each row into a draggable
 * marker on the activity's map, keeping that shop's details in the activity's markerInfos map.
 * onCreateLoader builds a CursorLoader over the whole table, and onLoadFinished hands the cursor
 * to loadMarkers. loadMarkers also computes a latitude/longitude box from the plausible rows. The
 * box is saved on the activity, and the camera is moved to fit it if the map has already loaded.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.NeighborShop;

class NeighborMapMarkerLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	private final ActNeighborMap map;
	
	NeighborMapMarkerLoader(ActNeighborMap map){
		this.map = map;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		loadMarkers(loader, cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// Projection, selection and sort order are all null, so every column of every row is
		// loaded in provider order.
		return new CursorLoader(this.map, NeighborShop.contentUri,null,null,null,null);
	}

	public void loadMarkers(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor adds no markers and leaves the stored bounds untouched.
		if (cursor.moveToFirst()) {
			// The bounds start at min 90/180 and max 0/0, so the first accepted row replaces all
			// four; e.g. rows at 31.2,121.4 and 30.9,121.8 give a box from 30.9,121.4 to
			// 31.2,121.8.
			double min_lat = 90;
			double max_lat = 0;
			double min_lon = 180;
			double max_lon = 0;
			do {
				double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
				double lon = cursor.getDouble(cursor.getColumnIndex("lon"));

				// only plausible coordinates widen the camera bounds
				if (lat != 0 && lon != 0 && lon > lat) {
					if (lat < min_lat)
						min_lat = lat;
					if (lat > max_lat)
						max_lat = lat;
					if (lon < min_lon)
						min_lon = lon;
					if (lon > max_lon)
						max_lon = lon;
				}

				String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
				String address = cursor.getString(cursor.getColumnIndex("address"));
				
				// Every row gets a marker, even one that is kept out of the bounds, such as
				// swapped coordinates 121.4,31.2; the returned Marker is the key under which its
				// MarkerInfo is stored below.
				Marker curr = this.map.aMap.addMarker((new MarkerOptions())
						.anchor(0.5f,0.5f).position(new LatLng(lat,lon))
						.title(shopName).snippet(address)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_map_marker_nor))
						.perspective(true).draggable(true));
				
				String picture = cursor.getString(cursor.getColumnIndex("picture"));
				long shopID = cursor.getLong(cursor.getColumnIndex("_id"));
				int stars = cursor.getInt(cursor.getColumnIndex("stars"));
				double distance = cursor.getDouble(cursor.getColumnIndex("distance"));
				byte isMenuExist = (byte) cursor.getInt(cursor.getColumnIndex("menuExist"));
				byte isMessageExist = (byte) cursor.getInt(cursor.getColumnIndex("messageExist"));
				byte isTableExist = (byte) cursor.getInt(cursor.getColumnIndex("tableExist"));
				long messageID = cursor.getLong(cursor.getColumnIndex("messageId"));
				long tableID = cursor.getLong(cursor.getColumnIndex("tableId"));
				String discountContent = cursor.getString(cursor.getColumnIndex("discountContent"));
				
				String perMan = "";
				String takeTime = "";
				int totalNum = 0;
				int currNum = 0;
				int minCharge = 0;
				// Mode 1 reads only averagePrice, and any other mode reads the takeaway columns,
				// so the unused group keeps its empty or zero default; e.g. a start of 10:00 and
				// an end of 14:00 give takeTime 10:00~14:00.
				if(map.takeawayMode == 1)
					perMan = cursor.getString(cursor.getColumnIndex("averagePrice"));
				else{
					takeTime = cursor.getString(cursor.getColumnIndex("takeawayStartTime")) + "~"
							+ cursor.getString(cursor.getColumnIndex("takeawayEndTime"));
					totalNum = cursor.getInt(cursor.getColumnIndex("totalTakeaway"));
					currNum = cursor.getInt(cursor.getColumnIndex("takeawayTip"));
					minCharge = cursor.getInt(cursor.getColumnIndex("minMoney"));
				}
				
				map.markerInfos.put(curr, map.new MarkerInfo(picture,shopID,stars,perMan, takeTime, distance, isMenuExist, 
						isMessageExist, isTableExist, messageID, tableID, discountContent,totalNum, currNum, minCharge));
			} while (cursor.moveToNext());
			map.boundsStart = new LatLng(min_lat,min_lon);
			map.boundsEnd = new LatLng(max_lat,max_lon);
			// The bounds are stored even before the map has loaded, but the camera moves only when
			// mapLoaded is set, with 20 pixels of padding.
			if(map.mapLoaded){
				LatLngBounds bounds = new LatLngBounds.Builder()
				.include(map.boundsStart).include(map.boundsEnd).build();
				map.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
			}
		}
	}

}
