/*
 * Runs a background loop that finds the router over HTTP and, when it can, logs the saved admin
 * account in to it. Each pass clears the login flag, runs one blocking discovery, tries an admin
 * login, then sleeps on mSyncObject until notifyRun or the timeout. The timeout is 30 s after a
 * router answers, and a pass on Wi-Fi that finds none sets it back to 3 s, as does
 * onConnectionOpened. A new or changed router resets the login attempt counters. UDP helpers send
 * a discovery broadcast to port 1060 and listen on that port.
 */
package com.obbetia.mesh.service;

import android.util.Log;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.NetworkStatus;
import com.obbetia.mesh.common.TimeUtil;
import com.obbetia.mesh.entity.Deviceinfo;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.user.UserManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 搜索路由设备并自动登录管理员账号
 *
 */
public class DiscoveryService implements Runnable {

    /**
     * Static and changed at run time: the current wait between passes in ms, switched between 3 s
     * and 30 s.
     */
    private static int TIME_OUT_CHANGE = 3 * 1000;
    /**
     * Margin in ms before token expiry at which checkToken resets the login counters.
     */
    private static final int TOKEN_CHECK_TIMEOUT = 300 * 1000;
    private static final int LOGIN_TRY_COUNT = 1;
    private static DiscoveryService mService = null;
    private int discoveryCount = 0;
    private int broadCastPort = 1060;
    private int logintTryCount = 0;
    private int loginCloudCount = 0;
    private Object mSyncObject = new Object();
    private boolean isStop = false;

    private boolean mIsLogining = false;
    /**
     * Creating DeviceDiscovery starts its handler thread and blocks until that thread's Handler
     * exists, so building this service blocks as well.
     */
    private DeviceDiscovery mDiscovery = new DeviceDiscovery();
    private UserManager mUserManager = new UserManager();

    private DiscoveryService() {

    }

    /**
     * 启动子线程
     */
    public void start() {
        // Runs the singleton, which getInstance has set, on a new thread.
        Thread thread = new Thread(mService);
        thread.start();
    }

    public static DiscoveryService getInstance() {
        if (mService == null) {
            mService = new DiscoveryService();
        }
        return mService;
    }

    /**
     * Checked once per pass, so the loop ends only after the current discovery and wait finish.
     */
    public void setStop() {
        isStop = true;
    }

    public boolean isLogining() {
        return mIsLogining;
    }

    /**
     * Shortens the next wait to 3 s, then wakes the loop; e.g. with a known router (30 s wait) a
     * new connection starts a discovery at once, and retries follow every 3 s until a router
     * answers.
     */
    public void onConnectionOpened() {
        TIME_OUT_CHANGE = 3 * 1000;
        notifyRun();
    }

    public void notifyRun() {
        synchronized (mSyncObject) {
            mSyncObject.notify();
        }
    }

