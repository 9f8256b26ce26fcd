package com.obrirel.pe1.modals;

/**
 * Holds one received-money row from the server. All fields are Strings and stay null until set.
 * Gson fills each field from the JSON key of the same name.
 */
public class RecievedMoneyHistoryModel {

    private String id;
    private String sender;
    private String amount;
    private String datetime;

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getAmount() {
        return amount;
    }

    public String getDatetime() {
        return datetime;
    }
}
