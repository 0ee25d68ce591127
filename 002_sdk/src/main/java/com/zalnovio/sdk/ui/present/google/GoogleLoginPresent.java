/*
 * Runs Google Sign-In to obtain an ID token and routes it, according to the static TYPE, to login,
 * bind, unbind, progress save or an account-switch dialog. init() builds the shared signInClient
 * once, requesting email and an ID token for serverClientId. startLogin() signs out, then reuses
 * the last signed-in account if there is one, or launches the sign-in screen with request code
 * 869. The host Activity must forward its result to onActivityResult(), which finishes the flow
 * through handleLoginSuccess().
 */
package com.zalnovio.sdk.ui.present.google;

import android.app.Activity;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLoginPresent {
  public static String serverClientId = "";
  public static boolean FLAG_INIT = false;
  public static GoogleSignInClient signInClient;
  public static int TYPE;

  public static void startLogin(Activity activity, int type) {
    init();
    if (FLAG_INIT == false) {return;}

    TYPE = type;
    // signOut() returns a task that is not awaited, so the getLastSignedInAccount call below may
    // still return the previous account.
    logout();


    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AwInSDK.mActivity);
    if (account != null) {
      //检测是否登录成功
      handleLoginSuccess(account);
    } else {
      Intent signInIntent = signInClient.getSignInIntent();
      // 869 must match the request code checked in onActivityResult().
      activity.startActivityForResult(signInIntent, 869);
    }
  }

  public static void handleLoginSuccess(GoogleSignInAccount account) {
    LogTool.d("Google登录成功");
    String idToken = account.getIdToken();
    // Without an ID token the session is signed out, and no listener is called.
    if (Kits.Empty.check(idToken)) {
      logout();
      return;
    }

    if (TYPE == 1) {//绑定
      BindPresent.userBind(idToken, "", "LOGIN_GOOGLE");
    } else if (TYPE == 2) {//解绑
      BindPresent.unBind(2, idToken, "");
    } else if (TYPE == 3) {//保存记录
      BindPresent.saveProgress(idToken, "", "LOGIN_GOOGLE");
    } else if (TYPE == 4) {
      MainLooper.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          SwitchFireAccountTipDialog.show(2, idToken, "", true);
        }
      }, 500);
    } else {//登录
      LoginRegisterPresent.hardCoreLogin("LOGIN_GOOGLE", idToken);
    }
  }

  public synchronized static void init() {
    if (FLAG_INIT) {return;}

    if (Kits.Empty.check(serverClientId)) {
      ToastUtil.toast("GoogleServerClientId is empty~!");
      return;
    }

    // Set only after serverClientId passed the check. An empty id leaves the flag false, so a
    // later call retries once the id is assigned.
    FLAG_INIT = true;
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .requestIdToken(serverClientId)
      .build();
    signInClient = GoogleSignIn.getClient(AwInSDK.mActivity, options);
  }

  public static void onActivityResult(int requestCode, Intent data) {
    if (requestCode == 869) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      Exception exception;
      try {
        // getResult(ApiException.class) throws when sign-in failed or was cancelled. The catch
        // keeps the exception so that failure reporting happens in one place below.
        GoogleSignInAccount account = task.getResult(ApiException.class);
        if (account != null) {
          handleLoginSuccess(account);
        } else {
          // As in the Play Games flow, only modes 0 and 4 report failures to the listener.
          if(TYPE == 0 || TYPE == 4){
            AwInSDK.loginListener.onLoginFail("account is null");
          }
        }
        return;
      } catch (Exception e) {
        exception = e;
      }
      if(TYPE == 0 || TYPE == 4){
        AwInSDK.loginListener.onLoginFail(exception.getMessage());
      }
      LogTool.e(exception);
    }
  }


  public static void logout() {
    // Does nothing until init() has created the client.
    if (signInClient != null) {
      signInClient.signOut().addOnCompleteListener(task -> LogTool.e("Google注销"));
    }
  }
}
