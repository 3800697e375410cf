/*
 * Marker: classes that implement it are left out of screen-size adaptation.
 */
package com.nortator.games.sdk.core.autosize.internal;

public interface CancelAdapt {
}
