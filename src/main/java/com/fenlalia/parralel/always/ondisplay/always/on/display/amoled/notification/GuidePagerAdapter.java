/*
 * Backs a ViewPager of guide pages built from a list of GuideItem. instantiateItem inflates a
 * page, fills its image, title and description from the item at that position, and sets the step
 * text and visibility by position. The page view itself serves as the key, which isViewFromObject
 * compares and destroyItem removes. The adapter saves and restores no state of its own.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes.GuideItem;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Kept by reference, so its size at each getCount call sets the page count; after changing it
     * the pager must be told through notifyDataSetChanged.
     */
    private ArrayList<GuideItem> pages;

    public GuidePagerAdapter(Context context, ArrayList<GuideItem> pages, String backgroundImage) {
        this.context = context;
        this.pages = pages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means nothing from this adapter is kept when the pager's state is saved.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the container's layout params apply while the view is added by
        // hand further down.
        View view = inflater.inflate(R.layout.layout_sliding, container, false);

        GuideItem item = pages.get(position);

        ImageView imgTop = (ImageView) view.findViewById(R.id.img_sliding);
        TextView titleFrom = view.findViewById(R.id.desc_sliding);
        TextView nothanktext = view.findViewById(R.id.if_not_w);
        TextView title = (TextView) view.findViewById(R.id.title_sliding);

        TextView stepstext = (TextView) view.findViewById(R.id.steps);
        LinearLayout guide_ground = view.findViewById(R.id.guide_ground);

        // Positions 0 to 3 read Step 1 to Step 4, and the if_not_w text is shown only on the
        // first; other positions keep the layout's step text and visibility.
        if(position==0){
            stepstext.setText("Step 1");
            nothanktext.setVisibility(View.VISIBLE);
        }

        if(position==1){
            stepstext.setText("Step 2");
            nothanktext.setVisibility(View.INVISIBLE);
        }
        if(position==2){
            stepstext.setText("Step 3");
            nothanktext.setVisibility(View.INVISIBLE);
        }
        if(position==3){
            stepstext.setText("Step 4");
            nothanktext.setVisibility(View.INVISIBLE);
        }
        // Only position 4 forces the description visible; at position 2, for example, desc_sliding
        // keeps its layout visibility although its text is still set below.
        if(position == 4) {
            titleFrom.setVisibility(View.VISIBLE);
        }
        // getImageResId must name an existing drawable, since ContextCompat.getDrawable throws for
        // a missing resource.
        imgTop.setImageDrawable(ContextCompat.getDrawable(context, item.getImageResId()));
        title.setText(item.getTitle());
        titleFrom.setText(item.getDescription());

        // The same view is added to the container and returned as the key, and destroyItem removes exactly
        // that object.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
