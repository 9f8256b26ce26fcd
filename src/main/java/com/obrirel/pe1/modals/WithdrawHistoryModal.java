package com.obrirel.pe1.modals;

/**
 * Holds one withdrawal row from the server. All fields are Strings and stay null until set.
 * Gson fills each field from the JSON key of the same name.
 */
public class WithdrawHistoryModal {

    private String original_amount;
    private String status;
    private String datetime;
    private String reference_id;

    public String getOriginal_amount() {
        return original_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getReference_id() {
        return reference_id;
    }
}
