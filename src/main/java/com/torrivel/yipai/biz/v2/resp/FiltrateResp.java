/*
 * Holds filter options: a list of MallCategory entries and a list of brands, each brand carrying
 * id, logo and name.
 */
package com.torrivel.yipai.biz.v2.resp;

import java.util.ArrayList;

public class FiltrateResp {

   /**
    * Either list can be null or empty, so callers should check before iterating.
    */
   public ArrayList<MallCategory> category;
    public ArrayList<Brand> brand;


    @Override
    public String toString() {
        return "FiltrateResp{" +
                "category=" + category +
                ", brand=" + brand +
                '}';
    }

    /**
     * A non-static inner class holding one brand's id, logo and name.
     */
    public class Brand {
        public int id;
        public String logo;
        public String name;

        @Override
        public String toString() {
            return "Brand{" +
                    "id=" + id +
                    ", logo='" + logo + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
