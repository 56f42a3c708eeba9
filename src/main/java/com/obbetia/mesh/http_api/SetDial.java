/*
 * SetRequestData packs account, password, the DNS choice and both DNS servers, together with token
 * and method, into a SetDialRequest. execute then sends it either by PUT to the local file
 * endpoint or by POST to the remotectrl endpoint, returning an InternetSetResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.InternetSetResponse;
import com.obbetia.mesh.http_message.SetDialRequest;

public class SetDial implements FmsHttpCommand<InternetSetResponse> {
    private SetDialRequest requestData;
    private boolean is_remote;

    public SetDial(){

    }

    /**
     * The parameter order differs from the order the fields are set in: is_remote sits between the
     * DNS values and the token. Callers must keep their positional string arguments aligned,
     * because the compiler cannot catch swapped strings.
     */
    public void SetRequestData(String is_defined_dns,
                                 String account,
                                 String password,
                                 String dns,String dns_b,
                                 boolean is_remote, String access_token, String method){

        requestData=new SetDialRequest();
        requestData.setAccount(account);
        requestData.setPassword(password);
        requestData.setDns(dns);
        requestData.setDns_b(dns_b);
        requestData.setIs_defined_dns(is_defined_dns);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }


    @Override
    public InternetSetResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // Local writes use PUT and remote ones use POST, with the same body either way.
        if(!is_remote){
             return request.ReadResponseContent(request
                    .path("/fcloud/1.0/file")
                    .ContentJson()
                    .putJson(requestData), InternetSetResponse.class);
        }
        else{
            return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do")
                    .ContentJson()
                    .postJson(requestData), InternetSetResponse.class);
        }
    }
}
