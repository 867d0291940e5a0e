/*
 * Shows a brand-specific swipeable guide, with a button that opens the phone's own management app
 * or this app's system details page so the user can keep this app running. The constructor stores
 * the activity, brand and auto-start flag. onCreate inflates the layout and calls setupViews,
 * which wires the clicks and hands off to setupPager. setupPager fills guideItems by brand, binds
 * the adapter and dot indicator, schedules one auto-advance and toggles the settings button as
 * pages move. pageCounter is shared by the auto-advance runnable and the page listener.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.notification.GuidePagerAdapter;
import com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.prefs.BlockerPreferences;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ProtectedAppDialog extends Dialog implements android.view.View.OnClickListener {
    public Activity activity;
    Button dontAskButton;
    String brand;
    /**
     * brand must not be null, because setupPager and openBrandSettings call equalsIgnoreCase on
     * it. autoStartSupported decides whether the settings button can appear on the second page,
     * and whether the button opens the app details page or the security center launcher.
     */
    public ProtectedAppDialog(Activity a, String brand, boolean autoStartSupported) {
        super(a);
        this.activity = a;
        this.brand = brand;
        this.autoStartSupported=autoStartSupported;
    }
    /**
     * Page the auto-advance runnable moves on from. onPageSelected overwrites it with the page the
     * user reached.
     */
    final int[] pageCounter = {0};
    ViewPager pager;
    Button settingsButton;
    ArrayList<GuideItem> guideItems= new ArrayList<>();
    /**
     * Its false initializer runs before the constructor body, so the value passed to the
     * constructor always wins.
     */
    boolean autoStartSupported=false;
    /**
     * Must run after setContentView, since these findViewById calls search the dialog's inflated
     * layout. The exit image is forced visible and raised above its siblings so the pager cannot
     * cover it.
     */
    private void setupViews() {
         settingsButton=findViewById(R.id.btnOpenSettings);
        dontAskButton=findViewById(R.id.dontask);
        ImageView img=findViewById(R.id.imgExit);
        img.setVisibility(View.VISIBLE);
        img.bringToFront();
        settingsButton.setOnClickListener(this);
        dontAskButton.setOnClickListener(this);
        img.setOnClickListener(this);
        setupPager();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so whether the
     * lookup succeeds is the answer. Flag 0 asks for no extra details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks a target by brand. For "infinix" it launches Phone Master only when that app is
     * installed, and does nothing otherwise. For any other brand it opens this app's details page
     * when the security center is installed and auto-start is supported, and in every other case
     * tries the security center's launch intent. Each launch sits in a try block, so a failed
     * start is logged instead of crashing the dialog.
     */
    private void openBrandSettings() {
        PackageManager packageManager = activity.getPackageManager();
        if(brand.equalsIgnoreCase("infinix")){
            if(isPackageInstalled("com.transsion.phonemaster",packageManager)) {
                Log.d("infinixTesting", "isInstalled");
                try {
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // entry; any failure to start lands in the catch.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.transsion.phonemaster");
                    activity.startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("infinixTesting", "Error : "+e.getMessage());
                }
            }
        }else {
            if(isPackageInstalled("com.miui.securitycenter",packageManager) && autoStartSupported) {
                Log.d("infinixTesting", "isInstalled");
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Builds a package: URI naming this app, which tells the app details action
                    // which app to show.
                    Uri uri = Uri.fromParts("package",activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("infinixTesting", "Error : "+e.getMessage());
                }
            }else{
                try {
                    // Also reached when the security center is missing or auto-start is
                    // unsupported. The launch intent may then be null, and any resulting failure
                    // is caught and logged.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
                    activity.startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("infinixTesting", "Error : "+e.getMessage());
                }
            }
        }
    }

    /**
     * Each branch appends a fixed list: infinix gets four pages, "redmiappinfo" two, oppo three
     * with empty titles, and any other brand the four default pages. Items are appended, so the
     * list must be empty on entry, which holds when onCreate runs once.
     */
    private void setupPager() {
        if(brand.equalsIgnoreCase("infinix")){
            guideItems.add(new GuideItem(R.drawable.guide_img1,"Click on \n Me","Select 'Me' to open settings of Phone Master Cleaner App"));
            guideItems.add(new GuideItem(R.drawable.guide_img2,"Select \n Settings","Select settings to open protected apps."));
            guideItems.add(new GuideItem(R.drawable.guide_img3,"Select \n Protected Apps","Select Protected apps to enable Always on display App"));
            guideItems.add(new GuideItem(R.drawable.guide_img4,"Allow \n Always on Display","Allow Always on Display for protected apps."));
        }else if(brand.equalsIgnoreCase("redmiappinfo")){
            guideItems.add(new GuideItem(R.drawable.red_info1,"Click on \n Setting Icon","Select other permission to enable permissions"));
            guideItems.add(new GuideItem(R.drawable.red_info2,"Select \n Boost speed","enable denied permissions here to work this app properly"));
        }
        else if (brand.equalsIgnoreCase("oppo")){
            guideItems.add(new GuideItem(R.drawable.oppo_1,"","Go to Recents and drag your app from bottom to top"));
            guideItems.add(new GuideItem(R.drawable.oppo_2,"","when you drag three options will appear in recents"));
            guideItems.add(new GuideItem(R.drawable.oppo_3,"","click on lock icon your app will get pin and will work perfect"));
        }
        else{
            guideItems.add(new GuideItem(R.drawable.red_guide1,"Click on \n Setting Icon","Select icon in the top right cornor"));
            guideItems.add(new GuideItem(R.drawable.red_guide2,"Select \n Boost speed","Select Boost speed to open Lock apps."));
            guideItems.add(new GuideItem(R.drawable.red_guide3,"Select \n Lock Apps","Select Lock apps to enable Always on Display App"));
            guideItems.add(new GuideItem(R.drawable.red_guide4,"Enable \n Always on Display","Allow Always on Display for Lock apps."));
        }
        GuidePagerAdapter adapter=new GuidePagerAdapter(activity,guideItems,brand);
        pager=findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CircleIndicator circleIndicator=findViewById(R.id.indicator);
        circleIndicator.setViewPager(pager);

        // Advances the guide pager once after a short delay
        Handler handler = new Handler();
        Runnable update=new Runnable() {
            @Override
            public void run() {
                // Shows the page after the counter's: with the counter at 0, page 1. A counter of 4
                // wraps back to 0.
                if(pageCounter[0] ==4) {
                    pageCounter[0] = 0;
                }
                pager.setCurrentItem(++pageCounter[0], true);
            }
        };
        // Posted once with a 3000 ms delay. run does not re-post itself, so the pager advances at
        // most one page on its own.
        handler.postDelayed(update,3000);


        circleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("viewPagerTesting","IndicatorScrolled :"+position+"1");
                // position is the page to the left of the scroll, so position+1 counts pages from
                // 1. Example: position 3 shows the button. Position 1 shows it only with
                // autoStartSupported, because the break sits inside the if; otherwise the case
                // falls through to default and hides the button, as on every other page.
                switch (position+1){
                    case 4:
                        settingsButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if(autoStartSupported) {
                            settingsButton.setVisibility(View.VISIBLE);
                            break;
                        }
                    default:
                        settingsButton.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the selected page lets the auto-advance runnable continue from where
                // the user swiped. This callback only ever shows the button and compares raw
                // positions 2 and 4; hiding happens only in onPageScrolled.
                pageCounter[0] = position;
                if(position==2 && autoStartSupported) {
                    settingsButton.setVisibility(View.VISIBLE);
                }
                if(position==4) {
                    settingsButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView; the platform rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.design_protectedapp);
        BlockerPreferences prefs = new BlockerPreferences(activity);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Every click ends in the dismiss after the switch, so the settings button also closes the
        // dialog once its target has been started.
        switch (v.getId()){
            case R.id.btnOpenSettings:
                openBrandSettings();
                break;
            case R.id.dontask:
            case R.id.imgExit:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
