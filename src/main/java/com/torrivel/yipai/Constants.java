/*
 * Holds the app-wide constants: Intent extra keys, activity request codes, and the codes exchanged
 * with the server, each paired with a display label where one exists. The nested classes declared
 * without static are inner classes, but they can still hold these fields because each is a
 * compile-time constant. Code compares received values against these literals, so changing a value
 * changes which data matches.
 */
package com.torrivel.yipai;

public class Constants {

    /**
     * Passed to CrashReport.initCrashReport in App.onCreate.
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String SYS = "sys";

    /**
     * Date-time pattern with 24-hour hours and seconds.
     */
    public static final String DATE_TIME_STYLE = "yyyy-MM-dd HH:mm:ss";

    public static final long BANNER_TURNING = 3000;

    public class Actions {
        /**
         * Senders and receivers must use this exact string. The prefix here is not the application
         * package name.
         */
        public static final String FORCE_LOGOUT = "com.torrivel.yipiai.force_logout";
    }

    /**
     * Keys for Intent extras and Bundles. All the values are distinct, so several can share one
     * Bundle, and a new key must not reuse an existing string or one extra would overwrite the
     * other. The stored key is the value, not the field name; for example, CROPED_IMAGE_PATH
     * stores under "CROP_IMAGE".
     */
    public class BundleKey {
        public static final String TYPE = "TYPE";
        public static final String USER_INFO = "KEY_USER_INFO";
        public static final String PRODUCT_INFO = "KEY_PRODUCT_INFO";
        public static final String ADDRESS_ADD = "KEY_ADDRESS";
        public static final String ADDRESS_SELECT = "KEY_ADDRESS_SELECT";
        public static final String WX_USERNAME = "WX_USERNAME";
        public static final String AUCTION_BID = "KEY_AUCTION_BID";
        public static final String CROP = "CROP";
        public static final String CROPED_IMAGE_PATH = "CROP_IMAGE";
        public static final String IMAGE_PATH = "IMAGE_PATH";
        public static final String MASTER_INFO = "KEY_MASTER_INFO";
        public static final String POST_INFO = "KEY_POST_INFO";
        public static final String DATA = "DATA";
        public static final String ROOM_INFO = "ROOM_INFO";
        public static final String BANNER = "BANNER";
        public static final String COUPON = "COUPON";
        public static final String ROOM_MEMBER_TOTAL = "ROOM_MEMBER_TOTAL";
        public static final String CHECK_VERSION = "CHECK_VERSION";
        public static final String IMAGES = "IMAGES";
        public static final String IMAGE_URL_LIST = "IMAGE_URL_LIST";
        public static final String WEB_PAGE_TITLE = "WEB_PAGE_TITLE";
        public static final String WEB_PAGE_URL = "WEB_PAGE_URL";
        public static final String WX_BIND_PHONE = "WX_BIND_PHONE";
        public static final String REGISTERORNOT = "REGISTERORNOT";
        public static final String MASTER_ID = "KEY_MASTER_ID";
        public static final String TAB_CATE_ID = "TAB_CATE_ID";
        public static final String AUCTION_ID = "KEY_AUCTION_ID";
        public static final String CANCELABLE = "CANCELABLE";
        public static final String ORDER_TYPE = "KEY_ORDER_TYPE";
        public static final String ORDER_ID = "KEY_ORDER_ID";
        public static final String ORDER_INFO = "ORDER_INFO";
        public static final String AUCTION_OR_MALL = "KEY_AUCTION_OR_MALL";
        public static final String ORDER_PRICE = "KEY_ORDER_PRICE";
        public static final String USER_ID = "KEY_USER_ID";
        public static final String ROOM_ID = "KEY_ROOM_ID";
        public static final String SHARE_PARAM = "SHARE_PARAM";
        public static final String SHARE_INFO = "KEY_SHARE_INFO";
        public static final String PREFERENCE_ID = "PREFERENCE_ID";
        public static final String LOG_OUT = "KEY_LOGOUT";
        public static final String ID = "ID";
        public static final String WS_URI = "IM_WS_URI";
        public static final String IM_LOGIN_POCKET = "IM_LOGIN_POCKET";
        public static final String ACTIVITY_TITLE = "KEY_ACTIVITY_TITLE";
        public static final String CHANNEL_ID = "CHANNEL_ID";
        public static final String MALL_CATE = "MALL_CATE";
        public static final String SEARCH_KEYWPRD = "SEARCH_KEYWPRD";
        public static final String ROOM_NAME = "ROOM_NAME";
        public static final String BRAND_ID = "BRAND_ID";
        public static final String IMAGE_ITEMS = "KEY_IMAGE_ITEMS";
        public static final String POSITION = "POSITION";
        public static final String POST_ID = "POST_ID";
        public static final String PUSH_MESSAGE = "KEY_PUSH_MESSAGE";
        public static final String DELIVER_NUM = "KEY_DELIVER_NUM";
        public static final String MALL_ORDER_INFO = "KEY_MALL_ORDER_INFO";
    }

    /**
     * Request codes for activity results. All are distinct, so onActivityResult can tell them
     * apart. ADDRESS_EDIT is 0x1010, which is 4112, so it does not clash with 4096 or 4097. The
     * values 266 to 271 are unused.
     */
    public class RequestCode {
        public static final int CODE_ALBUM = 4096;
        public static final int CODE_ALBUM_DETAIL = 4097;

        public static final int ADDRESS_ADD = 257;
        public static final int ADDRESS_DEL = 258;
        public static final int CODE_CAMERA = 259;
        public static final int POST = 260;
        public static final int CODE_IM_SERVICE = 261;
        public static final int CODE_LOGIN = 262;
        public static final int CODE_CROP = 263;
        public static final int CODE_MASTER = 264;
        public static final int CODE_ROOM_DETAIL = 265;
        public static final int CODE_ROOM = 272;

