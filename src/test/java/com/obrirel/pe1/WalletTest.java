/*
 * Tests the wallet's money movements: adding money through the Paytm SDK, sending to another user
 * and withdrawing. Each outcome is checked on the server balance, the result screen's intent and
 * the passbook or withdraw history. Helpers drive a whole form and return the started intent or
 * screen; send and withdraw first wait for the balance loaded from the server, so no input goes to
 * a screen still loading. ASHA starts at 1000 and RAVI at 200, and the static paid flag on
 * PaytmPGService decides whether adding money succeeds and is cleared after every test.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.obrirel.pe1.utils.AppPrefs;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class WalletTest extends AppTestBase {

    @After
    public void unpaid() {
        PaytmPGService.setPaidForTest(false);
    }

    /** Adds 500 through the checksum and the Paytm stand-in; returns the result screen's intent. */
    Intent addFiveHundred() {
        AddMoneyActivity add = open(AddMoneyActivity.class);
        type(add, R.id.etAmount, "500");
        click(add, R.id.btnAdd);
        // Returns the intent the add button starts, which carries the STATUS, amount and order
        // extras for the result screen.
        return waitForStart(add);
    }

    @Test
    public void unpaidAddMoneyFailsAndLeavesTheWallet() {
        logIn(ASHA);
        Intent result = addFiveHundred();
        // Without the paid flag the attempt fails and the 1000 balance is untouched.
        assertEquals("FAILED", result.getStringExtra("STATUS"));
        assertEquals(1000, server.wallet(ASHA));
        PaytmResponseActivity screen = open(result, PaytmResponseActivity.class);
        assertEquals("Adding Money To Wallet Failed", ((TextView) screen.findViewById(R.id.tvMoneySuccess)).getText().toString());
        assertEquals("Retry", ((TextView) screen.findViewById(R.id.btnRepeat)).getText().toString());
    }

    @Test
    public void paidAddMoneyCreditsTheWalletAndShowsInPassbook() {
        logIn(ASHA);
        PaytmPGService.setPaidForTest(true);
        Intent result = addFiveHundred();
        assertEquals("SUCCESS", result.getStringExtra("STATUS"));
        // 1000 plus 500 gives 1500.
        assertEquals(1500, server.wallet(ASHA));
        PaytmResponseActivity screen = open(result, PaytmResponseActivity.class);
        assertEquals("Money Added to Wallet Successfully", ((TextView) screen.findViewById(R.id.tvMoneySuccess)).getText().toString());
        assertEquals("₹ 500/-", ((TextView) screen.findViewById(R.id.tvAddedAmount)).getText().toString());
        // Order ids begin with PE.
        assertTrue(((TextView) screen.findViewById(R.id.tvOrderId)).getText().toString().startsWith("PE"));

        PassbookPage passbook = open(PassbookPage.class);
        waitForText(passbook, R.id.passbookBalance, "1500");
        ViewPager pages = passbook.findViewById(R.id.vpPager);
        // Jumps without animation to page 2, the added-money tab, and idles the main looper so the
        // title strip updates.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The strip is the pager's first child; its middle text view, index 1, holds the current
        // page's title.
        PagerTabStrip titles = (PagerTabStrip) pages.getChildAt(0);
        assertEquals("Added Money History", ((TextView) titles.getChildAt(1)).getText().toString());
        RecyclerView added = passbook.findViewById(R.id.rvAddedMoneyHistory);
        waitFor(() -> added.getAdapter().getItemCount() == 1);
        assertEquals("₹ 500", rowText(added, 0, R.id.tvAmount));
        click(passbook, R.id.tvAddMoney);
        assertEquals(AddMoneyActivity.class.getName(), started(passbook));
    }

    /** Verifies Ravi as the receiver, then sends the amount with the PIN. */
    SendMoneyActivity send(String amount, String pin) {
        SendMoneyActivity send = open(SendMoneyActivity.class);
        // The expected text is built from the server's value, so this waits until the screen shows
        // the current balance.
        waitForText(send, R.id.tvWalletBalanceSendBalance, " Wallet Balance : ₹ " + server.wallet(ASHA) + "/-");
        type(send, R.id.mobNumberEt, RAVI);
        click(send, R.id.btnVerify);
        // The receiver's name appears only after verification succeeds, so amount and PIN are
        // typed after it.
        waitForText(send, R.id.tvRecieverName, "Ravi Kumar");
        type(send, R.id.amountEt, amount);
        type(send, R.id.etPin, pin);
        click(send, R.id.btnSendMoney);
        return send;
    }

    @Test
    public void sentMoneyAppearsInBothUsersHistories() {
        logIn(ASHA);
        SendMoneyActivity send = send("150", "1234");
        Intent result = waitForStart(send);
        assertEquals(SentMoneyResponseActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Success", result.getStringExtra("status"));
        // 150 moves ASHA from 1000 to 850 and RAVI from 200 to 350.
        assertEquals(850, server.wallet(ASHA));
        assertEquals(350, server.wallet(RAVI));

        PassbookPage passbook = open(PassbookPage.class);
        RecyclerView sent = passbook.findViewById(R.id.rvSentMoneyHistory);
        waitFor(() -> sent.getAdapter().getItemCount() == 1);
        assertEquals("Reciever :" + RAVI, rowText(sent, 0, R.id.tvDesciption));

        // Logging in as RAVI shows the same transfer from the receiving side.
        logIn(RAVI);
        passbook = open(PassbookPage.class);
        RecyclerView received = passbook.findViewById(R.id.rvRecievedMoney);
        waitFor(() -> received.getAdapter().getItemCount() == 1);
        assertEquals("Sender :" + ASHA, rowText(received, 0, R.id.tvDesciption));
        assertEquals("₹ 150", rowText(received, 0, R.id.tvAmount));
    }

    @Test
    public void sendMoneyChecksReceiverAmountAndPin() {
        logIn(ASHA);
        SendMoneyActivity send = open(SendMoneyActivity.class);
        click(send, R.id.btnSendMoney);
        // Toast texts end with a space and must match exactly, trailing space included.
        assertEquals("Please Enter Valid Number ", ShadowToast.getTextOfLatestToast());
        type(send, R.id.mobNumberEt, "98765");
        click(send, R.id.btnVerify);
        // A five-digit number is refused on verify, and send then still reports no valid receiver.
        assertEquals("Enter Valid Mobile", ShadowToast.getTextOfLatestToast());
        click(send, R.id.btnSendMoney);
        assertEquals("Please Enter Valid Number ", ShadowToast.getTextOfLatestToast());
        type(send, R.id.mobNumberEt, "9000000009");
        click(send, R.id.btnVerify);
        // Verifying an unknown ten-digit number finishes asynchronously, so this clicks send again
        // until the invalid-number toast shows the receiver was rejected.
        waitFor(() -> {
            click(send, R.id.btnSendMoney);
            return "Please Enter Valid Number ".equals(ShadowToast.getTextOfLatestToast());
        });
        type(send, R.id.mobNumberEt, RAVI);
        click(send, R.id.btnVerify);
        click(send, R.id.btnSendMoney);
        assertEquals("Please Enter Amount ", ShadowToast.getTextOfLatestToast());
        // 00 is not empty but is zero, so it passes the empty check and fails the zero check.
        type(send, R.id.amountEt, "00");
        click(send, R.id.btnSendMoney);
        assertEquals("Amount Cannot be Zero ", ShadowToast.getTextOfLatestToast());
        type(send, R.id.amountEt, "10");
        click(send, R.id.btnSendMoney);
        assertEquals("Please Enter Pin ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinAndShortWalletEndOnTheFailedScreen() {
        logIn(ASHA);
        // A wrong PIN and an amount above the 1000 balance both end on the failed screen, and
        // neither wallet changes.
        assertEquals("Failed", waitForStart(send("150", "9999")).getStringExtra("status"));
        assertEquals("Failed", waitForStart(send("5000", "1234")).getStringExtra("status"));
        assertEquals(1000, server.wallet(ASHA));
        assertEquals(200, server.wallet(RAVI));
    }

    /** Withdraws the amount to Paytm from a new withdraw screen and returns the result intent. */
    Intent withdraw(String amount) {
        WithdrawlActivity withdraw = open(WithdrawlActivity.class);
        // Waits until the shown balance matches the server's before choosing Paytm, calculating
        // and withdrawing.
        waitForText(withdraw, R.id.tvWalletBalance, String.valueOf(server.wallet(ASHA)));
        click(withdraw, R.id.tvPaytm);
        type(withdraw, R.id.etAmount, amount);
        click(withdraw, R.id.tvCalculate);
        click(withdraw, R.id.btnWithdraw);
        return waitForStart(withdraw);
    }

    @Test
    public void withdrawalsUseTheServerBalanceAndListNewestFirst() {
        logIn(ASHA);
        // A wallet value of 50 is stored, yet the screen shows 1000, so the balance shown comes
        // from the server, not this preference.
        AppPrefs.putStringPref("wallet", "50", context);
        WithdrawlActivity withdraw = open(WithdrawlActivity.class);
        waitForText(withdraw, R.id.tvWalletBalance, "1000");
        type(withdraw, R.id.etAmount, "100");
        click(withdraw, R.id.tvCalculate);
        // Calculate shows the amount after a 5% deduction: 100 becomes 95.0, as 1000 becomes 950.0
        // below.
        assertEquals("Withdrawal Amount Rs.95.0", ((TextView) withdraw.findViewById(R.id.tvFinalAmount)).getText().toString());

        // In a zone where it is 15:xx now, the request time reads 15, not 03.
        TimeZone zone = TimeZone.getDefault();
        // Picks an offset that makes the local hour 15 now: at 10:xx UTC, floorMod(26 - 10, 24) -
        // 11 is +5, and 10 + 5 is 15; offsets range from -11 to +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(26 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24) - 11)));
        try {
            for (String amount : new String[]{"100", "200", "300"}) {
                Intent result = withdraw(amount);
                assertEquals(WithdrawResponseActivity.class.getName(), result.getComponent().getClassName());
                assertEquals("Success", result.getStringExtra("status"));
            }
        } finally {
            // Restores the default zone even if a withdrawal fails, since the default is shared
            // with later tests.
            TimeZone.setDefault(zone);
        }
        // 100 + 200 + 300 = 600 withdrawn from 1000 leaves 400.
        assertEquals(400, server.wallet(ASHA));
        RecyclerView history = open(WithdrawlActivity.class).findViewById(R.id.rvWithdrawHistory);
        waitFor(() -> history.getAdapter().getItemCount() == 3);
        for (int row = 0; row < 3; row++) {
            // History rows are newest first, so the last withdrawal, 300, is row 0.
            assertEquals(new String[]{"300", "200", "100"}[row], rowText(history, row, R.id.tvWithdrawAmount));
            // Characters 11 and 12 of the time are the hour; 15 rather than 03 shows a 24-hour
            // clock.
            assertEquals("15", rowText(history, row, R.id.tvWithdrawTime).substring(11, 13));
        }
    }

    @Test
    public void withdrawChecksTypeBalanceAndBankDetails() {
        logIn(ASHA);
        WithdrawlActivity withdraw = open(WithdrawlActivity.class);
        waitForText(withdraw, R.id.tvWalletBalance, "1000");
        type(withdraw, R.id.etAmount, "2000");
        click(withdraw, R.id.tvCalculate);
        // 2000 is above the 1000 balance, so calculate refuses and no final amount is set.
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
        click(withdraw, R.id.btnWithdraw);
        // With no payment type chosen, withdraw asks for one first.
        assertEquals("Please Select Payment type", ShadowToast.getTextOfLatestToast());
        click(withdraw, R.id.ivBank);
        click(withdraw, R.id.btnWithdraw);
        // Choosing the bank is not enough while no final amount has been calculated.
        assertEquals("Please Calculate final Amount", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.etAmount, "1000");
        click(withdraw, R.id.tvCalculate);
        assertEquals("Withdrawal Amount Rs.950.0", ((TextView) withdraw.findViewById(R.id.tvFinalAmount)).getText().toString());
        type(withdraw, R.id.etAccountNumber, "1234567890");
        type(withdraw, R.id.etConfirmAccountNumber, "1234567899");
        click(withdraw, R.id.btnWithdraw);
        // Mismatching account numbers are reported here; clearing both fields below then triggers
        // the empty-account message.
        assertEquals("Account Number Did Not Match", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.etAccountNumber, "");
        type(withdraw, R.id.etConfirmAccountNumber, "");
        click(withdraw, R.id.btnWithdraw);
        assertEquals("Enter Account Number", ShadowToast.getTextOfLatestToast());
        // Calculating again with an over-balance amount drops the earlier 950 result, so withdraw
        // again asks for a calculation.
        type(withdraw, R.id.etAmount, "2000");
        click(withdraw, R.id.tvCalculate);
        click(withdraw, R.id.btnWithdraw);
        assertEquals("Please Calculate final Amount", ShadowToast.getTextOfLatestToast());
        // None of these attempts changed the balance.
        assertEquals(1000, server.wallet(ASHA));
    }
}
