package com.brabevel;

import java.util.ArrayList;

/**
 * Game config, heartbeat and popup check. Each call reports through the ConfigCallBack it receives.
 */
public interface AccountApi {
    void requestConfiguration(ConfigCallBack cb);

    void sendHeartbeat(String token, ConfigCallBack cb);

    void checkPopup(String popupId,
                    ArrayList<String> params,
                    ConfigCallBack cb);
}
