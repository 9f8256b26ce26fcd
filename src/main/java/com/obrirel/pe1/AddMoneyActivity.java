/*
 * Lets a user add money to a wallet through the Paytm SDK, and also links the bottom-bar layouts
 * to other screens. Tapping the add button sends the typed amount and a new order id to the app's
 * server for a checksum. The reply's CHECKSUMHASH goes into a Paytm order with the same fields,
 * and the SDK then runs the payment. A TXN_SUCCESS response starts a wallet-update call, and only
 * that call's true status opens PaytmResponseActivity marked SUCCESS; a TXN_FAILURE opens the same
 * screen marked FAILED. Fields such as ORDER_ID, sendAmnt and the TXN_* values carry state from
 * one callback to the next, so each must be set before the callback that reads it.
 */
package com.obrirel.pe1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyActivity extends AppCompatActivity implements View.OnClickListener, PaytmPaymentTransactionCallback, PaymentApplicationApiCalls.OnAPICallCompleteListener {

    private static final String TAG = AddMoneyActivity.class.getSimpleName();
    Context mContext = this;
    LinearLayout ll_home, ll_products, ll_passbook, ll_profile, ll_network;
    TextView tvWalletBalance;
    EditText etAmount;
    String amount;
    private Button btnAddMoney;
    String custMobile, walletBalance;
    /**
     * Tag given to PaymentApplicationApiCalls and compared, ignoring case, in
     * onAPICallCompleteListner to route the checksum reply.
     */
    private String GENERATE_CHECKSUM = "GENERATE_CHECKSUM";
    /**
     * These merchant fields go both into the checksum request and into the Paytm order map built
     * from its reply.
     */
    String MID = "YOUR_PAYTM_MID";
    String sendAmnt;
    String INDUSTRY_TYPE_ID = "Retail";
    String CHANNEL_ID = "WAP";
    String WEBSITE = "APPPROD";

    /**
     * Tag that routes the wallet-update reply in onAPICallCompleteListner.
     */
    public static final String UPDATE_WALLET = "UPDATE_WALLET";
    String ORDER_ID;
    /**
     * Set from the Paytm response in onTransactionResponse and read again when the wallet-update
     * reply arrives.
     */
    String TXN_ID, TXN_ORDER_ID, TXN_STATUS, TXN_BANKNAME, TXN_UPDATEDAMOUNT, TXN_DATE;

    /**
     * Passed as the callback URL in both the checksum request and the order map.
     */
    public static final String Callback_url = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="; // staging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        setTitle("Add Money");

        // The stored mobile number serves as CUST_ID and as the key for the wallet update; the
        // balance is shown exactly as stored and is not refreshed on this screen.
        custMobile = AppPrefs.getStringPref("mobile_no", mContext);
        walletBalance = AppPrefs.getStringPref("wallet", mContext);

        // Must run after setContentView, since findViewById can only find views once the layout is
        // inflated.
        initController();

        btnAddMoney = findViewById(R.id.btnAdd);
        etAmount = findViewById(R.id.etAmount);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);
        tvWalletBalance.setText(walletBalance);

        btnAddMoney.setOnClickListener(this);
    }

    private void initController() {
        ll_home = findViewById(R.id.HomeLayout);
        ll_products = findViewById(R.id.productLayout);
        ll_network = findViewById(R.id.ll_network);
        ll_passbook = findViewById(R.id.passbookLayout);
        ll_profile = findViewById(R.id.profileLayout);

        ll_passbook.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_products.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_network.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the bottom-bar layouts and the add button, told apart by view id.
        switch (v.getId()) {

            case R.id.HomeLayout:
                Intent homeIntent = new Intent(mContext, PayAppHomePage.class);
                startActivity(homeIntent);
                // finishAffinity closes this task's activities, so Back cannot return here; the
                // products case below leaves this screen on the stack.
                finishAffinity();
                break;
            case R.id.passbookLayout:

                Intent passbookIntent = new Intent(mContext, PassbookPage.class);
                startActivity(passbookIntent);
                finishAffinity();
                break;

            case R.id.profileLayout:

                Intent profileIntent = new Intent(mContext, ProfilePageActivity.class);
                startActivity(profileIntent);
                finishAffinity();
                break;

            case R.id.productLayout:

                Intent productsIntent = new Intent(mContext, ProductsActivity.class);
                startActivity(productsIntent);
                break;

            case R.id.ll_network:
                // Opens the app's store page in whichever app handles the link.
                Intent intentPlaystore = new Intent(Intent.ACTION_VIEW);
                intentPlaystore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(intentPlaystore);

                break;

            case R.id.btnAdd:

                // The amount is used as raw text with no check, so empty or non-numeric input goes
                // straight into the checksum request.
                sendAmnt = etAmount.getText().toString();
                // Kept in a field because the checksum reply later needs the same id; for example,
                // a draw of 483920 gives "PE483920".
                ORDER_ID = "PE" + generateRandomIntIntRange(100000, 999999);
                generateChecksum(MID, ORDER_ID, custMobile, INDUSTRY_TYPE_ID, CHANNEL_ID, sendAmnt, WEBSITE, Callback_url);

                break;
        }
    }


    /**
     * Opens Razorpay Checkout with the typed amount and the stored mobile number as prefill; any
     * exception while building the options or opening checkout is caught and shown as a toast.
     */
    public void startPayment() {

        /**
         * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "PayApp");
            options.put("description", "Amount to be added in wallet");
            options.put("currency", "INR");
            options.put("amount", sendAmnt);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "test@razorpay.com");
            preFill.put("contact", custMobile.trim());

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }


    /**
     * Sends the paid transaction's details to the server; the reply comes back through
     * onAPICallCompleteListner under the UPDATE_WALLET tag.
     */
    private void updateWallet(String Mobile, String TRANS_AMOUNT, String ORDER_ID, String BANK_NAME, String TXN_ID, String TXN_DATE) {
        AppCommonMethods appCommonMethods = new AppCommonMethods(mContext);
        if (appCommonMethods.isNetworkAvailable()) {

            PaymentApplicationApiCalls appApiCalls = new PaymentApplicationApiCalls(mContext, UPDATE_WALLET, AddMoneyActivity.this);
            appApiCalls.updateWalletBalance(Mobile, TRANS_AMOUNT, ORDER_ID, BANK_NAME, TXN_ID, TXN_DATE);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * nextInt(bound) returns 0 to bound-1, so the result spans min to max inclusive; with 100000
     * and 999999 the bound is 900000 and every result has six digits. Because the bound must be
     * positive, max must not be less than min.
     */
    public static int generateRandomIntIntRange(int min, int max) {
        Random rand = new Random();

        return rand.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        Log.e("PAYTM ", " respon true " + inResponse.toString());

        // Stored in fields, not locals, because the result screen opened after the wallet-update
        // reply reads them.
        TXN_STATUS = inResponse.getString("STATUS");
        TXN_UPDATEDAMOUNT = inResponse.getString("TXNAMOUNT");
        TXN_BANKNAME = inResponse.getString("BANKNAME");
        TXN_DATE = inResponse.getString("TXNDATE");
        TXN_ORDER_ID = inResponse.getString("ORDERID");
        TXN_ID = inResponse.getString("TXNID");

        Log.e("TXN_STATUS", TXN_STATUS);

        // Only TXN_SUCCESS leads to a server call; PENDING is only logged, and any other status
        // does nothing.
        if (TXN_STATUS.contentEquals("TXN_SUCCESS")) {

            // The result screen is not opened here; it waits for the server to confirm the wallet
            // update.
            updateWallet(custMobile, TXN_UPDATEDAMOUNT, TXN_ORDER_ID, TXN_BANKNAME, TXN_ID, TXN_DATE);

            Log.e("TRANSACTION_STATUS", "SUCCESS");
        } else if (TXN_STATUS.contentEquals("PENDING")) {

            Log.e("TRANSACTION_STATUS", "PENDING");
        } else if (TXN_STATUS.contentEquals("TXN_FAILURE")) {

            Log.e("TRANSACTION_STATUS", "TXN_FAILURE");
            Intent intent = new Intent(mContext, PaytmResponseActivity.class);
            // The failure screen takes its values straight from the response bundle rather than
            // from the stored fields.
            intent.putExtra("ORDER_ID", inResponse.getString("ORDERID"));
            intent.putExtra("TXN_AMOUNT", inResponse.getString("TXNAMOUNT"));
            intent.putExtra("BANK_NAME", inResponse.getString("BANKNAME"));
            intent.putExtra("TXN_DATE", inResponse.getString("TXNDATE"));
            intent.putExtra("STATUS", "FAILED");
            startActivity(intent);
            finishAffinity();
        }
    }

    /**
     * These SDK error and cancel callbacks show nothing to the user; at most they log.
     */
    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {

    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Log.e("PAYTM ", " ui fail respon  " + inErrorMessage);
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Log.e("PAYTM ", " error loading pagerespon true " + inErrorMessage + "  s1 " + inFailingUrl);

    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.e("PAYTM ", " cancel call back respon  ");
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Log.e("PAYTM ", "  transaction cancel ");
    }

    /**
     * Checks connectivity first; when offline only a toast is shown and no payment starts.
     */
    private void generateChecksum(String MID, String ORDER_ID, String CUST_ID, String INDUSTRY_TYPE_ID, String CHANNEL_ID, String TXN_AMOUNT, String WEBSITE, String Callback_url) {

        AppCommonMethods appCommonMethods = new AppCommonMethods(mContext);

        if (appCommonMethods.isNetworkAvailable()) {
            // Passing this activity as listener makes the reply arrive in onAPICallCompleteListner
            // tagged GENERATE_CHECKSUM.
            PaymentApplicationApiCalls paymentApplicationApiCalls = new PaymentApplicationApiCalls(mContext, GENERATE_CHECKSUM, AddMoneyActivity.this);

            paymentApplicationApiCalls.getChecksumAPI(MID, ORDER_ID, CUST_ID, INDUSTRY_TYPE_ID, CHANNEL_ID, TXN_AMOUNT, WEBSITE, Callback_url);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Converts whole rupees to paise; for example, 250 becomes 25000.
     */
    private int convertRstoPaise(int rupees) {
        return rupees * 100;
    }

    /**
     * Both server calls end here, and each branch runs only for its own tag.
     */
    @Override
    public void onAPICallCompleteListner(Object result, String apiName, String jsonData) throws JSONException {

        if (apiName.equalsIgnoreCase(GENERATE_CHECKSUM)) {

            Log.e("Passbook Page", jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            PaytmOrder paytmOrder;

            // Production SDK service; the order below is built from the same fields sent in the
            // checksum request.
            PaytmPGService service = PaytmPGService.getProductionService();

            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("MID", MID);
            paramMap.put("ORDER_ID", "" + ORDER_ID);
            paramMap.put("CUST_ID", custMobile);
            paramMap.put("CHANNEL_ID", CHANNEL_ID);
            paramMap.put("TXN_AMOUNT", sendAmnt);
            paramMap.put("WEBSITE", WEBSITE);
            paramMap.put("CALLBACK_URL", Callback_url);
            // getString throws JSONException if the reply lacks CHECKSUMHASH, and that exception
            // propagates out of this method.
            paramMap.put("CHECKSUMHASH", jsonObject.getString("CHECKSUMHASH"));
            paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);

            paytmOrder = new PaytmOrder(paramMap);
            Log.e("checksum ", "param " + paramMap.toString());

            service.initialize(paytmOrder, null);

            // The payment result comes back through the PaytmPaymentTransactionCallback methods of
            // this activity.
            service.startPaymentTransaction(mContext, true, true,
                    AddMoneyActivity.this);
        }

        if (apiName.equalsIgnoreCase(UPDATE_WALLET)) {

            Log.e("Passbook Balance", jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // A substring check, so any status text containing "true" counts as success; any other
            // value only shows a toast.
            if (status.contains("true")) {
                // These extras come from the fields set in onTransactionResponse before the wallet
                // update was sent.
                Intent intent = new Intent(mContext, PaytmResponseActivity.class);
                intent.putExtra("ORDER_ID", TXN_ORDER_ID);
                intent.putExtra("TXN_AMOUNT", TXN_UPDATEDAMOUNT);
                intent.putExtra("BANK_NAME", TXN_BANKNAME);
                intent.putExtra("TXN_DATE", TXN_DATE);
                intent.putExtra("STATUS", "SUCCESS");

                startActivity(intent);
                finishAffinity();


            } else {
                Toast.makeText(mContext, "Wallet Update Failed", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
