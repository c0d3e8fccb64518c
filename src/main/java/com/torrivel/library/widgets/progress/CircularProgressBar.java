/*
 * Indeterminate progress bar: the one-argument constructor calls the two-argument one, which
 * switches on indeterminate mode after the superclass has applied the attributes.
 */
package com.torrivel.library.widgets.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circle for "loading" footers: an indeterminate ProgressBar.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
