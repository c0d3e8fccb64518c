/*
 * Shrinks each ViewPager page and turns it about the Y axis by its offset from the centre. Scale
 * is max(0.85, 1 - |position|) and rotation is 20 degrees per unit of offset. Pages left of centre
 * turn positive and pages right of centre turn negative. At position -0.5 the scale is 0.85 and
 * the rotation +10°; at 0.1 they are 0.9 and -2°.
 */
package com.torrivel.yipai.ui.viewpager;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

public class MyTransformation implements ViewPager.PageTransformer {

    private Camera camera = new Camera();
    private static final float MIN_SCALE = 0.85f;

    private static final float MAX_ROTATE = 30.0f;

    private static final float MIN_ALPHA = 0.5f;


    @Override
    public void transformPage(View page, float position) {

        float w = page.getWidth() / 2;
        float h = page.getHeight() / 2;

//        position为-1，表示该View刚好在左侧屏幕以外
//        position为1，表示该View刚好在右侧屏幕以外
//        position为0，表示该View在屏幕中间

        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotate = 20.0f * Math.abs(position);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position < 0) { // [-1,0)
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotate);
        } else if (position >= 0 && position < 1) { // [0,1)
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
        } else if (position >= 1) { // [1,+Infinity]
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
            // This page is way off-screen to the right.
        }
    }
}
