/*
 * Collects sign-up details, checks the email format and whether the terms were accepted, then
 * sends a registration request tied to the mobile number already stored in prefs. onClick handles
 * the register button and the terms link; the link shows a dialog of fixed text. The server reply
 * comes back through onAPICallCompleteListner under REGISTER_USER_FLAG and, when its status
 * contains "true", opens the home page. The fields are declared after onCreate, but as instance
 * fields they are usable from any method.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        registerBtn = findViewById(R.id.registerbtn);
        firstName = findViewById(R.id.firstname);
        lastName = findViewById(R.id.lastname);
        emailId = findViewById(R.id.emailid);
        passwordet = findViewById(R.id.password);
        pinet = findViewById(R.id.pin);
        cbTerms = findViewById(R.id.cbTerms);
        // termsChecked follows the box, also when its state is restored. It starts false.
        cbTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                     termsChecked=cbTerms.isChecked();
            }
        });
        tvTerms = findViewById(R.id.termsConditions);
        tvTerms.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // The mobile number is not typed on this screen; it comes from the "mobile_no" pref, so
        // the new account is tied to the number saved earlier in the app.
        mobileNo = AppPrefs.getStringPref("mobile_no", mContext);
    }

    EditText firstName, lastName, emailId, passwordet, pinet;
    String firstNameString, lastNameString, emailString, passwordString, pinString;
    Button registerBtn;
    Context mContext = Register.this;
    String mobileNo;
    CheckBox cbTerms;
    TextView tvTerms;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.registerbtn:
                // Names, password and PIN are taken as raw text, with no trimming or checks; only
                // the email and the terms box are validated.
                firstNameString = firstName.getText().toString();
                lastNameString = lastName.getText().toString();
                passwordString = passwordet.getText().toString();
                pinString = pinet.getText().toString();

                // checkForEmail also stores the email text in emailString, so it must run before
                // RegisterUser reads that field. The email is checked first, so when both checks
                // fail only the email toast shows.
                if (!(checkForEmail())) {
                    Toast.makeText(mContext, "EmailId not valid", Toast.LENGTH_SHORT).show();
                } else if(!termsChecked){
                    Toast.makeText(mContext, "Please Read and Check the terms and Conditions", Toast.LENGTH_SHORT).show();
                }else {
                    // The display name is saved before the request goes out, so it stays stored
                    // even when there is no network or the server rejects the request. Example:
                    // "A" and "B" give "A B"; an empty last name leaves "A " untrimmed.
                    AppPrefs.putStringPref("userName", firstNameString + " " + lastNameString, mContext);
                    RegisterUser(mobileNo, emailString, firstNameString, lastNameString, pinString, passwordString);
                }
                break;
            case R.id.termsConditions:
                showTermsAndConditions();
                break;
        }
    }

    public boolean checkForEmail() {
        emailString = emailId.getText().toString();
        if (emailString.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            return true;
        } else
            return false;
    }

    boolean termsChecked=false;

    public static final String REGISTER_USER_FLAG = "register_user";

    /**
     * The parameters shadow the same-named fields. Without a network connection only a toast is
     * shown and nothing is sent.
     */
    private void RegisterUser(String mobileNo, String emailString, String firstNameString, String lastNameString, String pinString, String passwordString) {
        AppCommonMethods cm = new AppCommonMethods(mContext);
        if (cm.isNetworkAvailable()) {
            new PaymentApplicationApiCalls(mContext, REGISTER_USER_FLAG, Register.this).RegisterRequest(mobileNo, emailString, firstNameString, lastNameString, pinString, passwordString);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object obj, String flag, String response) throws JSONException {
        if (flag.equalsIgnoreCase(REGISTER_USER_FLAG)) {
            Log.e("Registered", response);
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // The "result" value is only logged. This activity is not finished, so Back from the
            // home page returns to the filled-in form.
            if (status.contains("true")) {
                String result = jsonObject.getString("result");
                Log.e("Data", result);
                Toast.makeText(mContext, "Registered Successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, PayAppHomePage.class);
                startActivity(i);
            } else {
                Toast.makeText(mContext, "Registration failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds the dialog from the activity_terms layout. The local tvTerms shadows the field of the
     * same name, which is the link that opened the dialog.
     */
    private void showTermsAndConditions() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_terms, null);
        TextView tvTerms = view.findViewById(R.id.tvTermsConditions);
        tvTerms.setText((" 1. You Simply Need to download the App.\nAfter logging in successfully, go to the wallet section.\n" +
                " 2. PE1 employee would never ask you for yor PE1 password, pin,\n credit/debit details or personal information; if he does so please do not provide it.\n" +
                " 3. Any Payment transaction will be completed in  T+3 Working Days.\n" +
                " 4. Share & Earn is operated only as Affiliate Marketing.\n " +
                " 5. This is not a money laundring company and we are not providing any money schemes.\n " +
                " 6. No cash needed to be submitted in hand of any person/employee of company"));
        dialog.setView(view);
        dialog.show();
        // Taps outside the dialog do not close it. No buttons are set here, so the Back key is
        // what dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }

}
