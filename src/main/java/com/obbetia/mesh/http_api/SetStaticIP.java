/*
 * Sends static-IP settings (gateway, both DNS servers, address and subnet mask) along with token
 * and method. execute PUTs the body to the local file endpoint or POSTs it to the remotectrl
 * endpoint, returning an InternetSetResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.InternetSetResponse;
import com.obbetia.mesh.http_message.SetStaticIPRequest;

public class SetStaticIP implements FmsHttpCommand<InternetSetResponse> {
    private SetStaticIPRequest requestData;
    private  boolean is_remote;

    public SetStaticIP(){

    }

    /**
     * Parameter names do not match the body fields: ip_addr fills ip_address and mask fills
     * subnet_mask.
     */
    public  void SetRequestData(String default_gateway,
                                  String dns,
                                  String dns_b,
                                  String ip_addr,
                                  String mask,
                                  boolean is_remote,
                                  String access_token, String method){
        // Each call starts a new body.
        requestData=new SetStaticIPRequest();
        requestData.setDefault_gateway(default_gateway);
        requestData.setDns(dns);
        requestData.setIp_address(ip_addr);
        requestData.setSubnet_mask(mask);
        requestData.setDns_b(dns_b);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }

    @Override
    public InternetSetResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // is_remote defaults to false, so a command whose SetRequestData was never called would
        // take this local branch.
        if(!is_remote){
            return request.ReadResponseContent(request.path("/fcloud/1.0/file").
                    ContentJson().
                    putJson(requestData), InternetSetResponse.class);
        }
        else{
            return request.ReadResponseContent(request
                    .path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(requestData), InternetSetResponse.class);
        }

    }
}
