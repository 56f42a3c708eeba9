/*
 * Sends visitor Wi-Fi settings for both bands (name, password, disable flag and on-duration for
 * each) inside a SetVisitorWifiRequest with token and method. execute chooses between a PUT to the
 * local file endpoint and a POST to the remotectrl endpoint, returning a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetVisitorWifiRequest;

public class SetVisitorWifi implements FmsHttpCommand<NoBodyResponse> {

    private SetVisitorWifiRequest requestData;
    private boolean is_remote;


     public SetVisitorWifi(){

         }

    /**
     * Takes eleven positional arguments: the 24g group first, then the 5g group, then the routing
     * flag, token and method. Swapping two of the same-typed strings still compiles.
     */
    public void SetRequestData(
        String name24g,
        String password24g,
        String disable_wifi_24g,
        String on_duration_24g,
        String name5g,
        String password5g,
        String disable_wifi_5g,
        String on_duration_5g,
        boolean is_remote,
        String access_token,
        String method){

        requestData=new SetVisitorWifiRequest();
        requestData.setName24g(name24g);
        requestData.setPassword24g(password24g);
        // For the disable and duration fields, the parameter suffix 24g maps to the setter suffix
        // 24, and below, 5g maps to 5.
        requestData.setDisable_wifi_24(disable_wifi_24g);
        requestData.setOn_duration_24(on_duration_24g);
        requestData.setName5g(name5g);
        requestData.setPassword5g(password5g);
        requestData.setDisable_wifi_5(disable_wifi_5g);
        requestData.setOn_duration_5(on_duration_5g);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        this.is_remote=is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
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
