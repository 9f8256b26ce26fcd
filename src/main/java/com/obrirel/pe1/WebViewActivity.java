/*
 * Opens a registration web page in an embedded WebView and passes the mobile number and name read
 * from AppPrefs as query parameters. Load errors are shown as a short toast carrying the WebView's
 * error description.
 */
package com.obrirel.pe1;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.pe1.utils.AppPrefs;

public class WebViewActivity extends AppCompatActivity {
    private String mobile_no, name;
    private WebView webViewurl;


    Context mContext = this;


    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle("Registration Page");

        mobile_no = AppPrefs.getStringPref("mobile_no", mContext);
        name = AppPrefs.getStringPref("name", mContext);
        webViewurl = findViewById(R.id.webView1);
        webViewurl.getSettings().setBuiltInZoomControls(true);
        final WebViewActivity activity = this;
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser. Only the error callback is overridden.
        webViewurl.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {

                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });
        // Uri.encode percent-escapes each value, so spaces or an ampersand in a name cannot split
        // the query. For example, A & B becomes A%20%26%20B.
        webViewurl.loadUrl("https://registration.example/register.php?mobile_no="+Uri.encode(mobile_no)+"&name="+Uri.encode(name));




    }
}
