/*
 * SetRequestData fills a MeshModifyRequest with token, method, device MAC, name, role and
 * backhaul, and execute POSTs it as JSON to the local router endpoint or to the remotectrl
 * endpoint, returning a NoBodyResponse. SetRequestData must be called first, and each call
 * replaces both the previous body and the routing flag.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.MeshModifyRequest;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class ModifyMesh implements FmsHttpCommand<NoBodyResponse> {
    private MeshModifyRequest requestData;
    /**
     * False by default, so a command whose data was never set is routed to the local router path.
     */
    private boolean is_remote;
    public ModifyMesh(){

    }

    public  void SetRequestData(boolean is_remote,
                                    String access_token,
                                   String method,
                                   String mac,
                                   String device_name,
                                   String role,
                                   String backhaul){
        requestData=new MeshModifyRequest();
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        requestData.setMac(mac);
        requestData.setRole(role);
        requestData.setDevice_name(device_name);
        requestData.setBackhaul(backhaul);

        this.is_remote=is_remote;
    }
    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // Both branches POST the same body; only the endpoint path differs.
        if(!is_remote){
            return request.ReadResponseContent(request
                    .path("/fcloud/1.0/router")
                    .ContentJson()
                    .postJson(requestData), NoBodyResponse.class);
        }
        else{
            return request.ReadResponseContent(request
                    .path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(requestData), NoBodyResponse.class);
        }
    }
}
