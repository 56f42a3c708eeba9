/*
 * Posts a verification-code request as JSON to a fixed cloud path and reads back a NoBodyResponse.
 * SetRequestData fills the body and must run before execute.
 */
package com.obbetia.mesh.http_api;

import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.GetCodeMessageRequest;
import com.obbetia.mesh.http_message.NoBodyResponse;

public class GetCodeMessage implements FmsHttpCommand<NoBodyResponse> {
    private GetCodeMessageRequest requestData;

    /**
     * The type argument fills the code_type field, and vcode and codeId go into their own fields.
     */
    public void SetRequestData(String phone, String vcode, String codeId, String type) {
        requestData = new GetCodeMessageRequest();
        requestData.setPhone(phone);
        requestData.setCode_type(type);
        requestData.setVcode(vcode);
        requestData.setCodeId(codeId);
        // Language and terminal type are fixed here and cannot be set by callers.
        requestData.setPhone_language("EN");
        requestData.setTerminalType("Strong");
    }

    @Override
    public NoBodyResponse execute(FmsAbstractHttpClient.FmsCloudRequest request)  {
        return request.ReadResponseContent(request.path("/ucloud/https/encrypt/vcode/get_verify_code.do").ContentJson().postJson(requestData), NoBodyResponse.class);
    }
}