        public static final int ADDRESS_EDIT = 0x1010;
        public static final int CODE_WEB_PAGE = 273;
        public static final int CODE_BANNER_DETAIL = 274;
        public static final int CODE_COUPON = 275;
        public static final int CODE_NICKNAME = 276;
        public static final int CODE_SIGN = 277;
        public static final int CODE_PROFILE = 278;
        public static final int CODE_AREA = 279;


    }

    /**
     * Gender is sent as a one-letter code.
     */
    public static class Gender {
        public static final String MALE = "m";
        public static final String FEMALE = "f";
    }

    /**
     * Numeric user roles: 1 is a master and 0 is an ordinary user.
     */
    public static class Role {
        public static final int MASTER = 1;
        public static final int USER = 0;
    }

    public static class FavorType {
        public static final int TYPE_POST = 1;
        public static final int TYPE_AUCTION = 2;
        public static final int TYPE_PRODUCT = 3;
    }

    public static class BidType {
        public static final int SERIAL = 1;
        public static final int PARALLEL = 2;
    }

    /**
     * Numeric outcomes of a bid, from 1 to 4.
     */
    public class BiddingResult {
        /**
         * 您已经被踢出竞拍
         */
        public static final int OUT = 1;
        /**
         * 您已经出价最高了
         */
        public static final int FIRST = 2;

        /**
         * 出价失败
         */
        public static final int FAIL = 3;
        /**
         * 出价成功
         */
        public static final int SUCCESS = 4;
    }

    /**
     * Each status comes as a string code, an int "V2" code with the same number, and a display
     * label; for example, DEAL is "3", DEALV2 is 3 and DEAL_SHOWN is the ended label. A new status
     * needs all three kept in step.
     */
    public class AuctionStatus {
        public static final String BIDDING = "1";
        public static final int BIDDINGV2 = 1;
        public static final String BIDDING_SHOWN = "竞拍中";
        public static final String PREPARE = "2";
        public static final int PREPAREV2 = 2;
        public static final String PREPARE_SHOWN = "预热中";
        public static final String DEAL = "3";
        public static final int DEALV2 = 3;
        public static final String DEAL_SHOWN = "已结拍";
        public static final String ABORT = "4";
        public static final int ABORTV2 = 4;
        public static final String ABORT_SHOWN = "已流拍";
    }

    /**
     * Numeric room kinds, 1 and 2.
     */
    public class RoomType {
        public static final int ORDERED = 1;
        public static final int COLLATERAL = 2;
    }

    /**
     * Lowercase status codes, each paired with a label to show. SHIPPED_SHOWN is the text for
     * viewing logistics rather than a state name.
     */
    public class OrderStatus {
        public static final String TIMEOUT = "timeout";
        public static final String TIMEOUT_SHOWN = "已超时";
        public static final String WAITFORPAY = "waitforpay";
        public static final String WAITFORPAY_SHOWN = "待支付";
        public static final String PAID = "paid";
        public static final String PAID_SHOWN = "已支付";
        public static final String SHIPPED = "shipped";
        public static final String SHIPPED_SHOWN = "查看物流";
    }

    /**
     * 1 marks a mall order and 2 an auction order.
     */
    public class OrderType {
        public static final int MALL = 1;
        public static final int AUCTION = 2;
    }

    /**
     * Whether a reminder is currently set: 0 for no, 1 for yes.
     */
    public class IsRemind {
        public static final int NOT_REMIND = 0;
        public static final int HAS_REMIND = 1;
    }

    /**
     * Same 0/1 numbers as IsRemind, but these express the requested change: 0 closes a reminder
     * and 1 opens it.
     */
    public class RemindType {
        public static final int CLOSE_REMIND = 0;
        public static final int OPEN_REMIND = 1;
    }

    /**
     * String values used in push extras. The first three are key names; the PAGE_ values are
     * lowercase page identifiers and must match the sender's strings exactly.
     */
    public class JpushExtra {
        public static final String TARGET_PAGE = "targetPage";
        public static final String TARGET_ID = "targetId";
        public static final String TARGET_URL = "url";
        public static final String PAGE_MAIN = "main";
        public static final String PAGE_CHANNEL = "channel";
        public static final String PAGE_MASTER = "master";
        public static final String PAGE_BRAND = "brand";
        public static final String PAGE_ORDER = "order";
        public static final String PAGE_WEB = "web";
        public static final String PAGE_COUPON_HOME = "coupon_home";
        public static final String PAGE_COUPON_PRODUCT = "coupon_product";
        public static final String PAGE_COUPON_MALL = "coupon_mall";
        public static final String PAGE_COUPON_AUCTION = "coupon_auction";
        public static final String PAGE_COUPON_CHANNEL = "coupon_channel";
        public static final String PAGE_AUCTION = "auction";
        public static final String PAGE_SKU = "sku";
        public static final String PAGE_PREFERENCE = "preference";
        public static final String PAGE_COUPON_PREFERENCE = "coupon_preference";
        public static final String PAGE_STAGE = "stage";
    }

    /**
     * Search kinds are numbered from 2 to 7; 0 and 1 are not used here.
     */
    public class SearchType {
        public static final int SEARCH_MASTER = 2;
        public static final int SEARCH_PREPRENCE = 3;
        public static final int SEARCH_AUCTION = 4;
        public static final int SEARCH_MALL = 5;
        public static final int SEARCH_ARTWORK = 6;
        public static final int SEARCH_CHANNEL = 7;
    }
}
