/*
 * Shows a mobile recharge form: it loads the stored login number, the wallet balance and past
 * recharges, lets the user pick prepaid, postpaid or datacard, fills the operator spinner for that
 * type, and submits a recharge. Every network request is sent through PaymentApplicationApiCalls
 * with a flag string and this activity as listener. All results come back to
 * onAPICallCompleteListner, which picks its branch by that flag. The operator name chosen in the
 * spinner is turned into operator_code by onItemSelected, and the payment button sends it. A
 * contact picker can fill the target number.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.adapters.PaymentHistoryAdapter;
import com.obrirel.pe1.modals.HistoryModal;
import com.obrirel.pe1.modals.MobileRechargeModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the spinner listener, the click listener for every tappable view, and the single
 * receiver of API responses, so adding a request means adding a flag constant and a matching
 * branch in onAPICallCompleteListner.
 */
public class MobileRecharge extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    Spinner spin;
    /**
     * operator_code is written only by onItemSelected and read when paying; mobile_no is the
     * logged-in number from prefs, while mobile_no_string is the target number typed into the
     * form.
     */
    String operator_code, enterOperatorname, mobile_no, mobile_no_string, amount_string;
    EditText mobile_no_et, amount_et;
    Button make_payment_btn;
    RadioButton prepaidRb, postpaidRb, datacardRb;

    /**
     * operatorSpinnerList holds the names shown in the spinner and operator_id_list the parsed
     * operators; they are rebuilt together, and the name is used to look up the opcode, not the
     * index.
     */
    ArrayList<String> operatorSpinnerList;
    ArrayList<MobileRechargeModal> operator_id_list;
    LinearLayout ll_home, ll_products, ll_network, ll_passbook, ll_profile;
    /**
     * These flags tag each request and are compared case-insensitively against the flag passed
     * back to the callback, so each value must stay distinct.
     */
    public static final String MOBILE_RECHARGE_OPERATOR_FLAG = "mobile_operator";
    public static final String MOBILE_RECHARGE_FLAG = "mobile_recharge";
    public static final String WALLET = "WALLET";
    private static final String RECHARGE_HISTORY = "RECHARGE_HISTORY";
    TextView tvWalletBalance;
    /**
     * The activity itself is the Context used for prefs, toasts, intents and API calls.
     */
    Context mContext = this;
    ImageView ivContacts;
    /**
     * Request code for the contact picker, checked again in onActivityResult.
     */
    int PICK_REQUEST = 1;
    /**
     * The adapter is given this same list instance, so the history callback appends to it and then
     * calls notifyDataSetChanged instead of swapping adapters.
     */
    private ArrayList<HistoryModal> historyModalList;
    PaymentHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("MobileRecharge");

        // Read before initController because the history and balance requests there send this
        // number.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);

        //initializing views and listeners
        initController();
    }

    private void initController() {
        spin = findViewById(R.id.operatorSpinner);
        mobile_no_et = findViewById(R.id.mobNumberEt);
        amount_et = findViewById(R.id.amountEt);
        make_payment_btn = findViewById(R.id.makePaymentButton);
        prepaidRb = findViewById(R.id.prepaidRb);
        postpaidRb = findViewById(R.id.postpaidRb);
        datacardRb = findViewById(R.id.datacardRb);
        ivContacts = findViewById(R.id.ivContacts);
        tvWalletBalance = findViewById(R.id.tvWalletBalanceRecharge);
        ivContacts.setOnClickListener(this);
        //------------RECHARGE HISTORY------------
        rechargeHistoryApi(mobile_no);

        //   initiating bottom navigation
        ll_home = findViewById(R.id.HomeLayout);
        ll_products = findViewById(R.id.productLayout);
        ll_network = findViewById(R.id.ll_network);
        ll_passbook = findViewById(R.id.passbookLayout);
        ll_profile = findViewById(R.id.profileLayout);

        //--------------PassBook Balance-----------------//
        PassbookBalance(mobile_no);
        //   setting listeners to bottom navigation
        ll_passbook.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_products.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_network.setOnClickListener(this);

        // Radio buttons get click listeners, not check listeners, so the mutual unchecking in
        // onClick runs only on user taps.
        prepaidRb.setEnabled(true);
        prepaidRb.setOnClickListener(this);
        postpaidRb.setOnClickListener(this);
        datacardRb.setOnClickListener(this);
        spin.setOnItemSelectedListener(this);
        make_payment_btn.setOnClickListener(this);
        mobile_no_et.setOnClickListener(this);

        // The spinner starts empty; it only gets operators after a recharge type is tapped and the
        // operator request succeeds.
        operatorSpinnerList = new ArrayList<>();
        operator_id_list = new ArrayList<>();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, operatorSpinnerList);
        //Drop down style for spinner
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Attaching data to spinner adapter
        spin.setAdapter(dataAdapter);
        historyModalList = new ArrayList<>();
        RecyclerView rv_history = findViewById(R.id.rvRechargeHistory);
        rv_history.setHasFixedSize(true);
        rv_history.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentHistoryAdapter(mContext, historyModalList);
        rv_history.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The selected name is read from the spinner rather than from position i. The loop does
        // not stop at the first match, so if two operators share a name, the opcode of the last
        // one wins.
        enterOperatorname = spin.getItemAtPosition(spin.getSelectedItemPosition()).toString();
        for (MobileRechargeModal mobileRechargeModal : operator_id_list) {
            if (enterOperatorname.equals(mobileRechargeModal.getOperatorname())) {
                operator_code = mobileRechargeModal.getOpcode();
                Log.e("Operator code", operator_code);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by resource id; each case below matches one view that registered
        // this listener in initController.
        switch (view.getId()) {
            case R.id.HomeLayout:
                startActivity(new Intent(mContext, PayAppHomePage.class));
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return here; the products case below leaves this screen on the stack.
                finishAffinity();
                break;

            case R.id.productLayout:
                startActivity(new Intent(mContext, ProductsActivity.class));
                break;
            case R.id.passbookLayout:
                startActivity(new Intent(mContext, PassbookPage.class));
                finishAffinity();
                break;
            case R.id.profileLayout:
                startActivity(new Intent(mContext, ProfilePageActivity.class));
                finishAffinity();
                break;
            case R.id.makePaymentButton:
                mobile_no_string = mobile_no_et.getText().toString();
                amount_string = amount_et.getText().toString();
                // Checks run in this order: type, then number, then amount, and only the first
                // failure is reported. Example: a type is checked but both fields are blank, so
                // only "PLEASE ENTER MOBILE NUMBER" appears.
                if(prepaidRb.isChecked() || postpaidRb.isChecked() || datacardRb.isChecked()){
                    if (mobile_no_string.isEmpty()) {
                        Toast.makeText(mContext, "PLEASE ENTER MOBILE NUMBER", Toast.LENGTH_SHORT).show();
                    } else {
                        if (amount_string.isEmpty()) {
                            Toast.makeText(mContext, "PLEASE ENTER AMOUNT", Toast.LENGTH_SHORT).show();
                        } else {
                            // The logged-in number and the typed target number are both sent,
                            // along with the opcode picked from the spinner.
                            MobileRecharge(mobile_no, mobile_no_string, operator_code, amount_string);
                        }
                    }
                }else{
                    Toast.makeText(mContext, "PLEASE SELECT RECHARGE TYPE", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.prepaidRb:
                // Acts only when the tap leaves this button checked. The other two are unchecked
                // by hand so at most one type stays selected. Both fields are cleared, and
                // operators are then requested for this type.
                if (prepaidRb.isChecked()) {
                    postpaidRb.setChecked(false);
                    datacardRb.setChecked(false);
                    mobile_no_et.setText("");
                    amount_et.setText("");
                    String select_prefix = "prepaid";
                    OperatorIdRequest(select_prefix);
                }
                break;
            case R.id.postpaidRb:
                if (postpaidRb.isChecked()) {
                    prepaidRb.setChecked(false);
                    datacardRb.setChecked(false);
                    mobile_no_et.setText("");
                    amount_et.setText("");
                    String select_prefix = "postpaid";
                    OperatorIdRequest(select_prefix);
                }
                break;
            case R.id.datacardRb:
                if (datacardRb.isChecked()) {
                    prepaidRb.setChecked(false);
                    postpaidRb.setChecked(false);
                    mobile_no_et.setText("");
                    amount_et.setText("");
                    String select_prefix = "datacard";
                    OperatorIdRequest(select_prefix);
                }
                break;
            case R.id.ivContacts:
                // Picks from phone-number entries, so the returned Uri points at a phone row that
                // onActivityResult can query for NUMBER.
                Intent i  = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i,PICK_REQUEST);
                break;

            case R.id.ll_network:
                // Opens a fixed web address with whatever app handles ACTION_VIEW.
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(i1);
                break;
        }
    }

    /**
     * Like the other request helpers, it sends nothing and shows a toast when offline; otherwise
     * the reply arrives later in onAPICallCompleteListner under RECHARGE_HISTORY.
     */
    private void rechargeHistoryApi (String mobile){
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if(methods.isNetworkAvailable()){
            PaymentApplicationApiCalls historyApi  = new PaymentApplicationApiCalls(mContext, RECHARGE_HISTORY, this);
            historyApi.rechargeHistory(mobile);
        }else{
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void MobileRecharge(String mobile, String number, String optcode, String amount) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls rechargeRequest = new PaymentApplicationApiCalls(mContext, MOBILE_RECHARGE_FLAG, this);
            rechargeRequest.MobileRecharge(mobile, number, optcode, amount);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void OperatorIdRequest(String prefix) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls mobileRequest = new PaymentApplicationApiCalls(mContext, MOBILE_RECHARGE_OPERATOR_FLAG, this);
            mobileRequest.OperatorIdRequest(prefix);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object rs, String flag, String response) throws JSONException {
        // Each branch is an independent if and keys off the flag; a JSONException from parsing
        // propagates out of this method.
        if (flag.equalsIgnoreCase(MOBILE_RECHARGE_FLAG)) {
            Log.e("Recharge Request", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("message");
            Log.e("status", String.valueOf(status));

            // Only an exact, case-insensitive "true" counts as success here, unlike the other
            // branches, which use contains. Success sends the user home and clears the task.
            if (status.equalsIgnoreCase("true")) {
                Log.e("Recharge request", response);
                Toast.makeText(mContext, "Your Recharge request has been Submitted Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext,PayAppHomePage.class));
                finishAffinity();
            } else if (status.equalsIgnoreCase("false") && msg.equalsIgnoreCase("Insufficient wallet balance")) {
                Toast.makeText(mContext, "Insufficient Wallet Balance", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Something Went Wrong...Please Try Again", Toast.LENGTH_SHORT).show();
            }

        }
        if (flag.equalsIgnoreCase(MOBILE_RECHARGE_OPERATOR_FLAG)) {
            Log.e("Operator request", response);
            JSONObject jsonObject1 = new JSONObject(response);
            String status = jsonObject1.getString("status");
            Log.e("status", String.valueOf(status));
            // contains("true") accepts any status string holding that exact lowercase text.
            if (status.contains("true")) {
                JSONArray array = jsonObject1.getJSONArray("result");

                //the for loop is used to store the spinner values
                operatorSpinnerList = new ArrayList<>();
                operator_id_list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Log.e("operator_name ", object.getString("operatorname"));
                    Gson gson = new Gson();
                    // Gson fills MobileRechargeModal from the JSON object's keys, and the spinner
                    // shows its operatorname.
                    MobileRechargeModal mobileRechargeBean = gson.fromJson(object.toString(), MobileRechargeModal.class);
                    operatorSpinnerList.add(mobileRechargeBean.getOperatorname());
                    operator_id_list.add(mobileRechargeBean);
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, operatorSpinnerList);
                //Drop down style for spinner
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //Attaching data to spinner adapter
                spin.setAdapter(dataAdapter);
            }
        }

        if (flag.equalsIgnoreCase(WALLET)) {
            Log.e("Passbook Balance", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                JSONArray mArray = jsonObject.getJSONArray("result");
                // Each entry overwrites the saved "wallet" pref and the label, so the last entry
                // in result is the one that stays.
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject object = mArray.getJSONObject(i);
                    String wallet = object.getString("wallet");
                    Log.e("wallet ", wallet);
                    AppPrefs.putStringPref("wallet", wallet, mContext);
                    // For wallet "250" the label reads " Wallet Balance : " plus the Rs string
                    // resource, a space, then "250/-".
                    tvWalletBalance.setText(" Wallet Balance : " + mContext.getResources().getString(R.string.Rs) +" "+ (wallet) + "/-");
                }
            }
        }
        if (flag.equalsIgnoreCase(RECHARGE_HISTORY)) {
            Log.e("RECHARGE_HISTORY", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Items are appended without clearing first, so a second history reply would add its
            // rows after the existing ones.
            if (status.contains("true")) {
                JSONArray mArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject object = mArray.getJSONObject(i);
                    Log.e("recid", object.getString("recid"));
                    Gson gson = new Gson();
                    HistoryModal historyModal = gson.fromJson(object.toString(), HistoryModal.class);
                    historyModalList.add(historyModal);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Sends the WALLET request; the reply updates tvWalletBalance and the "wallet" pref in the
     * callback.
     */
    private void PassbookBalance(String mobile_no) {
        AppCommonMethods methods = new AppCommonMethods(mContext);
        if (methods.isNetworkAvailable()) {
            PaymentApplicationApiCalls mobileRequest = new PaymentApplicationApiCalls(mContext, WALLET, this);
            mobileRequest.PassbookBalnce(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if(requestCode == PICK_REQUEST && resultCode == RESULT_OK)
        {
            try {
                // getData() method will have the Content Uri of the selected contact
                Uri uri = data.getData();
                //Query the content uri for the phone number only
                Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                // Only the first row is used; an empty result leaves the field unchanged.
                if (cursor != null && cursor.moveToNext())
                {
                    String phoneNumer = cursor.getString(0);
                    mobile_no_et.setText(phoneNumer);
                }
                // The cursor is closed whether or not a row was read. Any exception in this block
                // is printed and leaves the field as it was.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
