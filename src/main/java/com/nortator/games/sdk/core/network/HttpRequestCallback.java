/*
 * Results of a request: either content on success or a code and message on failure, plus onFinish.
 */
package com.nortator.games.sdk.core.network;

public interface HttpRequestCallback {
    void onSuccess(String content);

    void onFailed(int code, String message);

    void onFinish();
}
