// Stand-in for Google Play services, which cannot be had here: a signed-in player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mId;

    public GoogleSignInAccount(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
