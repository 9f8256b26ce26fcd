/*
 * Shows one product, fetched by the product_id extra, and lets the user order it. onCreate reads
 * the stored mobile number and the id, starts the details request, then looks up the views. The
 * response arrives through onAPICallCompleteListner, which fills the text views, keeps the product
 * id and price for ordering, and loads the image names into a horizontal gallery. The buy button
 * sends a place-order request with quantity "1", and that response opens
 * OrderPlaceResponseActivity with a "Success" or "Failed" status. The two requests are told apart
 * by the apiType tag handed to PaymentApplicationApiCalls.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.adapters.ImageGalleryAdapter;
import com.obrirel.pe1.modals.ProductListModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity implements PaymentApplicationApiCalls.OnAPICallCompleteListener,
        View.OnClickListener {
    Context mContext = this;
    public static final String BASE_URL = "https://test.example/SellerApi/";
    /**
     * Tags passed with each request and compared case-insensitively in the callback to decide how
     * the response is handled.
     */
    public static final String GET_PRODUCT_DETAILS = "GET_PRODUCT_DETAILS";
    public static final String PLACE_ORDER_PRODUCTS = "PLACE_ORDER_PRODUCTS";
    TextView tvProductName, tvDiscountedPrice, tvProductPrice, tvProductDescription,
            tvProductStatus, tvProductQuantity;
    RecyclerView rvImageThumbnail;
    /**
     * OrderQuantity starts at "1" and nothing here changes it; OrderAmount and OrderProductid stay
     * null until product details arrive.
     */
    String OrderAmount, OrderQuantity = "1", OrderProductid;
    ImageGalleryAdapter adapter;
    /**
     * Collects image names from every result object; it is created once in onCreate and only ever
     * appended to.
     */
    ArrayList<String> imgArray;
    String product_id, cus_mobile;
    Button btnOrderNow;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        imgArray = new ArrayList<>();
        cus_mobile = AppPrefs.getStringPref("mobile_no", mContext);
        product_id = getIntent().getStringExtra("product_id");
        // The details callback writes to the views found by initController, so those lookups must
        // have run before the response is handled.
        GetProductDetails(product_id);
        initController();
    }

    private void initController() {
        tvProductName = findViewById(R.id.tvProductname);
        tvDiscountedPrice = findViewById(R.id.tvProductDiscountedPrice);
        tvProductDescription = findViewById(R.id.tvProductDiscription);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductStatus = findViewById(R.id.tvProductStatus);
        tvProductQuantity = findViewById(R.id.tvProductQuantity);
        rvImageThumbnail = findViewById(R.id.rvImageThumbnail);
        btnOrderNow = findViewById(R.id.btnBuyNow);
        btnOrderNow.setOnClickListener(this);
    }


    private void GetProductDetails(String product_id) {
        // Without a network no request is sent and only a toast appears, so the screen stays empty
        // and the buy button does nothing.
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            PaymentApplicationApiCalls cal = new PaymentApplicationApiCalls(mContext, GET_PRODUCT_DETAILS,
                    ProductDetailsActivity.this);
            cal.getProductDetails(product_id);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }


    private void PlaceOrder(String amount, String orderquantity, String product_id, String mobile_no) {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            PaymentApplicationApiCalls cal = new PaymentApplicationApiCalls(mContext, PLACE_ORDER_PRODUCTS,
                    ProductDetailsActivity.this);
            cal.placeOrderID(amount, orderquantity, product_id, mobile_no);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object mTag, String apiType, String response) throws JSONException {
        // The two tag checks are independent ifs, and each apiType matches at most one of them.
        if (apiType.equalsIgnoreCase(GET_PRODUCT_DETAILS)) {
            Log.e("GET_ALL_PRODUCTS", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // The check uses contains, so any status text that includes "true" is treated as
            // success.
            if (status.contains("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // If result holds several objects, each one overwrites the text views and order
                // fields, so the last one wins, while images from all of them accumulate in
                // imgArray.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Log.e("productid", object.getString("productid"));
                    Gson gson = new Gson();
                    ProductListModal modal = gson.fromJson(object.toString(), ProductListModal.class);

                    tvProductName.setText(modal.getProduct_name());
                    tvDiscountedPrice.setText(modal.getDiscounted_price());
                    tvProductDescription.setText(modal.getDescription());
                    tvProductPrice.setText(modal.getPrice());
                    tvProductStatus.setText(modal.getStatus());
                    tvProductQuantity.setText(modal.getQuantity());

                    OrderProductid = modal.getProductid();
                    OrderAmount = modal.getPrice();

                    // The image field holds a comma-separated list of image names
                    String image_name = modal.getImage();

                    // Splitting on commas turns "a.jpg,b.jpg" into two names and a value without
                    // commas into one; parts are not trimmed, so "a.jpg, b.jpg" yields " b.jpg"
                    // with a leading space.
                    ArrayList<String> images = new ArrayList<>(
                            Arrays.asList(image_name.split(",")));

                    for (int j = 0; j < images.size(); j++) {
                        System.out.println(" -->" + images.get(j));

                        imgArray.add(images.get(j));
                    }

                    // A new layout manager and adapter are set on every pass, and the last adapter
                    // holds every name collected so far.
                    rvImageThumbnail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    adapter = new ImageGalleryAdapter(mContext, imgArray);
                    rvImageThumbnail.setAdapter(adapter);
                }
            }
        }

        if (apiType.equalsIgnoreCase(PLACE_ORDER_PRODUCTS)) {
            Log.e("PLACE_ORDER_PRODUCTS", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // A status containing neither "true" nor "false" opens nothing and leaves the user on
            // this screen.
            if (status.contains("true")) {
                Intent intent = new Intent(mContext, OrderPlaceResponseActivity.class);
                intent.putExtra("status", "Success");
                startActivity(intent);
                // finishAffinity clears this task's activities, so back from the result screen
                // cannot return to this product.
                finishAffinity();
            } else if (status.contains("false")) {
                Intent intent = new Intent(mContext, OrderPlaceResponseActivity.class);
                intent.putExtra("status", "Failed");
                startActivity(intent);
                finishAffinity();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuyNow:
                // Tapping before details arrive does nothing, as amount and product id are null.
                if (OrderProductid != null) {
                    PlaceOrder(OrderAmount, OrderQuantity, OrderProductid, cus_mobile);
                }
                break;
        }
    }
}
