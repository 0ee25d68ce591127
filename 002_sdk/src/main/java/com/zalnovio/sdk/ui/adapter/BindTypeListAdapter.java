/*
 * Renders one row per login platform on the account-binding screen. Each row shows a localized
 * platform name, an icon loaded through Glide, and either a bind or an unbind label chosen by the
 * row's bind flag. The row list, context and click callback come from BaseAdapter. This class
 * inflates "aw_bind_item_new", builds holders that find their views by resource name at runtime,
 * and forwards row taps to the callback with type 0. BindingAccountDialog fills the list from the
 * server and handles the taps.
 */
package com.zalnovio.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseAdapter;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.List;

public class BindTypeListAdapter extends BaseAdapter<BindListBean.DataBean, BindTypeListAdapter.ViewHolder> {

    public BindTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<BindListBean.DataBean> list) {
        super.addData(list);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This check runs on every bind, including the rebinds that notifyDataSetChanged triggers.
        // With no stored user the row is left unpopulated, a "not logged in" toast appears and
        // logout handling runs, so a list with several rows can toast once per row.
        if (SPUtils.getUserInfo() == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginPresent.handleLogout();
            return;
        }
        BindListBean.DataBean bean = data.get(position);
        // Only the value 1 counts as bound here; 0 or any other value shows the bind label.
        if (bean.is_bind == 1) {
            holder.tvUnBind.setVisibility(View.VISIBLE);
            holder.tvBind.setVisibility(View.GONE);
        } else {
            holder.tvUnBind.setVisibility(View.GONE);
            holder.tvBind.setVisibility(View.VISIBLE);
        }
        // bean.type must be non-null, because a Java switch on a null String throws
        // NullPointerException. An unlisted type sets neither text nor icon, so a recycled holder
        // keeps the name and icon of the row it last showed.
        switch (bean.type) {
            case "LOGIN_VK":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_vk"));
                // Glide is tied to the SDK's current activity, while the drawable id is resolved
                // against the adapter's own context.
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_login_vk")).into(holder.ivLoginIcon);
                break;
            case "LOGIN_FACEBOOK":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_facebook"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_facebook")).into(holder.ivLoginIcon);
                break;
            case "LOGIN_GOOGLE":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_google"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_google")).into(holder.ivLoginIcon);
                break;
            case "LOGIN_EMAIL":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_email"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_email")).into(holder.ivLoginIcon);
                break;
            case "LOGIN_GOOGLE_PLAY":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_game_center"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_game_center")).into(holder.ivLoginIcon);
                break;
        }
        // The lambda captures the position and bean from this bind, so a tap reports the row as it
        // was when bound, not the holder's current adapter position.
        holder.rlLogin.setOnClickListener(v -> {
            if (recItemClick != null) {
                recItemClick.onItemClick(position, bean, 0, holder);
            }
        });

    }

    @Override
    public String getLayoutName() {
        return "aw_bind_item_new";
    }

    /**
     * Holds the row's five views. Their ids are resolved by name through ResourceUtil, so each
     * name must match an id in the inflated item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvLoginName;
        public final ImageView ivLoginIcon;
        public final TextView tvBind;
        public final TextView tvUnBind;
        public final RelativeLayout rlLogin;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLoginName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_login_name"));
            ivLoginIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_login_icon"));
            tvBind = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_tv_bind"));
            tvUnBind = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_tv_unbind"));
            rlLogin = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_login"));
        }
    }
}
