/*
 * Holds a lock object, a ready flag set to true under that lock at construction, and a session
 * slot that starts out null.
 */
package tv.zenmetor.smartlib.ad.pal;

public final class AdPalSessionRequest {

    public boolean ready;

    final public Object lock;

    public AdPalSession session;

    public AdPalSessionRequest() {
        super();
        this.lock = new Object();
        synchronized (this.lock) {
            this.ready = true;
        }
    }
}
