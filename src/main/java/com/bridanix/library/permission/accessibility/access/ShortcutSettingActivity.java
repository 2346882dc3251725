/*
 * Displays a help web page for a shortcut setting; the page URL carries the channel and product
 * id. A settings button closes the screen, opens the accessibility service settings and sends two
 * analytics requests through BaseExternal. When the "feedbackUrl" extra is non-empty, a feedback
 * entry is shown that turns the same WebView into a feedback page.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.permission.R;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;

public class ShortcutSettingActivity extends Activity implements View.OnClickListener {
    WebView webView;
    TextView feedbackText;
    /**
     * Taken from the "feedbackUrl" extra. If it is null or empty, the feedback entry is not shown
     * and its click does nothing.
     */
    String feedbackUrl;
    TextView titleText;
    View settingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_spa_activity_shortcut_settings);
        titleText = findViewById(R.id.tv_title);
        settingView = findViewById(R.id.access_setting);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.access_setting).setOnClickListener(this);
        webView = findViewById(R.id.webview1);

        feedbackText = findViewById(R.id.tv_feedback);
        feedbackText.setOnClickListener(this);

        Intent intent = getIntent();
        feedbackUrl = intent.getStringExtra("feedbackUrl");

        // This is the only place that shows the feedback entry, so with no URL it keeps its
        // visibility from the layout.
        if(!TextUtils.isEmpty(feedbackUrl)){
            feedbackText.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Serves the cached copy whenever one exists, even if it is stale, and uses the network
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        String url = "https://static.shortcut-host.example/shortcut/index.html?channelId="+ BaseUtils.getChannel()+"&pid="+ BaseExternal.getProductId();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.button_back) {
            finish();
        } else if (id == R.id.access_setting) {
            // finish only schedules the close, so the activity is still a valid context for
            // openAccessSetting.
            finish();
            openAccessSetting();
        } else if (id == R.id.tv_feedback) {
            // In feedback mode the settings button and the feedback entry are hidden and the title
            // changes, so a second tap cannot reload the page.
            if(!TextUtils.isEmpty(feedbackUrl)){
                settingView.setVisibility(View.GONE);
                feedbackText.setVisibility(View.GONE);
                titleText.setText("反馈建议");
                webView.loadUrl(feedbackUrl);
            }
        }
    }


    /**
     * 去设置辅助功能权限
     */
    public void openAccessSetting() {
        // Calls AccessibilityPermission.goServiceSetting, then sends the "mob_info" and
        // "ummob_info" requests to the analytics component through BaseExternal.syncObtain. The
        // first carries the click and page names; the second carries the key, value and eventId.
        AccessibilityPermission.goServiceSetting(this);
        Bundle clickParams = new Bundle();
        clickParams.putString("click_name", "去设置");
        clickParams.putString("page_name", "设置快捷方式开启页");
        BaseExternal.syncObtain(new Request("com.bridanix.library.analytics", "mob_info", clickParams));

        Bundle eventParams = new Bundle();
        eventParams.putString("key", "ShortcutSetting");
        eventParams.putString("value", "去设置快捷方式");
        eventParams.putString("eventId", "MainActivity");
        BaseExternal.syncObtain(new Request("com.bridanix.library.analytics", "ummob_info", eventParams));
    }
}
