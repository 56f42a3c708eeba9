/*
 * Builds one SetWiFiTimerItemRequest through one of three SetRequestData overloads and sends it
 * with the shared execute, which PUTs to the local file endpoint or POSTs to the remotectrl
 * endpoint. The overloads differ only in which body fields they fill: times and repeat days; id,
 * enable, times and repeat days; or id alone. Each overload creates a new body, so fields it does
 * not set are never carried over from an earlier call.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.SetWiFiTimerItemRequest;

public class SetWifiTimerItem implements FmsHttpCommand<NoBodyResponse> {
    private SetWiFiTimerItemRequest requestData;
    private  boolean is_remote;

    public SetWifiTimerItem(){

    }

    /**
     * The eight-argument form fills the times and repeat days but no id or enable, so this code
     * leaves those two fields unset.
     */
    public  void  SetRequestData(String start_h,
                                 String start_m,
                                 String end_h,
                                 String end_m,
                                 String repeat_day,
                                 boolean is_remote,
                                 String access_token,
                                 String method){
        requestData=new SetWiFiTimerItemRequest();
        requestData.setStart_h(start_h);
        requestData.setStart_m(start_m);
        requestData.setEnd_h(end_h);
        requestData.setEnd_m(end_m);
        requestData.setRepeat_day(repeat_day);
        requestData.setAccess_token(access_token);
        requestData.setMethod(method);
        this.is_remote=is_remote;
    }
     /**
      * The ten-argument form matches the eight-argument one but adds an id and an enable value at
      * the front.
      */
     public  void SetRequestData(String id,
                                 String enable,
                                 String start_h,
                                 String start_m,
                                 String end_h,
                                 String end_m,
                                 String repeat_day,
                                 boolean is_remote,
                                 String access_token,
                                 String method){
        requestData=new SetWiFiTimerItemRequest();
        requestData.setId(id);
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
         /**
          * The four-argument form sets only the id, along with token and method. Its signature of
          * String, boolean, String, String is what distinguishes it from the other two overloads.
          */
         public  void  SetRequestData(String id,
                                     boolean is_remote,
                                     String access_token,
                                     String method){
            requestData=new SetWiFiTimerItemRequest();
            requestData.setId(id);
            requestData.setAccess_token(access_token);
            requestData.setMethod(method);
            this.is_remote=is_remote;

    }

        @Override
        public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request){
            // Which fields the body contains depends on the overload that ran last, but the route
            // depends only on is_remote.
            if(!is_remote){
                return request.ReadResponseContent(request.path("/fcloud/1.0/file")
                        .ContentJson()
                        .putJson(requestData),NoBodyResponse.class);
            }
            else{
                return request.ReadResponseContent(request.path("/remotectrl/rctrl/user/client_rctrl_request.do")
                        .ContentJson()
                        .postJson(requestData),NoBodyResponse.class);
            }

        }
}
