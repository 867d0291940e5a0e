/*
 * Builds one row per font for a font picker: each row's label is drawn in FontHelper's typeface
 * for its position, and the row whose position equals Luko_DigitalClocksActivity.requiredApi gets
 * the on checkbox image while the rest get off. Rows are inflated anew on every call and carry no
 * click handling.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.FontHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class FontAdapter extends BaseAdapter {
	Context context;
	FontHelper fontHelper;
	int count;

	LayoutInflater inflater = null;

	public FontAdapter(Context c, int count1) {
		context = c;
		fontHelper = new FontHelper();
		new BlockerPreferences(context);
		count = count1;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class FontHolder {
		TextView label;
		ImageView check;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FontHolder holder;
		holder = new FontHolder();
		View rowView = inflater.inflate(R.layout.luko_content_fonts_adapter,
				null);

		holder.label = (TextView) rowView.findViewById(R.id.txt_fontstyle);
		holder.check = (ImageView) rowView.findViewById(R.id.img_fontsel);

		// The label text comes from the layout except at position 26, so on the other rows only
		// the typeface tells one font from another.
		holder.label.setTypeface(
				fontHelper.getTypeface(context, position));
		// entry 26 is labelled as the default font
		if(position==26)
		holder.label.setText("Default");
		// The selection is read from a static field of another class on each getView, so a new
		// choice shows only once the rows are rebuilt.
		if (position == Luko_DigitalClocksActivity.requiredApi) {
			holder.check.setImageResource(R.drawable.luko_cb_on);
		} else {
			holder.check.setImageResource(R.drawable.luko_cb_off);
		}
		return rowView;
	}
}
