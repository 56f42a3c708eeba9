/*
 * Builds a mesh-delete request that names the node by MAC address, along with an access token and
 * method name, and posts it as JSON. The is_remote flag stored at setup picks the local router
 * path or the remote-control relay path, so SetRequestData must be called before execute.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.MeshDeleteRequest;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class DeleteMesh implements FmsHttpCommand<NoBodyResponse> {
    private MeshDeleteRequest requestData;
    private boolean is_remote = false;
    public void SetRequestData(boolean is_remote, String access_token, String method, String mac) {
        requestData = new MeshDeleteRequest();
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        requestData.setMac(mac);
        this.is_remote =is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        // Same body in both modes; only the path changes.
        if(!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().postJson(requestData), NoBodyResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(requestData), NoBodyResponse.class);
        }
    }
}
