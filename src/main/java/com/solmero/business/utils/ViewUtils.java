/*
 * Converts a dimension resource to whole pixels through SDKGlobal.mContext, which must be set
 * first.
 */
package com.solmero.business.utils;

import com.solmero.business.assist.SDKGlobal;

public class ViewUtils {

    public static int getDimenPX(int dimenId) {
        return SDKGlobal.mContext.getResources().getDimensionPixelSize(dimenId);
    }
}
