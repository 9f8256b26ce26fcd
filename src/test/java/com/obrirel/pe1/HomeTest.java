/*
 * Checks the home and offers screens with ASHA logged in against the backend replacement. Each
 * test opens PayAppHomePage through a kept ActivityController so the lifecycle can be driven. The
 * tests then check the server-filled title and drawer header, banner rotation and its stop on
 * destroy, where each tile and drawer entry leads, and the exit prompt. The offers screen's bottom
 * bar is checked the same way. Screen targets are read from the next started intent, which started
 * consumes so loops can check one click at a time.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.obrirel.pe1.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {
    /**
     * Expected both in the store view intent and inside the share text.
     */
    static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=com.obrirel.pe1";
    /**
     * Kept so a test can destroy the activity and watch what stops.
     */
    ActivityController<PayAppHomePage> screen;
    PayAppHomePage home;

    @Before
    public void openHome() {
        // Must come before building, because the home screen reads the login prefs as it is
        // created.
        logIn(ASHA);
        screen = Robolectric.buildActivity(PayAppHomePage.class).setup();
        home = screen.get();
    }

    static int banner(PayAppHomePage home) {
        // getCreatedFromResId tells which drawable resource the ImageView currently shows.
        return shadowOf(((ImageView) home.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileFillsTitleAndDrawerHeader() {
        // The title comes from a server reply, so the test waits; the title holds the first name,
        // while the header and prefs hold the full name.
        waitFor(() -> "Welcome Asha".contentEquals(home.toolbar.getTitle()));
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvmName)).getText().toString());
        assertEquals("asha@example.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("Asha Rao", AppPrefs.getStringPref("name", context));
    }

    @Test
    public void bannersRotateTogetherEveryTwoSecondsUntilDestroyed() {
        List<Integer> banners = Arrays.asList(R.drawable.image1, R.drawable.image2, R.drawable.image3);
        for (int step = 0; step < 4; step++) {
            // Idling two seconds of looper time runs the delayed rotation task. After step k the
            // banner is banners[k % 3], so step 3 wraps back to image1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int first = banner(home);
            int second = shadowOf(((ImageView) home.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
            assertEquals((int) banners.get(step % 3), first);
            // Both image views always show the same banner.
            assertEquals(first, second);
        }
        screen.destroy();
        // A tick already due may still run, so last is read only after this idle; two further
        // periods must then leave it unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int last = banner(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(last, banner(home));
    }

    @Test
    public void tilesOpenTheirScreensOrComingSoon() {
        // Parallel to screens below; recieveMoneyLayout also leads to PassbookPage.
        int[] tiles = {R.id.prepaidLayout, R.id.passbookLayout, R.id.dthLayout, R.id.productLayout, R.id.addMoneyLayout,
                R.id.payMoneyLayout, R.id.recieveMoneyLayout, R.id.profileLayout};
        Class<?>[] screens = {MobileRecharge.class, PassbookPage.class, DthActivity.class, ProductsActivity.class, AddMoneyActivity.class,
                SendMoneyActivity.class, PassbookPage.class, ProfilePageActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            // started consumes each intent, so the next pass reads the next start.
            assertEquals(screens[i].getName(), started(home));
        }
        int[] comingSoon = {R.id.flightLayout, R.id.hotelLayout, R.id.datacardLayout, R.id.insuranceLayout, R.id.pancardLayout,
                R.id.playstoreLayout, R.id.busLayout, R.id.creditLayout, R.id.postpaidLayout, R.id.requestMoneyLayout,
                R.id.billLayout, R.id.movieLayout};
        for (int tile : comingSoon) {
            // Comparing identity proves a new dialog opened, not an earlier "Coming Soon" still
            // showing.
            Dialog before = ShadowDialog.getLatestDialog();
            click(home, tile);
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertEquals("Coming Soon", dialogMessage());
        }
        click(home, R.id.ll_network);
        // ll_network opens the store page as a view intent rather than a screen of the app.
        Intent store = waitForStart(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(PLAY_STORE, store.getDataString());
    }

    @Test
    public void drawerEntriesOpenTheirScreensShareAndLogOut() {
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] entries = {R.id.nav_addMoney, R.id.nav_passbook, R.id.nav_offers, R.id.nav_withdraw, R.id.nav_sendmoney, R.id.nav_kyc};
        Class<?>[] screens = {AddMoneyActivity.class, PassbookPage.class, OffersActivity.class, WithdrawlActivity.class,
                SendMoneyActivity.class, ProfilePageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Runs the menu item's handler as if the item were tapped.
            nav.getMenu().performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), started(home));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = waitForStart(home);
        // The share intent comes wrapped in a chooser, with the real intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(PLAY_STORE));

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("Do you want to logout?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's handler before checking that isLogin is cleared and the
        // launcher opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.getBooleanPref("isLogin", context));
        assertEquals(LoginByOTP.class.getName(), started(home));
    }

    @Test
    public void backAsksBeforeExit() {
        // Back alone does not finish; it only shows the prompt.
        home.onBackPressed();
        assertEquals("Do you want to exit?", dialogMessage());
        assertFalse(home.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offersBottomBarOpensEachScreen() {
        // Opened while ASHA is still logged in from openHome.
        OffersActivity offers = open(OffersActivity.class);
        int[] items = {R.id.HomeLayout, R.id.productLayout, R.id.passbookLayout, R.id.profileLayout};
        Class<?>[] screens = {PayAppHomePage.class, ProductsActivity.class, PassbookPage.class, ProfilePageActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(offers, items[i]);
            assertEquals(screens[i].getName(), started(offers));
        }
        click(offers, R.id.ll_network);
        // The same store link is used here as on the home screen.
        assertEquals(PLAY_STORE, waitForStart(offers).getDataString());
    }
}
