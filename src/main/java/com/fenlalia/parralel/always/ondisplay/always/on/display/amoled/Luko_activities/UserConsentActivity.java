/*
 * Shows the terms on the first launch only and forwards to MainActivity on later launches, using a
 * "firstTimeInside" flag in the "SpeakCallerName" preferences. The terms text is read from the
 * privacy.txt asset on a worker thread and shown as HTML with clickable links. Accepting requires
 * the checkbox, which the user can tick by hand or which ticks itself once the scroll view reaches
 * its end. The checkbox state drives both the accepted flag and the start button's look. The start
 * button starts the Mobile Ads SDK and then, only if accepted, clears the flag and moves on.
 */
package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fenlalia.parralel.always.ondisplay.amoled.free.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserConsentActivity extends AppCompatActivity {

    private SharedPreferences prefs;

    TextView startButton;
    TextView infoText;
    ScrollView scrollView;
    CheckBox checkBox;
    boolean accepted = false;
    StringBuilder privacyText = new StringBuilder();
    BufferedReader privacyReader = null;


    /**
     * Returns false when the service is missing, when there is no active network, or when that
     * network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        boolean isAvailable = false;
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Writes false to firstTimeInside before leaving, so onCreate skips the terms on any later
     * launch. apply stores the value asynchronously.
     */
    public void acceptTerms() {
        if (accepted) {
            prefs.edit().putBoolean("firstTimeInside", false).apply();
            startActivity(new Intent(UserConsentActivity.this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Please accept the terms and conditions.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install shows the terms. The layout is
        // inflated only on this branch.
        if (prefs.getBoolean("firstTimeInside", true)) {
            setContentView(R.layout.activity_user_consent);
            scrollView = (ScrollView) findViewById(R.id.scrollEnd);

            startButton = (TextView) findViewById(R.id.btn_start);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called on every tap, before acceptTerms checks the checkbox, so
                    // initialization is requested even when the tap is rejected.
                    com.google.android.gms.ads.MobileAds.initialize(UserConsentActivity.this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {

                        }
                    });
                    acceptTerms();
                }
            });

            infoText = findViewById(R.id.tv_info);
            // Reading the file stays off the main thread. The result is posted back through a
            // Handler on the main looper, because views may only be touched there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        privacyReader = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                        String mLine;
                        while ((mLine = privacyReader.readLine()) != null) {
                            // Lines are joined with no newline between them.
                            privacyText.append(mLine);
                        }
                        privacyReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Posted even after an IOException, so whatever was read before the failure,
                    // possibly nothing, is shown.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            infoText.setText(Html.fromHtml(privacyText.toString().trim()));
                            infoText.setMovementMethod(LinkMovementMethod.getInstance());

                        }
                    });

                }
            }).start();


            // Scrolling to the end of the terms ticks the checkbox
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // True when the child's bottom edge is within the visible area. For example,
                    // with a child bottom of 3000 px and a view height of 1200 px, the box ticks
                    // once scrollY reaches 1800. This listener only ticks the box, never unticks
                    // it. checkBox is read when a scroll happens, by which time the assignment
                    // below has run.
                    if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                        checkBox.setChecked(true);
                    }
                }
            });
            checkBox = (CheckBox) findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The only place accepted changes, so acceptTerms follows the checkbox
                    // exactly, whether it was ticked by hand or by scrolling.
                    accepted = isChecked;
                    if (isChecked) {
                        startButton.setBackgroundResource(R.drawable.custom_backgound_button);
                        startButton.setTextColor(Color.WHITE);
                    } else {
                        startButton.setBackgroundResource(R.drawable.custom_backgound_button_simple);
                        startButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });


        } else {
            startActivity(new Intent(UserConsentActivity.this, MainActivity.class));
            finish();
        }


    }

    /**
     * Opens the online policy in a viewer only when a connected network is reported; otherwise it
     * shows a toast.
     */
    public void policyClicked(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy-host.example/privacypolicy.html")));
        } else {
            Toast.makeText(getApplicationContext(), "No internet available !", Toast.LENGTH_SHORT).show();
        }

    }
}
