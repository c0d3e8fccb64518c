package com.torrivel.payshare;

/**
 * Results of payment, balance payment, sharing and WeChat sign-in; each constant is itself the
 * event object that gets posted.
 */
public class Events {

    public static enum PayEvent {
        SUCCESS, FAIL, CANCEL, WAIT;
    }

    public static enum BalancePayEvent {
        SUCCESS, FAIL;
    }

    public static enum ShareEvent {
        SUCCESS, FAIL, CANCEL;

        private String msg;

        public String getMsg() {
            return msg;
        }

        public ShareEvent setMsg(String msg) {
            this.msg = msg;
            return this;
        }
    }

    /**
     * SUCCESS carries the code WeChat returned for the sign-in.
     */
    public static enum LoginEvent {
        SUCCESS;

        private String code;

        public String getCode() {
            return code;
        }

        public LoginEvent setCode(String code) {
            this.code = code;
            return this;
        }
    }

}
