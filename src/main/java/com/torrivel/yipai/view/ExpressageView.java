package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.ExpressageDetail;

import java.util.ArrayList;

public interface ExpressageView extends BaseView {

    /**
     * type selects which kind of tracking detail the screen shows.
     */
    void render(ArrayList<ExpressageDetail> details, boolean type);
}
