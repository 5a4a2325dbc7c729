/*
 * Backs the address list with a cursor but inflates its own rows, so SimpleCursorAdapter's column
 * mapping is left empty (layout -1, empty from/to arrays). Each row reads _id, name, tel and addr
 * from the cursor. In edit mode a row shows modify and delete buttons tagged with its id and wired
 * to AddressAdapterClickListener; otherwise it shows the select marker only when its id matches
 * the AppPrefs address id. A mode change shows only when the rows are redrawn, which the activity
 * triggers by notifying the Address content URI.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;

public class AdapterTakeawayAddr extends SimpleCursorAdapter {
	private LayoutInflater inflater;
	/**
	 * The activity from the constructor. AddressAdapterClickListener starts ActEditAddress with
	 * it, and deleteAddress casts it back to Activity.
	 */
	Context context;
	
	private boolean editMode = false;
	
	private View.OnClickListener actionClickListener = new AddressAdapterClickListener(this);

	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		TextView nameView = null;
		TextView telView = null;
		TextView addrView = null;
		Button selectButton = null;
		Button modifyButton = null;
		Button deleteButton = null;
	}

	public AdapterTakeawayAddr(Activity context) {
		super(context, -1, null, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 		
		// A recycled view without a holder tag is not reused; a fresh row is inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_takeaway_addr, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.telView = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.addrView = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.selectButton = (Button) convertView.findViewById(R.id.btn_selected);
			holder.modifyButton = (Button) convertView.findViewById(R.id.btn_modify);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			convertView.setTag(holder);
		}
		
		// The cursor is moved to this position, so the column reads below come from this row.
		Cursor c = (Cursor)getItem(position);
		long addressId = c.getLong(c.getColumnIndex("_id"));
		String name = c.getString(c.getColumnIndex("name"));
		String tel = c.getString(c.getColumnIndex("tel"));
		String addr = c.getString(c.getColumnIndex("addr"));
		
		// Read for every row drawn, so a new selection shows the next time the list is redrawn.
		long selectedAddressId = AppPrefs.getAddressId();
		if (editMode) {
			holder.selectButton.setVisibility(View.GONE);
			holder.modifyButton.setVisibility(View.VISIBLE);			
			// The id is boxed into a Long tag, which AddressAdapterClickListener casts back.
			holder.modifyButton.setTag(addressId);
			holder.modifyButton.setOnClickListener(actionClickListener);
			holder.deleteButton.setVisibility(View.VISIBLE);			
			holder.deleteButton.setTag(addressId);
			holder.deleteButton.setOnClickListener(actionClickListener);
		} else {
			holder.modifyButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			if (selectedAddressId != addressId) {
				holder.selectButton.setVisibility(View.GONE);
			} else {
				holder.selectButton.setVisibility(View.VISIBLE);
			}
		}
		holder.nameView.setText(name);
		holder.telView.setText(tel);
		holder.addrView.setText(addr);

		return convertView;
	}
	
	/**
	 * Only stores the flag; the caller has to make the list redraw.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
    /**
     * Runs in the background with a progress dialog. DeleteAddressTask handles only failure, with
     * a toast.
     */
    void deleteAddress(final long addressId) {
        new DeleteAddressTask(this, (Activity)context, R.string.deleting, R.string.delete_failed, true, true, false, addressId).execute();
    }
}
