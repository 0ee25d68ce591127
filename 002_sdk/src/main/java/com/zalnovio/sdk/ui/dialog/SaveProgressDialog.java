/*
 * Shows a dialog listing the login methods that can save a guest's progress into a permanent
 * account, and sends a tap on a list entry to the matching login flow. show() first dismisses any
 * dialog this instance built earlier. It then filters the configured login types through
 * handleAdapterData and builds and shows the dialog. Last, it fills the RecyclerView through
 * initRecyclerView and initVerticalAdapter, whose item callback feeds clickItem. Tapping the logo
 * or its label five times within three seconds flips the global debug log flag through openLog,
 * which keeps its state in count and startMillis.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.adapter.LoginTypeListAdapter;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.google.GameCenterLoginPresent;
import com.zalnovio.sdk.ui.present.google.GoogleLoginPresent;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Desc 引导创建正式账号
 */
public class SaveProgressDialog {

    /**
     * Filtered login type strings handed to the adapter; replaced on every show.
     */
    public List<String> loginTypeList;
    public LoginTypeListAdapter loginTypeAdapter;
    /**
     * Dialog built by the latest show; dismiss and the item handlers use it, and the email branch
     * passes it on to EmailLoginDialog.
     */
    public BaseDialog loginDialog;
    public RecyclerView recyclerView;

    /**
     * count and startMillis track the taps in the current three-second window used by openLog; a
     * startMillis of 0 means no window is open.
     */
    public int count = 0;
    public long startMillis = 0L;

    /**
     * @desc 显示引导创建正式账号视图
     */
    public void show(Activity activity) {
        // Closes a dialog left from an earlier show on this same instance before loginDialog is
        // overwritten.
        dismiss();

        // Only login types that can turn a guest into a permanent account are listed; the rest of
        // Constants.LOGIN_TYPE_LIST is dropped, so the list may be empty.
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST);

        int dialogStyleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        // The close button dismisses the dialog, while both the logo and its text go to openLog,
        // so taps on either count toward the same five.
        loginDialog = new BaseDialog.Builder(activity, "aw_phone_login_new_vertical", getClass().getName())
                .widthDp(330)
                .setWindowAnimations(dialogStyleId)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), view -> dismiss())
                .build();
        loginDialog.show();

        TextView titleView = loginDialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));
        ImageView closeView = loginDialog.findViewById(ResourceUtil.getId(activity, "iv_close"));
        TextView bottomView = loginDialog.findViewById(ResourceUtil.getId(activity, "tv_login_text"));
        closeView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);

        titleView.setText(ResourceUtil.getString("aw_save_progress"));

        // recyclerView must be assigned before initRecyclerView runs, because that method sets the
        // layout manager and adapter on it.
        recyclerView = loginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        initRecyclerView(activity);
    }

    /**
     * @desc 3秒内连续点击5次切换debug日志开关
     */
    public void openLog() {
        long nowMillis = System.currentTimeMillis();

        // A tap more than 3000 ms after the window start opens a new window. For example, taps at
        // 0, 1000, 2000, 2500 and 2900 ms reach count 5 and flip the flag, while a tap at 3500 ms
        // after the first starts over at count 1.
        if (startMillis == 0L || nowMillis - startMillis > 3000L) {
            startMillis = nowMillis;
            count = 1;
        } else {
            count++;
        }

        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // Resetting both fields means five more taps are needed to flip the flag back.
            count = 0;
            startMillis = 0L;
        }
    }

    /**
     * @desc 创建列表
     */
    public void initRecyclerView(final Activity activity) {
        final SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        loginTypeAdapter = initVerticalAdapter(activity);
        recyclerView.setAdapter(loginTypeAdapter);
    }

    /**
     * @desc 初始化登录列表数据
     */
    public final LoginTypeListAdapter initVerticalAdapter(final Activity activity) {
        LoginTypeListAdapter adapter = new LoginTypeListAdapter(activity);
        // Only the model string is forwarded; position, tag and holder are ignored.
        adapter.setRecItemClick(new RecyclerItemCallback<String, LoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, LoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model);
            }
        });
        // Uses loginTypeList as filtered by show, so show must set it before this adapter is
        // built.
        adapter.setData(loginTypeList);
        return adapter;
    }

    /**
     * @desc 点击创建账号列表
     */
    public final void clickItem(Activity activity, String type) {
        // Each branch reports its own analytics event and then starts that provider's login with
        // argument 3. Email instead opens EmailLoginDialog with the current dialog and true. An
        // unknown type does nothing.
        switch (type) {
            case "LOGIN_GOOGLE_PLAY":
                DataCenterReportPresent.eventReport("app_save_progress_account_google_play");
                GameCenterLoginPresent.startLogin(activity, 3);   //谷歌游戏中心登录
                break;
            case "LOGIN_GOOGLE":
                DataCenterReportPresent.eventReport("app_save_progress_account_google");
                GoogleLoginPresent.startLogin(activity, 3);   //谷歌平台登录
                break;
            case "LOGIN_FACEBOOK":
                DataCenterReportPresent.eventReport("app_save_progress_account_fb");
                FacebookLoginPresent.startLogin(activity, 3);   //facebook平台登录
                break;
            case "LOGIN_EMAIL":
                DataCenterReportPresent.eventReport("app_save_progress_account_email");
                EmailLoginDialog.show(activity, loginDialog, true);  //邮箱登录
                break;
            case "LOGIN_VK":
                DataCenterReportPresent.eventReport("app_save_progress_account_vk");
                VkLoginPresent.startLogin(activity, 3);   //VK平台登录
                break;
            default:
                break;
        }
    }

    /**
     * @desc 只保留可用于创建账号的登录方式
     */
    public final List<String> handleAdapterData(List<String> loginTypeList) {
        // Builds a new list in input order, so the source list is left unchanged and duplicates
        // are kept as they appear.
        Iterator<String> it = loginTypeList.iterator();
        List<String> newTypeList = new ArrayList<>();
        while (it.hasNext()) {
            String type = it.next();
            if (type.equals("LOGIN_GOOGLE")
                    || type.equals("LOGIN_FACEBOOK")
                    || type.equals("LOGIN_GOOGLE_PLAY")
                    || type.equals("LOGIN_EMAIL")
                    || type.equals("LOGIN_VK")) {
                newTypeList.add(type);
            }
        }
        return newTypeList;
    }

    /**
     * Does nothing if show has not yet built a dialog.
     */
    public void dismiss() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
