/*
 * Posts a phone number, new password and verification code as JSON to the password-recovery path
 * and reads back a NoBodyResponse. SetRequestData must run first so the body exists.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.FindPasswordRequest;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class FindPassword implements FmsHttpCommand<NoBodyResponse> {
    private FindPasswordRequest requestData;

    /**
     * The code comes first in the parameter order, before phone and password.
     */
    public void SetRequestData(String code, String phone, String pwd) {
        requestData = new FindPasswordRequest();
        requestData.setPhone(phone);
        requestData.setPassword(pwd);
        requestData.setCode(code);
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/ucloud/https/encrypt/pwd/find_password.do").ContentJson().postJson(requestData), NoBodyResponse.class);
    }
}
