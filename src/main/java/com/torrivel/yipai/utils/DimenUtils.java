/*
 * Converts a dp value to whole pixels using the app's display metrics; for example, 10 dp at
 * density 1.5 gives 15.
 */
package com.torrivel.yipai.utils;

import android.util.TypedValue;

import com.torrivel.yipai.App;

public class DimenUtils {
    /**
     * dp2px
     */
    public static int dp2px(int dpValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, App.getContext().getResources().getDisplayMetrics());
    }
}
