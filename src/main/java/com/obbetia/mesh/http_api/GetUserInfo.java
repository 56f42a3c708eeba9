/*
 * Issues a bodiless JSON GET to the cloud user-info path and returns the reply as a
 * GetUserInfoResponse; it takes no setup and sends no request body.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.GetUserInfoResponse;

public class GetUserInfo implements FmsHttpCommand<GetUserInfoResponse> {
    public GetUserInfo() {
    }

    @Override
    public GetUserInfoResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/ucloud/https/encrypt/userinfo/getuserinfo.do").ContentJson().get(), GetUserInfoResponse.class);
    }
}
