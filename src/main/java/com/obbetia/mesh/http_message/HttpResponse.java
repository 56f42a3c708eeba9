/*
 * Base ResponseListener that tracks request health across the app. A one-shot Timer, started by
 * the caller, posts a "Time Out!" Message to the Handler if it fires. OnResponse handles the reply
 * itself. A timeout or a null reply raises a failure counter that every instance shares, and any
 * non-null reply resets it to 0. A non-null reply may also mark DataCache online and copies its
 * error code into the cached mesh status.
 */
package com.obbetia.mesh.http_message;

import android.os.Handler;
import android.os.Message;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_client.ResponseListener;
import com.obbetia.mesh.service.DiscoveryService;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;

public class HttpResponse implements ResponseListener {
    protected Timer mTimer;
    protected Handler mHandler;
    /**
     * Runs on the Timer's own background thread, so the Message reaches mHandler through its
     * queue. The timer is cancelled first so that it fires only this once.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            stopTimer();
            sendTimeOutMessage();
        }
    };
    protected static final int MAXCOUNT=5;
    /**
     * Static, so failures from every instance add up. Five failures in a row take it from 0 to 5.
     * The sixth finds it no longer below MAXCOUNT and sets offline for an admin user. So does
     * every later failure, until a non-null reply resets it.
     */
    protected static int count=0;
    public HttpResponse(Handler handler) {
        this.mHandler = handler;
        mTimer = new Timer();
    }

    protected void sendTimeOutMessage() {
        Message message = new Message();
        message.obj = "Time Out!";
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
        if(count<MAXCOUNT) {
            count++;
        } else if (DataCache.getInstance().getUserInfo().isAdmin()){
            DataCache.getInstance().setOffLine();
        }


    }

    protected void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * A TimerTask can be scheduled only once, and stopTimer nulls mTimer, so each instance takes
     * one startTimer call. This overload waits 20000 ms.
     */
    public void startTimer() {
        mTimer.schedule(mTimerTask, 1000 * 20);
    }

    public void startTimer(long time) {
        mTimer.schedule(mTimerTask, time);
    }

    @Override
    public <R> void OnResponse(R response) {
        if (response==null){
            if(count<MAXCOUNT) {
                count++;
            }else if (DataCache.getInstance().getUserInfo().isAdmin()){
                DataCache.getInstance().setOffLine();
            }
        }else {
            count=0;
            // This reads the error code cached from the earlier reply, because this reply's code
            // is stored only further down.
            if (!DataCache.getInstance().getmMeshTopStatus().getErrorCode().equals(Constants.ERROR_CODE_ROUTER_TOKEN_NOT_EXIST) && (!DataCache.getInstance().getUserInfo().isLogout() || (DataCache.getInstance().getUserInfo().isAdmin() && DataCache.getInstance().getDeviceinfo() != null))) {
                DataCache.getInstance().setOnLine();
            }
            // Non-null replies must be ResponseMessage instances, or this cast throws
            // ClassCastException.
            ResponseMessage msg = (ResponseMessage) response;
            // Either test is enough. A 200 that carries an error code, or a non-200 with none,
            // still clears the unreachable flag and stores "0".
            if (msg.getStatusCode() == HttpStatus.SC_OK || msg.getError_code() == null) {
                DataCache.getInstance().getmMeshTopStatus().setIs_router_unreachable(false);
                DataCache.getInstance().getmMeshTopStatus().setErrorCode("0");
            } else {
                DataCache.getInstance().getmMeshTopStatus().setErrorCode(msg.getError_code());
                if (Constants.ERROR_CODE_TOKEN_EXPIRED.equals(msg.getError_code()) || Constants.ERROR_CODE_USER_NOT_AUTHORIZED.equals(msg.getError_code())) {
                    DataCache.getInstance().setOffLine();
                    DiscoveryService.getInstance().onConnectionOpened();
                } else if (Constants.ERROR_CODE_ROUTER_UNREACHABLE.equals(msg.getError_code())) {
                    DataCache.getInstance().getmMeshTopStatus().setIs_router_unreachable(true);
                } else if (Constants.ERROR_CODE_USER_NOT_BIND.equals(msg.getError_code())) {
                    DataCache.getInstance().getUserInfo().setRouter_mac(null);
                } else if (Constants.ERROR_CODE_NOT_RELATE.equals(msg.getError_code())) {
                    DataCache.getInstance().setDeviceinfo(null);
                }
            }
        }

    }
}
