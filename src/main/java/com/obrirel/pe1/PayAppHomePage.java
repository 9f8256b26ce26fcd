/*
 * Builds the app's main dashboard: a navigation drawer, a grid of service tiles, two banner images
 * that cycle through the same three drawables, and a scrolling notice. onCreate first looks up the
 * views and reads the saved mobile number in initController, then starts both banner timers, wires
 * the toolbar and drawer, and finally requests the passbook data through
 * PaymentApplicationApiCalls, tagged with NAME_PAGE_FLAG. The reply comes back through
 * onAPICallCompleteListner, which fills the toolbar title and drawer header and saves the user's
 * full name to preferences. Tile taps and drawer items start another screen, show a Coming Soon
 * dialog, or ask for confirmation before exit or logout.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for drawer items, tile clicks and the API callback, so each
 * route is dispatched inside this class by view id, menu id or request flag.
 */
public class PayAppHomePage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {

    /**
     * Kept as a field so the anonymous dialog listeners can reach a Context; it is the activity
     * itself.
     */
    Context mContext = PayAppHomePage.this;
    /**
     * Filled in initController from the mobile_no preference and used only as the argument of the
     * passbook request at the end of onCreate.
     */
    String mobile_no;

    /**
     * Shared by both banner timers: progressSecond replaces the Handler made by progress, so after
     * onCreate both runnables repost through the second one. Both are created on the main thread
     * in onCreate, so both use the main looper and their image updates run on the UI thread.
     */
    private Handler handler;
    LinearLayout mobileRecharge, passbook, llAddMoney, llDth, llFlight, llHotel, llBusTicket, llElectricity, llDatacard, llInsurance, llCredit, llMovie, llPlaystore, llPancard, llPay,
            llPostpaid, llRequest, llRecieve, profileLayout, ll_network, ll_product;
    Toolbar toolbar;
    TextView mName, mEmail, noticeTv;
    ImageView imageView1, imageView2;
    /**
     * Banner frames shared by both image views; the array length decides where each cycling index
     * wraps back to zero.
     */
    int imageArray[] = {R.drawable.image1, R.drawable.image2, R.drawable.image3};
    public static final String HOME_PAGE_FLAG = "home_page";
    /**
     * Passed as the request flag in PassbookBalance and matched, ignoring case, in the callback,
     * so only replies carrying this flag update the header.
     */
    public static final String NAME_PAGE_FLAG = "NAME_PAGE_FLAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_app_home_page);
        // Must run first: it assigns mobile_no and the views that the timers, the notice and the
        // listener calls below use, and any of them still null would throw.
        initController();
        // Each timer posts its first image change 2000 ms from now; until then the banners keep
        // whatever the layout sets.
        progress();
        progressSecond();
        // A TextView only runs a marquee while selected, so this starts the notice scrolling if
        // its layout uses marquee ellipsizing.
        noticeTv.setSelected(true);
        /**
         *Toolbar code
         */
        toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the menu inflated in onCreateOptionsMenu appears on
        // it.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; syncState
        // then matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The name and email views live in the drawer header, not the main layout, so they are
        // found through the first header view; they must be assigned before the passbook request
        // whose callback writes to them.
        View header = navigationView.getHeaderView(0);
        mName = header.findViewById(R.id.tvmName);
        mEmail = header.findViewById(R.id.tvEmail);

        // Only these two tiles are wired here; every other tile gets its listener in
        // initController.
        mobileRecharge.setOnClickListener(this);
        passbook.setOnClickListener(this);

