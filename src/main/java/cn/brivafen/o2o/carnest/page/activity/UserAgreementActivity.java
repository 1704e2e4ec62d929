/*
 * Loads the page at the launching intent's URL extra in the inherited web view and shows WEB_TITLE
 * in the title bar; reconnection and onNetword are overridden to do nothing.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.Intent;
import android.os.Bundle;

public class UserAgreementActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        loadWebView(intent.getStringExtra("URL"));
        setNavigation(intent.getStringExtra("WEB_TITLE"));
        showNavigation();
    }

    @Override
    public void reconnection() {

    }

    @Override
    protected void onNetword() {

    }
}
