/*
 * Wires the Facebook SDK login flow into the app and reports each outcome to
 * JsbBridge.FaceBookLoginCall. init stores the activity, starts the SDK and app-event logging,
 * creates the shared callbackManager, registers the login callback and starts a token tracker.
 * login must come after init, because it returns silently while activity is null. A success passes
 * the access token with true, while a cancel, an error, or a token change to null passes an empty
 * token with false. Every report carries the key built in init.
 */
package com.jy.mybetzcasino;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLoginManager {
    private static Activity activity;
    private static String key;
    /**
     * Created in init and handed to LoginManager.registerCallback; login results reach the
     * registered callback through this manager.
     */
    public static CallbackManager callbackManager;
    private static AccessTokenTracker accessTokenTracker;

    public static void init(Activity act){
        activity = act;
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity.getApplication());
        // Must exist before registerFacebookLoginCall runs on the next line, which registers this
        // instance with LoginManager.
        callbackManager = CallbackManager.Factory.create();
        registerFacebookLoginCall();
        String appid = activity.getString(R.string.facebook_app_id);
        String clientToken = activity.getString(R.string.facebook_client_token);
        // Built once from the app id, a decrypted separator and the client token, then sent
        // unchanged with every report.
        key = appid + com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}) + clientToken;
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Only a change to no token, such as a logout, is reported, and it counts as a
                // failed login; non-null changes such as a refresh are ignored here.
                if(currentAccessToken == null){
                    Log.d(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}), com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
                    JsbBridge.FaceBookLoginCall("",key,false, com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
                }
            }
        };
        accessTokenTracker.startTracking();


    }

    protected static void registerFacebookLoginCall(){

        LoginManager.getInstance().registerCallback(callbackManager ,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                String userId = loginResult.getAccessToken().getUserId();
                System.out.println(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
                System.out.println(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
                System.out.println(com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{})+userId);
                // Only the token is passed on; the user id is just printed.
                JsbBridge.FaceBookLoginCall(token,key,true,"");
            }

            @Override
            public void onCancel() {
                JsbBridge.FaceBookLoginCall("",key,false, com.quanebex.test.game.StringFog.decrypt(new byte[]{},new byte[]{}));
            }

            @Override
            public void onError(FacebookException e) {
                // The exception message becomes the failure reason.
                JsbBridge.FaceBookLoginCall("",key,false,e.getMessage());
            }
        });
    }

    public static void login(){
        if(activity == null){
            return;
        }
        // The permission list is empty, so no extra read permissions are requested.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(new String[]{}));
    }
}
