/*
 * Checks a four-digit OTP typed into four single-character fields against the value saved under
 * "otp". On a match it records the login and opens either the home page or registration, chosen by
 * the "isExist" flag read at start. Setup registers an SMS Retriever receiver and starts the
 * retriever, so an incoming message with a code fills the fields. It also shows the phone-number
 * hint picker through an auto-managed GoogleApiClient. Text watchers move focus between the fields
 * as digits are typed or deleted.
 */
package com.obrirel.pe1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.obrirel.pe1.utils.AppPrefs;
import com.obrirel.pe1.utils.OtpReceivedInterface;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterOTP extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, OtpReceivedInterface, GoogleApiClient.OnConnectionFailedListener {
    Context mContext = this;
    Button proceedBtn;
    EditText etOTP1,etOTP2,etOTP3,etOTP4;
    String compareOTP,otpDigit;
    GoogleApiClient mGoogleApiClient;
    SmsBroadcastReceiver mSmsBroadcastReceiver;
    /**
     * Request code for the hint picker; onActivityResult acts only on results that carry this
     * value.
     */
    private int RESOLVE_HINT =2;
    boolean isExist;
    TextView tvResendOTP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        setTitle("Enter OTP");
        proceedBtn = findViewById(R.id.proceedbtn);
        etOTP1 = findViewById(R.id.et_otp1);
        etOTP2 = findViewById(R.id.et_otp2);
        etOTP3 = findViewById(R.id.et_otp3);
        etOTP4 = findViewById(R.id.et_otp4);
        tvResendOTP = findViewById(R.id.tvresendotp);
        tvResendOTP.setOnClickListener(this);
        initController();
        // Read once here; onClick uses it to choose between the home page and registration.
        isExist = AppPrefs.getBooleanPref("isExist",mContext);
        etOTP1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher moves focus on after one character: field 1 to 2, 2 to 3, 3 to 4,
                // while field 4 keeps focus. On deletion field 1 clears its focus and fields 2 to
                // 4 step back one, so emptying field 3 focuses field 2. Any length above one
                // changes nothing.
                if (s.length() == 1) {
                    etOTP2.requestFocus();
                } else if (s.length() == 0) {
                    etOTP1.clearFocus();
                }
            }
        });
        etOTP2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    etOTP3.requestFocus();
                } else if (s.length() == 0) {
                    etOTP1.requestFocus();
                }
            }

        });

        etOTP3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    etOTP4.requestFocus();
                } else if (s.length() == 0) {
                    etOTP2.requestFocus();
                }
            }
        });


        etOTP4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    etOTP4.requestFocus();
                } else if (s.length() == 0) {
                    etOTP3.requestFocus();
                }
            }
        });
        // Expected code, read from the "otp" preference.
        otpDigit = AppPrefs.getStringPref("otp",mContext);
        Log.d("EnterOTP", "onCreate: OTP loaded");
        proceedBtn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proceedbtn:

                // Each field is trimmed and joined in order, so digits 1, 2, 3, 4 give "1234";
                // equals returns false when otpDigit is null, which shows the invalid toast.
                compareOTP = etOTP1.getText().toString().trim() +
                            etOTP2.getText().toString().trim() +
                            etOTP3.getText().toString().trim() +
                            etOTP4.getText().toString().trim();

                if (compareOTP.equals(otpDigit)){
                    // isLogin is saved before either navigation; finishAffinity then clears the
                    // task, so Back cannot return to this screen.
                    AppPrefs.putBooleanPref("isLogin",true,mContext);
                    if (isExist){
                        startActivity(new Intent(EnterOTP.this, PayAppHomePage.class));
                        finishAffinity();
                    } else{
                         startActivity(new Intent(EnterOTP.this, Register.class));
                        finishAffinity();
                    }
                }else {
                    Toast.makeText(mContext, "Invalid OTP", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tvresendotp:
                // The resend text reopens LoginByOTP and clears this screen from the task with
                // finishAffinity.
                startActivity(new Intent(mContext, LoginByOTP.class));
                finishAffinity();
                break;
        }

    }

    private void initController() {

        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed; the credentials API is what the
        // hint picker needs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Set Otplistener
        mSmsBroadcastReceiver.setOnOtpListeners(this);

        // The OTP listener is set above, before this filter is registered and the retriever
        // started, so a message that arrives at once already has a listener.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Only a sender holding Play services' SMS Retriever permission reaches the receiver.
        getApplicationContext().registerReceiver(mSmsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        // Started after registration; its Task only reports whether the retriever started, and the
        // message itself arrives as the SMS_RETRIEVED_ACTION broadcast.
        startSMSListener();
        getHintPhoneNumber();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context because that is where the receiver was
        // registered; the two contexts must match.
        getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
    }

    @Override
    public void onOtpReceived(String messageText) {

        Toast.makeText(this, "Otp Received " + messageText, Toast.LENGTH_LONG).show();

        Log.e("OTP :", "message received");
        // Only texts containing "Your OTP is" are parsed. The pattern takes the first run of four
        // digits, so "Your OTP is 4821" gives "4821", and a longer number such as 482156 also
        // gives "4821". With no match val stays empty and the fields are left unchanged.
        if (messageText.contains("Your OTP is")) {

            Pattern pattern = Pattern.compile("(\\d{4})");
            Matcher matcher = pattern.matcher(messageText);
            String val = "";
            if (matcher.find()) {
                val = matcher.group(0);
                otpDigit = val;// 4 digit number
            }

            // The match is exactly four characters, so the index checks fill fields 1 to 4 in
            // order; each setText fires that field's watcher, which passes focus along to field 4.
            ArrayList<Character> characters = new ArrayList<>();
            for (int i = 0; i < val.length(); i++){
                characters.add(val.charAt(i));
            }
            for (int i = 0; i < characters.size(); i++) {
                if (i == 0) {
                    etOTP1.setText(characters.get(i) + "");
                }
                if (i == 1) {
                    etOTP2.setText(characters.get(i) + "");
                }
                if (i == 2) {
                    etOTP3.setText(characters.get(i) + "");
                }
                if (i == 3) {
                    etOTP4.setText(characters.get(i) + "");
                }
            }
            Log.d("OTP Recieved", "digits: " + characters.size());
        }
    }

    @Override
    public void onOtpTimeout() {
        Toast.makeText(this, "Time out, please resend", Toast.LENGTH_LONG).show();
    }

    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> mTask = mClient.startSmsRetriever();
        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                /** Successfully started retriever, expect broadcast intent **/
            }
        });

        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                /** Failed to start retriever, inspect Exception for more details **/
            }
        });
    }

    // Construct a request for phone numbers and show the picker
    public void getHintPhoneNumber() {
        // The hint request asks for phone-number identifiers, and the picker's result comes back
        // to onActivityResult under RESOLVE_HINT. If the intent cannot be sent, the exception is
        // only printed and the screen carries on.
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {

                // With RESULT_OK the chosen phone number arrives as a Credential in the intent
                // extras under Credential.EXTRA_KEY.
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
