/*
 * Sends one TerminalBlackRequest entry (a name, a MAC address and an enable value) with token and
 * method. execute PUTs it to the local file endpoint or POSTs it to the remotectrl endpoint,
 * depending on is_remote, and returns a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.TerminalBlackRequest;

public class TerminalSetBlackList implements FmsHttpCommand<NoBodyResponse> {


    private TerminalBlackRequest requestData;
    private boolean is_remote;

    public TerminalSetBlackList() {
    }

    /**
     * The mac argument fills the mac_address field. Every call replaces the previous entry, so one
     * command object carries a single entry at a time.
     */
    public void SetRequestData(String name,
                               String mac,
                               String enable,
                               boolean is_remote,
                               String access_token,
                               String method) {
        requestData = new TerminalBlackRequest();
        requestData.setName(name);
        requestData.setMac_address(mac);
        requestData.setEnable(enable);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // is_remote defaults to false, which selects this branch when it was never set.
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
