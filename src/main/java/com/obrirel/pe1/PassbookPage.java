/*
 * Shows a passbook screen that reads the stored mobile number, wires the bottom navigation and
 * add-money views to one click handler, and fills a three-tab pager with received, sent and added
 * money fragments. When the number is non-empty it requests the wallet balance through
 * PaymentApplicationApiCalls, tagging the request with a flag. The reply returns to
 * onAPICallCompleteListner, which matches the flag, parses the JSON, saves the wallet to
 * preferences and shows it. The home and profile taps and the back key start a new activity and
 * then call finishAffinity.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrirel.pe1.adapters.PaymentHistoryAdapter;
import com.obrirel.pe1.fragments.AddedMoneyFragment;
import com.obrirel.pe1.fragments.RecievedMoneyFragment;
import com.obrirel.pe1.fragments.SentMoneyFragment;
import com.obrirel.pe1.modals.HistoryModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassbookPage extends AppCompatActivity implements PaymentApplicationApiCalls.OnAPICallCompleteListener, View.OnClickListener {

    /**
     * Tag passed with the balance request and compared case-insensitively in the callback to pick
     * out its response.
     */
    public static final String PASSBOOK_BALANCE_FLAG = "PASSBOOK_BALANCE_FLAG";
    private static final String RECHARGE_HISTORY = "RECHARGE_HISTORY";
    /**
     * Set during construction, before onCreate runs, and used as the Context for toasts,
     * preferences, intents and API calls.
     */
    Context mContext = this;
    FragmentPagerAdapter adapterViewPager;
    LinearLayout ll_home, ll_passbook, ll_products, ll_network, ll_profile;
    String mobile_no;
    PaymentHistoryAdapter adapter;
    TextView passbookBalanceTv, tvAddMoney;
    ImageView ivAddMoney;
    RecyclerView recyclerView;
    private ArrayList<HistoryModal> historyModalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_page);
        setTitle("Passbook");
        // This number decides, at the end of onCreate, whether the balance request is sent.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        passbookBalanceTv = findViewById(R.id.passbookBalance);
        tvAddMoney = findViewById(R.id.tvAddMoney);
        ivAddMoney = findViewById(R.id.ivAddMoney);
        historyModalList = new ArrayList<HistoryModal>();

        // Must run before the listener calls below, because it assigns ll_home and ll_profile,
        // which would otherwise still be null.
        initController();
        ViewPager pager = findViewById(R.id.vpPager);
        // Built on the support fragment manager, so the pager's fragments belong to this activity.
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapterViewPager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows the selected tab index, which is 0, 1 or 2 for the three pages.
                Toast.makeText(mContext, "Selected page position: " + position, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivAddMoney.setOnClickListener(this);
        tvAddMoney.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        // With an empty number no network call is made and only a toast appears.
        if (!mobile_no.isEmpty()) {
            PassbookBalance(mobile_no);
        } else {
            Toast.makeText(mContext, "EMPTY MOBILE NUMBER", Toast.LENGTH_SHORT).show();
        }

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

    /**
     * Checks connectivity first, and shows a toast without sending a request when it is missing.
     * Passing this as the listener routes the response to onAPICallCompleteListner.
     */
    private void PassbookBalance(String mobile_no) {
        boolean isNet = new AppCommonMethods(mContext).isNetworkAvailable();
        if (isNet) {
            new PaymentApplicationApiCalls(mContext, PASSBOOK_BALANCE_FLAG, this).PassbookBalnce(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAPICallCompleteListner(Object data, String flag, String responseString) throws JSONException {
        if (flag.equalsIgnoreCase(PASSBOOK_BALANCE_FLAG)) {
            Log.e("Passbook Balance", responseString);
            JSONObject jsonObj = new JSONObject(responseString);
            String status = jsonObj.getString("status");
            Log.e("status", String.valueOf(status));

            if (status.contains("true")) {
                JSONArray mArray = jsonObj.getJSONArray("result");
                for (int count = 0; count < mArray.length(); count++) {
                    JSONObject userobj = mArray.getJSONObject(count);
                    String wallet = userobj.getString("wallet");
                    Log.e("wallet ", wallet);

                    AppPrefs.putStringPref("wallet", wallet, mContext);
                    passbookBalanceTv.setText(wallet.trim());

                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // passbookLayout has a listener but no case here, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.productLayout:
                startActivity(new Intent(mContext, ProductsActivity.class));

                break;
            case R.id.ll_network:
                // Opens the app's store listing with ACTION_VIEW, handled by whatever installed
                // app resolves that URI.
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                playIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(playIntent);

                break;
            case R.id.profileLayout:
                startActivity(new Intent(mContext, ProfilePageActivity.class));
                // Finishing the affinity after the start removes this screen and the ones below it
                // from the task, so back does not return here.
                finishAffinity();
                break;
            case R.id.ivAddMoney:
            case R.id.tvAddMoney:
                startActivity(new Intent(mContext, AddMoneyActivity.class));
                break;
            case R.id.HomeLayout:
                startActivity(new Intent(mContext, PayAppHomePage.class));
                finishAffinity();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(PassbookPage.this, PayAppHomePage.class));
        finishAffinity();
    }

    /**
     * Same connectivity guard as the balance request, but tagged RECHARGE_HISTORY so its reply can
     * be told apart in the shared callback.
     */
    private void rechargeHistoryApi(String mobile_no) {
        boolean isNet = new AppCommonMethods(mContext).isNetworkAvailable();
        if (isNet) {
            new PaymentApplicationApiCalls(mContext, RECHARGE_HISTORY, this).rechargeHistory(mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Static nested class, so it keeps no reference to the enclosing activity.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem and getPageTitle; any other position yields null.
         */
        private static int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab builds its fragment through newInstance with its index and a short title.
            switch (position) {
                case 0:
                    return RecievedMoneyFragment.newInstance(0, "Recieved Money");
                case 1:
                    return SentMoneyFragment.newInstance(1, "Sent Money");
                case 2:
                    return AddedMoneyFragment.newInstance(2, "Added Money");
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab strip titles, longer than the title arguments given to the fragments.
            switch (position) {
                case 0:
                    return "Recieved Money History";
                case 1:
                    return "Sent Money History";
                case 2:
                    return "Added Money History";
                default:
                    return null;
            }

        }

    }


}
