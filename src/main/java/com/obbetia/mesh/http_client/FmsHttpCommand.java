/*
 * One request action: it takes the client's request object and returns a typed result.
 */
package com.obbetia.mesh.http_client;

public interface FmsHttpCommand<R> {

	public R execute(FmsAbstractHttpClient.FmsCloudRequest request);

}
