/*
 * Finds the content frame of a game Activity so other code can add views into it.
 */
package com.solmero.business.assist;

import android.app.Activity;
import android.widget.FrameLayout;

public class GameAssist {

    /**
     * 游戏Activity的内容根布局 (android.R.id.content)
     */
    public static FrameLayout getContentParent(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
