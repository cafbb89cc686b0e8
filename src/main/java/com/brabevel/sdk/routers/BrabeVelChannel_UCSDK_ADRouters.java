/*
 * Registers one channel object under the key "UCSDK" and one ad object under "UCAD" in the maps
 * the route loader passes in. The statistics map is left unchanged.
 */
package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.UCAD;
import com.brabevel.other.sdk.UCSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

public class BrabeVelChannel_UCSDK_ADRouters implements IRouteLoad {
    @Override
    public void onInitChannels(HashMap<String, Object> items) {
        items.put("UCSDK", new UCSDK());
    }

    @Override
    public void onInitADs(HashMap<String, Object> items) {
        items.put("UCAD", new UCAD());
    }

    @Override
    public void onInitStatistics(HashMap<String, Object> items) {

    }
}
