/*
 * Shows the result screen after a payment attempt and picks between the layout's default state and
 * a failure state, based on the payment id saved under razorpayPaymentID. Retry leads to the
 * add-money screen and Home to the passbook; both buttons and back clear the task's earlier
 * screens with finishAffinity on API 16 and up.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1.utils.AppPrefs;

public class PaymentResponseActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext = PaymentResponseActivity.this;
    TextView tvPaymentStatus, tvPaymentMsg;
    Button btnHome, btnRetry;
    ImageView ivPayStatus;
    String razorpayPaymentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_response);
        setTitle("Payment Status");
        tvPaymentStatus = findViewById(R.id.tvPayStatus);
        tvPaymentMsg = findViewById(R.id.tvPayMsg);
        btnHome = findViewById(R.id.btnHome);
        btnRetry = findViewById(R.id.btnRetry);
        ivPayStatus = findViewById(R.id.ivPayStatus);
        btnRetry.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        razorpayPaymentId = AppPrefs.getStringPref("razorpayPaymentID", mContext);

        // An empty id is the only case that changes the screen: it swaps Home for Retry, shows the
        // failed icon and sets both texts.
        if (razorpayPaymentId.isEmpty()) {
            btnRetry.setVisibility(View.VISIBLE);
            btnHome.setVisibility(View.GONE);
            ivPayStatus.setImageResource(R.drawable.ic_failed);
            tvPaymentStatus.setText("Payment Failed");
            tvPaymentMsg.setText("Your payment was unable to complete");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                startActivity(new Intent(mContext, AddMoneyActivity.class));
                // finishAffinity exists only from API 16, so on older devices this screen stays in
                // the back stack.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                break;
            case R.id.btnHome:
                startActivity(new Intent(mContext, PassbookPage.class));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; on API 16 and up the home page is then
        // started and the rest of the task cleared, so back lands on the dashboard.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivity(new Intent(mContext,PayAppHomePage.class));
            finishAffinity();
        }
    }
}
