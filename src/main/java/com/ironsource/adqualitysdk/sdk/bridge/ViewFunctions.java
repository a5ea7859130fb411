/*
 * Script functions for Android views that delegate to ActivityUtils: getting an Activity's root
 * view, checking whether a view is attached, finding a view of a given class under a root, and
 * creating a WebView. createWebView takes optional trailing arguments in a fixed order.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class ViewFunctions extends BaseFunctions
{
    public static View getActivityView(List<Object> args)
    {
        return ActivityUtils.getRootView((Activity) BaseFunctions.getArg(args, 0, Activity.class));
    }

    public static boolean isAttached(List<Object> args)
    {
        View view = (View) BaseFunctions.getArg(args, 0, View.class);
        return ActivityUtils.isAttached(view);
    }

    public static <T extends View> T findViewOfType(List<Object> args)
    {
        View root = (View) BaseFunctions.getArg(args, 0, View.class);
        Class clazz = (Class) BaseFunctions.getArg(args, 1, Class.class);
        // The Boolean is unboxed, so a null at index 2 throws, and the value is passed to
        // ActivityUtils.findView unchanged.
        boolean flag = (boolean) BaseFunctions.getArg(args, 2, Boolean.class);
        return ActivityUtils.findView(root, clazz, flag);
    }

    public static WebView createWebView(List<Object> args)
    {
        Activity activity = (Activity) BaseFunctions.getArg(args, 0, Activity.class);
        // Defaults are width -1, empty settings and no user agent. Each later argument is read
        // only when all earlier ones are present, so [activity, 300, "UA"] gives width 300, user
        // agent "UA" and empty settings.
        int width = -1;
        List<?> settings = new ArrayList();
        String userAgent = null;
        if (args.size() > 1)
        {
            width = (int) BaseFunctions.getArg(args, 1, Integer.class);
            if (args.size() > 2)
            {
                userAgent = (String) BaseFunctions.getArg(args, 2, String.class);
                if (args.size() > 3)
                {
                    settings = (List<?>) BaseFunctions.getArg(args, 3, List.class);
                }
            }
        }
        WebView webview = ActivityUtils.createView(activity, WebView.class, width, settings, userAgent);
        return webview;
    }
}
