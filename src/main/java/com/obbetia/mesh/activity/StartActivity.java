/*
 * Splash screen that polls once a second until the device and login state let it move on. A Timer
 * thread posts message 0 to mHandler every 1000 ms, so startAPP runs on the main thread and can
 * touch views. Each tick counts up and then either opens MeshSet if the user is logged in, opens
 * Login after enough ticks, or shows a not-found text while discovery is retried. Whichever screen
 * opens, the timer is cancelled first; it is cancelled too when the splash is destroyed.
 */
package com.obbetia.mesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.mesh.common.Application;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.service.DiscoveryService;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {
    private static final int START_TICK = 0;

    private Timer timer;

    private TextView welcomeTxt;
    private TextView notFoundTxt;

    /**
     * Number of ticks handled so far; one tick is about one second.
     */
    private int timesCount = 0;



    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TICK:
                    startAPP();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);
        DataCache.getInstance().addActivity(this);
        welcomeTxt = (TextView) findViewById(R.id.welcome);
        notFoundTxt = (TextView) findViewById(R.id.start_txt1);
        Application.getInstance().loadConfig(getApplicationContext());
        // Configuration is loaded and Application initialised before the timer starts, so the
        // first tick already sees an initialised Application.
        Application.getInstance().init();
        timer = new Timer();
        timer.schedule(new startTask(), 0, 1000);



    }


    private void startAPP() {
        timesCount ++;

        // Trace: ticks 1 to 4 only run the login check below. From tick 5, missing device info
        // shows start_txt1 instead of the welcome text. With device info and a current or
        // last-login account, the screen waits until tick 7 before opening Login. With device info
        // but no account, Login opens at tick 5.
        if(timesCount>4){
            if(DataCache.getInstance().getDeviceinfo() ==null){
                welcomeTxt.setVisibility(View.GONE);
                notFoundTxt.setVisibility(View.VISIBLE);
            }else{
                if((DataCache.getInstance().getUserInfo().getAccount() !=null) || (DataCache.getInstance().getLastLoginUserInfo() !=null)){
                    if(timesCount>6){
                        gotoLogin();
                    }
                }else{
                    gotoLogin();
                    return;
                }
            }
        }
        // Checked on every tick, including ticks 1 to 4, so an existing login skips the wait.
        if(DataCache.getInstance().getUserInfo().isLogined()){
            if (timer != null) {
                timer.cancel();
            }
            Intent intent = new Intent(this, MeshSet.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

        // Retries discovery on ticks 6, 9, 12 and so on for as long as polling continues.
        if((timesCount>4) && (timesCount%3==0)){
            DiscoveryService.getInstance().onConnectionOpened();
        }
    }

    public void gotoLogin() {
        if (timer != null) {
            timer.cancel();
        }
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }



    public class startTask extends TimerTask {

        public void run() {
            Message message = new Message();
            message.what = START_TICK;
            // Runs on the Timer thread. Posting through the Handler moves startAPP onto the thread
            // that created the Handler.
            if (mHandler == null) {
                return;
            }
            mHandler.sendMessage(message);

        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DataCache.getInstance().exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // a splash that is gone opens no screen: no more ticks, and none still queued
        timer.cancel();
        mHandler.removeMessages(START_TICK);
        super.onDestroy();
    }


}
