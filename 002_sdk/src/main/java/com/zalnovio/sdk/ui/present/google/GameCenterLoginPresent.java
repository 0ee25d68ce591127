/*
 * Signs the player into Google Play Games and turns the resulting server auth code into an SDK
 * login, account bind, unbind or progress save. startLogin() runs init(), records the requested
 * mode in the static TYPE and shows a progress dialog. It then either reuses an existing Play
 * Games session or asks the player to sign in. Both paths end in loginGameCenter(), which closes
 * the dialog and passes the code to handleLoginSuccess(). TYPE is read when the asynchronous
 * callbacks finish, so a second startLogin before the first completes changes how the first result
 * is handled.
 */
package com.zalnovio.sdk.ui.present.google;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GameCenterLoginPresent {
  /**
   * Set only once init() has passed every check; startLogin() returns silently while it stays
   * false.
   */
  public static boolean FLAG_INIT = false;
  public static String googlePlayClientId = "";
  public static int TYPE;

  public static void startLogin(Activity activity, int type) {
    LogTool.d("FLAG_INIT: " + FLAG_INIT);
    init();
    if (FLAG_INIT == false) {return;}

    TYPE = type;
    ProgressDialogUtil.getInstance().show();
    GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(AwInSDK.mActivity);

    gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
      // A failed isAuthenticated task counts as not signed in, so it falls through to interactive
      // sign-in.
      boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());

      if (isAuthenticated) {
        // Continue with Play Games Services
        LogTool.d("Continue with Play Games Services");
        loginGameCenter(gamesSignInClient);
      } else {
        // Not signed in yet: ask the player to sign in, then request server access
        LogTool.d("login button to ask  players to sign-in");
        // The sign-in outcome is not checked; loginGameCenter() runs regardless. If the player
        // declined, requestServerSideAccess fails and its failure branch handles it.
        gamesSignInClient.signIn().addOnCompleteListener(signIn -> loginGameCenter(gamesSignInClient));
      }
    });
  }

  public static void loginGameCenter(GamesSignInClient gamesSignInClient) {
    // Requests a server auth code for googlePlayClientId. Because forceRefreshToken is false, no
    // token refresh is forced.
    gamesSignInClient.requestServerSideAccess(
      googlePlayClientId,
      /* forceRefreshToken= */false
    ).addOnCompleteListener(new OnCompleteListener<String>() {
      @Override
      public void onComplete(Task<String> task) {
        ProgressDialogUtil.getInstance().close();
        LogTool.d("game play:" + task);
        LogTool.d("game play:" + task.isSuccessful());
        if (task.isSuccessful()) {
          String serverAuthCode = task.getResult();
          handleLoginSuccess(serverAuthCode);
        } else {
          LogTool.d("gameCenter登录失败");
          // Only modes 0 and 4 notify the login listener; the bind, unbind and save flows get no
          // failure callback here.
          if(TYPE == 0 || TYPE == 4){
            AwInSDK.loginListener.onLoginFail("GameCenter failed");
          }
          ProgressDialogUtil.getInstance().close();
        }
      }
    });
  }

  public static void handleLoginSuccess(String serverAuthCode) {
    LogTool.d("GameCenter登录成功");
    // An empty code ends the flow without any callback.
    if (Kits.Empty.check(serverAuthCode)) {return;}

    // TYPE 1 binds, 2 unbinds passing 5, and 3 saves progress. Any other value, including 0 and 4,
    // performs a login.
    if (TYPE == 1) {
      BindPresent.userBind(serverAuthCode, "", "LOGIN_GOOGLE_PLAY");
    } else if (TYPE == 2) {
      BindPresent.unBind(5, serverAuthCode, "");
    } else if (TYPE == 3) {
      BindPresent.saveProgress(serverAuthCode, "", "LOGIN_GOOGLE_PLAY");
    } else {
      LoginRegisterPresent.hardCoreLogin("LOGIN_GOOGLE_PLAY", serverAuthCode);
    }
  }

  public synchronized static void init() {
    // Checks, in order, that the Play Games library is present, that the manifest meta-data APP_ID
    // is set and that googlePlayClientId is assigned. Each failure returns with FLAG_INIT still
    // false, so the next startLogin tries again.
    if (!Kits.isLibraryImported("com.google.android.gms.games.PlayGamesSdk")) {
      LogTool.d("未导入PlayGamesSdk依赖库");
      return;
    }

    if (FLAG_INIT) {return;}

    if (Kits.Empty.check(Kits.Package.getAppMetaData("com.google.android.gms.games.APP_ID"))) {
      ToastUtil.toast("gameCenterAppId is empty~!");
      return;
    }

    if (Kits.Empty.check(googlePlayClientId)) {
      ToastUtil.toast("googlePlayClientId is empty~!");
      return;
    }

    // The flag is set before PlayGamesSdk.initialize, so if initialize throws, later calls will
    // not retry it.
    FLAG_INIT = true;
    // Initialize the PGS PlayGamesSdk.
    PlayGamesSdk.initialize(AwInSDK.mActivity);
  }
}
