/*
 * Callback that receives a request id and the response body text.
 */
package com.valrador.meidou.utils;

public interface ResultCallback {
    void onResult(int requestId, String result);
}
