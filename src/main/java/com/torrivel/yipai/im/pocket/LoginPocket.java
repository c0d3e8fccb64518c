/*
 * Login packet: a Pocket whose act is fixed to "login" for the given fuid.
 */
package com.torrivel.yipai.im.pocket;

public class LoginPocket extends Pocket {

    public LoginPocket(String fuid) {
        super("login", fuid);
    }
}
