/*
 * Builds a white vertical popup with two text entries, each of which closes the popup and asks
 * PrivacyAssist for the matching detail page. The anchor passed to showAsDropDown is remembered so
 * an entry click can open that page on the context of the anchor's parent. The content is measured
 * in the constructor so its height is known before the first show.
 */
package com.solmero.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmero.business.assist.PrivacyAssist;

/**
 * 游戏内隐私按钮的弹窗：隐私政策、用户协议两项，点击外部关闭。
 */
public class PrivacyPopup extends PopupWindow {
    /**
     * Recorded when the popup is shown through showAsDropDown; entry clicks read its parent's
     * context, so it must be set before an entry is clicked.
     */
    private View anchor;

    public PrivacyPopup(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(newItem(context, "隐私政策", true));
        layout.addView(newItem(context, "用户协议", false));
        // PrivacyAssist 在第一次显示之前就读取内容的测量尺寸
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private TextView newItem(Context context, String text, final boolean isPrivacyPolicy) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setGravity(Gravity.CENTER);
        item.setPadding(40, 24, 40, 24);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 详情弹窗需要按钮所在的游戏Activity
                PrivacyAssist.getInstance().showDetailDialog(((View) anchor.getParent()).getContext(), isPrivacyPolicy);
            }
        });
        return item;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        this.anchor = anchor;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
