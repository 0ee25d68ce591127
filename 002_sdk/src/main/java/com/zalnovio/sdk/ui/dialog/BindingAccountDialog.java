/*
 * Lists the login platforms the current account has bound or can bind, and starts bind or unbind
 * flows for them. show() first fetches the bind list from the server and only then builds the
 * dialog. exeShow checks for a logged-in user and a non-empty list, then shows a 340dp dialog with
 * a vertical RecyclerView backed by BindTypeListAdapter. Taps go to clickItem, which starts a bind
 * for unbound entries and an unbind prompt for bound ones. refreshBindStatus is registered with
 * BindPresent, so a bind change re-fetches the list and replaces the adapter's rows.
 */
package com.zalnovio.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.adapter.BindTypeListAdapter;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.ui.view.recycler.SyLinearLayoutManager;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

public class BindingAccountDialog {
    public BaseDialog bindingAccountDialog;
    /**
     * Holds the list currently shown and is replaced as a whole on each refresh. It must be set
     * before initVerticalAdapter runs, which hands it to the adapter.
     */
    public List<BindListBean.DataBean> bindTypeList;
    public BindTypeListAdapter bindTypeAdapter;
    public RecyclerView recyclerView;
    /**
     * Read from SPUtils in exeShow, then passed to refreshBindStatus by the show listener.
     */
    public LoginResultBean.DataBean userInfo;

    public BindingAccountDialog() {

    }

    public static void show() {
        // No dialog is built until this request succeeds, and on failure only handleFail runs. The
        // dialog is then shown on AwInSDK.mActivity.
        HttpClient.getAccountBindInfo(new BaseHttpListener<BindListBean>() {
            @Override
            public void onNext(BindListBean bindListBean) {
                super.onNext(bindListBean);
                BindingAccountDialog dialog = new BindingAccountDialog();
                dialog.exeShow(AwInSDK.mActivity, bindListBean.data, false);
            }

            @Override
            public void onFail(NetError error) {
                super.handleFail(error, false);
            }
        });
    }

    public void exeShow(Activity activity, List<BindListBean.DataBean> data, boolean cancelable) {
        // Without stored user info the method toasts and triggers logout before touching any
        // dialog.
        userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }
        this.bindTypeList = data;
        // An empty bind list shows a tip dialog instead. Any dialog this instance already shows
        // stays open, because dismiss() runs only after this check.
        if (Kits.Empty.check(bindTypeList)) {
            TipBaseDialog.show(ResourceUtil.getString("aw_changebind_title"), ResourceUtil.getString("aw_bind_no_way"));
            return;
        }
        dismiss();
        DataCenterReportPresent.eventReport("app_bind_account_show");
        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        bindingAccountDialog = new BaseDialog.Builder(activity, "aw_dialog_binding_account", getClass().getName())
                .widthDp(340)
                .setWindowAnimations(styleId)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back"), (View v) -> dismiss())
                .build();
        bindingAccountDialog.show();
        recyclerView = bindingAccountDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        // This must follow the recyclerView lookup, since initRecyclerView sets the layout manager
        // and adapter on it. It passes AwInSDK.mActivity, not the activity argument.
        initRecyclerView(AwInSDK.mActivity);
        // dismiss() clears this listener before closing, and the null check skips the refresh once
        // the dialog reference is gone.
        bindingAccountDialog.setOnShowListener((DialogInterface dialogInt) -> {
            if (bindingAccountDialog != null) {
                refreshBindStatus(userInfo);
            }
        });
        // A bind change reported through BindPresent re-fetches the list. The method reference
        // keeps this instance reachable from BindPresent.
        BindPresent.setBindChangeListener(this::refreshBindStatus);
    }

    public void refreshBindStatus(LoginResultBean.DataBean bean) {
        ProgressDialogUtil.getInstance().close();
        HttpClient.getAccountBindInfo(new BaseHttpListener<BindListBean>() {
            @Override
            public void onNext(BindListBean bindListBean) {
                super.onNext(bindListBean);
                // Rows are replaced only when the adapter exists and the server returned a
                // non-null list; otherwise the old rows stay. notifyDataSetChanged rebinds every
                // row, which reruns the adapter's login check.
                if (bindTypeAdapter != null) {
                    List<BindListBean.DataBean> data = bindListBean.data;
                    if (data != null) {
                        bindTypeList = data;
                        bindTypeAdapter.setData(bindTypeList);
                        bindTypeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                super.handleFail(error, false);
            }
        });
    }

    public final void dismiss() {
        if (null != bindingAccountDialog) {
            bindingAccountDialog.setOnShowListener(null);
            bindingAccountDialog.dismiss();
            // Nulling the field makes a second dismiss() a no-op and lets the show listener's null
            // check treat the dialog as gone.
            bindingAccountDialog = null;
        }
    }

    public void initRecyclerView(final Activity context) {
        // The layout is vertical and not reversed, so rows appear top to bottom in list order.
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        bindTypeAdapter = initVerticalAdapter(context);
        recyclerView.setAdapter(bindTypeAdapter);
    }

    public final BindTypeListAdapter initVerticalAdapter(final Activity context) {
        BindTypeListAdapter adapter = new BindTypeListAdapter(context);
        adapter.setRecItemClick(new RecyclerItemCallback<BindListBean.DataBean, BindTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, BindListBean.DataBean bean, int type, BindTypeListAdapter.ViewHolder holder) {
                clickItem(context, bean);
            }
        });
        // Starts from the list stored by exeShow; later refreshes replace it through setData.
        adapter.setData(bindTypeList);
        return adapter;
    }

    // Platform codes: 1 Facebook, 2 Google, 3 email, 4 VK, 5 Google Play
    public final void clickItem(Activity context, BindListBean.DataBean bean) {
        // Only is_bind 0 starts a bind; any other value is treated as bound. For example,
        // LOGIN_EMAIL with is_bind 1 calls UnbindTipDialog.show(context, 3), while with 0 it opens
        // EmailBindDialog instead of going through BindPresent. A null type throws
        // NullPointerException, and an unlisted type does nothing.
        switch (bean.type) {
            case "LOGIN_FACEBOOK":
                if (bean.is_bind == 0) {
                    BindPresent.bindPlatform(1);
                } else {
                    UnbindTipDialog.show(context, 1);
                }
                break;
            case "LOGIN_GOOGLE":
                if (bean.is_bind == 0) {
                    BindPresent.bindPlatform(2);
                } else {
                    UnbindTipDialog.show(context, 2);
                }
                break;
            case "LOGIN_VK":
                if (bean.is_bind == 0) {
                    BindPresent.bindPlatform(4);
                } else {
                    UnbindTipDialog.show(context, 4);
                }
                break;
            case "LOGIN_GOOGLE_PLAY":
                if (bean.is_bind == 0) {
                    BindPresent.bindPlatform(5);
                } else {
                    UnbindTipDialog.show(context, 5);
                }
                break;
            case "LOGIN_EMAIL":
                if (bean.is_bind == 0) {
                    EmailBindDialog.show(context);
                } else {
                    UnbindTipDialog.show(context, 3);
                }
                break;
        }
    }

}
