/*
 * Wraps one Toast so the caller keeps a handle on it: makeText builds it, show displays it, and
 * hide cancels that same toast, even if it has not shown yet.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast that can be hidden again.
 */
public class MyToast {

    private final Toast mToast;

    private MyToast(Toast toast) {
        mToast = toast;
    }

    public static MyToast makeText(Context context, CharSequence text, int duration) {
        return new MyToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        mToast.show();
    }

    public void hide() {
        mToast.cancel();
    }
}
