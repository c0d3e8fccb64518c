/*
 * Tracking data for one shipment: its number, state, carrier and phone, plus a list of timed
 * location entries. toString prints the nested entries.
 */
package com.torrivel.order.data;

import java.util.List;

public class LogisticsResp {
    public String nu;
    public String state;
    public String company;
    public String phone;
    public List<LogisticItem> list;

    @Override
    public String toString() {
        return "LogisticsResp{" +
                "nu='" + nu + '\'' +
                ", state='" + state + '\'' +
                ", company='" + company + '\'' +
                ", phone='" + phone + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class, so each entry holds a reference to an enclosing LogisticsResp.
     */
    public class LogisticItem {
        public String time;
        public String location;
        public String context;
        public String ftime;

        @Override
        public String toString() {
            return "LogisticItem{" +
                    "time='" + time + '\'' +
                    ", location='" + location + '\'' +
                    ", context='" + context + '\'' +
                    ", ftime='" + ftime + '\'' +
                    '}';
        }
    }
}
