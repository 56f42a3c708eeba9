/*
 * Issues a bodiless JSON GET to the local router path and hands the reply to ReadResponseContent
 * as a DiscoveryResponse. It needs no setup and has no remote mode.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.DiscoveryResponse;

public class Discovery implements FmsHttpCommand<DiscoveryResponse> {
    public Discovery() {
    }

    @Override
    public DiscoveryResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().get(), DiscoveryResponse.class);
    }
}
