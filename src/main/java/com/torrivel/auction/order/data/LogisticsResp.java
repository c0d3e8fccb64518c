/*
 * Holder for a shipment tracking response: tracking number, state, carrier and phone, plus a list
 * of timed tracking entries.
 */
package com.torrivel.auction.order.data;

import java.util.List;

public class LogisticsResp {
    public String nu;
    public String state;
    public String company;
    public String phone;

    public List<LogisticItem> list;

    public class LogisticItem {
        public String ftime;
        public String time;
        public String location;
        public String context;
    }
}
