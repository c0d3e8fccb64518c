/*
 * Declares swapping the shown layout for another view, inflating layouts by id, and restoring the
 * original view.
 */
package com.torrivel.library.helper;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
    View getCurrentLayout();

    void restoreView();

    void showLayout(View view);

    View inflate(int layoutId);

    View getView();

    Context getContext();

}
