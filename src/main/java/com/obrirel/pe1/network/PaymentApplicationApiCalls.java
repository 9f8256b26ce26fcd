/*
 * Turns each public method into a form-encoded POST. A method names its endpoint and passes
 * alternating keys and values; post builds the URL and body on the caller's thread, a shared
 * cached pool runs request, and a main-looper Handler hands the body to the listener with the
 * constructor's context and flag. One instance holds one flag and one listener, so replies to
 * every call on it share that flag. Encoding and I/O failures are only logged and the listener is
 * not called. HTTP error statuses still reach the listener, carrying the error body.
 */
package com.obrirel.pe1.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obrirel.pe1.ProductDetailsActivity;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's requests to its server. Each one is a form POST to BASE_URL plus the method's name, run
 * off the main thread; the reply's body comes back on the main thread to the listener, with the
 * flag that the caller gave.
 */
public class PaymentApplicationApiCalls {

    /**
     * dataObject receives the Context given to the constructor. A JSONException thrown here is
     * caught and logged by post.
     */
    public interface OnAPICallCompleteListener {
        void onAPICallCompleteListner(Object dataObject, String flag, String response) throws JSONException;
    }

    /**
     * A system property that points every request at another server, such as the backend
     * replacement on this machine. Unset, requests go to ProductDetailsActivity.BASE_URL.
     */
    public static final String BASE_URL_PROPERTY = "pe1.base_url";
    /**
     * Shared by all instances. A cached pool starts threads as needed and reuses idle ones, so
     * concurrent requests do not wait in line for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    Context mContext;
    String mFlag;
    OnAPICallCompleteListener mListener;
    /**
     * Bound to the main looper, so listener code may touch views.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Nothing is sent until a request method is called.
     */
    public PaymentApplicationApiCalls(Context context, String flag, OnAPICallCompleteListener listener) {
        this.mContext = context;
        this.mFlag = flag;
        this.mListener = listener;
    }

    public void getOTP(String mobile) {
        // For example, getOTP("9876543210") posts the body mobile=9876543210 to the base URL plus
        // "getOTP".
        post("getOTP", "mobile", mobile);
    }

    public void RegisterRequest(String mobile, String email, String firstName, String lastName, String pin, String password) {
        // firstName goes out under the key "name" and lastName under "sirname"; the keys the
        // server expects differ from the parameter names.
        post("RegisterRequest", "mobile", mobile, "email", email, "name", firstName, "sirname", lastName, "pin", pin, "password", password);
    }

    public void PassbookBalnce(String mobile) {
        post("PassbookBalnce", "mobile", mobile);
    }

    public void OperatorIdRequest(String operatorType) {
        post("OperatorIdRequest", "operator_type", operatorType);
    }

    public void MobileRecharge(String mobile, String number, String opcode, String amount) {
        post("MobileRecharge", "mobile", mobile, "number", number, "opcode", opcode, "amount", amount);
    }

    public void rechargeHistory(String mobile) {
        post("rechargeHistory", "mobile", mobile);
    }

    public void getChecksumAPI(String mid, String orderId, String custId, String industryTypeId, String channelId, String txnAmount, String website, String callbackUrl) {
        // These keys are sent in uppercase exactly as written.
        post("getChecksumAPI", "MID", mid, "ORDER_ID", orderId, "CUST_ID", custId, "INDUSTRY_TYPE_ID", industryTypeId,
                "CHANNEL_ID", channelId, "TXN_AMOUNT", txnAmount, "WEBSITE", website, "CALLBACK_URL", callbackUrl);
    }

    public void updateWalletBalance(String mobile, String amount, String orderId, String bankName, String txnId, String txnDate) {
        post("updateWalletBalance", "mobile", mobile, "amount", amount, "order_id", orderId, "bank", bankName, "txn_id", txnId, "datetime", txnDate);
    }

    public void addedMoneyHistoy(String mobile) {
        post("addedMoneyHistoy", "mobile", mobile);
    }

    public void RecieverExist(String mobile) {
        post("RecieverExist", "mobile", mobile);
    }

