package com.obrirel.pe1.utils;

/**
 * Told by SmsBroadcastReceiver what the SMS Retriever reported.
 */
public interface OtpReceivedInterface {

    void onOtpReceived(String messageText);

    void onOtpTimeout();
}
