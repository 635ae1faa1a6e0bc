// Stand-in for Agora RTM's RtmFileMessage (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** Only named as a listener parameter type. */
public abstract class RtmFileMessage {
}
