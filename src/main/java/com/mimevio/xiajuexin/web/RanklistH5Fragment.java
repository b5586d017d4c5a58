/*
 * Shows the ranking page of the H5 host in a WebView under a top bar whose right button reloads
 * it. The layout is inflated in onCreateView, and everything else is wired in onViewCreated. Links
 * on the page's host stay inside the WebView, and other links go to whatever app handles them.
 * JavaScript is enabled and a WebAppInterface bound to the hosting activity is exposed, so the
 * page can open native screens.
 */
package com.mimevio.xiajuexin.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.Constants;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * 排行榜h5页面
 */

public class RanklistH5Fragment extends Fragment {
    /**
     * The page URL is the configured H5 host plus the fixed path ranklist; its host is what
     * shouldOverrideUrlLoading compares each link against.
     */
    private static final String webUrl = Constants.H5_HOST + "ranklist";

    private WebView wvKnowledgeH5;
    private TopBarView tbvKnowledgeH5;

    public static RanklistH5Fragment newInstance() {
        return new RanklistH5Fragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_knowledge_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a root view there is nothing to bind, so a toast is all the user sees.
        if (getView() == null) {
            Toast.makeText(getActivity(), "页面加载失败请重试!", Toast.LENGTH_SHORT).show();
        } else {
            wvKnowledgeH5 = (WebView) getView().findViewById(R.id.webview_knowledge_h5);

            // The JS interface below is for the app's own pages: a link to another site opens in the
            // browser, so no page of another host is loaded in this view.
            wvKnowledgeH5.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load same-host links itself. A link whose
                    // host parses to null, such as a mailto: link, never equals the page host and
                    // takes the external path.
                    if (Uri.parse(webUrl).getHost().equals(Uri.parse(url).getHost())) {
                        return false;
                    }
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens this link: it stays unopened.
                    }
                    // true tells the WebView not to load the URL itself, whether or not an app
                    // took it.
                    return true;
                }
            });
            wvKnowledgeH5.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach the interface's @JavascriptInterface methods through the global
            // object Android_goToAddGoal, for example Android_goToAddGoal.goToAddGoal(name).
            wvKnowledgeH5.addJavascriptInterface(new WebAppInterface(getActivity()), "Android_goToAddGoal");

            if (!StringUtils.isEmpty(webUrl)) {
                wvKnowledgeH5.loadUrl(webUrl);

                tbvKnowledgeH5 = (TopBarView) getView().findViewById(R.id.topBar_knowledge_h5);
                tbvKnowledgeH5.setTitle(getString(R.string.ranklist));
                tbvKnowledgeH5.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {
                        wvKnowledgeH5.loadUrl(webUrl);
                    }
                });

            } else {
                Toast.makeText(getActivity(), "获取网址失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
