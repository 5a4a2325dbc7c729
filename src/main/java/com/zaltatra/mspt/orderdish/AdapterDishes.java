/*
 * Renders dish rows from a cursor for a sticky-header list that is grouped by dish type, and
 * forwards cart changes to DishDao. For each row, getView reads that row's columns and sets the
 * views held in a DishViewHolder. It compares typeId with the neighbouring rows so that a type
 * header is shown at the first dish of each type. The same neighbour check feeds getHeaderState,
 * which the StickyListView reads on every scroll. Several of these helpers move the shared cursor,
 * so each one calls getItem(position) again before reading columns.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.SquareLoableImageView;
import com.zaltatra.core.widget.StickyListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.DishDao;

public class AdapterDishes extends SimpleCursorAdapter implements
		AbsListView.OnScrollListener, StickyListView.StickyHeaderAdapter {

	private LayoutInflater inflater;
	Activity activity;
	private boolean noPicture = false;

	/**
	 * One listener is shared by every row, so the row is known only from the Integer position that
	 * getView stores as the overlay's tag just before attaching it.
	 */
	private View.OnClickListener onPressClickListener = new DishPressClick(this);

	public AdapterDishes(Activity activity, final Cursor cursor) {
		// The layout id is -1 and the column/view arrays are empty because getView is overridden
		// and binds every column itself, so the base class's automatic binding is never used.
		super(activity, -1, cursor, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * getView reads this flag each time it builds a new row view, so it decides which layout the
	 * next inflated rows get, with or without the thumbnail.
	 */
	public void setNoPicture(boolean noPicture) {
		this.noPicture = noPicture;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final DishViewHolder holder;

		// A view is reused only when a holder is attached as its tag; otherwise a fresh layout is
		// inflated and its views are looked up again.
		if (convertView != null && convertView.getTag() != null) {
			holder = (DishViewHolder) convertView.getTag();
		} else {
			convertView = null;
			holder = new DishViewHolder();
			if (noPicture) {
				convertView = inflater.inflate(R.layout.item_dishlist_dish_nopic, null);
			} else {
				convertView = inflater.inflate(R.layout.item_dishlist_dish, null);
				holder.dishThumb = (SquareLoableImageView)convertView.findViewById(R.id.liv_dish_thumb);
			}
			holder.header = (LinearLayout) convertView.findViewById(R.id.ll_header);
			holder.typeName = (TextView) convertView.findViewById(R.id.tv_dish_type);
			holder.dishName = (TextView) convertView.findViewById(R.id.tv_dish_name);
			
			holder.priceNow = (TextView) convertView.findViewById(R.id.tv_dish_price);
			holder.priceSeparator = (TextView) convertView.findViewById(R.id.tv_dish_price_seperate);
			holder.priceOrig = (TextView) convertView.findViewById(R.id.tv_dish_price_orig);
			holder.plusButton = (Button) convertView.findViewById(R.id.btn_dish_plus);
			holder.subButton = (Button) convertView.findViewById(R.id.btn_dish_sub);
			holder.showText = (TextView) convertView.findViewById(R.id.tv_ishow);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_dish_quantity);
			holder.star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			holder.separator = (LinearLayout) convertView.findViewById(R.id.ll_sep_nor);
			holder.pressOverlay = (TextView) convertView.findViewById(R.id.ll_dummy_press);
		}

		// isSectionStart leaves the cursor one row back, which is why the cursor is fetched again
		// with getItem(position) before typeName is read.
		if (isSectionStart(position)) { // 如果显示菜品类别名称，不显示分隔线
			holder.header.setVisibility(View.VISIBLE);
			final Cursor cursor = (Cursor) getItem(position);
			final String typeName = cursor.getString(cursor.getColumnIndex("typeName"));
			holder.typeName.setText(typeName);
			holder.separator.setVisibility(View.GONE);
		} else {
			holder.header.setVisibility(View.GONE);
			holder.separator.setVisibility(View.VISIBLE);
		}

		// getItem repositions the shared cursor to this row; this step is needed because
		// isSectionStart may have moved the cursor to the previous row.
		final Cursor cursor = (Cursor) getItem(position);
		final String dishName = cursor.getString(cursor.getColumnIndex("dishName"));
		holder.dishName.setText(dishName);
		
		final int priceOrig = cursor.getInt(cursor.getColumnIndex("priceOrig"));
		// A stored price of 0 means the price is unknown, so a prompt is shown instead of a
		// formatted amount.
		if (priceOrig == 0) {
			holder.priceOrig.setText(R.string.prompts_price_unknown);
		} else {
			holder.priceOrig.setText(activity.getString(R.string.unit_rmb) + StringUtils.formatPrice(priceOrig));
		}
		final int price = cursor.getInt(cursor.getColumnIndex("price"));
		if (price == 0) {
			holder.priceNow.setText(R.string.prompts_price_unknown);
		} else {
			holder.priceNow.setText(activity.getString(R.string.unit_rmb) + StringUtils.formatPrice(price));
		}
		
		// The current price and its separator appear only when it differs from the original price,
		// for example priceOrig 1200 and price 980. INVISIBLE keeps their layout space when they
		// are hidden.
		if (price != priceOrig) {
			holder.priceSeparator.setVisibility(View.VISIBLE);
			holder.priceNow.setVisibility(View.VISIBLE);
		} else {
			holder.priceSeparator.setVisibility(View.INVISIBLE);
			holder.priceNow.setVisibility(View.INVISIBLE);
		}

		// The thumbnail view exists only in the picture layout, so the image and its click
		// listener are set up only there.
		if (!noPicture && holder.dishThumb != null ) {
			final String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
			String realURL = StoragePaths.resolvePath(thumbnail);
			// An empty or null resolved path leaves the image view as it was.
			if (realURL != null && realURL.length() > 0) {
				holder.dishThumb.setImageUrl(realURL);
			} 
			final int amount = cursor.getInt(cursor.getColumnIndex("price"));
			final int priceOld = cursor.getInt(cursor.getColumnIndex("priceOrig"));
	
			final String name = cursor.getString(cursor.getColumnIndex("content"));
			String pictureURL = cursor.getString(cursor.getColumnIndex("picture"));
			// Falls back to the thumbnail path when the row has no picture, so the click listener
			// always gets some image path.
			if (StringUtils.isEmpty(pictureURL)) {
				pictureURL = cursor.getString(cursor.getColumnIndex("thumbnail"));
			}
			holder.dishThumb.setOnClickListener(new DishItemClick(this, amount, priceOld, dishName, name, pictureURL));
		}

		final int quantity = cursor.getInt(cursor.getColumnIndex("qty"));
		if (quantity > 0) {
			holder.quantity.setVisibility(View.VISIBLE);
			holder.subButton.setVisibility(View.VISIBLE);
		} else {
			holder.subButton.setVisibility(View.INVISIBLE);
			holder.quantity.setVisibility(View.INVISIBLE);
		}
		holder.quantity.setText(quantity + "");

		// The row id is passed to the add and remove listeners; it is used only when isShow is 1.
		final long id = cursor.getLong(cursor.getColumnIndex("_id"));
		final int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));

		// When isShow is 1, the plus and minus buttons get listeners for this dish id. For any
		// other value, the plus button is removed from the layout and showText is displayed
		// instead.
		if (isShow == 1) {
			holder.showText.setVisibility(View.GONE);
			holder.plusButton.setOnClickListener(new DishAddClick(this, id));
			holder.subButton.setOnClickListener(new DishRemoveClick(this, id));
		} else {
			holder.plusButton.setVisibility(View.GONE);
			holder.showText.setVisibility(View.VISIBLE);
		}
		
		holder.pressOverlay.setTag(Integer.valueOf(position));
		holder.pressOverlay.setOnClickListener(onPressClickListener);

		// The stars value is narrowed to a byte before it is passed to updateStars.
		int rate = cursor.getInt(cursor.getColumnIndex("stars"));
		updateStars((byte) rate, holder);
		return convertView;
	}

	/**
	 * Resets all five stars to the normal drawable first, so a reused row never keeps stars from
	 * an earlier dish.
	 */
	private void updateStars(final int rate, final DishViewHolder holder) {

		holder.star1.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star2.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star3.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star4.setBackgroundResource(R.drawable.bg_star_nor);
		holder.star5.setBackgroundResource(R.drawable.bg_star_nor);

		// The counter drops by one before each later star, so star n is selected only when rate is
		// at least n. For example, rate 3 selects stars 1 to 3, and 0 or a negative value selects
		// none.
		int num = rate;
		if (num > 0)
			holder.star1.setBackgroundResource(R.drawable.bg_star_sel);
		num--;
		if (num > 0)
			holder.star2.setBackgroundResource(R.drawable.bg_star_sel);
		num--;
		if (num > 0)
			holder.star3.setBackgroundResource(R.drawable.bg_star_sel);
		num--;
		if (num > 0)
			holder.star4.setBackgroundResource(R.drawable.bg_star_sel);
		num--;
		if (num > 0)
			holder.star5.setBackgroundResource(R.drawable.bg_star_sel);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Do nothing
	}

	/**
	 * Lets the StickyListView redraw its pinned header for the first visible row on each scroll
	 * event.
	 */
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		if (view instanceof StickyListView) {
			((StickyListView) view).refreshStickyView(firstVisibleItem);
		}

	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Returns true for position 0, or when the row's typeId differs from the previous row's
	 * typeId. It leaves the cursor on the previous row, so callers must call getItem again before
	 * reading this row.
	 */
	private boolean isSectionStart(final int position) {

		if (position == 0) {
			return true;
		}

		if (position < 0) {
			return false;
		}

		final Cursor cursor = (Cursor) getItem(position);
		final int newSectionId = cursor.getInt(cursor.getColumnIndex("typeId"));
		cursor.moveToPrevious();
		final int oldSectionId = cursor.getInt(cursor.getColumnIndex("typeId"));

		if (newSectionId != oldSectionId) {
			return true;
		}

		return false;
	}

	/**
	 * Passes the adapter's context and the dish id to DishDao, with increase choosing whether the
	 * quantity goes up or down.
	 */
	void updateDishCart(final long id, final boolean increase) {
        DishDao.getInstance().changeQuantity(mContext, id, increase);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public static class DishViewHolder {
		LinearLayout header;
		TextView typeName;
		
		TextView dishName;
		TextView priceNow;
		TextView priceSeparator;
		TextView priceOrig;
		Button plusButton;
		Button subButton;
		TextView showText;
		TextView quantity;
		SquareLoableImageView dishThumb;

		ImageView star1;
		ImageView star2; 
		ImageView star3;
		ImageView star4;
		ImageView star5;
		
		LinearLayout separator;
		TextView pressOverlay;
	}

	/**
	 * For example, the last position gives 1, not 2, because isTypeBoundary never checks past the
	 * final row.
	 */
	@Override
	public int getHeaderState(final int position) {

		int state;

		// 0 for an empty list or invalid position, 2 for the last dish of a type, else 1
		if (this.getCount() == 0 || position < 0) {
			state = 0;
		} else if (!this.isTypeBoundary(position)) {
			state = 1;
		} else {
			state = 2;
		}

		return state;
	}

	/**
	 * An empty or null typeName leaves the header text unchanged.
	 */
	@Override
	public void configureHeader(final View header, final int position,
			final int alpha) {

		final Cursor cursor = (Cursor) getItem(position);
		final String title = cursor.getString(cursor.getColumnIndex("typeName"));
		if (!TextUtils.isEmpty(title)) {
			final TextView headerTextView = (TextView) header
					.findViewById(R.id.header);
			headerTextView.setText(title);
		}

	}

	/**
	 * Compares this row's typeId with the next row's typeId, then moves the cursor back so it
	 * stays on position. The last row always returns false.
	 */
	private boolean isTypeBoundary(final int position) {

		final Cursor cursor = (Cursor) getItem(position);
		if (position < getCount() - 1) {

			final int currentTypeId = cursor.getInt(cursor.getColumnIndex("typeId"));
			cursor.moveToNext();
			final int nextTypeId = cursor.getInt(cursor.getColumnIndex("typeId"));
			cursor.moveToPrevious();
			if (currentTypeId != nextTypeId) {
				return true;
			}
		}

		return false;
	}

}
