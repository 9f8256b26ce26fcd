/*
 * Decides where the app opens and starts the login-by-code flow. onCreate either forwards a
 * logged-in user or shows the form; the button click trims the number, checks connectivity with
 * AppCommonMethods and sends getOTP through PaymentApplicationApiCalls tagged with LOGIN_OTP_FLAG.
 * The reply arrives later on the main thread in onAPICallCompleteListner. It reads the number back
 * from the mobile_no field, so that field links the click to the reply.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A user already logged in goes straight on to the home page. Otherwise it asks the
 * server for a one-time code for the entered number, stores the number, the code and whether the
 * number belongs to a known user, and opens EnterOTP.
 */
public class LoginByOTP extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    /**
     * The activity is its own Context, used for prefs, toasts, intents and as the data object that
     * the API layer hands back.
     */
    Context mContext = this;
    EditText etMobileNo;
    Button btnGetOtp;
    /**
     * Set on each click and read when the reply arrives. A second click before the first reply
     * overwrites it, so the number stored is the last one typed.
     */
    String mobile_no;
    /**
     * Given to the API object and echoed back with the reply, so the callback can tell its own
     * reply apart. It is compared case-insensitively.
     */
    public static final String LOGIN_OTP_FLAG = "LOGIN_OTP_FLAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unset key reads as false, so a fresh install reaches the form. The return skips
        // setContentView and the view lookups for an activity that is already finishing.
        if (AppPrefs.getBooleanPref("isLogin", mContext)) {
            startActivity(new Intent(mContext, PayAppHomePage.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login_by_otp);
        setTitle("Login");
        etMobileNo = findViewById(R.id.etMobileNumber);
        btnGetOtp = findViewById(R.id.btnGetOtp);
        btnGetOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetOtp:
                mobile_no = etMobileNo.getText().toString().trim();
                // Trimming first makes a number of only spaces count as empty. No other format
                // check is made here.
                if (mobile_no.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    getOtp(mobile_no);
                }
                break;
        }
    }

    private void getOtp(String mobile) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        // With no connected active network, nothing is sent and only a toast is shown.
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, LOGIN_OTP_FLAG, LoginByOTP.this).getOTP(mobile);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object obj, String flag, String response) throws JSONException {
        // Replies tagged with any other flag are ignored.
        if (flag.equalsIgnoreCase(LOGIN_OTP_FLAG)) {
            Log.e("Login OTP", response);
            // A malformed body or a missing status throws JSONException, which propagates to
            // PaymentApplicationApiCalls, where it is logged.
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // contains is case-sensitive: "true" passes, while "True" or "false" falls to the
            // error toast.
            if (status.contains("true")) {
                AppPrefs.putStringPref("mobile_no", mobile_no, mContext);
                // If otp or isExist is missing, getString or getBoolean throws after the number
                // was already stored, and EnterOTP is not opened.
                AppPrefs.putStringPref("otp", jsonObject.getString("otp"), mContext);
                AppPrefs.putBooleanPref("isExist", jsonObject.getBoolean("isExist"), mContext);
                // This activity is not finished, so it stays below EnterOTP in the back stack.
                startActivity(new Intent(mContext, EnterOTP.class));
            } else {
                Toast.makeText(mContext, "Something Went Wrong...Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
