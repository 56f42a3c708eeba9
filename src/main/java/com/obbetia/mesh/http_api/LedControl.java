/*
 * Sends a close_led value with an access token and method name. Locally the body goes out as a
 * JSON PUT on the router path. Remotely the same body is posted as JSON to the relay path, so the
 * HTTP verb differs as well as the URL.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.LedControlRequest;
import com.obbetia.mesh.http_message.LedControlResponse;

public class LedControl implements FmsHttpCommand<LedControlResponse> {
    private LedControlRequest requestData;
    private boolean is_remote = false;

    /**
     * close_led is a string and is stored as given, with no check of its value here.
     */
    public void SetRequestData(String close_led, boolean is_remote, String access_token, String method) {
        requestData = new LedControlRequest();
        requestData.setClose_led(close_led);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        this.is_remote = is_remote;
    }

    @Override
    public LedControlResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        if(!is_remote) {
            // PUT rather than POST only on the local path.
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().putJson(requestData), LedControlResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(requestData), LedControlResponse.class);
        }
    }
}
