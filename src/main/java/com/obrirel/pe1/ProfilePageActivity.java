/*
 * Shows the signed-in user's profile and KYC details, and serves as a hub for the bottom
 * navigation bar and the password and PIN actions. onCreate binds the views, makes this activity
 * the click listener for every action view, reads the stored mobile number and requests the user's
 * record under PROFILE_PAGE_FLAG. Replies come back through onAPICallCompleteListner, which tells
 * the profile reply from the forgot-PIN reply only by the flag string given to each
 * PaymentApplicationApiCalls instance. The mobile number read in onCreate is reused later by
 * forgotPin.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ProfilePageActivity extends AppCompatActivity implements PaymentApplicationApiCalls.OnAPICallCompleteListener, View.OnClickListener {
    TextView nameTv, emailTv, mobileTv, tvKyCFullName, tvAadharNo, tvPanNo, tvEditKYCTag;
    /**
     * Read once in onCreate from the "mobile_no" pref; the profile request and the forgot-PIN
     * request both send this same value.
     */
    String mobile_no;
    LinearLayout ll_home, ll_products, ll_profile, ll_passbook, ll_network;
    TextView tvChangePassword, tvChangePin, tvForgotPin;
    /**
     * The activity itself, used as the context for toasts, intents, connectivity checks and the
     * API helper.
     */
    Context mContext = ProfilePageActivity.this;
    /**
     * Tag given to the API helper for the forgot-PIN request and compared case-insensitively in
     * the callback to route its reply.
     */
    public static final String FORGOT_PIN = "FORGOT_PIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);

        nameTv = findViewById(R.id.displayNameTv);
        emailTv = findViewById(R.id.displayEmailTv);
        mobileTv = findViewById(R.id.mobileNumberTv);
        tvKyCFullName = findViewById(R.id.fullNameTv);
        tvAadharNo = findViewById(R.id.adharNumTv);
        tvPanNo = findViewById(R.id.panCardTv);
        tvEditKYCTag = findViewById(R.id.tvEditKYCTag);
        // The navigation and account-action views get this activity as their click listener, and
        // onClick dispatches on the view id.
        initController();
        tvEditKYCTag.setOnClickListener(this);
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        // The profile views are filled later in onAPICallCompleteListner, not here; until the
        // reply arrives they show their layout values.
        PassbookBalance(mobile_no);
    }

    private void initController() {
        ll_home = findViewById(R.id.HomeLayout);
        ll_products = findViewById(R.id.productLayout);
        ll_network = findViewById(R.id.ll_network);
        ll_passbook = findViewById(R.id.passbookLayout);
        ll_profile = findViewById(R.id.profileLayout);
        tvChangePassword = findViewById(R.id.tvChangePassword);
        tvChangePassword.setOnClickListener(this);
        tvChangePin = findViewById(R.id.tvChangePin);
        tvChangePin.setOnClickListener(this);
        tvForgotPin = findViewById(R.id.tvForgotPin);
        tvForgotPin.setOnClickListener(this);
        ll_passbook.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_products.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_network.setOnClickListener(this);
    }


    public static final String PROFILE_PAGE_FLAG = "PROFILE_PAGE_FLAG";

    /**
     * Without a network connection it only shows a toast and sends nothing, so the fields keep
     * their layout values. The request goes through PassbookBalnce, but it is tagged with the
     * profile flag, so its reply is read as a profile record with name, email and ID numbers.
     */
    private void PassbookBalance(String mobile_no) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, PROFILE_PAGE_FLAG, ProfilePageActivity.this).PassbookBalnce(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object obj, String flag, String response) throws JSONException {
        if (flag.equalsIgnoreCase(PROFILE_PAGE_FLAG)) {
            Log.e("Profile Page", response);
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // The match is case-sensitive, so a status of "true" passes and "True" does not; on
            // any other status nothing on screen changes.
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Each record writes to the same views, so with several records the last one is
                // what stays shown; an empty array changes nothing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String first_name = object.getString("name");
                    Log.e("first_name ", first_name);

                    String last_name = object.getString("sirname");
                    Log.e("last_name ", last_name);

                    String email = object.getString("email");
                    Log.e("email ", email);

                    String mobile = object.getString("mobile");
                    Log.e("mobile ", mobile);

                    String pan_no = object.getString("pancardno");
                    Log.e("mobile ", mobile);

                    String aadhar_no = object.getString("aadharno");
                    Log.e("mobile ", mobile);

                    // trim removes the padding left by an empty part. For example, name "A" with
                    // an empty sirname gives "A ", which is shown as "A".
                    String userFullName = first_name + " " + last_name;

                    nameTv.setText(userFullName.trim());
                    tvKyCFullName.setText(userFullName.trim());
                    emailTv.setText(email.trim());
                    mobileTv.setText(mobile.trim());
                    tvPanNo.setText(pan_no.trim());
                    tvAadharNo.setText(aadhar_no.trim());
                }
            }
        }
        if (flag.equalsIgnoreCase(FORGOT_PIN)) {
            Log.e("Forgot Pin", response);
            // Shows the server's "result" text as it is; the status is not checked, and a reply
            // without "result" throws.
            Toast.makeText(mContext, new JSONObject(response).getString("result"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // profileLayout has no case, so tapping it while on this screen does nothing.
        switch (v.getId()) {
            case R.id.productLayout:
                Intent i = new Intent(mContext, ProductsActivity.class);
                startActivity(i);
                break;

            case R.id.HomeLayout:
                Intent home = new Intent(mContext, PayAppHomePage.class);
                startActivity(home);
                // finishAffinity closes this activity and the ones below it in the task, so Home
                // becomes the only screen and Back will not return here.
                finishAffinity();
                break;
            case R.id.ll_network:
                // Opens the app's store listing in whatever handles ACTION_VIEW; this screen stays
                // open underneath.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(intent);
                break;
            case R.id.passbookLayout:
                Intent pass = new Intent(ProfilePageActivity.this, PassbookPage.class);
                startActivity(pass);
                finishAffinity();
                break;

            case R.id.tvChangePassword:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.tvChangePin:
                startActivity(new Intent(mContext, ChangePinActivity.class));
                break;

            case R.id.tvForgotPin:
                forgotPin(mobile_no);
                break;
            case R.id.tvEditKYCTag:
                startActivity(new Intent(mContext, EditKYCActivity.class));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(mContext, PayAppHomePage.class);
        startActivity(i);
        finish();
        finishAffinity();
    }

    /**
     * Follows the same network check as PassbookBalance; the reply arrives under FORGOT_PIN and is
     * shown as a toast.
     */
    private void forgotPin(String mobile_no) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, FORGOT_PIN, ProfilePageActivity.this).forgotPin(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }
}
