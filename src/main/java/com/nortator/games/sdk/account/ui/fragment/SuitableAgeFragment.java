/*
 * An age-rating page saying the game suits users aged eight and over.
 */
package com.nortator.games.sdk.account.ui.fragment;

public class SuitableAgeFragment extends PageFragment {

    @Override
    protected String getTitle() {
        return "适龄提示";
    }

    @Override
    protected String message() {
        return "本游戏适合8周岁以上的用户。";
    }
}
