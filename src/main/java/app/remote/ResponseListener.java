/*
 * Callback HttpTask invokes on the UI thread with the finished request.
 */
package app.remote;

public interface ResponseListener
{
    public abstract void onComplete(RequestData req);
}
