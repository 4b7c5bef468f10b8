/*
 * Wraps a container's first child in an AutoHideIMEFrameLayout, so that child ends up laid out
 * inside the new frame. The Activity form uses the window's content view; the Fragment form uses
 * the parent of the fragment's view, so the view must already exist.
 */
package cn.sydazo.columbus.autohideime;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public class AutoHideIMEWrapper {

    public static void wrap(final Activity activity) {

        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);


        wrap(root);
    }

    public static void wrap(final Fragment fragment) {

        ViewGroup fragmentRoot = (ViewGroup) fragment.getView().getParent();

        wrap(fragmentRoot);

    }


    /**
     * 仅实现一次嵌套，不要多次嵌套。
     */
    public static void wrap(final ViewGroup root) {

        View content = root.getChildAt(0);

        root.removeView(content);

        ViewGroup.LayoutParams params = content.getLayoutParams();

        AutoHideIMEFrameLayout wrapper = new AutoHideIMEFrameLayout(content.getContext());
        wrapper.addView(content);

        // The wrapper copies only the child's width and height; other layout settings, such as
        // margins, are not carried over.
        root.addView(wrapper, new ViewGroup.LayoutParams(params.width, params.height));
    }
}
