/*
 * Sends Wi-Fi settings for both bands plus the prefer_5g value as a SetWifiRequest, together with
 * token and method. execute PUTs it to the local file endpoint or POSTs it to the remotectrl
 * endpoint, according to is_remote, and returns a NoBodyResponse. SetRequestData must run first.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetWifiRequest;

public class SetWifi implements FmsHttpCommand<NoBodyResponse> {
    private SetWifiRequest requestData;
    private boolean is_remote;

    public SetWifi(){

    }


    /**
     * Takes ten positional arguments: three per band, then prefer_5g, then routing flag, token and
     * method. All band values are strings, so the compiler does not check their order.
     */
    public  void SetRequestData(

            String name24g,
            String password24g,
            String disable_wifi_24g,
            String name5g,
            String password5g,
            String disable_wifi_5g,
            String prefer_5g,

            boolean is_remote,
            String access_token,
            String method
    ){

        requestData=new SetWifiRequest();
        requestData.setName24g(name24g);
        requestData.setPassword24g(password24g);
        requestData.setDisable_wifi_24(disable_wifi_24g);

        requestData.setName5g(name5g);
        requestData.setPassword5g(password5g);
        requestData.setDisable_wifi_5(disable_wifi_5g);
        // Unlike SetVisitorWifi, this body carries no on-duration values.
        requestData.setPrefer_5g(prefer_5g);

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
