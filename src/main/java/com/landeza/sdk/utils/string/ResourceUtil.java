/*
 * Looks up resource ids by name at run time in the calling app's own package. Each method fixes
 * one resource type, and all of them go through getIdentifier.
 */
package com.landeza.sdk.utils.string;

import android.content.Context;

/**
 * 按名称取应用包内的资源id
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    /**
     * Resolves against context.getPackageName(), so ids come from the host app's resources.
     * Resources.getIdentifier returns 0 when nothing of that name and type exists, and callers
     * must treat 0 as not found.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
