/*
 * Shows whether a withdrawal request went through, using the "status" extra that WithdrawlActivity
 * sets to Success or Failed after the server replies. It reuses the money-sent screen's layout and
 * view ids and changes only the message texts and the retry target. Home and retry both start a
 * new screen and call finishAffinity, so no screen from the withdrawal flow stays on the back
 * stack.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WithdrawResponseActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvWithdrawStatus, tvWithdrawMsg;
    ImageView ivPayStatus;
    String status;
    Button btnHome, btnRetry;
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_withdraw_response);
        status = getIntent().getStringExtra("status");
        ivPayStatus = findViewById(R.id.ivPayStatus);
        tvWithdrawStatus = findViewById(R.id.tvPayStatus);
        tvWithdrawMsg = findViewById(R.id.tvPayMsg);
        btnHome = findViewById(R.id.btnHome);
        btnRetry = findViewById(R.id.btnRetry);

        btnHome.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        // Matching ignores letter case. Any other status leaves the layout's default image, texts
        // and button visibility.
        if(status.equalsIgnoreCase("Success")){
            ivPayStatus.setImageResource(R.drawable.ic_success);
            tvWithdrawStatus.setText("Success");
            tvWithdrawMsg.setText("Withdrawal Request Sent Successfully");
            btnHome.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.INVISIBLE);
        }else if(status.equalsIgnoreCase("Failed")){
            ivPayStatus.setImageResource(R.drawable.ic_failed);
            tvWithdrawStatus.setText("Failed");
            tvWithdrawMsg.setText("Failed To Send Withdraw Request Please Try Again");
            btnHome.setVisibility(View.INVISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHome:
                startActivity(new Intent(mContext, PayAppHomePage.class));
                finishAffinity();
                break;
            case R.id.btnRetry:
                // Retry and the back key both return to a fresh withdrawal form, whose onCreate
                // reloads the history and the balance.
                startActivity(new Intent(mContext,WithdrawlActivity.class));
                finishAffinity();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default finish runs first, and then the task is replaced by the withdrawal form.
        startActivity(new Intent(mContext, WithdrawlActivity.class));
        finishAffinity();
    }
}
