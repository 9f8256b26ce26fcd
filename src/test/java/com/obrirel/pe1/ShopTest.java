/*
 * Walks the shopping flow for the ASHA user from city and shop lists to a product's details and a
 * wallet-paid order. Each step follows the intent the screen starts and opens the next screen with
 * that intent. A second test shows that an out-of-stock product ends on the failed order screen
 * without charging the wallet.
 */
package com.obrirel.pe1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

public class ShopTest extends AppTestBase {

    @Before
    public void logInAsha() {
        logIn(ASHA);
    }

    @Test
    public void browseCityShopProductAndOrder() {
        ProductsActivity shops = open(ProductsActivity.class);
        Spinner cities = shops.findViewById(R.id.spnCity);
        // Cities load asynchronously; the shop list's adapter may not be set yet, so its wait
        // checks for null first.
        waitFor(() -> cities.getCount() == 2);
        assertEquals("Pune,Nashik", RechargeTest.operators(cities));
        RecyclerView shopList = shops.findViewById(R.id.rvShopList);
        waitFor(() -> shopList.getAdapter() != null && shopList.getAdapter().getItemCount() == 2);
        assertEquals("Deccan Grocers", rowText(shopList, 0, R.id.tvShopName));
        shopList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chosen shop's name travels to the product list as the shop_name extra.
        Intent toProducts = waitForStart(shops);
        assertEquals("Deccan Grocers", toProducts.getStringExtra("shop_name"));

        ProductListActivity products = open(toProducts, ProductListActivity.class);
        RecyclerView grid = products.findViewById(R.id.rvProductList);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Tea 250g", rowText(grid, 0, R.id.name1));
        assertEquals("₹120", rowText(grid, 1, R.id.price1));
        // Row 1 carries product id 101, which the details screen loads from that extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent toDetails = waitForStart(products);
        assertEquals("101", toDetails.getStringExtra("product_id"));

        ProductDetailsActivity details = open(toDetails, ProductDetailsActivity.class);
        waitForText(details, R.id.tvProductname, "Basmati Rice 1kg");
        assertEquals("110", ((TextView) details.findViewById(R.id.tvProductDiscountedPrice)).getText().toString());
        assertEquals("In Stock", ((TextView) details.findViewById(R.id.tvProductStatus)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rvImageThumbnail)).getAdapter().getItemCount());
        click(details, R.id.btnBuyNow);
        Intent result = waitForStart(details);
        assertEquals(OrderPlaceResponseActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Success", result.getStringExtra("status"));
        // The order debits 120, taking the wallet from 1000 to 880.
        assertEquals(880, server.wallet(ASHA));
        // Reopening with the same intent reads the product again, which now shows quantity 4 after
        // the purchase.
        details = open(toDetails, ProductDetailsActivity.class);
        waitForText(details, R.id.tvProductQuantity, "4");
    }

    @Test
    public void outOfStockProductCannotBeOrdered() {
        // Product 102 is out of stock; the buy button still starts the result screen, with status
        // Failed and no debit.
        ProductDetailsActivity details = open(new Intent().putExtra("product_id", "102"), ProductDetailsActivity.class);
        waitForText(details, R.id.tvProductStatus, "Out of Stock");
        click(details, R.id.btnBuyNow);
        assertEquals("Failed", waitForStart(details).getStringExtra("status"));
        assertEquals(1000, server.wallet(ASHA));
    }
}
