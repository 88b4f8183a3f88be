/*
 * Declares an empty abstract subclass of SimidControllerAdapterHandler that adds no members.
 */
package tv.zenmetor.smartlib.ad.simid;

public abstract class WebViewSimidControllerAdapter extends SimidControllerAdapterHandler {
}
