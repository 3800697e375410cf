/*
 * Ids of the public account calls, one each, for the fast-double-click guard.
 */
package com.nortator.games.sdk.account.code;

public enum Code {
    ID_1, ID_2, ID_3, ID_4, ID_5, ID_6, ID_7, ID_8, ID_9, ID_10, ID_11, ID_12, ID_13, ID_14, ID_15, ID_16;

    public int getId() {
        return 0x7e000000 + ordinal();
    }
}
