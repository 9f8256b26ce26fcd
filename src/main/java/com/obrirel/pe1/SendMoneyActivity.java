/*
 * Lets the user send wallet money to another mobile number in two steps. First, Verify checks the
 * number's format and asks the server whether the receiver exists and what the receiver's name is.
 * Then Send posts the sender, receiver, amount and PIN. Each request uses a fresh
 * PaymentApplicationApiCalls with its own flag, and onAPICallCompleteListner routes each reply by
 * that flag to the receiver name, the transfer outcome or the wallet balance. The receiver number
 * passes from Verify to Send through the mobile_number field. The balance is fetched when the
 * screen opens, and a contact picker can fill the receiver field.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyActivity extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    EditText etRecieverMobile, etSendAmount, etPin;
    Button btnVerify, btnSendMoney;
    TextView tvWalletBalance;
    /**
     * mobile_number is the receiver text last read by checkForMobile, cleared when it fails the
     * format or the server does not know it. cus_mobile is the sender from prefs.
     */
    String mobile_number, SendingAmount, cus_mobile;
    TextView tvRecieverName;
    Context mContext = SendMoneyActivity.this;
    /**
     * pin holds the PIN text last read when Send was pressed.
     */
    String pin, ORDER_ID;
    LinearLayout ll_home, ll_products, ll_profile, ll_passbook, ll_network;
    ImageView ivContactsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_money);
        // Must be read before PassbookBalance below, which sends it as the account whose balance
        // is shown.
        cus_mobile = AppPrefs.getStringPref("mobile_no", mContext);
        tvRecieverName = findViewById(R.id.tvRecieverName);
        etRecieverMobile = findViewById(R.id.mobNumberEt);
        ivContactsBtn = findViewById(R.id.ivContactsImg);
        ivContactsBtn.setOnClickListener(this);
        etSendAmount = findViewById(R.id.amountEt);
        etPin = findViewById(R.id.etPin);
        btnSendMoney = findViewById(R.id.btnSendMoney);
        btnVerify = findViewById(R.id.btnVerify);
        tvWalletBalance = findViewById(R.id.tvWalletBalanceSendBalance);
        // The reply fills tvWalletBalance and the "wallet" pref through the WALLET branch of the
        // callback.
        PassbookBalance(cus_mobile);
        btnVerify.setOnClickListener(this);
        btnSendMoney.setOnClickListener(this);
        initController();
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
        switch (v.getId()) {
            case R.id.productLayout:
                Intent i = new Intent(mContext, ProductsActivity.class);
                startActivity(i);
                break;

            case R.id.HomeLayout:
                Intent home = new Intent(mContext, PayAppHomePage.class);
                startActivity(home);
                finishAffinity();
                break;

            case R.id.profileLayout:
                Intent prof = new Intent(mContext, ProfilePageActivity.class);
                startActivity(prof);
                finishAffinity();
                break;
            case R.id.btnSendMoney:
                // Amount and PIN are read as raw text and sent as strings; they are not converted
                // to numbers.
                SendingAmount = etSendAmount.getText().toString();
                pin = etPin.getText().toString();
                // mobile_number is only set once the receiver has been verified
                if (mobile_number == null || mobile_number.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Valid Number ", Toast.LENGTH_SHORT).show();
                } else if (SendingAmount.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Amount ", Toast.LENGTH_SHORT).show();
                } else if (SendingAmount.matches("0*\\.?0*")) {
                    Toast.makeText(mContext, "Amount Cannot be Zero ", Toast.LENGTH_SHORT).show();
                } else if (pin.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Pin ", Toast.LENGTH_SHORT).show();
                } else {
                    // The receiver sent is the value stored when Verify last passed the format
                    // check. Editing the field after that does not change it until Verify is
                    // pressed again.
                    sendAmount(cus_mobile, mobile_number, SendingAmount, pin);
                }
                break;

            case R.id.btnVerify:

                // checkForMobile copies the field into mobile_number, and clears it when the text
                // does not match.
                if (!(checkForMobile())) {
                    Toast.makeText(mContext, "Enter Valid Mobile", Toast.LENGTH_SHORT).show();
                } else {

                    // Uses the number checkForMobile has just stored. If the server does not know
                    // it, the callback clears the number again.
                    VerifyReciever(mobile_number);

                }
                break;

            case R.id.ivContactsImg:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request code 1 is matched in onActivityResult. The phone content type makes the
                // picker return a phone row, so its NUMBER column can be read.
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_network:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(intent1);
                break;

            case R.id.passbookLayout:
                Intent pass = new Intent(SendMoneyActivity.this, PassbookPage.class);
                startActivity(pass);
                // Clears this activity and the ones below it in the task, leaving the passbook as
                // the only screen.
                finishAffinity();
                break;

        }
    }

    public static final String VERIFY_RECIEVER = "VERIFY_RECIEVER";

    /**
     * Without a network connection it only shows a toast. mobile_number keeps the format-checked
     * value, because no reply arrives to clear it.
     */
    private void VerifyReciever(String mobile_number) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, VERIFY_RECIEVER, SendMoneyActivity.this).RecieverExist(mobile_number);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    public static final String SEND_MONEY_API = "SEND_MONEY_API";

    /**
     * The reply comes back under SEND_MONEY_API and always leads to the result screen.
     */
    private void sendAmount(String cus_mobile, String mobile_number, String sendingAmount, String pin) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, SEND_MONEY_API, SendMoneyActivity.this).sendMoneyAPI(cus_mobile, mobile_number, sendingAmount, pin);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    public static final String WALLET = "WALLET";

    /**
     * Uses the same request as the profile page, but the WALLET flag makes the callback read only
     * the "wallet" field.
     */
    private void PassbookBalance(String mobile) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, WALLET, SendMoneyActivity.this).PassbookBalnce(mobile);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object obj, String flag, String response) throws JSONException {
        if (flag.equalsIgnoreCase(VERIFY_RECIEVER)) {
            Log.e("Verify  Reciever", response);
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // On failure the previously shown receiver name stays on screen, and mobile_number is
            // cleared, so Send asks for a valid number.
            if (status.contains("true")) {
                // Each record overwrites the receiver name, so the last one stays shown; an empty
                // array leaves the name as it was.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String first_name = object.getString("name");
                    Log.e("first_name ", first_name);

                    String last_name = object.getString("sirname");
                    Log.e("last_name ", last_name);

                    String userFullName = first_name + " " + last_name;

                    tvRecieverName.setText(userFullName.trim());
                }
            } else {
                mobile_number = null;
            }
        }
        if (flag.equalsIgnoreCase(SEND_MONEY_API)) {
            Log.e("Send   Money", response);
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("status");
            // "result" is read before the status is tested, so a reply without it throws even when
            // the transfer succeeded.
            String result = jsonObject.getString("result");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                // A balance refresh is requested before the screen closes; its reply, when
                // handled, stores the new balance in the "wallet" pref.
                PassbookBalance(cus_mobile);
                Intent i = new Intent(mContext, SentMoneyResponseActivity.class);
                i.putExtra("status", "Success");
                startActivity(i);
                finishAffinity();
            } else if (status.contains("false") &&
                    result.equalsIgnoreCase("Invalid Pin")) {
                Intent i = new Intent(mContext, SentMoneyResponseActivity.class);
                i.putExtra("status", "Failed");
                startActivity(i);
                finishAffinity();
            } else if (status.contains("false") &&
                    result.equalsIgnoreCase("Wallet balance Insufficient")) {
                Intent i = new Intent(mContext, SentMoneyResponseActivity.class);
                i.putExtra("status", "Failed");
                startActivity(i);
                finishAffinity();
            } else {
                Intent i = new Intent(mContext, SentMoneyResponseActivity.class);
                i.putExtra("status", "Failed");
                startActivity(i);
                finishAffinity();
            }
        }
        if (flag.equalsIgnoreCase(WALLET)) {
            Log.e("Passbook Balance", response);
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String wallet;

                    JSONObject object = jsonArray.getJSONObject(i);
                    // Each record overwrites the stored and shown balance. For example, a wallet
                    // of "250" shows " Wallet Balance : ", then the Rs string resource, then "
                    // 250/-".
                    wallet = object.getString("wallet");
                    Log.e("wallet ", wallet);
                    AppPrefs.putStringPref("wallet", wallet, mContext);
                    tvWalletBalance.setText(" Wallet Balance : " + mContext.getResources().getString(R.string.Rs) + " " + wallet + "/-");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies from the contact button count, and a cancelled pick is ignored. Any failure
        // inside, including a missing result intent, is caught and only printed.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            try {
                Uri uri = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                // The first moveToNext lands on the first row, so only the first number is used.
                // The local mobile_number shadows the field, so a picked contact fills only the
                // text box, and Verify must still be pressed.
                if (cursor != null && cursor.moveToNext()) {
                    String mobile_number = cursor.getString(0);
                    etRecieverMobile.setText(mobile_number);
                }
                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean checkForMobile() {
        mobile_number = etRecieverMobile.getText().toString();
        // Accepts ten digits in 3-3-4 groups, each group optionally set off by a space, dot or
        // dash, with optional brackets around the first group. "555-123-4567" and "(555) 123 4567"
        // pass. An optional prefix of "+" and one or two digits must be followed by whitespace, so
        // "+1 5551234567" passes while "+15551234567" fails.
        if (mobile_number.matches("^(\\+\\d{1,2}\\s)?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}$")) {
            return true;
        } else {
            mobile_number = null;
            return false;
        }
    }
}
