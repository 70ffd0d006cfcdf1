/*
 * Holds a billing response code and message. Only code 0 counts as success, and toString shows
 * both.
 */
package com.a.tracking;

/**
 * Outcome of a billing call: response 0 is success, any other code a failure.
 */
public final class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
