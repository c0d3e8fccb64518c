// Stand-in for RongCloud's io.rong.notification.PushNotificationMessage (not served); no push reaches the stand-in.
package io.rong.notification;

public class PushNotificationMessage {
}
