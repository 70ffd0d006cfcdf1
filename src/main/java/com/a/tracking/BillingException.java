/*
 * Checked exception that carries a BillingResult. Each public constructor builds that result from
 * a response code and message, and the same message becomes the exception message, optionally with
 * a cause.
 */
package com.a.tracking;

public final class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    private BillingException(BillingResult r) {
        this(r, null);
    }

    private BillingException(BillingResult r, Exception cause) {
        super(r.message, cause);
        result = r;
    }

    public final BillingResult getResult() {
        return result;
    }
}
