/*
 * A page that tells the player the server is busy and to try again later.
 */
package com.nortator.games.sdk.account.ui.fragment;

public class ServiceErrorFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "服务繁忙";
    }

    @Override
    protected String message() {
        return "服务器繁忙，请稍后重试。";
    }
}
