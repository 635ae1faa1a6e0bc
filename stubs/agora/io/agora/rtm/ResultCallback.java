// Stand-in for Agora RTM's ResultCallback (io.agora.rtm); the registry does not serve the RTM SDK.
package io.agora.rtm;

/** Outcome of one asynchronous RTM request, delivered on the main looper. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
