/*
 * Stand-in for the Razorpay checkout, a billing service that is not rebuilt here (its SDK needs a
 * Play services artifact that no registry serves). open() takes no payment and shows nothing.
 */
package com.razorpay;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class Checkout {

    public void open(Activity activity, JSONObject options) {
        Log.e("Checkout", "stand-in: no payment taken for " + options);
    }
}
