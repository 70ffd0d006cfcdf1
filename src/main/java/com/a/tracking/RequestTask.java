/*
 * AsyncTask that runs one ApiClient request on a background thread. The response string becomes
 * the task result, but no onPostExecute is defined, so the result is not used.
 */
package com.a.tracking;

import android.os.AsyncTask;

import java.util.List;

public final class RequestTask extends  AsyncTask {
    private String url = "";
    private boolean readResponse;
    private List params;

    public RequestTask(String url, List params, boolean readResponse) {
        this.url = url;
        this.readResponse = readResponse;
        this.params = params;
    }

    /**
     * The execute arguments are ignored; the URL, parameters and flag all come from the
     * constructor.
     */
    @Override
    protected final Object doInBackground(Object... args) {
        // POST when there are form parameters, plain GET otherwise
        if (params != null && params.size() > 0) {
            return ApiClient.postForm(url, params, readResponse);
        } else {
            return ApiClient.getText(url, readResponse);
        }
    }
}
