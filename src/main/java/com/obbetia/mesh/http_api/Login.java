/*
 * Posts account credentials and device details as JSON to the cloud login path and reads back a
 * LoginResponse. There is no local or remote split, and SetRequestData must run before execute to
 * build the body.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.LoginRequest;
import com.obbetia.mesh.http_message.LoginResponse;

public class Login implements FmsHttpCommand<LoginResponse> {
    private LoginRequest requestData;

    public Login() {
    }

    /**
     * dosversion fills the osversion field and tCompany fills t_company. The password goes into
     * the body as given, with no encoding step in this class.
     */
    public void SetRequestData(String account, String password, String ttype, String ostype, String dosversion, String tCompany, String deviceid, String mac) {
        requestData = new LoginRequest();
        requestData.setAccount(account);
        requestData.setPassword(password);
        requestData.setTtype(ttype);
        requestData.setOstype(ostype);
        requestData.setOsversion(dosversion);
        requestData.setT_company(tCompany);
        requestData.setDeviceid(deviceid);
        requestData.setMac(mac);
    }

    @Override
    public LoginResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/ucloud/https/encrypt/login/login.do").ContentJson().postJson(requestData), LoginResponse.class);
    }
}
