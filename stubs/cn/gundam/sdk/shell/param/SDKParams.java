// Stand-in for the UC game SDK (not available here): named parameters of a call. The stand-in's
// answers need none of the values, so they are not kept.
package cn.gundam.sdk.shell.param;

public class SDKParams {
    public SDKParams put(String key, Object value) {
        return this;
    }
}
