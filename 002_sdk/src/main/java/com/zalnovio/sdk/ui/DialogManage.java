/*
 * Keeps a global registry of open SDK dialogs and applies group operations to it: adding with
 * de-duplication by class name, closing the login or email-bind groups, removing, dismissing,
 * hiding and re-showing all. Each of these operations posts its list work through MainLooper, so
 * the synchronized keyword covers the call to post while the iteration and removal happen inside
 * the posted lambda. Both lists are CopyOnWriteArrayList, so removing an entry inside a for-each
 * loop is allowed and the loop keeps walking the snapshot taken when it began.
 */
package com.zalnovio.sdk.ui;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.ui.dialog.AccountManageDialog;
import com.zalnovio.sdk.ui.dialog.AgreementDialog;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.dialog.RegainLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountDialog;
import com.zalnovio.sdk.ui.dialog.UnbindEmailVerifyDialog;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManage {

    /**
     * Dialogs currently tracked, in the order added; getAllDialog hands out this live list itself,
     * not a copy.
     */
    public static final CopyOnWriteArrayList<BaseDialog> dialogList = new CopyOnWriteArrayList<>();

    /**
     * Fully qualified class names treated as the login flow; closeLoginDialog matches tracked
     * dialogs against these.
     */
    public static final CopyOnWriteArrayList<String> loginDialogList = new CopyOnWriteArrayList<>();

    /**
     * The one class name that addDialog never replaces: when one is already tracked, the new
     * instance is simply not added.
     */
    public static final String FLOAT_BALL_DIALOG_CLASS_NAME = FloatBallHelper.class.getName();

    static {
        loginDialogList.add(AgreementDialog.class.getName());
        loginDialogList.add(LoginDialog.class.getName());
        loginDialogList.add(AccountManageDialog.class.getName());
        loginDialogList.add(SwitchAccountDialog.class.getName());
        loginDialogList.add(EmailLoginDialog.class.getName());
        loginDialogList.add(SaveProgressDialog.class.getName());
        loginDialogList.add(RegainLoginDialog.class.getName());
    }

    public static synchronized CopyOnWriteArrayList<BaseDialog> getAllDialog() {
        return dialogList;
    }

    public static synchronized void addDialog(BaseDialog dialog, String className) {
        MainLooper.getInstance().post(() -> {
            // If hintAllDialog set isHint while hiding this dialog, the add is skipped once and
            // the flag cleared, so a later add of the same dialog registers it.
            if (dialog.isHint) {
                LogTool.v("aw_dialog", "dialog.isHint：true");
                dialog.isHint = false;
                return;
            }
            // Only the first tracked dialog with the same class name is handled before the loop
            // breaks; for example, adding a second LoginDialog dismisses and drops the existing
            // LoginDialog, then appends the new one.
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog baseDialog : dialogList) {
                    String baseDialogName = baseDialog.className;
                    if (baseDialogName.equals(className)) {
                        if (className.equals(FLOAT_BALL_DIALOG_CLASS_NAME)) {
                            return;
                        }
                        LogTool.v("aw_dialog", "关闭之前弹出重复的：" + baseDialogName);
                        // Set before dismiss so the flag is already true while dismiss runs.
                        baseDialog.isRepeatDelete = true;
                        dialogList.remove(baseDialog);
                        baseDialog.dismiss();
                        break;
                    }
                }
            }
            LogTool.v("aw_dialog", "addDialog ：" + className);
            // Reached when there was no duplicate or one was replaced; the float ball case
            // returned earlier.
            dialogList.add(dialog);
        });
    }

    public static synchronized void closeLoginDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                // Each tracked dialog whose class name appears in loginDialogList is removed and
                // dismissed; other dialogs, such as the float ball, stay.
                for (BaseDialog baseDialog : dialogList) {
                    for (String dialogName : loginDialogList) {
                        if (dialogName.equals(baseDialog.className)) {
                            LogTool.v("aw_dialog", "关闭登录dialog:" + dialogName);
                            dialogList.remove(baseDialog);
                            baseDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    public static synchronized void deleteDialog(String className) {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog baseDialog : dialogList) {
                    // Removes every dialog with that name from the list but, unlike the other
                    // close methods, never calls dismiss on it.
                    if (baseDialog.className.equals(className)) {
                        LogTool.v("aw_dialog", "deleteDialog:" + className);
                        dialogList.remove(baseDialog);
                    }
                }
            }
        });
    }

    public static synchronized void dismissAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                // Every tracked dialog is removed and dismissed; removal mid-loop is allowed
                // because iteration runs over a snapshot.
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "clearAllDialog:" + dialog.className);
                    dialogList.remove(dialog);
                    dialog.dismiss();
                }
            }
        });
    }

    public static synchronized void hintAllDialog() {
        // Without the window-focus flag set, nothing is hidden and only an error is logged.
        if (!Constants.IS_WINDOW_FOCUS_CHANGED) {
            LogTool.e("没调用onWindowFocusChanged");
            return;
        }
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "hintAllDialog:" + dialog.className);
                    // Hidden dialogs stay in the list; isHint marks them for showAllDialog and
                    // makes addDialog skip them once.
                    dialog.isHint = true;
                    dialog.hide();
                }
            }
        });
    }

    public static synchronized void showAllDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog dialog : dialogList) {
                    LogTool.v("aw_dialog", "showAllDialog:" + dialog.className);
                    // Only dialogs hidden by hintAllDialog are shown again; isHint is not cleared
                    // here, so it stays true until addDialog clears it.
                    if (dialog.isHint) {
                        dialog.show();
                    }
                }
            }
        });
    }

    public static synchronized void closeEmailBindDialog() {
        MainLooper.getInstance().post(() -> {
            if (!Kits.Empty.check(dialogList)) {
                for (BaseDialog baseDialog : dialogList) {
                    // Matches both EmailBindDialog and UnbindEmailVerifyDialog, closing every
                    // tracked instance of each.
                    if (baseDialog.className.equals(EmailBindDialog.class.getName()) || baseDialog.className.equals(UnbindEmailVerifyDialog.class.getName())) {
                        LogTool.v("aw_dialog", "closeEmailBindDialog ：" + baseDialog.className);
                        dialogList.remove(baseDialog);
                        baseDialog.dismiss();
                    }
                }
            }
        });
    }

}
