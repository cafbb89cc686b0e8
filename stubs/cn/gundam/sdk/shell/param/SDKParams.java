// Stand-in for the UC game SDK (not available here): named parameters of a call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, Object> values = new HashMap<>();

    public SDKParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
