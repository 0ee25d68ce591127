/*
 * Shows the login-method picker and starts the login flow for the chosen method. show reports the
 * display and filters Constants.LOGIN_TYPE_LIST down to known types. It then builds a dialog that
 * the back key cannot close and fills a vertical RecyclerView whose item clicks go to clickItem.
 * Taps on the logo or the log label go to openLog, which toggles debug logging after five quick
 * taps. count and startMillis keep that tap state across calls on the same instance.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe :登录弹窗
 */
public class LoginDialog {
    public LoginTypeListAdapter loginTypeAdapter;
    public BaseDialog loginDialog;
    public RecyclerView recyclerView;
    /**
     * Taps counted in the current openLog window; set back to 0 after each toggle.
     */
    public int count = 0;
    /**
     * Time of the first tap in the current window, or 0 when no window is open.
     */
    public long startMillis = 0L;
    public List<String> loginTypeList;

    public void show(final Activity activity) {
        dismiss();
        DataCenterReportPresent.showLoginDialogReport("app_login");

        // Filtered before the dialog is built because initVerticalAdapter hands loginTypeList to
        // the adapter.
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST);

        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        loginDialog = new BaseDialog.Builder(activity, "aw_phone_login_new_vertical", this.getClass().getName())
                .widthDp(330)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLog();
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLog();
                    }
                })
                .build();
        loginDialog.show();
        ImageView ivClose = loginDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
        // INVISIBLE hides the close icon but keeps its space in the layout, unlike GONE.
        ivClose.setVisibility(View.INVISIBLE);
        recyclerView = loginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        initRecyclerView(activity);

        // Consuming every back-key event means the back key cannot close the picker.
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    public void openLog() {
        long currentTimeMillis = System.currentTimeMillis();
        // Opens a new window when none is open or the current one began more than 3000 ms ago; the
        // window runs from its first tap, not from the previous tap. Example: taps at 0, 400, 800,
        // 1200 and 1600 ms give counts 1 to 5 and toggle the flag, while a fifth tap at 3100 ms
        // would instead restart at count 1.
        if (startMillis == 0 || currentTimeMillis - startMillis > 3000) {
            //话说首次进入点击也是进入到这里的好吗，就是为了初始化一些变量
            count = 1;
            startMillis = currentTimeMillis;
            return;
        }
        count++;
        // An equality check is enough because count and startMillis are reset right after reaching
        // 5, so the next tap opens a fresh window.
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0;
        }
    }


    public void initRecyclerView(Activity activity) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loginTypeAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(loginTypeAdapter);
    }

    /**
     * Returns a new adapter whose item clicks pass the tapped type string to clickItem;
     * loginTypeList must already be set because setData receives it here.
     */
    public final LoginTypeListAdapter initVerticalAdapter(final Activity activity) {
        //垂直列表
        final LoginTypeListAdapter loginTypeAdapter = new LoginTypeListAdapter(activity);
        loginTypeAdapter.setRecItemClick(new RecyclerItemCallback<String, LoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, LoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        loginTypeAdapter.setData(loginTypeList);
        return loginTypeAdapter;
    }


    /**
     * 点击item
     *
     * @param activity
     * @param model
     */
    public final void clickItem(Activity activity, String model) {
        // Each known type reports a click and starts its login, and unknown strings fall to
        // default and do nothing. The picker stays open here; only the email path receives
        // loginDialog.
        switch (model) {
            case "LOGIN_VISITOR":
                // Only the guest path has this fast-click guard, so a quick repeat tap is logged
                // and dropped before any report or registration.
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                // Guest clicks use the local clickReport, which stores an event tagged with the
                // MAC, while the other methods use DataCenterReportPresent.clickReport.
                clickReport("app_login_guest");
                LoginRegisterPresent.register("LOGIN_VISITOR");//普通游客登录
                break;
            case "LOGIN_GOOGLE":
                DataCenterReportPresent.clickReport("app_login_google");
                GoogleLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_FACEBOOK":
                DataCenterReportPresent.clickReport("app_login_facebook");
                FacebookLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_VK":
                DataCenterReportPresent.clickReport("app_login_vk");
                VkLoginPresent.startLogin(activity, 0);
                break;
            case "LOGIN_EMAIL":
                DataCenterReportPresent.clickReport("app_login_email_first");
                EmailLoginDialog.show(activity, loginDialog);
                break;
            case "LOGIN_GOOGLE_PLAY":
                DataCenterReportPresent.clickReport("app_login_google_play");
                GameCenterLoginPresent.startLogin(activity, 0);
                break;
            default:
                break;
        }
    }

    /**
     * item点击上报
     *
     * @param event
     */
    public final void clickReport(String event) {
        // Builds the event with the device MAC under the key "mac" and only stores it through
        // SPUtils; nothing here sends it.
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        eventsBean.properties.put("mac", DeviceUtil.getMac());
        SPUtils.saveEventData(eventsBean);
    }

    /**
     * 处理适配器数据
     *
     * @param loginTypes
     * @return
     */
    public final List<String> handleAdapterData(List<String> loginTypes) {
        // Keeps only the six types clickItem handles, in input order. Duplicates pass through, and
        // an input with none of them gives an empty list and an empty picker.
        Iterator<String> iterator = loginTypes.iterator();
        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            String type = iterator.next();
            if (type.equals("LOGIN_GOOGLE") ||
                    type.equals("LOGIN_VISITOR") ||
                    type.equals("LOGIN_FACEBOOK") ||
                    type.equals("LOGIN_GOOGLE_PLAY") ||
                    type.equals("LOGIN_EMAIL") ||
                    type.equals("LOGIN_VK")) {
                list.add(type);
            }
        }
        return list;
    }

    public void dismiss() {
        if (loginDialog != null) loginDialog.dismiss();
    }
}
