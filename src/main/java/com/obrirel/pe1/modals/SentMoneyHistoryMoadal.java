package com.obrirel.pe1.modals;

/**
 * Holds one sent-money row from the server. All fields are Strings and stay null until set.
 * Gson fills each field from the JSON key of the same name.
 */
public class SentMoneyHistoryMoadal {

    private String id;
    private String receiver;
    private String amount;
    private String datetime;

    public String getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }

    public String getDatetime() {
        return datetime;
    }
}
