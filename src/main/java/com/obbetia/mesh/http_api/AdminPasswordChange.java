/*
 * Sends a request that replaces the admin username and password, posting it as JSON either to the
 * local user path or to the remote-control relay path, depending on the flag stored at setup. Both
 * credentials are passed through DataCache's selfEncode before they go into the body.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.AdminPasswordChangeRequest;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class AdminPasswordChange implements FmsHttpCommand<NoBodyResponse> {
    private AdminPasswordChangeRequest requestData;
    private boolean is_remote = false;
    public void SetRequestData(String username, String password, boolean is_remote, String access_token, String method) {
        requestData = new AdminPasswordChangeRequest();

        // Always 1 here, and both credential fields below are always filled through selfEncode,
        // never with the raw arguments.
        requestData.setEncryptflag(1);
        // The access token is the second argument to selfEncode for each credential.
        requestData.setNew_username(DataCache.getInstance().selfEncode(username ,access_token));
        requestData.setNew_password(DataCache.getInstance().selfEncode(password,access_token));
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        // Stored last; execute reads it to choose the path.
        this.is_remote = is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        if(!is_remote) {
            return request.ReadResponseContent(request.path("/fcloud/1.0/user").ContentJson().postJson(requestData), NoBodyResponse.class);
        }
        else {
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do").ContentJson().postJson(requestData), NoBodyResponse.class);
        }
    }
}
