/*
 * Runs HTTP requests one at a time on a single background thread. Callers push requests onto a
 * stack under mSyncObject. The worker pops the most recently pushed request, starts its listener's
 * timer, sets the token and session settings from DataCache, and executes it. When more than six
 * requests are waiting, the oldest ones get a null response and are dropped.
 */
package com.obbetia.mesh.service;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_client.FmsHttpClient;
import com.obbetia.mesh.http_client.FmsHttpCommand;
import com.obbetia.mesh.http_message.HttpResponse;

import java.util.Stack;

public class WorkerService implements Runnable {
    private static WorkerService mService = null;
    /**
     * Limit on waiting requests; pushing a seventh drops the one pushed first.
     */
    private int MAX_MESSAGE_COUNT = 6;

    /**
     * The first call creates the singleton and starts its worker thread, so start() has nothing
     * left to do.
     */
    public static WorkerService getInstance() {
        if (mService == null) {
            mService = new WorkerService();
            // 启动子线程
            Thread thread = new Thread(mService);
            thread.start();
        }
        return mService;
    }
    /**
     * http请求的信息和回调机制
     */
    private Stack<WorkerMessage> mTaskQueue = new Stack<WorkerMessage>();

    private Object mSyncObject = new Object();

    private WorkerService() {

    }

    public void start() {
    }

    /**
     * 请求进入队列
     *
     * @param client
     * @param command
     */
    public void pushTask(FmsHttpCommand<?> command, HttpResponse res, FmsHttpClient<?> client) {
        WorkerMessage msg = new WorkerMessage();
        msg.setCommand(command);
        msg.setResListener(res);
        msg.setHttpClient(client);
        pushTask(msg);
    }

    public void pushTask(WorkerMessage msg) {
        synchronized (mSyncObject) {
            mTaskQueue.push(msg);
            while (mTaskQueue.size() > MAX_MESSAGE_COUNT) {
                // firstElement is the bottom of the stack, the oldest request; e.g. with 7
                // waiting, the earliest gets OnResponse(null) and 6 remain. That callback runs on
                // the pushing thread while the lock is held.
                WorkerMessage oldest = mTaskQueue.firstElement();
                oldest.getResListener().OnResponse(null);
                mTaskQueue.remove(oldest);
            }
        }
        notifyRun();
    }

    /**
     * 通知请求进入队列
     */
    public void notifyRun() {
        synchronized (mSyncObject) {
            mSyncObject.notify();
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (mSyncObject) {
                try {
                    // a notify sent while this thread was busy is lost: wait only with nothing queued
                    while (mTaskQueue.isEmpty()) {
                        mSyncObject.wait();
                    }
                    if (!mTaskQueue.isEmpty()) {
                        // pop takes the newest request, so the latest push runs first.
                        WorkerMessage msg = mTaskQueue.pop();
                        if (msg != null) {
                            msg.getResListener().startTimer();

                            // The token, remote flag and secret key are read when the request
                            // runs, not when it was pushed, so they reflect the current session.
                            msg.getHttpClient().setToken(DataCache.getInstance().getToken());
                            boolean isRemote = DataCache.getInstance().isRemote();
                            String secretKey = DataCache.getInstance().getUserInfo().getSecret_key();
                            msg.getHttpClient().init(isRemote,secretKey);
                            // execute is called while the lock is held, so pushTask calls wait
                            // until it returns.
                            msg.getHttpClient().execute(msg.getCommand());
                        }
                    }
                } catch (Exception e) {
                    // An exception from one request is printed and the worker goes on to the next
                    // one.
                    e.printStackTrace();
                }
            }
        }
    }
}
