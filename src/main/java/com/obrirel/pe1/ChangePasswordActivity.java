/*
 * Lets the user change the password for the mobile number kept in preferences. The three entries
 * are checked on the device first, and only a passing set is sent to the server. The server's
 * reply arrives in onAPICallCompleteListner under the CHANGE_PASSWORD tag. On success the fields
 * are cleared and the app moves to ProfilePageActivity with the back stack cleared; on failure the
 * fields are cleared and the screen stays.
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {

    private Button btnConfirm;
    private EditText etCurrentPassword, etNewPassword, etConfirmPassword;
    private String currentPassword, newPassword, confirmPassword;
    Context mContext = this;
    String mobile;
    /**
     * Tag passed to the API call and compared, ignoring case, when its reply arrives.
     */
    String CHANGE_PASSWORD = "CHANGE_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("Change Password");

        // Read once at creation; a number changed later in preferences is not picked up until the
        // screen is recreated.
        mobile = AppPrefs.getStringPref("mobile_no", mContext);

        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                currentPassword = etCurrentPassword.getText().toString();
                newPassword = etNewPassword.getText().toString();
                confirmPassword = etConfirmPassword.getText().toString();

                // The checks run in order and only the first failing one shows a toast; for
                // example, new "abc" with confirm "abd" passes the empty checks and stops at the
                // mismatch. Length and format are not checked.
                if (currentPassword.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter Current Password", Toast.LENGTH_SHORT).show();
                } else if (newPassword.isEmpty()) {
                    Toast.makeText(mContext, "Please Enter New Password", Toast.LENGTH_SHORT).show();
                } else if (confirmPassword.isEmpty()) {
                    Toast.makeText(mContext, "Please Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(mContext, "Password Does not match", Toast.LENGTH_SHORT).show();
                } else {

                    changePassword(mobile, currentPassword, newPassword);
                }

        }

    }

    private void changePassword(String mobile, String currentPassword, String newPassword) {

        AppCommonMethods appCommonMethods = new AppCommonMethods(mContext);
        // With no network only a toast is shown, and no request is sent.
        if (appCommonMethods.isNetworkAvailable()) {

            PaymentApplicationApiCalls appApiCalls = new PaymentApplicationApiCalls(mContext, CHANGE_PASSWORD, this);
            appApiCalls.changePassword(mobile, currentPassword, newPassword);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object result, String apiName, String jsonData) throws JSONException {

        // Only replies carrying this screen's tag are handled.
        if (apiName.equalsIgnoreCase(CHANGE_PASSWORD)) {
            Log.e("CHANGE_PASSWORD", jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // The status is tested by substring, with "true" checked first; a status containing
            // neither word does nothing.
            if (status.contains("true")) {

                Toast.makeText(mContext, "Password Changed Successfully", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(mContext, ProfilePageActivity.class);
                // The entries are cleared before leaving so no typed password stays in the views.
                etCurrentPassword.setText("");
                etNewPassword.setText("");
                etConfirmPassword.setText("");
                startActivity(intent);
                finishAffinity();

            } else if (status.contains("false")) {

                // The same message is shown whatever the reason for the false status.
                Toast.makeText(mContext, "Invalid Mobile or Password", Toast.LENGTH_SHORT).show();
                etCurrentPassword.setText("");
                etNewPassword.setText("");
                etConfirmPassword.setText("");

            }
        }
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
