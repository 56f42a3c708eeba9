/*
 * Chooses between a bodyless JSON GET to the local router endpoint and a POST of token and method
 * to the remotectrl endpoint, using the flag from SetRequestData. The reply comes back as a
 * NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.RequestMessage;

public class Restore implements FmsHttpCommand<NoBodyResponse> {
    private RequestMessage data;
    private  boolean is_remote;
    public Restore(){
    }

    /**
     * Call this before execute; each call replaces the previous body and flag.
     */
    public  void SetRequestData(boolean is_remote,String access_token,String method){
        data=new RequestMessage();
        data.setAccess_token(access_token);
        data.setMethod(method);

        this.is_remote=is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // The local request sends no body, so the token and method in data matter only when
        // is_remote is true.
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
