/*
 * Sends dynamic-IP settings with an optional custom DNS, either by PUT to the local router
 * endpoint or by POST to the remotectrl endpoint, and returns an InternetSetResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.InternetSetResponse;
import com.obbetia.mesh.http_message.SetDynamicRequest;

public class SetDynamicIP implements FmsHttpCommand<InternetSetResponse> {
    private SetDynamicRequest data;
    private  boolean is_remote;

    public SetDynamicIP(){

    }
    /**
     * Replaces data and the routing flag on every call, and must run before execute.
     */
    public  void SetRequestData(String is_defined_dns,String dns,String dns_b,boolean is_remote,String access_token,String method){
        data=new SetDynamicRequest();
        data.setDns(dns);
        data.setDns_b(dns_b);
        data.setIs_defined_dns(is_defined_dns);
        data.setAccess_token(access_token);
        data.setMethod(method);

        this.is_remote=is_remote;
    }
    @Override
    public InternetSetResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        if(!is_remote){
            // Unlike SetDial and SetStaticIP, the local path here is the router endpoint rather
            // than the file endpoint.
            return request.ReadResponseContent(request.path("/fcloud/1.0/router").ContentJson().putJson(data),InternetSetResponse.class);
        }
        else{
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(data),InternetSetResponse.class);
        }
    }
}
