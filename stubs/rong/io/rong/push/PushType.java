// Stand-in for the RongCloud IM SDK's push client (not served by the registry): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG
}
