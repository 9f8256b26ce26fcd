/*
 * Shows the user's sent-money history as a vertical list. newInstance packs a page number and
 * title into the arguments, and onCreate reads them into fields. onCreateView loads the saved
 * mobile number, requests the sent history with this fragment as listener, and attaches an adapter
 * to a new empty list. When the response comes back, onAPICallCompleteListner converts each
 * "result" element to a SentMoneyHistoryMoadal, appends it to that list and notifies the adapter.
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
import com.obrirel.pe1.adapters.SentMOneyHistoryAdapter;
import com.obrirel.pe1.modals.SentMoneyHistoryMoadal;
import com.obrirel.pe1.network.PaymentApplicationApiCalls;
import com.obrirel.pe1.utils.AppCommonMethods;
import com.obrirel.pe1.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentMoneyFragment extends Fragment implements PaymentApplicationApiCalls.OnAPICallCompleteListener {


    private int page;
    private String title;
    Context mContext;
    String mobile_no;
    /**
     * Tag sent with the request and checked case-insensitively in the callback so that only this
     * request's response is parsed.
     */
    public static final String SENT_HISTORY = "SENT_HISTORY";
    /**
     * Recreated in each onCreateView; it is the list handed to the adapter and the one the
     * callback appends to.
     */
    private ArrayList<SentMoneyHistoryMoadal> sentMoneyHistoryMoadalArrayList;
    SentMOneyHistoryAdapter adapter;


    // newInstance constructor for creating fragment with arguments
    public static SentMoneyFragment newInstance(int page, String title) {
        SentMoneyFragment fragment = new SentMoneyFragment();
        Bundle args = new Bundle();
        // The keys "someInt" and "someTitle" are read back under the same names in onCreate.
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here a missing "someInt" key falls back to 2; getArguments() is only present when the
        // fragment came from newInstance.
        page = getArguments().getInt("someInt", 2);
        title = getArguments().getString("someTitle");
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sent_money, container, false);

        mContext = getContext();

        // The value saved under "mobile_no" is passed straight to the request.
        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);

        sentMoneyHistoryMoadalArrayList= new ArrayList<>();

        // Issued before adapter exists; the callback calls adapter, so this relies on the response
        // arriving after onCreateView has returned.
        sentMoneyHistory(mobile_no);

        RecyclerView recyclerView = view.findViewById(R.id.rvSentMoneyHistory);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new SentMOneyHistoryAdapter(mContext,sentMoneyHistoryMoadalArrayList);

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * With no network a toast is shown instead, nothing is requested and the list stays empty.
     */
    private void sentMoneyHistory(String mobileNo) {

        if (new AppCommonMethods(mContext).isNetworkAvailable()) {

            PaymentApplicationApiCalls apiCalls = new PaymentApplicationApiCalls(mContext, SENT_HISTORY, this);
            apiCalls.sentMoneyHistory(mobileNo);

        } else {
            Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAPICallCompleteListner(Object tag, String requestType, String response) throws JSONException {


        // Any other request type is ignored.
        if (requestType.equalsIgnoreCase(SENT_HISTORY)) {

            Log.e("RECHARGE_HISTORY", response);

            JSONObject jsonObject = new JSONObject(response);
            // Throws JSONException if "status" is absent, propagating to whatever delivered the
            // callback.
            final String status = jsonObject.getString("status");
            Log.e("status", String.valueOf(status));

            // A substring check: "true" and any longer text containing it pass; otherwise nothing
            // is added.
            if (status.contains("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    // Throws if an element has no "id", so earlier elements stay in the list but
                    // notifyDataSetChanged is skipped.
                    Log.e("id", object.getString("id") );

                    Gson gson = new Gson();
                    // The element is turned back into JSON text and Gson fills
                    // SentMoneyHistoryMoadal fields whose names match its keys.
                    SentMoneyHistoryMoadal sentMoneyHistoryMoadal = gson.fromJson(object.toString(),SentMoneyHistoryMoadal.class);

                    sentMoneyHistoryMoadalArrayList.add(sentMoneyHistoryMoadal);

                }

                // Called once after the loop to redraw the whole list.
                adapter.notifyDataSetChanged();
            }
        }

    }
}
