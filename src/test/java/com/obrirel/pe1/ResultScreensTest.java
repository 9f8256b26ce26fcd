/*
 * Opens the result screens with the extras or stored preferences they read, then checks the
 * message, which buttons show and where each button leads. The payment response depends on whether
 * a payment ID is stored, the other result screens on a status extra, and the registration web
 * page on the stored mobile number and name. A last test calls two public entry points directly.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrirel.pe1.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;

public class ResultScreensTest extends AppTestBase {

    /**
     * Reads a TextView's text by id; the view must exist and be a TextView, or the cast fails.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentResponseFollowsTheStoredPaymentId() {
        // No payment ID is stored yet, so the screen reports failure, hides the home button and
        // offers a retry into adding money.
        PaymentResponseActivity failed = open(PaymentResponseActivity.class);
        assertEquals("Payment Failed", text(failed, R.id.tvPayStatus));
        assertEquals(View.GONE, failed.findViewById(R.id.btnHome).getVisibility());
        click(failed, R.id.btnRetry);
        assertEquals(AddMoneyActivity.class.getName(), started(failed));

        // A stored ID switches the same screen to success, with a home button into the passbook.
        AppPrefs.putStringPref("razorpayPaymentID", "pay_1", context);
        PaymentResponseActivity paid = open(PaymentResponseActivity.class);
        assertEquals("Success", text(paid, R.id.tvPayStatus));
        click(paid, R.id.btnHome);
        assertEquals(PassbookPage.class.getName(), started(paid));
    }

    @Test
    public void resultScreensShowTheStatusAndLeadOn() {
        SentMoneyResponseActivity sent = open(new Intent().putExtra("status", "Failed"), SentMoneyResponseActivity.class);
        assertEquals("Failed To Send Money.. Please Try Again", text(sent, R.id.tvPayMsg));
        // Here the home button is INVISIBLE rather than GONE, so it still takes layout space.
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.btnHome).getVisibility());
        click(sent, R.id.btnRetry);
        assertEquals(SendMoneyActivity.class.getName(), started(sent));

        WithdrawResponseActivity withdrawn = open(new Intent().putExtra("status", "Success"), WithdrawResponseActivity.class);
        assertEquals("Withdrawal Request Sent Successfully", text(withdrawn, R.id.tvPayMsg));
        click(withdrawn, R.id.btnHome);
        assertEquals(PayAppHomePage.class.getName(), started(withdrawn));

        OrderPlaceResponseActivity order = open(new Intent().putExtra("status", "Failed"), OrderPlaceResponseActivity.class);
        assertTrue(text(order, R.id.tvPayMsg).startsWith("Failed To Place Order"));
        click(order, R.id.btnRetry);
        assertEquals(ProductsActivity.class.getName(), started(order));

        // Paytm results use upper-case extra keys; the amount 50 is shown as ₹ 50/-.
        PaytmResponseActivity paytm = open(new Intent().putExtra("STATUS", "SUCCESS").putExtra("ORDER_ID", "PE123456")
                .putExtra("TXN_AMOUNT", "50").putExtra("BANK_NAME", "HDFC").putExtra("TXN_DATE", "2026-12-01"), PaytmResponseActivity.class);
        assertEquals("PE123456", text(paytm, R.id.tvOrderId));
        assertEquals("₹ 50/-", text(paytm, R.id.tvAddedAmount));
        click(paytm, R.id.btnRepeat);
        assertEquals(AddMoneyActivity.class.getName(), started(paytm));
    }

    @Test
    public void termsAndRegistrationPage() {
        TermsActivity terms = open(TermsActivity.class);
        assertTrue(text(terms, R.id.tvTermsConditions).startsWith("1. You Simply Need to download the App."));

        AppPrefs.putStringPref("mobile_no", ASHA, context);
        AppPrefs.putStringPref("name", "Asha & Rao", context);
        WebViewActivity web = open(WebViewActivity.class);
        // The name's space becomes %20 and its ampersand %26, so the name cannot split into
        // another query parameter.
        assertEquals("https://registration.example/register.php?mobile_no=" + ASHA + "&name=Asha%20%26%20Rao",
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void publicCalls() throws ParseException {
        logIn(ASHA);
        open(AddMoneyActivity.class).startPayment();
        // Starting a payment from a newly opened add-money screen raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // An ISO instant with a trailing Z parses, while a day/month/year string must throw
        // ParseException; fail marks the other outcome.
        PaytmResponseActivity.convert("2020-01-05T10:30:00Z");
        try {
            PaytmResponseActivity.convert("05/01/2020");
            fail("a date in another format parsed");
        } catch (ParseException expected) {
            // the format is fixed
        }
    }
}
