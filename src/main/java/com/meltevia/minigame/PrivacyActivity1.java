/*
 * Shows a bundled privacy policy page in a WebView and gates entry to MainActivity on the user's
 * agreement. A stored "Hilp_agree" preference makes a normal launch skip straight to MainActivity.
 * Agreeing stores that flag and opens MainActivity, while refusing or acknowledging just closes
 * the screen. The "secoundIn" intent extra marks a repeat viewing: it swaps the button bar for the
 * "scound" view and bypasses the skip. The latest instance is kept in a static field that the
 * click handlers use.
 */
package com.meltevia.minigame;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.ZalneRix.racing.BuildConfig;
import com.meltevia.modulebase.Utils.WindowHelper;
import com.wj.chmnqw.vivo.R;

public class PrivacyActivity1 extends Activity {
    /**
     * Holds the most recently created instance, through which the click listeners start
     * MainActivity. onDestroy clears it only while it still points to this instance, so a newer
     * screen's reference survives an older one's teardown.
     */
    public static Activity activity;
    Button agree;
    Button refuse;
    Button know;
    private WebView webView;
    boolean secoundIn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy1);
        secoundIn = getIntent().getBooleanExtra("secoundIn",false);
        findViewById(R.id.bottom_btn).setVisibility(View.VISIBLE);
        if(secoundIn){
            findViewById(R.id.bottom_btn).setVisibility(View.GONE);
            findViewById(R.id.scound).setVisibility(View.VISIBLE);
        }
        // Registers this class as the first activity with WindowHelper.
        WindowHelper.firstAct = getClass();

        webView = findViewById(R.id.MywebView);
        // The page name comes from BuildConfig.privacy_url and gets an .html suffix under the
        // assets web folder.
        String path = "file:///android_asset/web/"+BuildConfig.privacy_url+".html";
        webView.loadUrl(path);
        activity = this;
        boolean contains = SPUtils.contains(this,"Hilp_agree");
        // Only a first-time entry with a stored agreement redirects, so a repeat viewing stays on
        // the policy.
        if(!secoundIn && contains) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            finish();
        }
        agree = findViewById(R.id.agree);
        refuse = findViewById(R.id.refuse);
        know = findViewById(R.id.know);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(activity, "Hilp_agree", true);
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                finish();
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) activity = null;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 全屏、沉浸式、顶部刘海区占满
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The cutout mode field exists only from Android P (API 28) on, so older devices keep
            // the default.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(layoutParams);
        }
    }

}
