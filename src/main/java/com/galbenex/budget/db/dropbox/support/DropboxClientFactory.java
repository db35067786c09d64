package com.galbenex.budget.db.dropbox.support;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the app, built from the stored access token by DropboxActivity.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("com.galbenex.budget").build();
        sDbxClient = new DbxClientV2(requestConfig, accessToken);
    }

    /**
     * Null until init has run, that is until a token is stored.
     */
    public static DbxClientV2 getClient() {
        return sDbxClient;
    }
}
