/*
 * Supplies a fixed number of clock-style rows. Each row is a freshly inflated layout whose inner
 * LinearLayout is passed, with its position, to ClockStyleHolder.applyClockStyle. No item objects
 * exist, so getItem yields null and the position doubles as the id.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ClockStyleHolder;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

public class ClockListAdapter extends BaseAdapter {
	Context context;
	int count;
	ClockStyleHolder clockHelper;

	LayoutInflater inflater = null;
	LinearLayout clockList;

	public ClockListAdapter(Context context, int count) {
		this.context = context;
		this.clockHelper = new ClockStyleHolder();
		this.count = count;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is built on every call rather than reusing convertView, so clockList always
		// points at the row built most recently.
		View vi = inflater.inflate(R.layout.luko_content_clock_adapter, null);
		clockList = (LinearLayout) vi.findViewById(R.id.linear_clocklist);
		clockHelper.applyClockStyle(position, clockList, context);
		return vi;
	}
}
