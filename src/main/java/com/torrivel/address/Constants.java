/*
 * Shared values for the address screens: the endpoint every request posts to, Bundle keys for
 * mode, address and area data, the act names that select server operations, and CODE_AREA.
 */
package com.torrivel.address;

public class Constants {

    public static final String API_URL = "https://service.mall.example";

    public class Keys {
        public static final String MODE = "MODE";
        public static final String ADDRESS = "ADDRESS";
        public static final String DATA = "DATA";
    }

    public class Acts {

        public static final String ADDRESS_LIST = "address_getAddressById";
        public static final String ADDRESS_ADD = "address_add";
        public static final String ADDRESS_UPDATE = "address_update";
        public static final String ADDRESS_DELETE = "address_delete";

    }

    public class Codes {
        public final static int CODE_AREA = 0x10;
    }
}
