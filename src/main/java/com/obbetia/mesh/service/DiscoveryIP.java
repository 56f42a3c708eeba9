/*
 * Runs a background listener that binds UDP port 1060 and prints each datagram's sender address,
 * port, length and UTF-8 text. It is a lazily created singleton. start runs it on a new thread,
 * where receive blocks indefinitely because no socket timeout is set. A receive error is printed
 * and listening continues, while a failure to bind the port ends the thread.
 */
package com.obbetia.mesh.service;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 监听广播端口并打印收到的数据
 */
public class DiscoveryIP implements Runnable {

    private static int TIME_OUT_CHANGE = 3 * 1000;
    private static DiscoveryIP mService = null;
    private int broadCastPort = 1060;
    private Object mSyncObject = new Object();

    private DiscoveryIP() {

    }

    /**
     * 启动子线程
     */
    public void start() {
        // Runs the singleton itself, which getInstance has set before any instance exists to call
        // this.
        Thread thread = new Thread(mService);
        thread.start();
    }

    public static DiscoveryIP getInstance() {
        // Created on the first call; later calls return the same object.
        if (mService == null) {
            mService = new DiscoveryIP();
        }
        return mService;
    }

    public void notifyRun() {
        synchronized (mSyncObject) {
            mSyncObject.notify();
        }
    }

    /**
     * Blocks for up to TIME_OUT_CHANGE ms (3 s) or until notifyRun, whichever comes first; an
     * interrupt only ends the wait early.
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

    public void broadCastReceiveServer() {
        DatagramSocket client = null;
        try {
            // Each read holds at most 1024 bytes; a longer datagram is truncated to this size.
            byte[] buf = new byte[1024];
            client = new DatagramSocket(broadCastPort);
            // One packet object is reused for every receive, and getLength gives the size of the
            // latest datagram.
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            while (true) {
                try {
                    Log.i("aaaaaaaaaaaaaaaaaaaaa", "count:  receive sssssssssssssssssssssssssss");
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
                    // A failure on one datagram is printed and the loop keeps listening.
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
        broadCastReceiveServer();
    }
}
