/*
 * Holds the three parts of one queued HTTP request for WorkerService: the client that sends it,
 * the command it executes, and the listener that receives its response, or a null response if the
 * request is dropped from the queue. Its fields are filled through plain setters before the
 * request is queued.
 */
package com.obbetia.mesh.service;

import com.obbetia.mesh.http_client.FmsHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.HttpResponse;

public class WorkerMessage {
    private FmsHttpClient httpClient;
    private FmsHttpCommand command;
    private HttpResponse resListener;

    public HttpResponse getResListener() {
        return resListener;
    }

    public void setResListener(HttpResponse resListener) {
        this.resListener = resListener;
    }

    public FmsHttpCommand getCommand() {
        return command;
    }

    public void setCommand(FmsHttpCommand command) {
        this.command = command;
    }

    public FmsHttpClient getHttpClient() {
        return httpClient;
    }

    public void setHttpClient(FmsHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
