/*
 * The result of an AccountNetwork request: either data plus a bundle, or a code plus a message.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

public interface OnRequestCallback<T> {
    void onRequestSuccess(T data, Bundle bundle);

    void onRequestFailed(int code, String message);
}
