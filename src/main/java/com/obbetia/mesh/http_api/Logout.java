/*
 * Sends a JSON GET to one of two endpoints, chosen by the flag given to SetRequestData, and
 * returns the reply as a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class Logout implements FmsHttpCommand<NoBodyResponse> {
    /**
     * Defaults to false, so if SetRequestData is never called, execute takes the ucloud path.
     */
    private boolean is_Admin;

    public  void SetRequestData(boolean is_Admin){
        this.is_Admin=is_Admin;
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        if(is_Admin){
            return request.ReadResponseContent(request.path("/fcloud/1.0/user")
                    .ContentJson()
                    .get(), NoBodyResponse.class);
        }
        else{
            return request.ReadResponseContent(request.path("/ucloud/https/encrypt/login/logout.do")
                    .ContentJson()
                    .get(), NoBodyResponse.class);
        }
    }
}
