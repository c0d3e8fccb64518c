/*
 * Abstract source of the animators to run on a given item view.
 */
package com.torrivel.ui.recycler.adapter.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimation {

    public abstract Animator[] getAnimators(View view);

}
