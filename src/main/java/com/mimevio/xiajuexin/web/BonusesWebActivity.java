package com.mimevio.xiajuexin.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * Shows the page of a bonus banner, whose address comes in the "BonuseURL" extra. The top bar
 * takes the page's title; back steps back through the page history, then closes the screen.
 */
public class BonusesWebActivity extends BaseActivity {
    private TopBarView bonusesTopBar;
    private WebView wvBonuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bonuses_web);
        super.onCreate(savedInstanceState);

        bonusesTopBar = (TopBarView) findViewById(R.id.topBar);
        wvBonuses = (WebView) findViewById(R.id.activity_bonuses_webview);

        wvBonuses.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        wvBonuses.setWebViewClient(new WebViewClient());
        wvBonuses.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!StringUtils.isEmpty(title)) {
                    bonusesTopBar.setTitle(title);
                }
            }
        });

        bonusesTopBar.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }

            @Override
            public void rightClick() {

            }
        });

        String url = getIntent().getStringExtra("BonuseURL");
        if (StringUtils.isEmpty(url)) {
            showToast("链接为空");
            finish();
            return;
        }
        wvBonuses.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (wvBonuses.canGoBack()) {
            wvBonuses.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wvBonuses.destroy();
        super.onDestroy();
    }
}
