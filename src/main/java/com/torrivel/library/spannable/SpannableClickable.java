/*
 * Clickable text span whose subclasses supply the click action, drawn in the colour passed at
 * construction.
 */
package com.torrivel.library.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn in the given colour, without underline.
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int mTextColor;

    public SpannableClickable(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super applies the default link look first, so the colour and underline settings after it
        // override that look.
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);
    }
}
