/*
 * Sends a Wi-Fi timer setting (enable flag, start and end hour and minute, and repeat days) as a
 * SetWiFiTimerRequest with token and method. execute PUTs it to the local file endpoint or POSTs
 * it to the remotectrl endpoint according to is_remote, and returns a NoBodyResponse.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetWiFiTimerRequest;

public class SetWifiTimer implements FmsHttpCommand<NoBodyResponse> {
    private SetWiFiTimerRequest requestData;
    private  boolean is_remote;
    public SetWifiTimer(){

    }

    /**
     * Hours and minutes arrive as separate strings and are stored unparsed, so nothing here checks
     * their ranges; an end time earlier than the start is passed through as given.
     */
    public  void SetRequestData(String enable,
                                String start_h,
                                String start_m,
                                String end_h,
                                String end_m,
                                String repeat_day,
                                boolean is_remote,
                                String access_token,
                                String method){
        requestData=new SetWiFiTimerRequest();
        requestData.setEnable(enable);
        requestData.setStart_h(start_h);
        requestData.setStart_m(start_m);
        requestData.setEnd_h(end_h);
        requestData.setEnd_m(end_m);
        requestData.setRepeat_day(repeat_day);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);

        this.is_remote=is_remote;
    }
    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request) {
        // is_remote is read when execute runs, so the most recent SetRequestData call decides the
        // route.
        if(!is_remote){
            return request.ReadResponseContent(request
                    .path("/fcloud/1.0/file")
                    .ContentJson()
                    .putJson(requestData),NoBodyResponse.class);
        }
        else{
                return request.ReadResponseContent(request
                .path("/remotectrl/rctrl/user/client_rctrl_request.do")
                .ContentJson()
                        .postJson(requestData),NoBodyResponse.class);
        }
    }
}
