/*
 * Shows the outcome of a money transfer from the "status" string extra and sends the user on from
 * there. onCreate fills the shared response layout with a success or failure image, title and
 * message, and shows only one of the two buttons. onClick and the back key then start either the
 * home page or the send screen and call finishAffinity, which closes this screen and the
 * activities below it in the task.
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

public class SentMoneyResponseActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tvPayStatus,tvPayMsg;
    ImageView ivPayStatus;
    String status;
    Button btnHome,btnRetry;
    Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_withdraw_response);
        // status must be non-null, since equalsIgnoreCase is called on it. Any value other than
        // Success or Failed, in any letter case, leaves the layout's default views and button
        // visibility in place.
        status = getIntent().getStringExtra("status");
        tvPayStatus = findViewById(R.id.tvPayStatus);
        tvPayMsg = findViewById(R.id.tvPayMsg);
        ivPayStatus = findViewById(R.id.ivPayStatus);
        btnHome = findViewById(R.id.btnHome);
        btnRetry = findViewById(R.id.btnRetry);
        btnHome.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        if(status.equalsIgnoreCase("Success")){
            ivPayStatus.setImageResource(R.drawable.ic_success);
            tvPayStatus.setText("Success");
            tvPayMsg.setText("Money Sent Successfully");
            btnHome.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden button's space, so the layout does not
            // shift between the two outcomes.
            btnRetry.setVisibility(View.INVISIBLE);
        }else if(status.equalsIgnoreCase("Failed")){
            ivPayStatus.setImageResource(R.drawable.ic_failed);
            tvPayStatus.setText("Failed");
            tvPayMsg.setText("Failed To Send Money.. Please Try Again");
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
                startActivity(new Intent(mContext,SendMoneyActivity.class));
                finishAffinity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The send screen is then started and finishAffinity
        // clears the rest of the task, so back leads to the send screen rather than to whatever
        // launched this one.
        super.onBackPressed();
        startActivity(new Intent(mContext, SendMoneyActivity.class));
        finishAffinity();
    }
}
