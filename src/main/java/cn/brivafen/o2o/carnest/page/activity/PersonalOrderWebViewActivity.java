/*
 * Reuses WebViewActivity unchanged except that its reconnection hook is overridden to do nothing.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

public class PersonalOrderWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Intentionally does nothing on this page.
    @Override
    public void reconnection() {

    }

}
