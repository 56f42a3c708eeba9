/*
 * Sends only an enable_wifi value, plus token and method, as a SetWiFiTimerEnableRequest. execute
 * PUTs it to the local file endpoint or POSTs it to the remotectrl endpoint, returning a
 * NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetWiFiTimerEnableRequest;

public class SetWifiTimerEnable implements FmsHttpCommand<NoBodyResponse> {
    private SetWiFiTimerEnableRequest requestData;
    private  boolean is_remote;
    public SetWifiTimerEnable(){

    }

    /**
     * Must run before execute. The enable value is passed through as a string without any checks,
     * and each call replaces both the body and the routing flag.
     */
    public void SetRequestData(
        String enable_wifi,
                               boolean is_remote,
                               String access_token,
                               String method
    ){
        requestData=new SetWiFiTimerEnableRequest();
        requestData.setEnable_wifi(enable_wifi);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }
    @Override

    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {

        // If is_remote was never set it stays false, and this local branch is taken.
        if(!is_remote){
            return request.ReadResponseContent(request
                    .path("/fcloud/1.0/file")
                    .ContentJson()
                    .putJson(requestData), NoBodyResponse.class);
        }
        else{
            return request.ReadResponseContent(request
                    .path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(requestData), NoBodyResponse.class);
        }
    }
}
