/*
 * Shows the result of adding money to the wallet from the order id, bank name, date, amount and
 * status passed as intent extras. onCreate reads the extras, fills the text views and styles the
 * banner by status, then initController wires the bottom navigation rows to the same onClick
 * handler as the retry button. Most exits, including onBackPressed, start another screen and call
 * finishAffinity, which clears this task's activities so the user cannot navigate back to this
 * result.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaytmResponseActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext = this;

    Button btnRetry;
    LinearLayout ll_home, ll_products, ll_profile, ll_network, ll_passbook;
    RelativeLayout rl_money;
    ImageView ivImage;

    TextView tvAmount, tvBankName, tvDate, tvOrderId, tvStatusMessage;

    String OrderId, BankName, date, Amount, Status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_paytm_response);

        // Each value is read once here, so the keys must match those used by the screen that
        // starts this activity.
        OrderId = getIntent().getStringExtra("ORDER_ID");
        BankName = getIntent().getStringExtra("BANK_NAME");
        date = getIntent().getStringExtra("TXN_DATE");
        Amount = getIntent().getStringExtra("TXN_AMOUNT");
        Status = getIntent().getStringExtra("STATUS");

        tvAmount = findViewById(R.id.tvAddedAmount);
        tvBankName = findViewById(R.id.tvBankName);
        tvDate = findViewById(R.id.tvDate);

        tvOrderId = findViewById(R.id.tvOrderId);
        tvStatusMessage = findViewById(R.id.tvMoneySuccess);
        rl_money = findViewById(R.id.rl_money);

        btnRetry = findViewById(R.id.btnRepeat);
        ivImage = findViewById(R.id.ivSucces);

        btnRetry.setOnClickListener(this);

        // Only the exact strings "SUCCESS" and "FAILED" restyle the screen; any other status keeps
        // the layout's default label, colors and image while the details below are still filled
        // in.
        if (Status.contentEquals("SUCCESS")) {
            btnRetry.setText("Repeat");
            rl_money.setBackgroundColor(getResources().getColor(R.color.green));
            tvStatusMessage.setText("Money Added to Wallet Successfully");
            ivImage.setImageResource(R.drawable.ic_success);
        } else if (Status.contentEquals("FAILED")) {
            btnRetry.setText("Retry");
            rl_money.setBackgroundColor(getResources().getColor(R.color.red));
            tvStatusMessage.setText("Adding Money To Wallet Failed");
            ivImage.setImageResource(R.drawable.ic_failed);
        }


        tvOrderId.setText(OrderId);
        // The amount is wrapped with the currency string and a "/-" suffix, so an Amount of "500"
        // is shown as that string, a space, then "500/-".
        tvAmount.setText(mContext.getResources().getString(R.string.Rs) + " " + Amount + "/-");
        tvBankName.setText(BankName);
        tvDate.setText(date);

        // Runs after setContentView because its findViewById lookups need the inflated layout.
        initController();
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
        Intent intent;
        // Each clicked view id maps to one destination; the retry button and the navigation rows
        // all arrive here.
        switch (v.getId()) {
            case R.id.HomeLayout:
                intent = new Intent(mContext, PayAppHomePage.class);
                startActivity(intent);
                finishAffinity();
                break;

            case R.id.productLayout:
                // The products row only shows a dialog, and pressing OK finishes this activity
                // instead of just closing the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("Pleas Wait..");
                alertDialog.setMessage("Coming Soon");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                alertDialog.show();

                break;

            case R.id.profileLayout:
                intent = new Intent(mContext, ProfilePageActivity.class);
                startActivity(intent);
                finishAffinity();
                break;

            // The network row opens the store page in another app through ACTION_VIEW and, unlike
            // the other branches, leaves this activity running.
            case R.id.ll_network:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.obrirel.pe1"
                ));
                startActivity(intent);
                break;

            case R.id.passbookLayout:
                intent = new Intent(mContext, PassbookPage.class);
                startActivity(intent);
                finishAffinity();
                break;

            // Both labels, "Repeat" and "Retry", lead to AddMoneyActivity; only the text set in
            // onCreate differs by status.
            case R.id.btnRepeat:
                intent = new Intent(mContext, AddMoneyActivity.class);
                startActivity(intent);
                finishAffinity();
                break;
        }
    }

    /**
     * Prints the input, then parses it with a pattern whose T and Z are quoted literals, so the
     * trailing Z is matched as text and not read as a time zone; input missing either literal
     * throws ParseException.
     */
    public static void convert(String dateStr) throws ParseException {
        System.out.println("Given date is " + dateStr);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date = formatter.parse(dateStr);
    }

    /**
     * Back always returns to the home page and clears the task, so it never steps back into the
     * add-money flow.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent(mContext, PayAppHomePage.class);
        startActivity(intent);
        finishAffinity();
    }
}
