/*
 * Posts a login body that carries only the device ID, as JSON to the local user path, and reads
 * back a LoginResponse. This class never sets the account or password fields.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.LoginRequest;
import com.obbetia.mesh.http_message.LoginResponse;

public class LoginA implements FmsHttpCommand<LoginResponse> {
    private LoginRequest requestData;

    public LoginA() {
    }

    public void SetRequestData(String deviceid) {
        requestData = new LoginRequest();
        requestData.setDeviceid(deviceid);
    }

    @Override
    public LoginResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/fcloud/1.0/user").ContentJson().postJson(requestData), LoginResponse.class);
    }
}