    /**
     * An interrupt is printed and ends the wait early.
     */
    private void waitEvent() {
        synchronized (mSyncObject) {
            try {
                mSyncObject.wait(TIME_OUT_CHANGE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the current user or, if it has no account, the last logged-in user. It returns without
     * logging in when the password is null or the user is not admin, is already logged in or has
     * logged out. It logs in only when a router device is cached, setting mIsLogining for the rest
     * of the pass.
     */
    private void adminUserLogin() {
        UserInfo userInfo = DataCache.getInstance().getUserInfo();
        if (userInfo.getAccount() == null) {
            userInfo = DataCache.getInstance().getLastLoginUserInfo();
            if (userInfo == null) {
                return;
            }
        }

        if (userInfo.getPassword() == null) {
            return;
        }

        if (!userInfo.isAdmin()) {
            return;
        }

        if (userInfo.isLogined()) {
            return;
        }

        if (userInfo.isLogout()) {
            return;
        }

        if (DataCache.getInstance().getDeviceinfo() != null) {
            mIsLogining = true;
            mUserManager.login_p(null, DataCache.getInstance().getMac(),
                    userInfo.getPassword(), DataCache.getInstance().getDeviceID());
        }
    }

    /**
     * Resets the counters once the token expires within the next 300 s. Example: a login at 0 ms
     * with a TTL of 3600 expires at 3,600,000 ms, so from 3,300,000 ms on the check passes.
     */
    private void checkToken() {
        UserInfo userInfo = DataCache.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (!userInfo.isLogined()) {
            return;
        }

        long curTime = TimeUtil.getCurrentTimeMS() + TOKEN_CHECK_TIMEOUT;
        if (curTime > userInfo.getLoginTime() + userInfo.getTTL() * 1000) {
            logintTryCount = 0;
            loginCloudCount = 0;
        }
    }

    private void discoveRouter() {
        // Off Wi-Fi the discovery is skipped and the wait stays unchanged.
        if (!NetworkStatus.isWifi(DataCache.getInstance().getConText())) {
            return;
        }
        Deviceinfo device = mDiscovery.discovery();
        if (device != null) {
            // A reply lengthens the wait to 30 s, since the router is now known.
            TIME_OUT_CHANGE = 30 * 1000;
            Deviceinfo localDevice = DataCache.getInstance().getDeviceinfo();
            DataCache.getInstance().setDeviceinfo(device);
            // The counters reset when no device was cached before or when the router's MAC
            // differs; if either MAC is null they are kept.
            if (localDevice == null) {
                logintTryCount = 0;
                loginCloudCount = 0;
            } else if (localDevice != null && device.getMacAddress() != null
                    && localDevice.getMacAddress() != null) {
                if (!localDevice.getMacAddress().equals(device.getMacAddress())) {
                    logintTryCount = 0;
                    loginCloudCount = 0;
                }
            }
        } else {
            if (!mIsLogining)
                TIME_OUT_CHANGE = 3 * 1000;
        }
    }

    public void sendBroadCastToMesh() {
        DatagramSocket client = null;
        try {
            // Broadcast address of the current Wi-Fi network, found through DataCache's Context.
            String bc = NetworkStatus.getBroadCastWifiAddress(DataCache.getInstance().getConText());
            InetAddress addr = InetAddress.getByName(bc);
            client = new DatagramSocket();
            // This socket only sends, so the 10 s receive timeout never applies here.
            client.setSoTimeout(10000);
            // A fixed JSON request sent as one datagram; getBytes uses the platform default
            // charset.
            String msg = "{\"method\":\"discover_request\"}";
            DatagramPacket packet = new DatagramPacket(msg.getBytes(), msg.getBytes().length, addr,
                    broadCastPort);

            // 发送广播数据包
            client.send(packet);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    public void broadCastReceiveServer() {
        DatagramSocket client = null;
        try {
            byte[] buf = new byte[1024];
            // Binds port 1060, the same port sendBroadCastToMesh sends to.
            client = new DatagramSocket(broadCastPort);
            // After 10 s with no datagram a SocketTimeoutException is thrown; it is an
            // IOException, so it is caught inside the loop and listening resumes.
            client.setSoTimeout(10000);
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            while (true) {
                try {
                    Log.i("aaaaaaaaaaaa", "count:  receive sssssssssssssssssssssssssss");
                    client.receive(packet);
                    String data = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                    System.out.println("address : " + packet.getAddress() + ", port : "
                            + packet.getPort() + ", content : " + data);
                    System.out.println("客户端地址：" + packet.getAddress().getHostAddress());
                    System.out.println("客户端端口：" + packet.getPort());
                    System.out.println("接收到的数据长度：" + packet.getLength());
                    System.out.println("接收到的数据："
                            + new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    @Override
    public void run() {
        while (!isStop) {
            // Reset each pass, so isLogining reports true only from a login call until the next
            // pass begins.
            mIsLogining = false;
            discoveRouter();
            adminUserLogin();
            waitEvent();
        }
    }
}
