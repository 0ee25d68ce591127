/*
 * Renders the available login methods as rows, one per type string in BaseAdapter's data list,
 * each with a localized name and a Glide-loaded icon. Unlike the binding list, it takes plain
 * strings, adds a LOGIN_VISITOR entry, has no bind state and no login check, and inflates
 * "aw_login_item_new". A tap reports the row's position and type string to the registered item
 * callback. The static TAG_SELECT is passed as the click type.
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
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.List;

public class LoginTypeListAdapter extends BaseAdapter<String, LoginTypeListAdapter.ViewHolder> {
    /**
     * Because this field is static, one value is shared by every instance of this adapter.
     * Whatever it holds when a row is tapped becomes the callback's type argument, and like any
     * uninitialized int field it starts at 0.
     */
    public static int TAG_SELECT;

    public LoginTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<String> list) {
        super.addData(list);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click lambda below reports this row's own type string.
        final String loginType = data.get(position);
        // A null entry throws NullPointerException on the switch. Strings outside the six cases
        // leave the text and icon untouched, so a reused holder still shows its previous row.
        switch (loginType) {
            case "LOGIN_VK":
                holder.tvLoginName.setText(ResourceUtil.getString("aw_vk"));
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
            case "LOGIN_VISITOR":
                // Visitor rows use the "aw_fast_game" text and the "aw_icon_quick" drawable, whose
                // names do not follow the type string as the other cases do.
                holder.tvLoginName.setText(ResourceUtil.getString("aw_fast_game"));
                Glide.with(AwInSDK.mActivity).load(ResourceUtil.getDrawableId(context, "aw_icon_quick")).into(holder.ivLoginIcon);
                break;
        }
        holder.rlLogin.setOnClickListener(v -> {
            if (recItemClick != null) {
                // Reports the position captured at bind time; TAG_SELECT is read at tap time, not
                // at bind time.
                recItemClick.onItemClick(position, loginType, TAG_SELECT, holder);
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "aw_login_item_new";
    }

    /**
     * Only three views are needed here; unlike the binding list's holder, this one has no bind or
     * unbind labels, so the item layout needs just these three ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvLoginName;
        public final ImageView ivLoginIcon;
        public final RelativeLayout rlLogin;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLoginName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_login_name"));
            ivLoginIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "aw_login_icon"));
            rlLogin = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_login"));
        }
    }
}
