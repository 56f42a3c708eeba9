/*
 * Fetches a GetWiFiTimerResponse. SetRequestData records an access token, a method name and the
 * mode. Execute then either sends a bodiless GET to the local router path, ignoring the stored
 * data, or posts that data as JSON to the remote-control relay path.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.GetWiFiTimerResponse;
import com.obbetia.mesh.http_message.RequestMessage;

public class GetWiFiTimer implements FmsHttpCommand<GetWiFiTimerResponse> {
    private boolean is_remote = false;
    private RequestMessage data;

    public GetWiFiTimer() {

    }

    public void SetRequestData(boolean is_remote, String access_token, String method) {
        data = new RequestMessage();
        data.setAccess_token(access_token);
        data.setMethod(method);
        this.is_remote = is_remote;
    }

    @Override
    public GetWiFiTimerResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        if (!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().get(), GetWiFiTimerResponse.class);
        } else {
            // Relies on data having been built by SetRequestData before this call.
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(data), GetWiFiTimerResponse.class);
        }
    }

}
