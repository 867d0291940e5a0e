/*
 * Fills a grid of colour swatches for a clock settings screen: getView tints each row's swatch
 * with ColorHelper's colour for that position and shows the outline and check mark when that
 * colour equals the stored clock colour. Tapping a swatch writes the colour to BlockerPreferences,
 * moves the marks on the visible rows, then asks the open clock screen matching clockType to
 * refresh. The preference is written before any screen is told to refresh.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.ColorHelper;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.Luko_Analog_Clock;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_AnalogClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_DigitalClocksActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_new_style.Luko_SidebarClockActivity;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

/**
 * Grid of colour swatches. Each position's colour comes from ColorHelper, and the chosen colour
 * value is stored as the preferences' clock colour. clockType 1, 2 or 3 picks which clock screen is
 * refreshed after a pick.
 */
public class ColorAdapter extends BaseAdapter {
	Context context;
	ColorHelper colorHelper;
	int count;
	/**
	 * The constructor always overwrites this default; a value other than 1, 2 or 3 stores the
	 * tapped colour without refreshing any screen.
	 */
	int clockType = 1;

	LayoutInflater inflater = null;
	BlockerPreferences settings;

	public ColorAdapter(Context c, int count1, int clockType1) {
		context = c;
		new Luko_Analog_Clock(context);
		colorHelper = new ColorHelper();
		settings = new BlockerPreferences(context);
		count = count1;
		clockType = clockType1;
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

	/**
	 * Per-row view references captured by the click listener, so a tap changes the marks of the
	 * row it came from rather than of whichever row was built last.
	 */
	public class ColorHolder {
		ImageView swatch;
		ImageView outline;
		ImageView checkMark;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ColorHolder holder;
		holder = new ColorHolder();
		View rowView = inflater.inflate(R.layout.luko_content_colors_adapter, null);

		holder.swatch = (ImageView) rowView.findViewById(R.id.iv_fontstyle);
		holder.outline = (ImageView) rowView.findViewById(R.id.iv_fontstyle_o);
		holder.checkMark = (ImageView) rowView.findViewById(R.id.img_fontsel);

		// The swatch background may be one of three drawable kinds, each with its own colour
		// setter; any other kind keeps its layout colour while a tap still stores ColorHelper's
		// value for that position.
		Drawable background = holder.swatch.getBackground();
		if (background instanceof ShapeDrawable) {
			ShapeDrawable shapeDrawable = (ShapeDrawable) background;
			shapeDrawable.getPaint().setColor(colorHelper.getColor(context, position));
		} else if (background instanceof GradientDrawable) {
			GradientDrawable gradientDrawable = (GradientDrawable) background;
			gradientDrawable.setColor(colorHelper.getColor(context, position));
		} else if (background instanceof ColorDrawable) {
			ColorDrawable colorDrawable = (ColorDrawable) background;
			colorDrawable.setColor(colorHelper.getColor(context, position));
		}
		holder.swatch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				settings.setClockColor(colorHelper.getColor(context, position));
				// clear the selection marks of the rows on screen before marking this one; rows built
				// later take theirs from the stored colour
				for (int i = 0; i < parent.getChildCount(); i++) {
					// Every child of parent must be a row of this layout, since the outline and
					// check mark are looked up by id and used directly.
					View child = parent.getChildAt(i);
					ImageView outline = (ImageView) child
							.findViewById(R.id.iv_fontstyle_o);
					ImageView checkMark = (ImageView) child
							.findViewById(R.id.img_fontsel);
					outline.setVisibility(View.GONE);
					checkMark.setVisibility(View.GONE);
				}
				// The marks go on after the loop has cleared every visible row, so among the rows
				// on screen only this one shows as selected.
				holder.checkMark.setVisibility(View.VISIBLE);
				holder.outline.setVisibility(View.VISIBLE);
				if (clockType == 1) {

					// When getInstance returns null that screen is not open, and the tap only
					// changes the stored colour.
					if (Luko_DigitalClocksActivity.getInstance() != null)
						Luko_DigitalClocksActivity.getInstance().updateColors();
				} else if (clockType == 2) {
					// The flag is set whether or not an analog clock screen instance exists.
					Luko_Analog_Clock.colorFilterEnabled = true;
					if (Luko_AnalogClockActivity.getInstance() != null)
						Luko_AnalogClockActivity.getInstance().applyColorFilter();

				} else if (clockType == 3) {
					if (Luko_SidebarClockActivity.getInstance() != null)
						Luko_SidebarClockActivity.getInstance()
								.createColorFilter();
				}

			}
		});
		// Selection is matched by colour value, not by position, so two positions with equal
		// colours would both show the marks.
		if (colorHelper.getColor(context, position) == settings.getClockColor()) {
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.outline.setVisibility(View.VISIBLE);
		} else {
			holder.checkMark.setVisibility(View.GONE);
			holder.outline.setVisibility(View.GONE);
		}
		return rowView;
	}
}
