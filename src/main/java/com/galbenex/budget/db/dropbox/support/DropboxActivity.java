package com.galbenex.budget.db.dropbox.support;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dropbox.core.android.Auth;

/**
 * Base of the Dropbox screen: keeps the access token in SharedPreferences and builds the client
 * from it. After Auth.startOAuth2Authentication the token is taken from Auth on the next onResume.
 */
public abstract class DropboxActivity extends Activity {

    private static final String PREFS_NAME = "dropbox";
    private static final String ACCESS_TOKEN = "access-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The click handlers ask for the client before onResume has run.
        String accessToken = getToken();
        if (accessToken != null) {
            DropboxClientFactory.init(accessToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String accessToken = getToken();
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(ACCESS_TOKEN, accessToken).commit();
            }
        }
        if (accessToken != null) {
            DropboxClientFactory.init(accessToken);
            loadData();
        }
    }

    protected abstract void loadData();

    protected boolean hasToken() {
        return getToken() != null;
    }

    private String getToken() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getString(ACCESS_TOKEN, null);
    }
}
