/*
 * Lists the font sizes from FontSizeHelper, one row per position, each showing the size followed
 * by " pt". The row whose position matches the font-size index stored in BlockerPreferences gets
 * the on checkbox. It reuses the font picker's row layout and ids, inflates a new row on every
 * call and returns null items.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.FontSizeHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class FontSizeAdapter extends BaseAdapter {
	Context context;
	FontSizeHelper sizeHelper;
	/**
	 * Read on every getView call, so a changed index appears once the list rebuilds its rows.
	 */
	BlockerPreferences settings;
	
	int count;

	LayoutInflater inflater = null;

	public FontSizeAdapter(Context c, int count1) {
		context = c;
		sizeHelper = new FontSizeHelper();
		settings = new  BlockerPreferences(context);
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

	public class FontSizeHolder {
		TextView label;
		ImageView check;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FontSizeHolder holder;
		holder = new FontSizeHolder();
		View rowView = inflater.inflate(R.layout.luko_content_fonts_adapter,
				null);

		holder.label = (TextView) rowView.findViewById(R.id.txt_fontstyle);
		holder.check = (ImageView) rowView.findViewById(R.id.img_fontsel);

		// The number is appended as FontSizeHelper returns it; for example, a value of 24 at
		// position 3 makes that row read "24 pt".
		holder.label.setText(sizeHelper.getFontSize(context, position)+" pt");
		// The checked row is the position stored as the preferences' font-size index, not a
		// size. Reordering the sizes changes which size shows as checked.
		if (position == settings.getFontSizeIndex()) {
			holder.check.setImageResource(R.drawable.luko_cb_on);
		} else {
			holder.check.setImageResource(R.drawable.luko_cb_off);
		}
		return rowView;
	}
}
