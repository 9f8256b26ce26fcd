/*
 * Shows the history of money received by the user in a vertical RecyclerView. newInstance stores a
 * page number and title in the arguments, and onCreate copies them into fields. onCreateView reads
 * the saved mobile number, sends a received-history request with this fragment as listener, and
 * attaches an adapter to an empty list. onAPICallCompleteListner parses the "result" array into
 * RecievedMoneyHistoryModel objects, appends them to that list and refreshes the adapter.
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
import com.obrirel.pe1.adapters.RecievedMoneyHistoryAdapter;
import com.obrirel.pe1.modals.RecievedMoneyHistoryModel;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecievedMoneyFragment extends Fragment implements PaymentApplicationApiCalls.OnAPICallCompleteListener {


    private int page;
    private String title;
    Context mContext;
    String mobile_no;
    /**
     * Tag passed with the request and compared case-insensitively in the callback to recognise
     * this fragment's response.
     */
    public static final String RECIEVED_HISTORY = "RECIEVED_HISTORY";
    /**
     * Replaced with a new empty list in every onCreateView; the same list goes to the adapter and
     * is what the callback fills.
     */
    private ArrayList<RecievedMoneyHistoryModel> recievedMoneyHistoryModelArrayList;
    RecievedMoneyHistoryAdapter adapter;

    // newInstance constructor for creating fragment with arguments
    public static RecievedMoneyFragment newInstance(int page, String title) {
        RecievedMoneyFragment fragment = new RecievedMoneyFragment();
        Bundle args = new Bundle();
        // The keys "someInt" and "someTitle" must match the ones read back in onCreate.
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment was made through newInstance; a missing
        // "someInt" key falls back to 0.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recieved_money, container, false);

        mContext = getContext();

        // The number stored under "mobile_no" is used as is for the request.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);

        recievedMoneyHistoryModelArrayList = new ArrayList<>();

        // The request is started before adapter is assigned, while the callback uses adapter, so
        // this depends on the response being delivered after onCreateView returns.
        recievedMoneyHistory(mobile_no);

        RecyclerView recyclerView = view.findViewById(R.id.rvRecievedMoney);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new RecievedMoneyHistoryAdapter(mContext,recievedMoneyHistoryModelArrayList);

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Without a network only a toast appears; no request is made and the list remains empty.
     */
    private void recievedMoneyHistory(String mobileNo) {

        if (new AppCommonMethods(mContext).isNetworkAvailable()) {

            PaymentApplicationApiCalls apiCalls = new PaymentApplicationApiCalls(mContext, RECIEVED_HISTORY, this);
            apiCalls.receivedMoneyHistory(mobileNo);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAPICallCompleteListner(Object tag, String requestType, String response) throws JSONException {


        // Responses for other request types fall through untouched.
        if (requestType.equalsIgnoreCase(RECIEVED_HISTORY)) {

            Log.e("RECIEVED_HISTORY", response);

            JSONObject jsonObject = new JSONObject(response);
            // A missing "status" key throws JSONException, which leaves this method without
            // changing the list.
            final String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // contains rather than equals, so any status text that includes "true" is accepted;
            // other values add nothing.
            if (status.contains("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    // An element lacking "id" throws here, ending the loop with the earlier
                    // elements already in the list and no adapter refresh.
                    Log.e("id", object.getString("id") );

                    Gson gson = new Gson();
                    // Gson maps the element's keys onto RecievedMoneyHistoryModel fields of the
                    // same name; a new Gson is built for each element.
                    RecievedMoneyHistoryModel receivedMoneyHistoryModal = gson.fromJson(object.toString(),RecievedMoneyHistoryModel.class);

                    recievedMoneyHistoryModelArrayList.add(receivedMoneyHistoryModal);

                }

                // A single refresh after all elements are appended.
                adapter.notifyDataSetChanged();
            }
        }

    }
}
