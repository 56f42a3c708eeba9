/*
 * Sends per-device signal values for both bands: mac selects the device, and signal_24 and
 * signal_5 carry the values. execute PUTs the body to the local file endpoint or POSTs it to the
 * remotectrl endpoint, returning a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetWiFiSignalRequest;

public class SetWifiSignal implements FmsHttpCommand<NoBodyResponse> {

    private SetWiFiSignalRequest requestData;
    /**
     * Stays false until SetRequestData runs.
     */
    private boolean is_remote;

    public  SetWifiSignal(){
    }

    /**
     * Must be called before execute; every call builds a new body and overwrites is_remote.
     */
    public  void SetRequestData(String mac,
                                  String signal_24,
                                  String signal_5,
                                  boolean is_remote,
                                  String access_token,
                                  String method){
        requestData=new SetWiFiSignalRequest();
        requestData.setMac(mac);
        requestData.setSignal_24(signal_24);
        requestData.setSignal_5(signal_5);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }
    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // Local and remote requests send identical bodies; only the HTTP method and path differ.
        if(!is_remote){
            return request.ReadResponseContent(request.path("/fcloud/1.0/file")
                    .ContentJson()
                    .putJson(requestData), NoBodyResponse.class);
        }
        else{
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(requestData), NoBodyResponse.class);
        }
    }
}
