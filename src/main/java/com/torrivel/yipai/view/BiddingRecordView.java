/*
 * Receives the complete list of BiddingV2 records to render in one call.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.BiddingV2;

import java.util.ArrayList;

public interface BiddingRecordView extends BaseView {

    void render(ArrayList<BiddingV2> biddings);
}
