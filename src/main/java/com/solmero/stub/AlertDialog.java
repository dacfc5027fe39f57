/*
 * Lets SDK code create a plain AlertDialog directly, using the theme its context supplies.
 */
package com.solmero.stub;

import android.content.Context;

/**
 * android.app.AlertDialog 的构造方法是 protected，这里公开它。
 */
public class AlertDialog extends android.app.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }
}
