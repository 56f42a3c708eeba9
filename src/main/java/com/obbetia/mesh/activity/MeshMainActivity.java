/*
 * Shows the mesh topology as one swipeable page per mesh network and keeps it refreshed. onCreate
 * sends the first topology request through MeshManager and starts a Timer. Each reply arrives on
 * mHandler as message 21, and HandleMeshTopRes rebuilds the fragment list that the pager adapter
 * shares with this activity. On every tick the timer task uses login state, remote mode and a tick
 * counter to decide whether to request again. meshTopList holds the last successful list, whose
 * indexes match the pages, so the controller tile can find the mesh currently on screen.
 */
package com.obbetia.mesh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.NetworkStatus;
import com.obbetia.mesh.entity.MeshList;
import com.obbetia.mesh.http_message.GetMeshTopResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.mesh.MeshManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeshMainActivity extends FragmentActivity implements MeshInterface {

    private ViewPager viewPager;

    private BasePagerAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private ConstraintLayout meshLayout;
    private ConstraintLayout setLayout;

    private MeshManager mMeshManger;
    private GetMeshTopResponse meshTopList = new GetMeshTopResponse();

    private Loading mLoading;

    private Timer MeshTopTimer;
    private TimerTask MeshTopTask;

    /**
     * Tick length in seconds. The Timer takes milliseconds, so it is multiplied by 1000 when
     * scheduled.
     */
    private static final int MESH_TOP_REFRESH_TIME = 10;

    /**
     * Ticks since the last refresh request. Only refreshTask reads or changes it, on the Timer
     * thread.
     */
    private int mRefreshCount = 0;

    /**
     * Built while the activity is constructed on the main thread, so replies handled here run on
     * the UI thread even when the request was sent from the Timer thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case MessageType.MessageMeshTopInfoRes:
                    //获取拓扑json
                    HandleMeshTopRes(msg);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_main);
        DataCache.getInstance().addActivity(this);
        mMeshManger = new MeshManager();

        mLoading = new Loading(this,R.id.loading);

        viewPager = (ViewPager)findViewById(R.id.mesh_page);
        meshLayout = (ConstraintLayout)findViewById(R.id.main_left_layout);
        setLayout = (ConstraintLayout)findViewById(R.id.main_right_layout);

        meshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mesh_list stays null until the first reply with status 200, so taps before then
                // do nothing.
                if(meshTopList == null || meshTopList.getMesh_list() == null){
                    return;
                }

                Intent intent = new Intent(MeshMainActivity.this,MeshInfoActivity.class);
                // The page index equals the list index because HandleMeshTopRes adds one fragment
                // per mesh, in list order.
                MeshList mesh = meshTopList.getMesh_list().get(viewPager.getCurrentItem());
                intent.putExtra("mac",mesh.getMac_address());
                intent.putExtra("role",getResources().getString(R.string.controller));
                intent.putExtra("name",mesh.getDevice_name());
                startActivity(intent);
            }
        });

        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeshMainActivity.this,MeshSet.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        viewPagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // getAllMeshTop returns false when the request was not sent. Only a sent request shows the
        // loading view, which HandleMeshTopRes later closes.
        if (mMeshManger.getAllMeshTop(mHandler)){
            mLoading.setLoadTxt(R.string.loading);
            mLoading.start();
        }else {
            Toast.makeText(this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
        }

        MeshTopTimer = new Timer();
        MeshTopTask = new refreshTask();
        // The first tick comes after 10000 ms, then one every 10000 ms.
        MeshTopTimer.schedule(MeshTopTask,MESH_TOP_REFRESH_TIME*1000,MESH_TOP_REFRESH_TIME*1000);
    }

    private void getMeshTop(){
        // Skipped while logged out.
        if (mMeshManger != null && DataCache.getInstance().isLogin()){
            mMeshManger.getAllMeshTop(mHandler);
        }
    }

    public void HandleMeshTopRes(android.os.Message msg) {
        // Loading is ended before the null check, so a reply without a body still removes the
        // spinner.
        mLoading.end();

        if(msg.obj == null){
            return;
        }

        GetMeshTopResponse response = (GetMeshTopResponse)msg.obj;

        if(response.getStatusCode() == 200){

            // fragments is the same list handed to the adapter in onCreate. It is cleared and
            // refilled in place, then passed to setFragmentList.
            fragments.clear();
            meshTopList.setMesh_list(response.getMesh_list());

            for (MeshList mesh : response.getMesh_list()) {
                MeshPageFragment fragment = new MeshPageFragment(this,mesh);
                fragments.add(fragment);
            }
            viewPagerAdapter.setFragmentList(fragments);

        }else {
            // Any status other than 200 shows the error code and leaves the current pages as they
            // are.
            Constants.showErrowCode(this,response.getError_code());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back while loading only closes the loading view. It returns without calling
            // super.onKeyDown.
            if (mLoading.isShow()){
                mLoading.end();
                return false;
            }
            onExitAppDialog().show();
            // consumed, so the screen stays until the dialog's OK
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // the refresh timer ends with the screen
        MeshTopTimer.cancel();
        super.onDestroy();
    }



    public Dialog onExitAppDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.tips_exit_confirm)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataCache.getInstance().exitApp();
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


    /**
     * Runs on the Timer thread every tick. When logged in and local, it requests on every tick.
     * When remote, it requests on Wi-Fi whenever the count is a multiple of 6, and otherwise once
     * the count reaches 12.
     */
    private class refreshTask extends TimerTask {
        @Override
        public void run() {
            boolean bRefresh = true;
            if(DataCache.getInstance().isLogin()) {
                if(DataCache.getInstance().isRemote()){
//                    当在远程的情况下
//                    如果在wifi下，刷新频率为一分钟
//                    否则为两分钟
                    bRefresh = false;
                    // Trace on Wi-Fi: a refresh resets the count to 0 and the increment below
                    // makes it 1. Ticks that see 1 to 5 skip, and the tick that sees 6 refreshes,
                    // so the period is 6 × 10 s = 60 s. Off Wi-Fi, the tick that sees 12
                    // refreshes, giving 120 s. The count starts at 0, so the first tick refreshes
                    // on Wi-Fi.
                    if((NetworkStatus.isWifi(MeshMainActivity.this) && mRefreshCount % 6 == 0)   || mRefreshCount >= 12 ){
                        bRefresh = true;
                    }
                }

                if(bRefresh){
                    getMeshTop();
                    mRefreshCount = 0;
                }
            }

            // The count also grows while logged out. After a long logout, a remote session
            // therefore refreshes on its first logged-in tick because the count is already at
            // least 12.
            mRefreshCount ++;
            System.gc();
        }

    }

}
