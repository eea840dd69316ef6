/*
 * Callback that receives a request id and a failure reason text.
 */
package com.valrador.meidou.utils;

public interface FailureCallback {
    void onFailure(int requestId, String reason);
}
