package com.obrirel.pe1.modals;

/**
 * Holds one add-money row from the server. All fields are Strings and stay null until set.
 * Gson fills each field from the JSON key of the same name.
 */
public class AddedMoneyModal {

    private String id;
    private String order_id;
    private String amount;
    private String datetime;
    private String bank;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getBank() {
        return bank;
    }
}
