/*
 * Performs one blocking HTTP discovery request to the router and turns the reply into a
 * Deviceinfo. A dedicated looper thread owns the Handler that receives both replies and timeouts.
 * The caller sends the request and waits on mSyncObject; the handler thread stores the result in
 * mRouterDevice and then notifies. The same lock and notify also let the constructor wait until
 * that Handler exists, and each call overwrites the single shared result field.
 */
package com.obbetia.mesh.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.Deviceinfo;
import com.obbetia.mesh.http_api.Discovery;
import com.obbetia.mesh.http_client.FmsHttpClient;
import com.obbetia.mesh.http_message.DiscoveryResponse;
import com.obbetia.mesh.http_message.MessageType;

@SuppressLint("HandlerLeak")
public class DeviceDiscovery {
    /**
     * Started by the constructor; its Handler and mRouterDevice are read from the calling thread.
     */
    private MessageSenderThread mSenderThread = new MessageSenderThread();
    private Object mSyncObject = new Object();

    public DeviceDiscovery() {
        Thread sendThread = new Thread(mSenderThread);
        synchronized (mSyncObject) {
            sendThread.start();
            // discovery() hands the sender's Handler to its listener: wait until run() has made it
            while (mSenderThread.getHandler() == null) {
                try {
                    // An interrupt is printed and ignored, so the loop keeps waiting for the
                    // Handler.
                    mSyncObject.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Deviceinfo discovery() {
        Log.i("SkyMESH", "discovery enter!");
        // The router address is read from DataCache on every call, so a changed router IP applies
        // to the next discovery.
        String url = "http://" + DataCache.getInstance().getRouterIP() + ":"
                + Constants.ROUTER_PORT;
        FmsHttpClient client = new FmsHttpClient(url, false, null);
        DiscoveryResponseListener resListener = new DiscoveryResponseListener(
                mSenderThread.getHandler());
        client.setResponseListener(resListener);
        client.setMethod("discovery");
        Discovery api = new Discovery();
        synchronized (mSyncObject) {
            // sent while holding the lock, so the reply cannot notify before the wait below
            resListener.startTimer();
            client.execute(api);
            try {
                // This wait has no timeout; it ends when the handler thread notifies after a
                // reply, or after the listener's timer posts its null timeout message.
                mSyncObject.wait();
            } catch (Exception e) {
                e.printStackTrace();
                // interrupted before the reply: no device was found by this discovery
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // After wake-up this is null for a timeout, a null reply, a non-200 status or a missing
        // sysentry, and otherwise the device just built.
        return mSenderThread.mRouterDevice;
    }

    /**
     * Wakes one thread waiting on the shared lock: the constructor or a pending discovery call.
     */
    public void notifyRun() {
        synchronized (mSyncObject) {
            mSyncObject.notify();
        }
    }

    class MessageSenderThread implements Runnable {
        private Handler mHandler = null;
        private Deviceinfo mRouterDevice;

        public MessageSenderThread() {
        }

        public Handler getHandler() {
            return mHandler;
        }

        /**
         * The previous result is cleared first, so any rejected reply yields null rather than a
         * stale device. Only status 200 with a non-null sysentry builds a device, copying the
         * reply's fields one to one.
         */
        private void handleDiscoveryResponse(Message msg) {
            mRouterDevice = null;
            if (msg.obj == null) {
                return;
            }
            DiscoveryResponse response = (DiscoveryResponse) msg.obj;
            if (response.getStatusCode() == 200) {
                if (response.getSysentry() != null) {
                    mRouterDevice = new Deviceinfo();
                    mRouterDevice.setName(response.getName());
                    mRouterDevice.setSysEntry(response.getSysentry());
                    mRouterDevice.setMacAddress(response.getMac());
                    mRouterDevice.setRouter_name(response.getRouter_name());
                    mRouterDevice.setHas_config(response.getHas_config());
                    mRouterDevice.setOld_version(response.getOld_version());
                    mRouterDevice.setNew_version(response.getNew_version());
                    mRouterDevice.setTerminal_mac(response.getTerminal_mac());
                    mRouterDevice.setRouter_id(response.getRouter_id());
                    mRouterDevice.setProduct_model(response.getProduct_model());
                }
            }
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler so the Handler binds to this thread's
            // queue; Looper.loop then keeps this thread processing messages.
            Looper.prepare();

            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 搜索响应
                        case MessageType.MessageDiscoveryRes:
                            // The result is stored before notifyRun, so the woken caller reads the
                            // new value.
                            handleDiscoveryResponse(msg);
                            notifyRun();
                            break;

                        default:
                            break;
                    }
                }
            };
            // The Handler now exists, so the constructor waiting on the lock is woken.
            notifyRun();

            Looper.loop();
        }
    }
}
