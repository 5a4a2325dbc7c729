/*
 * Grid adapter over local image strings. Null items are drawn from listitem_disclose_addpic.
 * Non-null items reuse a tagged holder and pass the string to LocalPathImageView.setLocalPath.
 */
package com.zaltatra.mspt.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.widget.LocalPathImageView;

public class MyArrayAdapter extends ArrayAdapter<String> {

  private LayoutInflater inflater;

  public MyArrayAdapter(Context context) {
    super(context, R.layout.listitem_photo);
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    PicViewHolder holder = null;
    if (getItem(position) != null) {
      // The null-item view is inflated without a tag. When it is recycled into a picture position,
      // this tag check forces a fresh inflate instead of a failing cast.
      if (convertView == null || convertView.getTag() == null) {
        holder = new PicViewHolder();
        convertView = inflater.inflate(R.layout.listitem_photo, null);
        holder.picView = (LocalPathImageView) convertView.findViewById(R.id.pic);
        convertView.setTag(holder);
      } else {
        holder = (PicViewHolder) convertView.getTag();
      }
      String filePath = getItem(position);
      holder.picView.setLocalPath(filePath);
    } else {
      // a null item is the "add picture" cell
      convertView = inflater.inflate(R.layout.listitem_disclose_addpic, null);
    }

    return convertView;
  }

}
