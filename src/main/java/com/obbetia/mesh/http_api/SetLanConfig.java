/*
 * Sends LAN settings as a single SetLanConfigRequest: the IP address plus the DHCP enable flag,
 * pool start, pool end and lease. execute PUTs it to the local file endpoint or POSTs it to the
 * remotectrl endpoint, depending on is_remote, and returns a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetLanConfigRequest;

public class SetLanConfig implements FmsHttpCommand<NoBodyResponse> {
    private SetLanConfigRequest requestData;
    private boolean is_remote;

    public SetLanConfig(){

    }

    /**
     * All values are strings set field by field on a fresh request, so values from an earlier call
     * never carry over.
     */
    public  void SetRequestData(String ip_address,
                                String dhcp_enable,
                                String dhcp_start,
                                String dhcp_end,
                                String dhcp_lease,
                                boolean is_remote,
                                String access_token,
                                String method){

        requestData=new SetLanConfigRequest();
        requestData.setIp_address(ip_address);
        requestData.setDhcp_enable(dhcp_enable);
        requestData.setDhcp_start(dhcp_start);
        requestData.setDhcp_end(dhcp_end);
        requestData.setDhcp_lease(dhcp_lease);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // The same requestData object is sent on both paths; only the HTTP method and path differ.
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
