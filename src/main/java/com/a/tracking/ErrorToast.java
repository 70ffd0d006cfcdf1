/*
 * Posted by BillingHelper.showError so that the long toast, prefixed with Error:, is built on the
 * UI thread of the helper's current activity.
 */
package com.a.tracking;

import android.widget.Toast;

final class ErrorToast implements Runnable {
    final BillingHelper owner;
    private final String message;

    ErrorToast(BillingHelper obj, String str) {
        owner = obj;
        message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity, "Error: " + message, Toast.LENGTH_LONG).show();
    }
}
