/*
 * Lets the user withdraw wallet money. On open it loads the withdrawal history and the current
 * balance from the server, then lets the user pick one of four payout types, computes the amount
 * left after a 5% charge, and submits the request. Each server call goes through a
 * PaymentApplicationApiCalls built with a flag, and onAPICallCompleteListner uses that flag to
 * choose how to parse the reply. Calculate must run before Withdraw, because it enables the button
 * and sets getAmount and finalAmountSend, which the Withdraw checks read. Every submission reply
 * that reports true or false hands over to WithdrawResponseActivity.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.adapters.WithdrawHistoryAdapter;
import com.obrirel.pe1.modals.WithdrawHistoryModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for every tappable view and the API callback, so all UI events
 * and server replies arrive in this one instance.
 */
public class WithdrawlActivity extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    LinearLayout ll_bank_details, ll_home, ll_passbook, ll_profile, ll_network, ll_products;
    ImageView ivPaytm, ivGooglepay, ivPhonepay, ivBank;
    TextView tvPaytm, tvGooglepay, tvPhonePay, tvBank, tvCalculate, tvFinalAmount, tvWalletBalance;
    EditText etAmount, etAccountNo, etConfirmAccount, etIfscCode;
    Button btnWithdraw;
    /**
     * Stays null until a payout option is tapped, and the Withdraw checks reject a null value
     * first.
     */
    String paymentType;
    /**
     * These values are sent to the server as the payment type. Each option's label and its icon
     * set the same constant.
     */
    public static final String PAYTM = "paytm", GOOGLE_PAY = "google_pay", PHONE_PE = "phone_pe", BANK = "bank";
    Context mContext = this;
    WithdrawHistoryAdapter adapter;
    private String walletBalance;
    /**
     * getAmount is the raw text captured at the last Calculate press. finalAmountSend is the
     * after-charge amount as text; it is null until a Calculate succeeds, and it is cleared again
     * when a Calculate fails the balance check.
     */
    String finalAmountSend, getAmount;
    /**
     * Formatted once in onCreate, so every request sent from this screen carries the time the
     * screen was opened, not the time Withdraw was pressed.
     */
    String currentDateandTime;
    /**
     * The bank fields start as "000" and change only when Withdraw is pressed with the bank panel
     * showing, so non-bank requests send these defaults.
     */
    String ifsc_code = "000", accountNo = "000", confirmAccnt;
    /**
     * status and referenceId are never changed in this class, so every request goes out with
     * "pending" and "000".
     */
    String status = "pending", referenceId = "000", mobile_no;
    private List<WithdrawHistoryModal> withdrawHistoryModalList;

    /**
     * The flags tell apart the three server calls when their replies come back through the one
     * callback.
     */
    public static final String PASSBOOK_BALANCE_FLAG = "PASSBOOK_BALANCE_FLAG";
    private static final String WITHDRAW_HISTORY = "WITHDRAW_HISTORY";
    public static final String WITHDRAW_REQ = "WITHDRAW_REQ";
    String original_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawl);

        tvCalculate = findViewById(R.id.tvCalculate);

        // mobile_no identifies the user in every server request made from this screen.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        // This cached balance is what minusFivePercent checks against. The balance response below
        // overwrites it.
        walletBalance = AppPrefs.getStringPref("wallet", mContext);

        // The list is created before the history call, so a reply always has a list to add to.
        withdrawHistoryModalList = new ArrayList<>();
        // The history and balance requests are sent before the views and the adapter below are set
        // up. Their replies are handled in onAPICallCompleteListner.
        withdraHistory(mobile_no);
        PassbookBalance(mobile_no);

        tvFinalAmount = findViewById(R.id.tvFinalAmount);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);

        tvPhonePay = findViewById(R.id.tvPhonePay);
        tvGooglepay = findViewById(R.id.tvGooglepay);
        tvPaytm = findViewById(R.id.tvPaytm);
        tvBank = findViewById(R.id.tvBank);

        ivBank = findViewById(R.id.ivBank);
        ivGooglepay = findViewById(R.id.ivGooglePay);
        ivPaytm = findViewById(R.id.ivPaytm);
        ivPhonepay = findViewById(R.id.ivPhonepay);

        ll_bank_details = findViewById(R.id.ll_bankInfo);

        etAccountNo = findViewById(R.id.etAccountNumber);
        etAmount = findViewById(R.id.etAmount);
        etConfirmAccount = findViewById(R.id.etConfirmAccountNumber);
        etIfscCode = findViewById(R.id.etIFSC);
        btnWithdraw = findViewById(R.id.btnWithdraw);

        initController();

        currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        tvBank.setOnClickListener(this);
        tvCalculate.setOnClickListener(this);
        tvGooglepay.setOnClickListener(this);
        tvPaytm.setOnClickListener(this);
        tvPhonePay.setOnClickListener(this);
        ivPhonepay.setOnClickListener(this);
        ivBank.setOnClickListener(this);
        ivPaytm.setOnClickListener(this);
        ivGooglepay.setOnClickListener(this);
        ll_bank_details.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        // Withdraw stays disabled until Calculate is pressed with a non-empty amount. This makes
        // sure getAmount is non-null when the Withdraw checks call isEmpty on it.
        btnWithdraw.setEnabled(false);

        RecyclerView rvWithdrawHistory = findViewById(R.id.rvWithdrawHistory);
        rvWithdrawHistory.setHasFixedSize(true);
        rvWithdrawHistory.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given withdrawHistoryModalList, the list that the history reply fills.
        adapter = new WithdrawHistoryAdapter(mContext, withdrawHistoryModalList);
        rvWithdrawHistory.setAdapter(adapter);
    }

    /**
     * Connects the bottom navigation bar to the shared onClick.
     */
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
            // Of the bottom bar targets, home, profile and passbook call finishAffinity, which
            // closes this screen and those below it in the task. Products keeps this screen under
            // the new one.
            case R.id.HomeLayout:
                startActivity(new Intent(mContext, PayAppHomePage.class));
                finishAffinity();
                break;

            case R.id.profileLayout:
                startActivity(new Intent(mContext, ProfilePageActivity.class));
                finishAffinity();
                break;

            case R.id.passbookLayout:
                startActivity(new Intent(mContext, PassbookPage.class));
                finishAffinity();
                break;

            case R.id.productLayout:
                startActivity(new Intent(mContext, ProductsActivity.class));
                break;

            case R.id.ll_network:
                // Opens an app store listing page through whichever app handles the ACTION_VIEW
                // link.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(browseIntent);
                break;

            // Each payout option, through its label or its icon, highlights its own label, resets
            // the other three labels to white and records paymentType. A later tap replaces the
            // choice.
            case R.id.tvPaytm:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                paymentType = PAYTM;
                break;
            case R.id.tvGooglepay:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                paymentType = GOOGLE_PAY;
                break;
            case R.id.tvPhonePay:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                paymentType = PHONE_PE;
                break;
            case R.id.ivPhonepay:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                paymentType = PHONE_PE;
                break;
            case R.id.ivBank:
                tvBank.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                // Only the bank choice shows the account-details panel. Nothing in this class
                // hides the panel again, so once it is shown, every later Withdraw press takes the
                // bank branch below.
                ll_bank_details.setVisibility(View.VISIBLE);
                paymentType = BANK;
                break;
            case R.id.tvBank:
                tvBank.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                ll_bank_details.setVisibility(View.VISIBLE);
                paymentType = BANK;
                break;
            case R.id.ivPaytm:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.white));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                paymentType = PAYTM;
                break;
            case R.id.ivGooglePay:
                tvBank.setBackgroundColor(getResources().getColor(R.color.white));
                tvPhonePay.setBackgroundColor(getResources().getColor(R.color.white));
                tvGooglepay.setBackgroundColor(getResources().getColor(R.color.highlightColor));
                tvPaytm.setBackgroundColor(getResources().getColor(R.color.white));
                paymentType = GOOGLE_PAY;
                break;
            case R.id.btnWithdraw:
                // The branch is chosen by the panel's visibility, not by paymentType.
                if (ll_bank_details.getVisibility() == View.VISIBLE) {

                    // The bank fields are read only here, at the moment Withdraw is pressed, into
                    // the fields sent with the request.
                    ifsc_code = etIfscCode.getText().toString();
                    accountNo = etAccountNo.getText().toString();
                    confirmAccnt = etConfirmAccount.getText().toString();
                    // The checks run in order and stop at the first failure. The match check comes
                    // before the empty check, so two empty account boxes pass the match and give
                    // "Enter Account Number". The IFSC text is passed on as typed.
                    if (paymentType == null) {
                        Toast.makeText(mContext, "Please Select Payment type", Toast.LENGTH_SHORT).show();
                    } else if (getAmount.isEmpty()) {
                        Toast.makeText(mContext, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else if (finalAmountSend == null || finalAmountSend.isEmpty()) {
                        Toast.makeText(mContext, "Please Calculate final Amount", Toast.LENGTH_SHORT).show();
                    } else if (!accountNo.equals(confirmAccnt)) {
                        Toast.makeText(mContext, "Account Number Did Not Match", Toast.LENGTH_SHORT).show();
                    } else if (accountNo.isEmpty()) {
                        Toast.makeText(mContext, "Enter Account Number", Toast.LENGTH_SHORT).show();
                    } else {
                        // getAmount is sent as the original amount, alongside the after-charge
                        // amount.
                        withdrawReq(mobile_no, finalAmountSend, ifsc_code, accountNo, referenceId, currentDateandTime, status, paymentType, getAmount);
                    }
                } else {
                    // Without the bank panel, only the type and the amount are checked, and the
                    // "000" bank defaults go out unchanged.
                    if (paymentType == null) {
                        Toast.makeText(mContext, "Please Select Payment type", Toast.LENGTH_SHORT).show();
                    } else if (getAmount.isEmpty()) {
                        Toast.makeText(mContext, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else if (finalAmountSend == null || finalAmountSend.isEmpty()) {
                        Toast.makeText(mContext, "Please Calculate final Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        withdrawReq(mobile_no, finalAmountSend, ifsc_code, accountNo, referenceId, currentDateandTime, status, paymentType, getAmount);
                    }
                }
                break;
            case R.id.tvCalculate:
                // The amount must parse as a whole number, because it goes through
                // Integer.parseInt here and in minusFivePercent.
                getAmount = etAmount.getText().toString();

                // An empty box leaves the button state as it was. If the button was enabled
                // earlier, a Withdraw press then stops at "Please Enter Amount".
                if (!getAmount.isEmpty()) {
                    minusFivePercent(Integer.parseInt(getAmount));
                    // The button is enabled even when the balance check fails. In that case
                    // finalAmountSend is null, so Withdraw asks for a new Calculate.
                    btnWithdraw.setEnabled(true);
                }
                break;
        }
    }

    // Deducts a 5% charge from the amount, provided it does not exceed the wallet balance
    void minusFivePercent(int totalAmount) {
        // walletBalance must also parse as a whole number. For example, with a balance of "150",
        // an amount of 200 is refused and finalAmountSend is cleared.
        if (totalAmount > Integer.parseInt(walletBalance)) {
            Toast.makeText(mContext, "Insufficient Balance", Toast.LENGTH_SHORT).show();
            // An earlier result no longer fits the amount, so Withdraw asks for a new Calculate.
            finalAmountSend = null;
        } else {
            // Worked example: 200 gives a charge of 10.0 and an amount of 190.0, which is shown as
            // "Withdrawal Amount Rs.190.0" and stored as "190.0". Because the values are doubles,
            // the text always carries a decimal part.
            double charge = totalAmount * 0.05;
            double amount = totalAmount - charge;
            tvFinalAmount.setText("Withdrawal Amount Rs." + amount);
            finalAmountSend = String.valueOf(amount);
        }
    }

    /**
     * Sends the request only when AppCommonMethods reports a network. The reply arrives in
     * onAPICallCompleteListner under WITHDRAW_REQ.
     */
    private void withdrawReq(String mobile_no, String finalAmountSend, String ifsc_code, String accountNo, String referenceId, String currentDateandTime, String status, String paymentType, String original_amount) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls paymentApplicationApiCalls = new PaymentApplicationApiCalls(mContext, WITHDRAW_REQ, this);
            paymentApplicationApiCalls.withdrawRequest(mobile_no, finalAmountSend, ifsc_code, accountNo, referenceId, currentDateandTime, status, paymentType, original_amount);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the replies to all three calls, with flag choosing the parser. Each reply must be a
     * JSON object with a "status" string; otherwise a JSONException propagates to the caller.
     */
    @Override
    public void onAPICallCompleteListner(Object context, String flag, String response) throws JSONException {
        if (flag.equalsIgnoreCase(WITHDRAW_REQ)) {
            Log.e("WithDraw", response);
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("status");
            Log.e("status", String.valueOf(success));
            // Because contains is used, any status text holding "true" counts as success. A status
            // containing neither word leaves the user on this screen with no message.
            if (success.contains("true")) {
                Intent intent = new Intent(mContext, WithdrawResponseActivity.class);
                intent.putExtra("status", "Success");
                startActivity(intent);
                // finishAffinity removes this form, so the result screen's back and retry actions
                // start a new one.
                finishAffinity();
            } else if (success.contains("false")) {
                Intent intent = new Intent(mContext, WithdrawResponseActivity.class);
                intent.putExtra("status", "Failed");
                startActivity(intent);
                finishAffinity();
            }
        }

        if (flag.equalsIgnoreCase(WITHDRAW_HISTORY)) {
            Log.e("WITHDRAW_HISTORY", response);
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("status");
            Log.e("status", String.valueOf(success));
            if (success.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                    // Each row must carry sr_no, since getString throws a JSONException when it is
                    // missing. Gson then maps the whole row onto a WithdrawHistoryModal.
                    String srNo = jsonObject2.getString("sr_no");
                    Log.e("sr_no", srNo);


                    String json = jsonObject2.toString();
                    WithdrawHistoryModal withdrawHistoryModal = new Gson().fromJson(json, WithdrawHistoryModal.class);
                    withdrawHistoryModalList.add(withdrawHistoryModal);

                }
                // Reversed once, after all rows are in, so the newest row shows first.
                Collections.reverse(withdrawHistoryModalList);
                adapter.notifyDataSetChanged();

            }
        }

        if (flag.equalsIgnoreCase(PASSBOOK_BALANCE_FLAG)) {
            Log.e("Passbook Balance", response);
            JSONObject jsonObject = new JSONObject(response);
            // This local status hides the field of the same name only inside this block.
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                // Each row overwrites walletBalance, the stored wallet and the label, so with
                // several rows the last one wins. walletBalance is what later Calculate presses
                // compare against.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String wallet = jsonObject1.getString("wallet");
                    Log.e("wallet ", wallet);
                    AppPrefs.putStringPref("wallet", wallet, mContext);
                    walletBalance = wallet;
                    // The label shows the trimmed value, but the pref and walletBalance keep it
                    // untrimmed, and that untrimmed value is what Integer.parseInt later reads.
                    tvWalletBalance.setText(wallet.trim());
                }
            }
        }
    }

    /**
     * Requests the past withdrawals for mobile_no. The rows are added in onAPICallCompleteListner
     * under WITHDRAW_HISTORY.
     */
    private void withdraHistory(String mobile_no) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls paymentApplicationApiCalls = new PaymentApplicationApiCalls(mContext, WITHDRAW_HISTORY, this);
            paymentApplicationApiCalls.withdrawHistory(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the current wallet balance. The reply updates the label, AppPrefs and
     * walletBalance.
     */
    private void PassbookBalance(String mobile_no) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls paymentApplicationApiCalls = new PaymentApplicationApiCalls(mContext, PASSBOOK_BALANCE_FLAG, this);
            paymentApplicationApiCalls.PassbookBalnce(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }
}
