/*
 * Receives the DeliverCompany list with a status flag and, separately, a boolean outcome for the
 * delivery action itself.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.base.BaseView;
import com.torrivel.yipai.biz.entity.DeliverCompany;

import java.util.ArrayList;

public interface DeliverGoodView extends BaseView {

    void renderDeliverCompany(ArrayList<DeliverCompany> companies, boolean status);

    void deliverGood(boolean status);
}
