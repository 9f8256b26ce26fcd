/*
 * Gives each Robolectric test a fresh BackendServer and shared helpers for driving screens. Before
 * each test the server starts and its base URL goes into the system property that
 * PaymentApplicationApiCalls reads on each request; after each test the server stops. Requests run
 * on real pool threads while Robolectric's main looper stays paused, so waitFor idles the looper
 * in a loop to let the posted replies run, polling its condition for up to 15 seconds.
 */
package com.obrirel.pe1;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the backend replacement for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String ASHA = "9876543210", RAVI = "9123456780";
    BackendServer server;
    /**
     * The application context opens the same SharedPreferences file that the activities use, so
     * prefs written through it are seen by the screens.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Set after start so the server's URL is known; it replaces the value left by the previous
        // test.
        System.setProperty(PaymentApplicationApiCalls.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes the same keys that LoginByOTP and the home screen read, skipping the code exchange.
     */
    void logIn(String mobile) {
        AppPrefs.putStringPref("mobile_no", mobile, context);
        AppPrefs.putBooleanPref("isLogin", true, context);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be found and clicked.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because replies come from real threads rather than the
        // paused looper.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, including listener callbacks that the API
            // Handler posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short pause gives the pool threads time to finish without spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitForText(Activity activity, int id, String text) {
        // contentEquals compares against any CharSequence, so styled text from getText still
        // matches.
        waitFor(() -> text.contentEquals(((TextView) activity.findViewById(id)).getText()));
    }

    /** Waits for the screen to start its next activity and returns that intent. */
    static Intent waitForStart(Activity activity) {
        // peek leaves the intent queued; getNext then removes it, so the next call sees the
        // following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class name of the activity that the screen starts next. */
    static String started(Activity activity) {
        return waitForStart(activity).getComponent().getClassName();
    }

    void networkOff() {
        // A null active network makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog shows its message in the view android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of one view in a list row, after laying the list out. */
    static String rowText(RecyclerView list, int position, int id) {
        // RecyclerView creates row holders only after measure and layout. Rows that fall outside
        // the 1080×1920 area have no holder, and findViewHolderForAdapterPosition returns null for
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * setText in type fires any TextWatcher on the view, as typing would.
     */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling runs work that the click posted before the caller asserts; server replies still
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
