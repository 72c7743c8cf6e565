// Stand-in for Google Sign-In's GoogleSignIn: makes the client, and reads the sign-in activity's
// result intent: an "idToken" extra is an account; otherwise the sign-in failed with the
// "statusCode" extra (12501, cancelled, by default; 8, internal error, with no intent at all).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_STATUS_CODE = "statusCode";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(8));
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken != null) return new Task<>(new GoogleSignInAccount(idToken), null);
        return new Task<>(null, new ApiException(data.getIntExtra(EXTRA_STATUS_CODE, 12501)));
    }
}
