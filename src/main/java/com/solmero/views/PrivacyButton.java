/*
 * Builds a circular text button whose label scales with the given size, and tells callers which
 * half of the screen its centre is in.
 */
package com.solmero.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 游戏内的隐私按钮：蓝色圆形，上面写着“隐私”。
 */
public class PrivacyButton extends TextView {

    public PrivacyButton(Context context, int size) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#487EE3"));
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The text is a quarter of size in raw pixels, so a size of 120 gives 30px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 4f);
        setText("隐私");
    }

    /**
     * 按钮中心在屏幕上半部分时返回 true：弹窗显示在按钮下方，否则显示在上方
     */
    public boolean isInUpperHalf() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Uses the centre, not the top; a centre exactly at mid-screen counts as the lower half
        // because the comparison is strict.
        return location[1] + getHeight() / 2 < getResources().getDisplayMetrics().heightPixels / 2;
    }
}
