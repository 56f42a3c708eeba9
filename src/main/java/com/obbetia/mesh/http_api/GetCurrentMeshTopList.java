/*
 * Fetches a CurrentMeshTopResponse in one of two ways, chosen by the is_remote flag set in
 * SetRequestData. Locally it issues a bodiless GET on the router path, so the token and method
 * stored in data are not sent. Remotely it posts that data as JSON to the relay path.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.CurrentMeshTopResponse;
import com.obbetia.mesh.http_message.RequestMessage;

public class GetCurrentMeshTopList implements FmsHttpCommand<CurrentMeshTopResponse> {
    private boolean is_remote = false;
    private RequestMessage data;
    public GetCurrentMeshTopList() {

    }
    public void SetRequestData(boolean is_remote, String access_token, String method){
        data = new RequestMessage();
        data.setAccess_token(access_token);
        data.setMethod(method);
        this.is_remote = is_remote;
    }
    @Override
    public CurrentMeshTopResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        // Without a prior SetRequestData call the flag stays false and this local branch runs.
        if(!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().get(), CurrentMeshTopResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(data), CurrentMeshTopResponse.class);
        }
    }
}
