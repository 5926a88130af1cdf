/*
 * Stand-in for the app store's billing service (not a rebuild of it): it lets the app's billing
 * code run without a store. It always answers unpaid; see BillingHelper.
 */
package nl.norverio.billing.util;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
