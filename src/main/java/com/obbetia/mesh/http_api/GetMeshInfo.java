/*
 * Requests details for one mesh node identified by MAC, in a body that also carries the access
 * token and method name. Unlike the bodiless reads, it posts that body as JSON in both modes, and
 * is_remote only switches between the local router path and the remote-control relay path.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.MeshInfoRequest;
import com.obbetia.mesh.http_message.MeshInfoResponse;

public class GetMeshInfo implements FmsHttpCommand<MeshInfoResponse> {
    private boolean is_remote = false;
    private MeshInfoRequest requestData;

    /**
     * Must run before execute, which posts requestData in either mode.
     */
    public void SetRequestData(boolean is_remote, String access_token, String method, String mac) {
        requestData = new MeshInfoRequest();
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        requestData.setMac(mac);
        this.is_remote =is_remote;
    }

    @Override
    public MeshInfoResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        if(!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().postJson(requestData), MeshInfoResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(requestData), MeshInfoResponse.class);
        }
    }
}
