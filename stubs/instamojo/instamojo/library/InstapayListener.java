/*
 * Callbacks that the InstamojoPay stub's start fires, one per call.
 */
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