        /**
         * Calling method to get Passbook Balance
         */
        PassbookBalance(mobile_no);
    }

    /**
     *Method to declare Xml ids
     */
    private void initController() {
        // Read before anything else so it is ready for the passbook request at the end of
        // onCreate.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);

        mobileRecharge = findViewById(R.id.prepaidLayout);
        passbook = findViewById(R.id.passbookLayout);
        noticeTv = findViewById(R.id.noticeTv);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        llAddMoney = findViewById(R.id.addMoneyLayout);
        llPay = findViewById(R.id.payMoneyLayout);
        llPostpaid = findViewById(R.id.postpaidLayout);
        llDth = findViewById(R.id.dthLayout);
        llElectricity = findViewById(R.id.billLayout);
        profileLayout = findViewById(R.id.profileLayout);
        llBusTicket = findViewById(R.id.busLayout);
        llCredit = findViewById(R.id.creditLayout);
        llFlight = findViewById(R.id.flightLayout);
        llHotel = findViewById(R.id.hotelLayout);
        llDatacard = findViewById(R.id.datacardLayout);
        llInsurance = findViewById(R.id.insuranceLayout);
        llPancard = findViewById(R.id.pancardLayout);
        llPlaystore = findViewById(R.id.playstoreLayout);
        llRecieve = findViewById(R.id.recieveMoneyLayout);
        llRequest = findViewById(R.id.requestMoneyLayout);
        llMovie = findViewById(R.id.movieLayout);
        ll_network = findViewById(R.id.ll_network);
        ll_product = findViewById(R.id.productLayout);


        // Every tile routes to the shared onClick, which switches on the view id; a new tile needs
        // both a lookup above and a case there.
        llAddMoney.setOnClickListener(this);
        llDth.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        llFlight.setOnClickListener(this);
        llHotel.setOnClickListener(this);
        llBusTicket.setOnClickListener(this);
        llElectricity.setOnClickListener(this);
        llDatacard.setOnClickListener(this);
        llPancard.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
        llCredit.setOnClickListener(this);
        llMovie.setOnClickListener(this);
        llPlaystore.setOnClickListener(this);
        llRequest.setOnClickListener(this);
        llRecieve.setOnClickListener(this);
        ll_network.setOnClickListener(this);
        ll_product.setOnClickListener(this);
        llPay.setOnClickListener(this);
        llPostpaid.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it ask before leaving
        // the app.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Do you want to exit?");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, so confirming leaves the app instead of stepping back to
                    // an earlier screen.
                    finishAffinity();
                    finish();
                    dialogInterface.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pay_app_home_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No item is handled here; every selection goes to the superclass handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each branch starts one screen or runs one action; whatever the id, including an
        // unmatched one, the drawer is closed below and true marks the item as handled.
        if (id == R.id.nav_addMoney) {
            startActivity(new Intent(mContext, AddMoneyActivity.class));

        } else if (id == R.id.nav_passbook) {
            startActivity(new Intent(mContext, PassbookPage.class));

        } else if (id == R.id.nav_offers) {
            startActivity(new Intent(mContext, OffersActivity.class));
        } else if (id == R.id.nav_withdraw) {
            startActivity(new Intent(mContext, WithdrawlActivity.class));
        } else if (id == R.id.nav_sendmoney) {
            startActivity(new Intent(mContext, SendMoneyActivity.class));

        } else if (id == R.id.nav_kyc) {
            startActivity(new Intent(mContext, ProfilePageActivity.class));

        } else if (id == R.id.nav_contactUs) {
            // Contact us has no action; only the drawer is closed
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Do you want to logout?");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The isLogin preference is cleared before the login screen starts;
                    // finishAffinity then removes this page and the screens below it in the task,
                    // so back from the login screen cannot return to the dashboard.
                    AppPrefs.putBooleanPref("isLogin", false, mContext);
                    Intent intent = new Intent(mContext, LoginByOTP.class);
                    startActivity(intent);
                    finishAffinity();
                    finish();
                    dialogInterface.cancel();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (id == R.id.nav_share) {
            // A plain-text share: the chooser lists apps that accept ACTION_SEND with text/plain,
            // and the subject and download message go along as extras.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = " PE1 Aplication Link";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, " PE1 Application for utility Services like Recharge, DTH, Electricity.\n Download Link:\n https://play.google.com/store/apps/details?id=com.obrirel.pe1");
            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
        }

        // Runs after every branch, so the drawer closes even when a dialog or the share chooser
        // was opened.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Tiles fall into three groups: those that start a screen, the one that opens the store
        // page, and those that only show a Coming Soon dialog closed by its OK button.
        switch (v.getId()) {
            case R.id.prepaidLayout:
                startActivity(new Intent(PayAppHomePage.this, MobileRecharge.class));
                break;
            case R.id.passbookLayout:
                startActivity(new Intent(PayAppHomePage.this, PassbookPage.class));
                break;
            case R.id.dthLayout:
                startActivity(new Intent(mContext, DthActivity.class));
                break;
            case R.id.productLayout:
                startActivity(new Intent(mContext, ProductsActivity.class));
                break;
            case R.id.flightLayout:
                // Each Coming Soon case builds its own dialog; the variable is final so the button
                // listener can dismiss that same dialog.
                final AlertDialog flightDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                flightDialog.setTitle("Pleas Wait..");
                flightDialog.setMessage("Coming Soon");
                flightDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                flightDialog.dismiss();
                            }
                        });
                flightDialog.show();
                break;
            case R.id.hotelLayout:
                final AlertDialog hotelDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                hotelDialog.setTitle("Pleas Wait..");
                hotelDialog.setMessage("Coming Soon");
                hotelDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hotelDialog.dismiss();
                            }
                        });
                hotelDialog.show();
                break;
            case R.id.datacardLayout:
                final AlertDialog datacardDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                datacardDialog.setTitle("Pleas Wait..");
                datacardDialog.setMessage("Coming Soon");
                datacardDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                datacardDialog.dismiss();
                            }
                        });
                datacardDialog.show();
                break;
            case R.id.addMoneyLayout:
                startActivity(new Intent(PayAppHomePage.this, AddMoneyActivity.class));
                break;
            case R.id.payMoneyLayout:
                startActivity(new Intent(PayAppHomePage.this, SendMoneyActivity.class));
                break;
            case R.id.insuranceLayout:
                final AlertDialog insuranceDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                insuranceDialog.setTitle("Pleas Wait..");
                insuranceDialog.setMessage("Coming Soon");
                insuranceDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                insuranceDialog.dismiss();
                            }
                        });
                insuranceDialog.show();
                break;
            case R.id.pancardLayout:
                final AlertDialog pancardDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                pancardDialog.setTitle("Pleas Wait..");
                pancardDialog.setMessage("Coming Soon");
                pancardDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pancardDialog.dismiss();
                            }
                        });
                pancardDialog.show();
                break;
            case R.id.playstoreLayout:
                final AlertDialog playstoreDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                playstoreDialog.setTitle("Pleas Wait..");
                playstoreDialog.setMessage("Coming Soon");
                playstoreDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                playstoreDialog.dismiss();
                            }
                        });
                playstoreDialog.show();
                break;
            case R.id.busLayout:
                final AlertDialog busDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                busDialog.setTitle("Pleas Wait..");
                busDialog.setMessage("Coming Soon");
                busDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                busDialog.dismiss();
                            }
                        });
                busDialog.show();
                break;
            case R.id.creditLayout:
                final AlertDialog creditDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                creditDialog.setTitle("Pleas Wait..");
                creditDialog.setMessage("Coming Soon");
                creditDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                creditDialog.dismiss();
                            }
                        });
                creditDialog.show();
                break;
            case R.id.postpaidLayout:
                final AlertDialog postpaidDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                postpaidDialog.setTitle("Pleas Wait..");
                postpaidDialog.setMessage("Coming Soon");
                postpaidDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                postpaidDialog.dismiss();
                            }
                        });
                postpaidDialog.show();
                break;
            case R.id.recieveMoneyLayout:
                // Receive money opens the passbook, the same screen as the passbook tile.
                startActivity(new Intent(PayAppHomePage.this, PassbookPage.class));
                break;
            case R.id.requestMoneyLayout:
                final AlertDialog requestMoneyDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                requestMoneyDialog.setTitle("Pleas Wait..");
                requestMoneyDialog.setMessage("Coming Soon");
                requestMoneyDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestMoneyDialog.dismiss();
                            }
                        });
                requestMoneyDialog.show();
                break;
            case R.id.profileLayout:
                startActivity(new Intent(PayAppHomePage.this, ProfilePageActivity.class));
                break;
            case R.id.ll_network:
                // Opens the app's store listing with ACTION_VIEW; the system picks an app that can
                // handle the URL.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrirel.pe1"));
                startActivity(browse);
                break;
            case R.id.billLayout:
                final AlertDialog billDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                billDialog.setTitle("Pleas Wait..");
                billDialog.setMessage("Coming Soon");
                billDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                billDialog.dismiss();
                            }
                        });
                billDialog.show();
                break;
            case R.id.movieLayout:
                final AlertDialog movieDialog = new AlertDialog.Builder(PayAppHomePage.this).create();
                movieDialog.setTitle("Pleas Wait..");
                movieDialog.setMessage("Coming Soon");
                movieDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                movieDialog.dismiss();
                            }
                        });
                movieDialog.show();
                break;


            // Taps on views whose id has no case above do nothing.
            default:
                break;
        }


    }

    /**
     * Starts a self-reposting timer that moves imageView1 to the next drawable every 2000 ms. The
     * index i lives inside the anonymous Runnable, so it keeps its value between runs. Both timers
     * start at index 0 on the same period, so the two banners change together.
     */
    public void progress() {
        handler = new Handler();
        final Runnable runnable;
        runnable = new Runnable() {
            int i = 0;
            @Override
            public void run() {
                // Trace with three images: i=0 shows image1 and becomes 1; at i=2 it shows image3
                // and becomes 3, and since 3 > 2 it resets to 0 for the next run.
                imageView1.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                // The runnable reposts itself, so the rotation keeps going after the first run,
                // until the screen is destroyed.
                if (!isDestroyed()) {
                    handler.postDelayed(this, 2000);
                }
            }
        };
        // The first run is delayed too, so the first swap comes 2000 ms after onCreate.
        handler.postDelayed(runnable, 2000);

    }

    /**
     * Same cycle as progress, for imageView2 with its own index; it overwrites the handler field
     * that progress set.
     */
    public void progressSecond() {
        handler = new Handler();
        final Runnable runnable;
        runnable = new Runnable() {
            int i = 0;
            @Override
            public void run() {
                imageView2.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                // Stops reposting once the activity is destroyed, so no further image updates are
                // scheduled on views that are gone.
                if (!isDestroyed()) {
                    handler.postDelayed(this, 2000);
                }
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Method to get Passbook Data
     */
    private void PassbookBalance(String mobileNo) {
        AppCommonMethods mAppCommonMethods = new AppCommonMethods(mContext);
        if (mAppCommonMethods.isNetworkAvailable()) {
            // The activity is passed as the listener, with NAME_PAGE_FLAG as the flag that the
            // callback checks to know this reply should fill the header.
            new PaymentApplicationApiCalls(mContext, NAME_PAGE_FLAG, this).PassbookBalnce(mobileNo);
        } else
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAPICallCompleteListner(Object dataObject, String flag, String RespString) throws JSONException {
        if (flag.equalsIgnoreCase(NAME_PAGE_FLAG)) {


            Log.e("Profile Page", RespString);
            JSONObject mobilePostData = new JSONObject(RespString);
            String mStatus = mobilePostData.getString("status");
            Log.e("status", String.valueOf(mStatus));
            // This is a case-sensitive substring test on the status string, so "true" passes but
            // "True" does not; any other status leaves the screen unchanged.
            if (mStatus.contains("true")) {
                JSONArray data = mobilePostData.getJSONArray("result");
                // Each result entry overwrites the title, the saved name and both header views, so
                // with several entries the last one shows; an empty array changes nothing.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject docObj = data.getJSONObject(i);
                    String fname = docObj.getString("name");
                    Log.e("first_name ", fname);
                    String lname = docObj.getString("sirname");
                    Log.e("last_name ", lname);
                    String email = docObj.getString("email");
                    Log.e("email ", email);
                    String mobile = docObj.getString("mobile");
                    Log.e("mobile ", mobile);

                    toolbar.setTitle("Welcome " + fname);
                    // First and last name are joined with one space: name "A" and sirname "B"
                    // store and display "A B".
                    AppPrefs.putStringPref("name", fname + " " + lname, mContext);
                    mName.setText(fname + " " + lname);
                    mEmail.setText(email);

                }
            }
        }
    }
}
