package com.solmero.plugin.go;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局加载: go.go(context).go(R.layout.x, null)
 */
public class go {
    private final LayoutInflater inflater;

    private go(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public static go go(Context context) {
        return new go(context);
    }

    public View go(int layoutId, ViewGroup root) {
        return inflater.inflate(layoutId, root);
    }
}
