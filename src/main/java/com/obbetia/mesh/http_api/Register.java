/*
 * Fills a RegisterRequest from a code, email, password and device id and POSTs it as JSON to the
 * register endpoint, returning a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.RegisterRequest;

public class Register implements FmsHttpCommand<NoBodyResponse> {
    private RegisterRequest requestData;

    /**
     * Each call builds a new body and discards any earlier one.
     */
    public void SetRequestData(String code,String email,String pwd,String deviceid){
        requestData=new RegisterRequest();
        // The email argument is stored as the request's account field.
        requestData.setAccount(email);
        requestData.setPassword(pwd);
        requestData.setDeviceid(deviceid);
        requestData.setCode(code);
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        return request.ReadResponseContent(request.path("/ucloud/https/encrypt/reg/register.do")
                .ContentJson()
                .postJson(requestData),NoBodyResponse.class);
    }
}
