package com.brabevel;

import java.util.ArrayList;

/**
 * Game config, heartbeat and popup check (bindAccountWithRoles). Each call reports through the
 * ConfigCallBack it receives.
 */
public interface AccountApi {
    void requestConfiguration(ConfigCallBack cb);

    void sendHeartbeat(String token, ConfigCallBack cb);

    void bindAccountWithRoles(String associatedAccount,
                              ArrayList<String> roles,
                              ConfigCallBack cb);
}
