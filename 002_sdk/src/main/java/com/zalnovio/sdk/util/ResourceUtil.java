/*
 * Turns a resource type and name into an id with Resources.getIdentifier, keeping each answer in
 * one static map shared by every typed getter. Each public getter only fixes the type string, so
 * they all share the cache and its fallback rules. getString resolves a string id and reads its
 * text from the SDK activity, or from the application when the activity is destroyed.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.zalnovio.sdk.AwInSDK;

import java.util.HashMap;

/**
 * Resolves resource ids by type and name, caching each lookup.
 */
public class ResourceUtil {

    /**
     * Keys are "type_name". A name with no match gives getIdentifier's 0, which is stored like any
     * other id, so it is not looked up again.
     */
    private static final HashMap<String, Integer> idMap = new HashMap<>();

    private static int getIdByName(Context context, String typeName, String name) {
        // For example, typeName "string" and name "app_name" give the key "string_app_name".
        String cacheKey = typeName + "_" + name;
        HashMap<String, Integer> map = idMap;
        if (!Kits.Empty.check(map) && map.containsKey(cacheKey)) {
            Integer id = map.get(cacheKey);
            if (id != null) {
                return id;
            }
        }
        Resources resources;
        // When the given context is destroyed, the resources and the package name come from
        // AwInSDK.mActivity.
        if (!ContextUtil.isDestroy(context) && context.getResources() != null) {
            resources = context.getResources();
        } else {
            context = AwInSDK.mActivity;
            resources = context.getResources();
        }
        // The package name comes from whichever context was chosen above, so the id is looked up
        // in that context's package.
        int id = resources.getIdentifier(name, typeName, context.getPackageName());
        map.put(cacheKey, id);
        return id;
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    /**
     * Returns the empty string when both the activity and the application are destroyed.
     */
    public static String getString(String name) {
        Activity activity = AwInSDK.mActivity;
        String content = "";
        if (ContextUtil.isDestroy(activity)) {
            Context context = AwInSDK.mApplication;
            if (!ContextUtil.isDestroy(context)) {
                int stringId = getStringId(context, name);
                content = context.getString(stringId);
            }
        } else {
            int stringId = getStringId(activity, name);
            content = activity.getString(stringId);
        }
        return content;
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getMipmapId(Context context, String name) {
        return getIdByName(context, "mipmap", name);
    }

    public static int getStyleableId(Context context, String name) {
        return getIdByName(context, "styleable", name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    public static int getAttrId(Context context, String name) {
        return getIdByName(context, "attr", name);
    }

    public static int getAnimId(Context context, String name) {
        return getIdByName(context, "anim", name);
    }

    public static int getRawId(Context context, String name) {
        return getIdByName(context, "raw", name);
    }
}
