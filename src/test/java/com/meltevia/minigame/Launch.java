/*
 * Drives the app under Robolectric as a user would and reports what ends up in front. `screens` is
 * a stack of activity controllers with the front one on top. `open` stops the current front and
 * pushes a new controller, `follow` opens every activity the app started, drops the finished ones
 * and brings back whatever surfaces, and `close` runs a screen through the rest of its lifecycle.
 * `stopped` records which controllers are already paused and stopped, so no screen gets those
 * calls twice and only a stopped front is restarted. After each step, `show` prints any new toast
 * and the visible view tree, then writes a numbered PNG.
 */
package com.meltevia.minigame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: it asserts nothing. Under Robolectric it launches the app from the
 * manifest's launcher entry, follows each screen that the one in front starts, prints the screen
 * left in front and saves it as a PNG under target/.
 * -Dtap=id,id,... taps those views in turn; the name "launch" closes what is open and starts the
 * app anew from its launcher, as a user does after leaving it. -Dnetwork=off starts with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * Toast count already reported, so each toast is printed only once.
     */
    private int toasts;
    /**
     * Numbers the PNG files: the first one saved is screen-1.png.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        if ("off".equals(System.getProperty("network"))) {
            // A null active network makes getActiveNetworkInfo return null, which
            // WindowHelper.NetOline treats as offline.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        launch();
        show("start");
        // The empty default splits to a single "", and ",," gives blanks; both are skipped below.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            if (name.equals("launch")) {
                // Closes every open screen, front first, so the relaunch starts from an empty
                // stack.
                while (!screens.isEmpty()) {
                    close(screens.pop());
                }
                launch();
            } else if (!screens.isEmpty()) {
                Activity front = screens.peek().get();
                // getIdentifier returns 0 when no id resource has this name; that case leaves
                // `view` null.
                int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
                View view = id == 0 ? null : front.findViewById(id);
                // isShown is false if the view or any ancestor is hidden; the tap and its `show`
                // step are then skipped.
                if (view == null || !view.isShown()) {
                    System.out.println("no view '" + name + "' is shown on this screen");
                    continue;
                }
                view.performClick();
                follow();
            }
            show("tap " + name);
        }
    }

    private void launch() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
    }

    private void open(Intent intent) throws Exception {
        // add returns false for a front that is already stopped, so pause and stop are not
        // delivered twice.
        if (!screens.isEmpty() && stopped.add(screens.peek())) {
            screens.peek().pause().stop();
        }
        // Needs an explicit component: an intent without one makes getComponent() return null and
        // this line throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible; focus is then given as a real
        // window would get it.
        screens.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    /** Opens what was started, closes what finished, and brings the screen below back to the front. */
    private void follow() throws Exception {
        Intent next;
        // Each started intent is consumed in order and pushed, so the last one started ends up in
        // front.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            open(next);
        }
        // close runs only for finishing screens because of the short-circuit; its constant true
        // lets removeIf drop them.
        screens.removeIf(screen -> screen.get().isFinishing() && close(screen));
        // A front that open stopped earlier is restarted and resumed only now, once the screens
        // above it are gone.
        if (!screens.isEmpty() && stopped.remove(screens.peek())) {
            screens.peek().restart().resume().windowFocusChanged(true);
        }
        // Runs tasks posted to the main thread, such as a toast shown during the step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean close(ActivityController<? extends Activity> screen) {
        // A screen already stopped only needs destroy; any other screen is paused and stopped
        // first.
        if (!stopped.remove(screen)) {
            screen.pause().stop();
        }
        screen.destroy();
        return true;
    }

    private void show(String step) throws Exception {
        System.out.println("== " + step);
        // Only the latest toast text is printed, so with two new toasts since the last step the
        // first one is not shown.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (screens.isEmpty()) {
            System.out.println("the app is closed");
            return;
        }
        Activity front = screens.peek().get();
        System.out.println("screen in front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        print(decor.findViewById(android.R.id.content), "  ");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", "screen-" + ++shots + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ");
            // Text is whitespace-collapsed and cut at 60 chars: a 75-char label prints its first
            // 60 followed by "...".
            line += " \"" + (text.length() > 60 ? text.substring(0, 60) + "..." : text) + "\"";
        }
        if (view instanceof WebView) {
            line += " url=" + ((WebView) view).getUrl();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
