/*
 * Shows one grid cell per AppInfo in the supplied list, tinting each app's icon solid white and
 * hiding the icon for this app's own package. getItem returns the AppInfo itself, so callers can
 * read the tapped entry back by position.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.List;

public class NotiAppAdapter extends BaseAdapter {
	
	
	/**
	 * Held by reference; the list's current size is the grid's count.
	 */
	private List<AppInfo> apps;
	
	public NotiAppAdapter(List<AppInfo> a, Context con) {
		apps = a;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int index) {
		return apps.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.luko_content_grid_noti, null);

	
		String packageNam = apps.get(index).getPackageName();
		ImageView img_app = (ImageView) vi.findViewById(R.id.img_noti);
		
		// the app's own entry shows no icon
		if(packageNam.equals("com.fenlalia.parralel.always.ondisplay.amoled.free")) {
			img_app.setVisibility(View.GONE);
		} else {	
		// If setting the icon fails, the stack trace is printed and the cell is still returned
		// with the ImageView at its layout default.
		try {
			if(apps.get(index).getIcon() != null){
				img_app.setImageBitmap(apps.get(index).getIcon());
				// SRC_ATOP keeps the icon's alpha and replaces its colours with white, so every
				// icon becomes a white silhouette.
				img_app.setColorFilter((Color.WHITE), PorterDuff.Mode.SRC_ATOP);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		}
		return vi;
		
	}
}
