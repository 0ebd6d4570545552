package com.jalsavex.securityonstandby.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.ui.base.BaseActivtiy;

public class WebViewActivity extends BaseActivtiy {

    /**
     * Private extra keys, so Intents for this screen should come from the factories below.
     */
    private final static String PARAM_TITLE = "PARAM_TITLE";
    private final static String PARAM_TYPE = "PARAM_TYPE";
    public final static String TYPE_TERMS = "TYPE_TERMS";
    public final static String TYPE_ABOUT = "TYPE_ABOUT";
    /**
     * Its value differs from its name. The switch in onCreate compares the value, so Intents must
     * carry this constant and not a hand-typed string.
     */
    public final static String TYPE_CONTACT_US = "TYPE_CONTACT";

    private final static String ABOUT_URL = "file:///android_asset/about.html";
    private final static String CONTACT_US_URL = "file:///android_asset/contact_us.html";
    private final static String TERM_AND_CONDITION_URL = "file:///android_asset/term_and_condition.html";


    @BindView(R.id.toolbar_with_title)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.webView)
    WebView mWebView;


    //Getting 'terms'
    public static Intent getTermInstance(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_TYPE, TYPE_TERMS);
        return intent;
    }

    //Getting 'about us'
    public static Intent getAboutInstance(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_TYPE, TYPE_ABOUT);
        return intent;
    }

    //Getting 'contact us'
    public static Intent getContactUsInstance(Context context, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_TYPE, TYPE_CONTACT_US);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView so the generated binding finds toolbar, toolbarTitle
        // and mWebView in the inflated layout.
        ButterKnife.bind(this);

        // The title stays empty when the extra is absent.
        String screenTitle = "";
        String url = null;

        Intent intent = getIntent();

        if(intent!=null){
            if(intent.hasExtra(PARAM_TITLE)){
                screenTitle = intent.getStringExtra(PARAM_TITLE);
            }

            if(intent.hasExtra(PARAM_TYPE)){
                String type = intent.getStringExtra(PARAM_TYPE);

                // A type that matches no case leaves url as null.
                switch (type){
                    case TYPE_ABOUT:
                        url = ABOUT_URL;
                        break;

                    case TYPE_CONTACT_US:
                        url = CONTACT_US_URL;
                        break;

                    case TYPE_TERMS:
                        url = TERM_AND_CONDITION_URL;
                        break;

                }
            }

        }

        // Uses the BaseActivtiy helper with the bound toolbar views before the page is loaded.
        setUpToolbar(toolbar,toolbarTitle,screenTitle);
        mWebView.loadUrl(url);

    }




}
