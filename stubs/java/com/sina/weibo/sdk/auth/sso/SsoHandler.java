// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not served); only its type is used.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
