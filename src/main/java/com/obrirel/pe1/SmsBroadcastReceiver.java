/*
 * A screen sets its listener with setOnOtpListeners and registers this receiver. onReceive then
 * pulls the Status from the broadcast's extras and calls onOtpReceived with the whole message text
 * on SUCCESS, or onOtpTimeout on TIMEOUT.
 */
package com.obrirel.pe1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.obrirel.pe1.utils.OtpReceivedInterface;

/**
 * Receives the SMS Retriever broadcast and hands the message, or its timeout, to the listener.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until setOnOtpListeners is called; results that arrive before then are only logged.
     */
    OtpReceivedInterface otpReceiveInterface = null;

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status mStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            Log.e("SMS Retriever", "status " + mStatus.getStatusCode());

            // Status codes other than SUCCESS and TIMEOUT produce only the log line above.
            switch (mStatus.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // The full SMS text is passed on; picking the code out of it is left to the
                    // listener.
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (otpReceiveInterface != null) {
                        otpReceiveInterface.onOtpReceived(message);
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    if (otpReceiveInterface != null) {
                        otpReceiveInterface.onOtpTimeout();
                    }
                    break;
            }
        }
    }
}
