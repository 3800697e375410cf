/*
 * Stand-in for the update module's progress receiver.
 */
package com.nortator.update;

public interface ProgressHandler {
    void progressBegin(String title, boolean horizontal);

    void progressFinish();

    void updateProgress(String title, int value);
}
