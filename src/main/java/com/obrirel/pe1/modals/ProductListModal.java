package com.obrirel.pe1.modals;

/**
 * Holds one product row from the server. Every value, prices and quantity included, is a String; image is a comma-separated list of image URLs.
 * Gson fills each field from the JSON key of the same name.
 */
public class ProductListModal {

    private String productid;
    private String product_name;
    private String price;
    private String discounted_price;
    private String description;
    private String status;
    private String quantity;
    private String image;

    public String getProductid() {
        return productid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }
}
