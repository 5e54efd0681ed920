/*
 * Checks the privacy flow from the launcher on, one job per test. `open` builds and sets up
 * whichever activity an intent names, `start` opens the launcher entry, and `next` opens the
 * oldest activity the app has started, failing the test when none was started. Preferences persist
 * within one test, so calling `start` a second time acts as a returning user.
 */
package com.meltevia.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ZalneRix.racing.BuildConfig;
import com.meltevia.modulebase.Utils.WindowHelper;
import com.wj.chmnqw.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, from its launcher on, each screen opened as Android opens what the last one started. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity start() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    @Test
    public void startShowsThePolicyTextAndHandsOff() throws Exception {
        // Static fields are not cleared with the application, so they are reset here so that
        // values left by an earlier test cannot satisfy the checks below.
        WindowHelper.firstAct = null;
        WindowHelper.outLineAct = null;
        Activity entry = start();
        assertTrue(entry instanceof PrivacyActivity);
        // The entry screen finishes itself once it has handed off to the policy page.
        assertTrue(entry.isFinishing());
        assertEquals(PrivacyActivity.class, WindowHelper.firstAct);
        assertEquals(PrivacyActivity.class, WindowHelper.outLineAct);
        String text = ((TextView) entry.findViewById(R.id.privacy)).getText().toString();
        assertTrue(text.contains("隐私政策"));
        assertFalse(text.contains("COMPANY"));
        assertEquals(0, ShadowToast.shownToastCount());
        // peek leaves the intent queued, so the handoff is inspected without being consumed.
        Intent handoff = shadowOf(app).peekNextStartedActivity();
        assertEquals(PrivacyActivity1.class.getName(), handoff.getComponent().getClassName());
        // Because the default is true, this passes only if the extra is present and set to false.
        assertFalse(handoff.getBooleanExtra("secoundIn", true));
    }

    @Test
    public void startTellsTheUserWhenOfflineAndGoesOn() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The offline toast does not block the handoff to the policy page.
        assertTrue(next() instanceof PrivacyActivity1);
    }

    @Test
    public void firstEntryLoadsTheShippedPolicyPageWithItsBar() throws Exception {
        start();
        Activity page = next();
        String name = "web/" + BuildConfig.privacy_url + ".html";
        assertEquals("file:///android_asset/" + name, ((WebView) page.findViewById(R.id.MywebView)).getUrl());
        // Throws, failing the test, if that page is not packaged in the assets.
        page.getAssets().open(name).close();
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.scound).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void agreeOpensTheGameAndAReturningUserGoesStraightThere() throws Exception {
        start();
        Activity page = next();
        page.findViewById(R.id.agree).performClick();
        assertTrue(page.isFinishing());
        assertTrue(next() instanceof MainActivity);

        start();
        // The agreement stored by the first run makes the page finish at once and go on to the
        // game.
        Activity again = next();
        assertTrue(again.isFinishing());
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void refuseClosesAndRecordsNothing() throws Exception {
        start();
        Activity page = next();
        page.findViewById(R.id.refuse).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Refusing left nothing stored, so the next launch shows the page again instead of
        // skipping it.
        start();
        assertFalse(next().isFinishing());
    }

    @Test
    public void theGameReopensThePolicyAsASecondEntry() throws Exception {
        start();
        next().findViewById(R.id.agree).performClick();
        // The game's button starts the entry screen with secoundIn set to true.
        next().findViewById(R.id.policy).performClick();
        Activity entry = next();
        assertEquals(View.GONE, entry.findViewById(R.id.normal).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.scound).getVisibility());
        Activity page = next();
        assertEquals(View.GONE, page.findViewById(R.id.bottom_btn).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.scound).getVisibility());
        assertFalse(page.isFinishing());
        // On a second entry the page starts nothing; only the know button closes it.
        assertNull(shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.know).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void policyScreensGoFullScreenOnFocus() throws Exception {
        for (Activity screen : new Activity[] {start(), next()}) {
            screen.onWindowFocusChanged(true);
            // Focus must turn on immersive full screen with hidden navigation on both the entry
            // screen and the page.
            assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                    screen.getWindow().getDecorView().getSystemUiVisibility());
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                    screen.getWindow().getAttributes().layoutInDisplayCutoutMode);
        }
    }
}
