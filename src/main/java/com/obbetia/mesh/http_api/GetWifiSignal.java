/*
 * Asks for a GetWiFiSignalResponse for the node whose MAC is given, using the SetWiFiSignalRequest
 * body type to carry the MAC, access token and method. The body is posted as JSON in both modes,
 * and is_remote only chooses between the local router path and the remote-control relay path.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.GetWiFiSignalResponse;
import com.obbetia.mesh.http_message.SetWiFiSignalRequest;

public class GetWifiSignal implements FmsHttpCommand<GetWiFiSignalResponse>{
    private SetWiFiSignalRequest data;
    private boolean is_remote = false;
    public GetWifiSignal() {
    }

    /**
     * The MAC is the first argument here, ahead of the mode, token and method.
     */
    public void SetRequestData(String mac,boolean is_remote, String access_token, String method){
        data = new SetWiFiSignalRequest();
        data.setMac(mac);
        data.setAccess_token(access_token);
        data.setMethod(method);
        this.is_remote = is_remote;
    }
    @Override
    public GetWiFiSignalResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        if(!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().postJson(data), GetWiFiSignalResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(data), GetWiFiSignalResponse.class);
        }
    }
}
