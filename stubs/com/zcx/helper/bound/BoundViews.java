// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.bound;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/** Sets the @BoundView fields of a host (activity, fragment, holder) from the views under root. */
public final class BoundViews {

    private BoundViews() {
    }

    public static void inject(Object host, View root) {
        for (Class<?> c = host.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                BoundView b = f.getAnnotation(BoundView.class);
                if (b == null) {
                    continue;
                }
                View v = root.findViewById(b.value());
                if (v == null || !f.getType().isInstance(v)) {
                    Log.w("BoundView", c.getSimpleName() + "." + f.getName() + ": no matching view");
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(host, v);
                } catch (IllegalAccessException e) {
                    Log.w("BoundView", f.getName(), e);
                }
                if (b.isClick() && host instanceof View.OnClickListener) {
                    v.setOnClickListener((View.OnClickListener) host);
                }
            }
        }
    }
}
