/*
 * Shows the result of placing an order, using the "status" string extra from the starting intent.
 * initController sets the icon, title, message and the one visible button for "Success" or
 * "Failed", ignoring case. Both buttons and the back key start a new screen and clear the task, so
 * the user cannot go back to this result.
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

public class OrderPlaceResponseActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext = this;
    String status;
    ImageView ivPayStatus;
    TextView tvPayStatus, tvPayMsg;
    Button btnHome, btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden before the layout is set; this screen reuses the
        // withdraw-response layout.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_withdraw_response);
        // Must be read before initController, which chooses the views from this value.
        status = getIntent().getStringExtra("status");
        initController();
    }

    private void initController() {
        ivPayStatus = findViewById(R.id.ivPayStatus);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        tvPayMsg = findViewById(R.id.tvPayMsg);
        btnHome = findViewById(R.id.btnHome);
        btnRetry = findViewById(R.id.btnRetry);
        btnHome.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        // The match ignores case; any value other than success or failed leaves the layout's own
        // defaults in place.
        if (status.equalsIgnoreCase("Success")){
            ivPayStatus.setImageResource(R.drawable.ic_success);
            tvPayStatus.setText("Success");
            tvPayMsg.setText("Order Placed  Successfully");
            btnHome.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.INVISIBLE);
        }else if (status.equalsIgnoreCase("Failed")){
            ivPayStatus.setImageResource(R.drawable.ic_failed);
            tvPayStatus.setText("Failed");
            tvPayMsg.setText("Failed To Place Order ... Please Check the Wallet Balance & Try Again");
            btnHome.setVisibility(View.INVISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnHome:
                //going to home page
                startActivity(new Intent(mContext, PayAppHomePage.class));
                finishAffinity();
                break;
            case R.id.btnRetry:
                //going back to products page
                startActivity(new Intent(mContext, ProductsActivity.class));
                finishAffinity();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; then home is started and finishAffinity clears whatever
        // remains below it in the task.
        super.onBackPressed();
        startActivity(new Intent(mContext,PayAppHomePage.class));
        finishAffinity();

    }
}
