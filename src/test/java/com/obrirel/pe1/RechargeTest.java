/*
 * Covers mobile and DTH recharges for the ASHA user, from choosing a type and operator to the
 * wallet debit on the server. Operator lists are read back as comma-joined text, and the
 * activity's selection callback is called directly. Balances are checked on the server and again
 * on later screens such as the recharge history and the passbook. A small content provider answers
 * the contact picker, so a chosen number can be traced into the form.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTestBase {

    @Before
    public void logInAsha() {
        logIn(ASHA);
    }

    /**
     * Joins every spinner item in position order with commas and no leading comma; items Pune and
     * Nashik give Pune,Nashik, and an empty spinner gives an empty string. ShopTest reuses it for
     * its city list.
     */
    static String operators(Spinner spinner) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(spinner.getItemAtPosition(i));
        }
        return names.toString();
    }

    @Test
    public void prepaidRechargeLowersWalletAndShowsInHistoryAndPassbook() {
        MobileRecharge recharge = open(MobileRecharge.class);
        // The balance text loads asynchronously; 1000 is the starting balance.
        waitForText(recharge, R.id.tvWalletBalanceRecharge, " Wallet Balance : ₹ 1000/-");
        click(recharge, R.id.prepaidRb);
        Spinner spinner = recharge.findViewById(R.id.operatorSpinner);
        // Choosing prepaid fills the operator spinner later, so this waits until both operators
        // are present.
        waitFor(() -> spinner.getCount() == 2);
        assertEquals("Airtel Prepaid,Jio Prepaid", operators(spinner));
        spinner.setSelection(1);
        // Calls the activity's selection callback directly with position 1, Jio Prepaid, so the
        // operator it records matches the spinner.
        recharge.onItemSelected(spinner, null, 1, 1);
        type(recharge, R.id.mobNumberEt, "9000012345");
        type(recharge, R.id.amountEt, "149");
        click(recharge, R.id.makePaymentButton);
        waitForToast("Your Recharge request has been Submitted Successfully");
        assertEquals(PayAppHomePage.class.getName(), started(recharge));
        // 1000 minus the 149 recharge leaves 851.
        assertEquals(851, server.wallet(ASHA));

        MobileRecharge again = open(MobileRecharge.class);
        RecyclerView history = again.findViewById(R.id.rvRechargeHistory);
        // A second recharge screen lists the recharge just made as its only history row.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("149", rowText(history, 0, R.id.tvAmount));
        assertEquals("SUCCESS", rowText(history, 0, R.id.tvStatus));
        // The recharge time must read as yyyy-MM-dd HH:mm:ss.
        assertTrue(rowText(history, 0, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        PassbookPage passbook = open(PassbookPage.class);
        // The passbook shows the same 851 the server holds.
        waitForText(passbook, R.id.passbookBalance, "851");
    }

    @Test
    public void rechargeChecksFieldsTypeAndBalance() {
        MobileRecharge recharge = open(MobileRecharge.class);
        click(recharge, R.id.makePaymentButton);
        // With no radio button chosen, the type is checked first, before number and amount.
        assertEquals("PLEASE SELECT RECHARGE TYPE", ShadowToast.getTextOfLatestToast());
        click(recharge, R.id.postpaidRb);
        Spinner spinner = recharge.findViewById(R.id.operatorSpinner);
        waitFor(() -> spinner.getCount() == 2);
        assertEquals("Airtel Postpaid,Vi Postpaid", operators(spinner));
        click(recharge, R.id.makePaymentButton);
        assertEquals("PLEASE ENTER MOBILE NUMBER", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.mobNumberEt, "9000012345");
        click(recharge, R.id.makePaymentButton);
        assertEquals("PLEASE ENTER AMOUNT", ShadowToast.getTextOfLatestToast());
        // An operator is chosen before the amount so the 5000 request gets past the field checks
        // to the balance check; 5000 exceeds 1000, so nothing is debited.
        recharge.onItemSelected(spinner, null, 0, 0);
        type(recharge, R.id.amountEt, "5000");
        click(recharge, R.id.makePaymentButton);
        waitForToast("Insufficient Wallet Balance");
        assertEquals(1000, server.wallet(ASHA));
    }

    /** The contacts provider that the picker's result points into. */
    public static class PickedContact extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Builds the cursor with the caller's projection and one row holding a single number,
            // so the query must ask for exactly one column or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"9988776655"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is exercised here; the other operations return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contactPickerFillsTheNumber() {
        Robolectric.buildContentProvider(PickedContact.class).create(ContactsContract.AUTHORITY);
        MobileRecharge recharge = open(MobileRecharge.class);
        click(recharge, R.id.ivContacts);
        // Clicking the contacts icon must start a pick of phone-number entries for a result, not a
        // plain activity.
        Intent pick = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        // Delivers RESULT_OK with a data URI under the contacts authority; the activity queries it
        // and copies the returned number into the field.
        shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("9988776655", ((EditText) recharge.findViewById(R.id.mobNumberEt)).getText().toString());
    }

    @Test
    public void dthRechargeWithOperatorsEmptyFieldAndBalanceToasts() {
        DthActivity dth = open(DthActivity.class);
        Spinner spinner = dth.findViewById(R.id.dthoperatorSpinner);
        waitFor(() -> spinner.getCount() == 2);
        // DTH operators load without any type choice.
        assertEquals("Tata Play,Dish TV", operators(spinner));
        // Operator 0, Tata Play, is selected before any field check.
        dth.onItemSelected(spinner, null, 0, 0);
        click(dth, R.id.makePaymentButton);
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        type(dth, R.id.dthmobNumberET, "1234567890");
        click(dth, R.id.makePaymentButton);
        assertEquals("Please Enter the Amount", ShadowToast.getTextOfLatestToast());
        type(dth, R.id.dthamountEt, "300");
        click(dth, R.id.makePaymentButton);
        waitForToast("Your Recharge request has been Submitted Successfully");
        // 1000 minus 300 leaves 700.
        assertEquals(700, server.wallet(ASHA));
        type(dth, R.id.dthamountEt, "800");
        click(dth, R.id.makePaymentButton);
        // 800 is more than the remaining 700, so the second payment is refused and the balance
        // stays at 700.
        waitForToast("Insufficient Wallet Balance");
        assertEquals(700, server.wallet(ASHA));
    }
}
