/*
 * Fills a LoginRequest from caller values and POSTs it as JSON to the user endpoint, returning the
 * reply as a LoginResponse. SetRequestData must run before execute, because execute sends whatever
 * requestData holds at that moment.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.LoginRequest;
import com.obbetia.mesh.http_message.LoginResponse;

public class LoginP implements FmsHttpCommand<LoginResponse> {
    private LoginRequest requestData;

    public void SetRequestData(String mac ,
                                 String pwd,
                                 String deviceid ){
        requestData=new LoginRequest();
        requestData.setMac(mac);
        // The username is always the fixed string admin; callers only supply mac, pwd and
        // deviceid.
        requestData.setUsername("admin");
        requestData.setPassword(pwd);
        requestData.setDeviceid(deviceid);
    }
    @Override
    public LoginResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        return request.ReadResponseContent(request
                .path("/fcloud/1.0/user")
                .ContentJson()
                .postJson(requestData), LoginResponse.class);
    }
}
