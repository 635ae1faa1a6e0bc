// Stand-in for the RongCloud IM SDK's push client (not served by the registry): a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
}
