/*
 * Runs a Google sign-in round trip for the activity stored by init, so init must come before
 * login. login builds options asking for an ID token and email and starts the sign-in screen with
 * request code 10001. AppActivity.onActivityResult passes every result here. For a matching
 * result, the account's ID token goes to JsbBridge.GoogleLoginCall with success true. Any
 * exception instead reports an empty token, false and the exception message.
 */
package com.quanebex.test.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLoginManager {
    private final static int RC_SIGN_IN = 10001;
    private static Activity activity;
    /**
     * Set by login and sent back with every result.
     */
    private static String key = "";
    public static void init( Activity activity){
        GoogleLoginManager.activity = activity;
    }
    public static void login(){
        key = "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com";
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(key)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Intent intent = client.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The ID token is what gets sent, not an access token.
                String accessToken = account.getIdToken();
                System.out.println("Google token received");
                // 返回给js
                JsbBridge.GoogleLoginCall(accessToken, key,true,"");
            } catch (Exception e) {
                // Appending "" turns a null message into the text null instead of passing null.
                JsbBridge.GoogleLoginCall("", key,false,e.getMessage()+"");
                e.printStackTrace();
                Log.d("GoogleLogin", "requestCode = "+ requestCode);
                Log.d("GoogleLogin", "resultCode = "+ resultCode);
                Log.d("GoogleLogin", "data = "+ data);
                Log.e("GoogleLogin", "message = "+ e.getMessage());
            }
        }
    }
}
