// Stand-in for Google Play services, which cannot be had here: signed out unless a test's own call
// signs an account in with signIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The status code of a sign-in that needs the user. */
    public static final int SIGN_IN_REQUIRED = 4;

    private static GoogleSignInAccount sAccount;

    /** Signs the account in, or signs out with null. */
    public static void signIn(GoogleSignInAccount account) {
        sAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sAccount;
    }

    /**
     * Ignores the Intent and answers from the account set by signIn, where the library reads the
     * sign-in result out of the Intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return sAccount != null ? Task.forResult(sAccount) : Task.<GoogleSignInAccount>forException(new ApiException(SIGN_IN_REQUIRED));
    }
}