    public void sendMoneyAPI(String sender, String receiver, String amount, String pin) {
        post("sendMoneyAPI", "sender", sender, "receiver", receiver, "amount", amount, "pin", pin);
    }

    public void sentMoneyHistory(String mobile) {
        post("sentMoneyHistory", "mobile", mobile);
    }

    public void receivedMoneyHistory(String mobile) {
        post("receivedMoneyHistory", "mobile", mobile);
    }

    public void withdrawRequest(String mobile, String finalAmount, String ifsc, String accountNo, String referenceId, String datetime, String status, String paymentType, String originalAmount) {
        post("withdrawRequest", "mobile", mobile, "final_amount", finalAmount, "ifsc", ifsc, "account_no", accountNo, "reference_id", referenceId,
                "datetime", datetime, "status", status, "payment_type", paymentType, "original_amount", originalAmount);
    }

    public void withdrawHistory(String mobile) {
        post("withdrawHistory", "mobile", mobile);
    }

    public void changePassword(String mobile, String current, String newPassword) {
        // The new password goes out under the key "new".
        post("changePassword", "mobile", mobile, "current", current, "new", newPassword);
    }

    public void changePin(String mobile, String current, String newPin) {
        // The new PIN is also sent under the key "new".
        post("changePin", "mobile", mobile, "current", current, "new", newPin);
    }

    public void kycUpdateApi(String mobile, String pancardNo, String aadharNo) {
        post("kycUpdateApi", "mobile", mobile, "pancardno", pancardNo, "aadharno", aadharNo);
    }

    public void forgotPin(String mobile) {
        post("forgotPin", "mobile", mobile);
    }

    public void getAllCities() {
        // No pairs, so the body is empty.
        post("getAllCities");
    }

    public void getShops(String city) {
        post("getShops", "city", city);
    }

    public void getProductsFromShops(String shopName) {
        post("getProductsFromShops", "shop_name", shopName);
    }

    public void getProductDetails(String productId) {
        post("getProductDetails", "productid", productId);
    }

    public void placeOrderID(String amount, String quantity, String productId, String mobile) {
        post("placeOrderID", "amount", amount, "quantity", quantity, "productid", productId, "mobile", mobile);
    }

    /**
     * keysAndValues must have an even length; with an odd count, reading the value after the last
     * key throws ArrayIndexOutOfBoundsException.
     */
    private void post(String method, String... keysAndValues) {
        // The property is read on every call, so it can be changed between requests. The method
        // name is appended directly, so the base must end with whatever separator the server's
        // paths need.
        final String url = System.getProperty(BASE_URL_PROPERTY, ProductDetailsActivity.BASE_URL) + method;
        final StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // A null value is sent as an empty one, giving "key=".
                String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
                // Only values are URL-encoded; keys go out as written. For example, the pairs
                // ("mobile", "98 76", "pin", null) become "mobile=98+76&pin=".
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            Log.e("API " + mFlag, e.toString());
            return;
        }
        // Only the network round trip runs on the pool; the body was already built above.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = request(url, body.toString());
                    // The reply is posted to the main thread, so the listener always runs after
                    // the calling method has returned.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mListener.onAPICallCompleteListner(mContext, mFlag, response);
                            } catch (JSONException e) {
                                Log.e("API " + mFlag, e.toString());
                            }
                        }
                    });
                } catch (IOException e) {
                    // Timeouts and refused connections end here, logged with the URL; the listener
                    // is never called for them.
                    Log.e("API " + mFlag, url + " " + e);
                }
            }
        });
    }

    /**
     * A blocking call. Android throws NetworkOnMainThreadException if it runs on the main thread,
     * so it is only called from the pool.
     */
    private static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting and each read may each wait up to 15 seconds before a
            // SocketTimeoutException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing and closing the stream sends the request body before the response code is
            // read.
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A status of 400 or more reads the error stream, so a 500 with a body still reaches
            // the listener. getErrorStream can return null, and then an empty string is returned.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until end of stream; a null stream skips the loop entirely.
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, releasing the connection.
            connection.disconnect();
        }
    }
}
