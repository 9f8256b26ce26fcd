package com.obrirel.pe1.modals;

/**
 * Holds one shop row from the server.
 * Gson fills each field from the JSON key of the same name.
 */
public class ShopsModal {

    private String shop_name;

    public String getShop_name() {
        return shop_name;
    }
}
