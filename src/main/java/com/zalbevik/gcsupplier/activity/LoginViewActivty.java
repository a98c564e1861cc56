/*
 * Web-view screen identical to VueWebViewActivity; its onCreate only defers to the parent.
 */
package com.zalbevik.gcsupplier.activity;

import android.os.Bundle;

public class LoginViewActivty extends VueWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
