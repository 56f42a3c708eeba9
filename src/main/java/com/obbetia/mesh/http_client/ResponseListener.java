/*
 * Callback that FmsHttpClient invokes with a command's result, or with null after a failure.
 */
package com.obbetia.mesh.http_client;

public interface ResponseListener {
    <R> void OnResponse(R response);
}
