/*
 * Describes one section of a home feed: a type string and a numeric style decide how the section
 * is classified, with either a single data item or a datalist. The is...Item checks read only
 * those two fields. Every check except isCarouselItem calls equals on type, so type must be
 * non-null before they run.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemResp implements Serializable {

    public String type;         // preference / master / channel / brand / special / stage / auction / product
    public int style;
    public String groupTitle;
    public HomeItemData data;
    public ArrayList<HomeItemData> datalist;

    public boolean isPreferenceItem() {
        // A preference section passes only with style 1 as well. A preference section with style 2
        // fails here and passes isCarouselItem instead.
        return type.equals("preference") && style == 1;
    }

    public boolean isMasterItem() {
        return type.equals("master");
    }

    public boolean isChannelItem() {
        return type.equals("channel");
    }

    public boolean isBrandItem() {
        return type.equals("brand");
    }

    public boolean isSpecialItem() {
        return type.equals("special");
    }

    public boolean isCarouselItem() {
        // Reads only style, so a section of any type with style 2 passes here and may also pass
        // one of the type checks.
        return style == 2;
    }

    public boolean isStageItem() {
        return type.equals("stage");
    }

    public boolean isProductItem() {
        // Two type strings count as one product kind, so "auction" and "product" sections take the
        // same branch.
        return type.equals("auction") || type.equals("product");
    }

    @Override
    public String toString() {
        return "HomeItemResp{" +
                "type='" + type + '\'' +
                ", style=" + style +
                ", groupTitle='" + groupTitle + '\'' +
                ", data=" + data +
                ", datalist=" + datalist +
                '}';
    }
}
