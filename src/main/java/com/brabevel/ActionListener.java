/*
 * Declares a single request for a game report, answered through an ActionCallback.
 */
package com.brabevel;

public interface ActionListener {
    public void requestGameReport(ActionCallback listener);
}
