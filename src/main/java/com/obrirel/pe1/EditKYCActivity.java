/*
 * Lets the user update PAN and AADHAR numbers. The update button checks that both fields are
 * filled, then sends them with the account number stored under "mobile_no" through
 * PaymentApplicationApiCalls tagged KYC_UPDATE. The reply comes back to onAPICallCompleteListner,
 * which on success shows a toast and returns to the profile screen. The navigation layouts open
 * the app's other screens.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class EditKYCActivity extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    /**
     * Tag passed with the update request and matched, ignoring case, against RequestType to
     * recognise its reply.
     */
    private static final String KYC_UPDATE = "KYC_UPDATE";
    LinearLayout ll_home, ll_products, ll_network, ll_passbook, ll_profile;
    Context mContext = this;
    private EditText etPancardNo,etAadharNo;
    String mobile_no,pancardNo,aadharNo;
    private Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_kyc);
        setTitle("Edit KYC");
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        initController();
        etPancardNo = findViewById(R.id.etPancard);
        etAadharNo = findViewById(R.id.etAadharnum);
        btnUpdate  = findViewById(R.id.btnUpdateDetails);
        btnUpdate.setOnClickListener(this);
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
        // Home, passbook and profile call finishAffinity, clearing this activity and those under
        // it from the task; products leaves this screen on the stack for Back to return to.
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

            case R.id.btnUpdateDetails:
                pancardNo  =etPancardNo.getText().toString();
                aadharNo = etAadharNo.getText().toString();

                // Only emptiness is checked, PAN first, so at most one toast appears per press;
                // both values are sent as typed, with no trimming or format checks.
                if (pancardNo.isEmpty())
                {
                    Toast.makeText(mContext, "Please Enter PAN No", Toast.LENGTH_SHORT).show();

                }
                else if (aadharNo.isEmpty()){
                    Toast.makeText(mContext, "Please Enter AADHAR No", Toast.LENGTH_SHORT).show();

                }else{
                    kycUpdateDetails(mobile_no, pancardNo, aadharNo);
                }
                break;
        }
    }
    private void kycUpdateDetails(String mobileNo, String pancardNo, String aadharNo) {
        // With no connection only a toast appears and no request is made.
        boolean isNet = new AppCommonMethods(mContext).isNetworkAvailable();
        if (isNet) {
            new PaymentApplicationApiCalls(mContext, KYC_UPDATE, this).kycUpdateApi(mobileNo, pancardNo, aadharNo);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object callData, String RequestType, String response) throws JSONException {

        if (RequestType.equalsIgnoreCase(KYC_UPDATE)) {
            Log.e("KYC DETAILS Page", response);
            // The JSONObject constructor and getString throw JSONException, passed to the caller,
            // if the body is not JSON or has no status.
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Any status text containing "true" counts as success; otherwise nothing is shown. On
            // success finishAffinity clears the task, so Back from the profile screen does not
            // reopen this form.
            if (status.contains("true")) {
                Toast.makeText(mContext, "Details Updated Successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext,ProfilePageActivity.class));
                finishAffinity();
            }
        }
    }
}
