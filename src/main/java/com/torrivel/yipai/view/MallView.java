/*
 * Adds a menu of ProductAttribute items to the paging contract of SimplePagedView, which is typed
 * here to MallListResp.ProductEntity.
 */
package com.torrivel.yipai.view;

import com.torrivel.library.pagination.SimplePagedView;
import com.torrivel.yipai.biz.entity.MallListResp;
import com.torrivel.yipai.biz.v2.resp.ProductAttribute;

import java.util.ArrayList;

public interface MallView extends SimplePagedView<MallListResp.ProductEntity> {

    void renderMenu(ArrayList<ProductAttribute> list);
}
