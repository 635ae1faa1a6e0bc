// Stand-in for Agora RTM's RtmMessage (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** A peer message; the stand-in routes no peer messages, so nothing creates one. */
public abstract class RtmMessage {
    public abstract String getText();
}
