package instamojo.library;

/**
 * Stand-in for the Instamojo payment SDK's result callback (a payment gateway, not rebuilt here).
 */
public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
