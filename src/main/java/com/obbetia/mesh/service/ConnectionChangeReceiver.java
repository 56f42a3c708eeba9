/*
 * Reacts to connectivity broadcasts by deciding whether a network is usable, recording the Wi-Fi
 * state in DataCache, and restarting router discovery. The Wi-Fi state comes from the broadcast
 * extra and the mobile state from ConnectivityManager, and either one being CONNECTED marks the
 * network up. When it is up and an IP address can be read, cached device info is cleared and
 * DiscoveryService is woken; an admin user is first marked offline and the discovery wait is
 * shortened.
 */
package com.obbetia.mesh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.NetworkStatus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private final static String TAG = ConnectionChangeReceiver.class.getSimpleName();
    /**
     * True when Wi-Fi or the mobile network is connected; reset to false at the start of each
     * broadcast.
     */
    private boolean mState;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "网络状态改变");
        mState = false;
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        State wifiState = null;
        Parcelable parcelableExtra = null;
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                // 获取联网状态的NetworkInfo 对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // 获取的State对象则代表着连接成功与否等状态
                wifiState = networkInfo.getState();

                DataCache.getInstance().setWifiConnected(wifiState);

                mState = wifiState == State.CONNECTED;
                // 网络断开时清除设备信息
                if (wifiState == State.DISCONNECTED) {
                    DataCache.getInstance().setDeviceinfo(null);
                }
            }
        }
        // 获取移动网络的NetworkInfo 对象
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile state overwrites wifiState whenever mobile info exists, so the check below
        // tests the mobile network; e.g. Wi-Fi CONNECTED with mobile DISCONNECTED still leaves
        // mState true from the Wi-Fi check.
        if (mobileInfo != null) {
            wifiState = mobileInfo.getState();
        }
        if (State.CONNECTED == wifiState) {
            mState = true;
        }

        // Without a cached Context no IP can be read, so the Wi-Fi state is recorded but discovery
        // is not restarted.
        if (DataCache.getInstance().getConText() == null) {
            return;
        }

        String ip = null;
        if (NetworkStatus.isWifi(DataCache.getInstance().getConText())) {
            ip = NetworkStatus.getWifiAddress(DataCache.getInstance().getConText());
        } else {
            ip = NetworkStatus.getLocalIpAddress();
        }

        // 网络已连接且有IP地址时，清除设备信息并重新搜索
        if (ip != null && mState) {

            // onConnectionOpened sets the discovery wait back to 3 s and wakes the loop.
            if (DataCache.getInstance().getUserInfo().isAdmin()) {
                DataCache.getInstance().setOffLine();
                DiscoveryService.getInstance().onConnectionOpened();
            }

            // With no cached device, the next discovery pass treats the router it finds as new,
            // which resets the login counters.
            DataCache.getInstance().setDeviceinfo(null);
            DiscoveryService.getInstance().notifyRun();
        }
    }
}
