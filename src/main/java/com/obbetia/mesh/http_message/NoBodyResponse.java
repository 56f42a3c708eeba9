package com.obbetia.mesh.http_message;

/**
 * 只有返回头的响应
 */
public class NoBodyResponse extends ResponseMessage {
}
