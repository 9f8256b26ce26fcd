/*
 * Lets the user pick a city and see its shops. onCreate requests the city list and gives the
 * spinner an empty adapter. The cities response swaps in an adapter holding the fetched names, and
 * each selection, including the first item the spinner reports once it has items, requests that
 * city's shops. The shops response builds a new ShopsNameAdapter over a fresh list and sets it on
 * the RecyclerView, so each city replaces the previous shop list. All requests share
 * onAPICallCompleteListner and are routed by their apiType tag.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.adapters.ShopsNameAdapter;
import com.obrirel.pe1.modals.ShopsModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, PaymentApplicationApiCalls.OnAPICallCompleteListener {
    Context mContext = this;
    public static final String GET_ALL_PRODUCTS = "GET_ALL_PRODUCTS";
    public static final String GET_ALL_CITIES = "GET_ALL_CITIES";
    /**
     * Tags given to each request and matched case-insensitively in the callback to route its
     * response.
     */
    public static final String SHOPS_LIST_API = "SHOPS_LIST_API";
    Spinner spinCity;
    RecyclerView rvShopList;
    String selectedCity;
    ArrayList<String> citySpinnerList;
    ShopsNameAdapter adapter;
    ArrayList<ShopsModal> shopsModalArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setTitle("Shops");
        // The cities callback sets an adapter on spinCity, which is assigned on the next line, so
        // the lookup must happen before the response is handled.
        GetAllCities();
        spinCity = findViewById(R.id.spnCity);
        spinCity.setOnItemSelectedListener(this);
        citySpinnerList = new ArrayList<>();
        // The spinner starts empty; the cities response installs a new list and adapter rather
        // than filling this one.
        final ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, citySpinnerList);
        dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCity.setAdapter(dataAdapterCity);

        rvShopList = findViewById(R.id.rvShopList);
    }

    private void GetAllCities() {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            PaymentApplicationApiCalls cal = new PaymentApplicationApiCalls(mContext, GET_ALL_CITIES, ProductsActivity.this);
            cal.getAllCities();
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void GetAllShops(String city) {
        if (new AppCommonMethods(mContext).isNetworkAvailable()) {
            PaymentApplicationApiCalls cal = new PaymentApplicationApiCalls(mContext, SHOPS_LIST_API, ProductsActivity.this);
            cal.getShops(city);
        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The city is read from the spinner instead of the position argument and trimmed again
        // before the request, although stored names are already trimmed.
        selectedCity = spinCity.getSelectedItem().toString();
        Log.e("CITY SELECTED", selectedCity);
        GetAllShops(selectedCity.trim());
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onAPICallCompleteListner(Object mTag, String apiType, String response) throws JSONException {
        // This branch logs each product id and refreshes the shop adapter without changing its
        // data.
        if (apiType.equalsIgnoreCase(GET_ALL_PRODUCTS)) {
            Log.e("GET_ALL_PRODUCTS", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Log.e("productid", object.getString("productid"));
                }
                adapter.notifyDataSetChanged();
            }
        }

        if (apiType.equalsIgnoreCase(GET_ALL_CITIES)) {
            Log.e("GET_ALL_CITIES", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // A fresh list for each response keeps repeated responses from appending duplicate
                // cities.
                citySpinnerList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String cityName = object.getString("city");
                    Log.e("cityName", cityName);
                    // Leading and trailing spaces are removed, so " North " is stored and shown as
                    // "North".
                    citySpinnerList.add(cityName.trim());
                }
                final ArrayAdapter<String> dataAdapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, citySpinnerList);
                dataAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCity.setAdapter(dataAdapterCity);
            }
        }

        if (apiType.equalsIgnoreCase(SHOPS_LIST_API)) {
            Log.e("SHOPS_LIST_API", response);
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));
            if (status.contains("true")) {
                // A new list for each response keeps shops from a previously selected city out of
                // the new one; if the status lacks "true", the earlier list stays on screen.
                shopsModalArrayList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Log.e("shop_name", object.getString("shop_name"));
                    Gson gson = new Gson();
                    ShopsModal modal = gson.fromJson(object.toString(), ShopsModal.class);
                    shopsModalArrayList.add(modal);
                }

                // A new adapter and layout manager are attached for every shops response,
                // replacing whatever the list showed before.
                adapter = new ShopsNameAdapter(mContext, shopsModalArrayList);
                rvShopList.setLayoutManager(new LinearLayoutManager(mContext));
                rvShopList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
