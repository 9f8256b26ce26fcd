/*
 * Runs a DTH recharge screen. On creation it asks the server for the "dth" operator list, fills a
 * spinner from the reply, and keeps the opcode of the chosen operator in operator_code. The
 * payment button checks that the number and amount fields are filled, then sends the stored
 * account number, the typed number, that opcode and the amount. Both network calls share one
 * callback, which tells the replies apart by the flag passed with each request. The navigation
 * layouts open the app's other screens.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obrirel.pe1.modals.MobileRechargeModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DthActivity extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener, AdapterView.OnItemSelectedListener {
    LinearLayout ll_home, ll_products, ll_network, ll_passbook, ll_profile;
    Context mContext = this;
    /**
     * Request tags: each is given to the PaymentApplicationApiCalls constructor and compared,
     * ignoring case, against RequestType in the callback to pick the branch that parses the reply.
     */
    private static final String DTH_RECHARGE_FLAG = "dth_recharge";
    private static final String DTH_RECHARGE_OPERATOR_FLAG = "dth_operator";
    private Spinner spin;
    private Button make_payment_btn;
    private EditText mobile_no_et, amount_et;
    private String amount_string, mobile_no_string;
    private String enterOperatorname;
    /**
     * Parallel lists rebuilt from the same reply: index i of the spinner names and index i of the
     * parsed entries come from the same JSON object.
     */
    private ArrayList<String> operatorSpinnerList;
    private ArrayList<MobileRechargeModal> operator_id_list;
    String mobile_no;
    /**
     * Opcode of the operator last matched in onItemSelected; it is null until a match happens and
     * is sent as is with the recharge request.
     */
    private String operator_code ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        setTitle("DTH Recharge");
        initController();
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        spin = findViewById(R.id.dthoperatorSpinner);
        mobile_no_et = findViewById(R.id.dthmobNumberET);
        amount_et = findViewById(R.id.dthamountEt);
        make_payment_btn = findViewById(R.id.makePaymentButton);
        spin.setOnItemSelectedListener(this);
        make_payment_btn.setOnClickListener(this);
        operatorSpinnerList = new ArrayList<>();
        operator_id_list = new ArrayList<>();
        // Gives the spinner an empty adapter before the reply arrives; the callback builds new
        // lists and a new adapter, since this adapter stays bound to the list object created here.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, operatorSpinnerList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(arrayAdapter);
        // Starts the operator list request, whose reply fills the spinner; with no network only a
        // toast appears and the spinner stays empty.
        OperatorIdRequest("dth");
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
    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
        // Scans every parsed entry for an operatorname equal to the selected text without stopping
        // at a match, so with duplicate names the last opcode wins, and with no match
        // operator_code keeps its earlier value. For example, picking the second name of [A, B]
        // sets operator_code to B's opcode.
        enterOperatorname = spin.getItemAtPosition(spin.getSelectedItemPosition()).toString();
        for(MobileRechargeModal modal :operator_id_list){
            if (enterOperatorname.equals(modal.getOperatorname())){
                operator_code= modal.getOpcode();
                Log.e("Operator code",operator_code);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Home, passbook and profile call finishAffinity, which closes this activity and those
        // below it in the task, so Back does not return here; the products case leaves this screen
        // on the stack.
        switch (v.getId()) {
            case R.id.productLayout:
                startActivity(new Intent(mContext,ProductsActivity.class));
                break;
            case R.id.HomeLayout:
                startActivity(new Intent(mContext,PayAppHomePage.class));
                finishAffinity();
                break;

            case R.id.passbookLayout:
                startActivity(new Intent(mContext, PassbookPage.class));
                finishAffinity();
                break;

            case R.id.profileLayout:
                startActivity(new Intent(mContext,ProfilePageActivity.class));
                finishAffinity();
                break;

            case R.id.ll_network:
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(intent);
                break;

            case R.id.makePaymentButton:
                 mobile_no_string = mobile_no_et.getText().toString();
                 amount_string = amount_et.getText().toString();
                    // Only emptiness is checked, number first, so at most one toast appears per
                    // press; the amount is passed on as the typed text.
                    if (mobile_no_string.isEmpty()) {
                        Toast.makeText(mContext, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();

                    } else if (amount_string.isEmpty()) {
                        Toast.makeText(mContext, "Please Enter the Amount", Toast.LENGTH_SHORT).show();

                    } else {
                        MobileRecharge(mobile_no, mobile_no_string, operator_code, amount_string);
                    }
                break;
        }
    }
    private void MobileRecharge(String senderMobile, String rechargeMobile, String operatorCode, String amount){

        // With no connection a toast is shown and nothing is sent; otherwise a new caller tagged
        // DTH_RECHARGE_FLAG sends the request, so its reply reaches the recharge branch.
        boolean isNet = new AppCommonMethods(mContext).isNetworkAvailable();
        if (isNet) {
            new PaymentApplicationApiCalls(mContext, DTH_RECHARGE_FLAG, this).MobileRecharge(senderMobile, rechargeMobile, operatorCode, amount);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }
    private void OperatorIdRequest(String requestType){
        // Same connectivity gate as MobileRecharge, tagged DTH_RECHARGE_OPERATOR_FLAG; requestType
        // is passed through unchanged, and onCreate passes "dth".
        boolean isNet = new AppCommonMethods(mContext).isNetworkAvailable();
        if (isNet) {
            new PaymentApplicationApiCalls(mContext, DTH_RECHARGE_OPERATOR_FLAG, this).OperatorIdRequest(requestType);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object callData, String RequestType, String response) throws JSONException {

        // getString throws JSONException, passed to the caller, when status is missing or the body
        // is not JSON. A status of "true" in any case means submitted; otherwise message is read
        // to single out an insufficient balance, and any other message gets a generic toast.
        if (RequestType.equalsIgnoreCase(DTH_RECHARGE_FLAG)){
            Log.e("Recharge request", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("true")) {
                Toast.makeText(mContext, "Your Recharge request has been Submitted Successfully", Toast.LENGTH_SHORT).show();
            } else if (jsonObject.getString("message").equalsIgnoreCase("Insufficient wallet balance")) {
                Toast.makeText(mContext, "Insufficient Wallet Balance", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Something Went Wrong...Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
        if (RequestType.equalsIgnoreCase(DTH_RECHARGE_OPERATOR_FLAG)) {
            Log.e("Operator request", response);

            JSONObject jsonObject = new JSONObject(response);
            String status  = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // Uses contains, so any status text holding "true" counts as success; otherwise the
            // spinner keeps its old entries.
            if (status.contains("true")) {

                JSONArray result_arr = jsonObject.getJSONArray("result");
                operatorSpinnerList = new ArrayList<>();
                operator_id_list = new ArrayList<>();
                for (int i = 0; i < result_arr.length(); i++) {
                    JSONObject object = result_arr.getJSONObject(i);
                    Log.e("operator_name ", object.getString("operatorname"));
                    Gson gson = new Gson();
                    MobileRechargeModal mobileRechargeModal = gson.fromJson(object.toString(), MobileRechargeModal.class);
                    operatorSpinnerList.add(mobileRechargeModal.getOperatorname());
                    operator_id_list.add(mobileRechargeModal);
                }
                // operator_id_list is assigned before the adapter is set because a spinner given
                // non-empty data normally selects its first item and calls onItemSelected, which
                // searches that list.
                ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, operatorSpinnerList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin.setAdapter(arrayAdapter);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
