/*
 * Shows the user's added-money history in a vertical RecyclerView. When the view is created it
 * reads the stored mobile number, starts a history request through PaymentApplicationApiCalls with
 * this fragment as listener, and attaches an adapter to an empty list. The response arrives in
 * onAPICallCompleteListner, which turns each element of the "result" array into an
 * AddedMoneyModal, appends it to that same list and tells the adapter to redraw.
 */
package com.obrirel.pe1.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obrirel.pe1.R;
import com.obrirel.pe1.adapters.AddedMoneyHistoryAdapter;
import com.obrirel.pe1.modals.AddedMoneyModal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddedMoneyFragment extends Fragment implements PaymentApplicationApiCalls.OnAPICallCompleteListener {


    private int page;
    private String title;
    /**
     * Request tag given to PaymentApplicationApiCalls and matched case-insensitively in the
     * callback, so only this fragment's response is handled.
     */
    public static final String ADDED_HISTORY = "ADDED_HISTORY";
    Context mContext;
    String mobile_no;
    /**
     * Created fresh in each onCreateView and passed to the adapter; the callback appends to this
     * field, so it must still hold the list given to the adapter when the response arrives.
     */
    private ArrayList<AddedMoneyModal> addedMoneyModalArrayList ;
    AddedMoneyHistoryAdapter adapter;

    // newInstance constructor for creating fragment with an empty argument bundle
    public static AddedMoneyFragment newInstance(int page, String title) {
        AddedMoneyFragment fragment = new AddedMoneyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_added_money, container, false);

        mContext = getContext();

        // Read under the "mobile_no" key; whatever AppPrefs returns is sent unchanged as the
        // request parameter.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);

        addedMoneyModalArrayList = new ArrayList<>();

        // The request is sent before the adapter is built, and the callback calls adapter, so this
        // relies on the response arriving after onCreateView has returned.
        addedMoneyHistoyAPI(mobile_no);

        RecyclerView recyclerView = view.findViewById(R.id.rvAddedMoneyHistory);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new AddedMoneyHistoryAdapter(mContext,addedMoneyModalArrayList);

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Sends the request only when AppCommonMethods reports a network; otherwise a short toast is
     * shown, the list stays empty and nothing retries.
     */
    private void addedMoneyHistoyAPI(String mobileNo) {

        if (new AppCommonMethods(mContext).isNetworkAvailable()) {

            PaymentApplicationApiCalls apiCalls = new PaymentApplicationApiCalls(mContext, ADDED_HISTORY, this);
            apiCalls.addedMoneyHistoy(mobileNo);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAPICallCompleteListner(Object tag, String requestType, String response) throws JSONException {


        // Responses tagged with any other request type are ignored.
        if (requestType.equalsIgnoreCase(ADDED_HISTORY)) {

            Log.e("RECHARGE_HISTORY", response);

            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when "status" is absent, and the exception propagates
            // out of this callback.
            final String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // A substring test: "true" passes, and so does any status text containing it; any
            // other status adds nothing and leaves the list as it was.
            if (status.contains("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    // getString throws if an element has no "id", which stops the loop with
                    // earlier items already added but before notifyDataSetChanged runs.
                    Log.e("id", object.getString("id") );

                    Gson gson = new Gson();
                    // Each element is turned back into JSON text and mapped by Gson onto
                    // AddedMoneyModal by field name; keys with no matching field are dropped.
                    AddedMoneyModal addedMoneyModal = gson.fromJson(object.toString(),AddedMoneyModal.class);

                    addedMoneyModalArrayList.add(addedMoneyModal);

                }

                // One full refresh after the loop, so the list is redrawn once rather than once
                // per item.
                adapter.notifyDataSetChanged();
            }
        }

    }
}
