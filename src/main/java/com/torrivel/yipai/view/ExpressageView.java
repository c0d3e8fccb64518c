package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.ExpressageDetail;

import java.util.ArrayList;

public interface ExpressageView extends BaseView {

    /**
     * success is true when the lookup succeeded.
     */
    void render(ArrayList<ExpressageDetail> details, boolean success);
}
