// Stand-in for the UC game SDK (not available here): base of the objects that receive its events.
package cn.gundam.sdk.shell.even;

/** Subclasses declare methods marked with {@link Subscribe}; the SDK calls them by event number. */
public abstract class SDKEventReceiver {
}
