/*
 * Enum type declared with no constants.
 */
package com.nortator.games.sdk.launcher.interfaces;

public enum DLAuthorizationType{
    ;
}
