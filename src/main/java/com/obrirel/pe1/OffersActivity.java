/*
 * Shows a static offers layout whose only behaviour is the shared bottom navigation bar. onCreate
 * inflates it, and initController wires the five tab layouts to onClick, which starts the matching
 * screen.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class OffersActivity extends AppCompatActivity implements View.OnClickListener {


    LinearLayout ll_home, ll_products, ll_network, ll_passbook, ll_profile;
    Context mContext = this;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offers);

        initController();
    }

    /**
     * All five bottom tabs share this activity as their click listener, so onClick must have a
     * case for each id.
     */
    private void initController() {
        ll_home = findViewById(R.id.HomeLayout);
        ll_products = findViewById(R.id.productLayout);
        ll_network = findViewById(R.id.ll_network);
        ll_passbook = findViewById(R.id.passbookLayout);
        ll_profile = findViewById(R.id.profileLayout);

        //   setting listeners to bottom navigation
        ll_passbook.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_products.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_network.setOnClickListener( this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.HomeLayout:
                startActivity(new Intent(mContext,PayAppHomePage.class));
                // finishAffinity clears this activity and those below it in the task, so back does
                // not return here after going home, to the passbook or to the profile.
                finishAffinity();
                break;

            case R.id.productLayout:
                startActivity(new Intent(mContext, ProductsActivity.class));
                // No finish here, so pressing back from products returns to this screen.
                break;
            case R.id.passbookLayout:
                startActivity(new Intent(mContext,PassbookPage.class));
                finishAffinity();
                break;
            case R.id.profileLayout:
                startActivity(new Intent(mContext,ProfilePageActivity.class));
                finishAffinity();
                break;

            case R.id.ll_network:
                // Opens a fixed web address in whatever app handles ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(i);
                break;
        }
    }
}
