/*
 * Sends either a bodyless JSON GET to the local router endpoint or a POST carrying token and
 * method to the remotectrl endpoint. The is_remote flag set in SetRequestData chooses which, and
 * the reply comes back as a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.RequestMessage;

public class Restart implements FmsHttpCommand<NoBodyResponse> {
    private RequestMessage data;
    private  boolean is_remote;
    public Restart(){
    }

    /**
     * Must be called before execute; the token and method it stores are only sent on the remote
     * path.
     */
    public  void SetRequestData(boolean is_remote,String access_token,String method){
        data=new RequestMessage();
        data.setAccess_token(access_token);
        data.setMethod(method);

        this.is_remote=is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // The local branch is a GET with no body, so data is ignored here; only the remote branch
        // posts it as JSON.
        if(!is_remote){
            return request.ReadResponseContent(request
                    .path("/fcloud/1.0/router")
                    .ContentJson()
                    .get(),NoBodyResponse.class);
        }
        else{
            return request.ReadResponseContent(request
                    .path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(data),NoBodyResponse.class);
        }
    }
}
