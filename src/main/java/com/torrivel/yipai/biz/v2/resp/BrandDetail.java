/*
 * Holds one brand's id, name, logo, summary and description.
 */
package com.torrivel.yipai.biz.v2.resp;

public class BrandDetail {

    public int id;

    public String brandName;
    public String brandLogo;
    public String brandSummary;
    public String brandDesc;


}
