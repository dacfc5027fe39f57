/*
 * Plain subclass of the framework Dialog, built with an explicit theme resource.
 */
package com.solmero.stub;

import android.content.Context;

public class Dialog extends android.app.Dialog {

    public Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
