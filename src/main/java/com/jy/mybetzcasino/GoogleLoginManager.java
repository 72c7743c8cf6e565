/*
 * Runs Google Sign-In to obtain an ID token and reports the result to JsbBridge.GoogleLoginCall.
 * init must store the activity first, since login uses it without a null check. login requests an
 * ID token and the email and starts the sign-in activity with RC_SIGN_IN. The host activity must
 * then pass its result to onActivityResult, which ignores other request codes. A success reports
 * the ID token with true; any exception reports an empty token, false and the message.
 */
package com.jy.mybetzcasino;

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
    /**
     * Tags the sign-in request so onActivityResult can pick its result out from other activity
     * results.
     */
    private static final int RC_SIGN_IN = 10001;
    private static Activity activity;
    /**
     * Stays empty until login sets it, so a result handled before login reports an empty key.
     */
    private static String key = "";
    public static void init(Activity act){
        activity = act;
    }

    public static void login(){
        // The decrypted value serves both as the client id passed to requestIdToken and as the key
        // sent with each report.
        key = com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{});
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(key).requestEmail().build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity,gso);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent,RC_SIGN_IN);

    }
    public static void onActivityResult(int requestCode,int resultCode,Intent data){
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // takes Exception, so other failures in this block are reported the same way.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String token = account.getIdToken();
                System.out.println(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
                JsbBridge.GoogleLoginCall(token,key,true,"");
            } catch (Exception e) {
                // Concatenating with an empty string turns a null message into the text "null"
                // rather than passing null.
                JsbBridge.GoogleLoginCall("",key,false,"" + e.getMessage());
                e.printStackTrace();
                // Logs the request code, result code and intent alongside the failure.
                Log.d(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}),com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{})+requestCode);
                Log.d(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}),com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{})+resultCode);
                Log.d(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}),com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{})+data);
                Log.e(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}),com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{})+e.getMessage());
            }
        }
    }
}
