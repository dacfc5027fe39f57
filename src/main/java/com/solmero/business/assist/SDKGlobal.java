/*
 * Static fields shared across the SDK, read directly by utilities such as ViewUtils rather than
 * passed in.
 */
package com.solmero.business.assist;

import android.app.Application;
import android.content.Context;

/**
 * SDK 全局状态。宿主在第一次调用 getInstance() 之前设置 mApplication 和 mContext。
 */
public class SDKGlobal {
    public static Application mApplication;
    public static Context mContext;
    // 本次启动是否已同意隐私政策
    public static boolean isAgreedProvince;
}
