/*
 * Declares one argumentless callback signalling that an operation produced its result.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;

public interface MasterFensFocusView extends BaseView {

    void operationResult();

}
