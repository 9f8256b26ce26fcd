/*
 * Displays the app's terms in a text view and holds a checkbox for accepting them.
 */
package com.obrirel.pe1;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TermsActivity extends AppCompatActivity {
    TextView tvTerms;
    CheckBox cbTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        tvTerms = findViewById(R.id.tvTermsConditions);
        // The terms are set from code, which overrides any text the layout gives the view. Points
        // are split by newlines, and each point after the first starts with a space.
        tvTerms.setText("1. You Simply Need to download the App.After logging in successfully, go to the wallet section.\n" +
                " 2. PE1 employee would never ask you for yor PE1 password, pin, credit/debit details or personal information; if he does so please do not provide it.\n" +
                " 3. Any Payment transaction will be completed in  T+3 Working Days.\n" +
                " 4. Share & Earn is operated only as Affiliate Marketing.\n" +
                " 5. This is not a money laundring company and we are not providing any money schemes.\n" +
                " 6. No cash needed to be submitted in hand of any person/ employee of company");
        cbTerms = findViewById(R.id.cbTerms);
        cbTerms.isChecked();

    }
}
