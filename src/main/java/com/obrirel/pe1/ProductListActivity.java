/*
 * Lists the products of the shop named by the shop_name extra in a two-column grid. onCreate shows
 * the name, requests that shop's products and binds an adapter over productListModals. When the
 * response arrives, onAPICallCompleteListner parses each result into a ProductListModal and
 * appends it to that same list. It then reverses the whole list and notifies the adapter.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.adapters.ProductsListAdapter;
import com.obrirel.pe1.modals.ProductListModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends AppCompatActivity implements PaymentApplicationApiCalls.OnAPICallCompleteListener {
    RecyclerView rvProductsList;
    Context mContext = this;
    public static final String GET_PRODUCT_By_SHOP = "GET_PRODUCT_By_SHOP";
    TextView tvShopName;
    String shop_name;
    ProductsListAdapter adapter;
    ArrayList<ProductListModal> productListModals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setTitle("Products");
        tvShopName = findViewById(R.id.tvShopNameProducts);
        productListModals = new ArrayList<>();
        shop_name = getIntent().getStringExtra("shop_name");
        tvShopName.setText(shop_name);

        // The callback updates productListModals and adapter; the list is created before this
        // request is sent and the adapter just after it.
        GetAllProducts(shop_name);
        rvProductsList = findViewById(R.id.rvProductList);

        // The adapter keeps a reference to productListModals, which is why the callback changes
        // the list in place and then calls notifyDataSetChanged instead of replacing it.
        adapter = new ProductsListAdapter(productListModals, mContext);
        rvProductsList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvProductsList.setAdapter(adapter);
    }


    private void GetAllProducts(String shop_name) {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            PaymentApplicationApiCalls cal = new PaymentApplicationApiCalls(mContext, GET_PRODUCT_By_SHOP,
                    ProductListActivity.this);
            cal.getProductsFromShops(shop_name);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPICallCompleteListner(Object mTag, String apiType, String response) throws JSONException {
        if (apiType.equalsIgnoreCase(GET_PRODUCT_By_SHOP)) {
            Log.e("GET_PRODUCT_By_SHOP", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            // Only a status containing "true" fills the grid; otherwise it stays empty and no
            // message is shown.
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Log.e("productid", object.getString("productid"));
                    Gson gson = new Gson();
                    ProductListModal modal = gson.fromJson(object.toString(), ProductListModal.class);
                    productListModals.add(modal);
                }
                // Items are shown in the reverse of the server's order, so results A, B, C appear
                // as C, B, A; the whole list is reversed, including any items already present.
                Collections.reverse(productListModals);
                adapter.notifyDataSetChanged();
            }

        }
    }
}
