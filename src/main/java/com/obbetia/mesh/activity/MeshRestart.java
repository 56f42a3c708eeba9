/*
 * Sends a router restart once the user confirms, then reports the result. Confirming calls
 * MeshManager.restart, and the reply is handled by mHandler as message 25. ResponseRestartMethod
 * then shows either success or an error. On success, a message 1000 posted to the same handler
 * closes the activity two seconds later. Back is swallowed while the loading view is up.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

@SuppressLint("HandlerLeak")
public class MeshRestart extends Activity {

    private TextView title;
    private ImageButton returnBtn;
    private MeshManager mMeshManager;
    private Loading mLoading;

    private Button routerOperate;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.MessageRestartRes:
                    // Drops replies delivered after onDestroy has set mHandler to null.
                    if (mHandler == null){
                        return;
                    }
                    ResponseRestartMethod(msg);
                    break;
                case 1000:
                    // Fires 2000 ms after a reply with status 200.
                    DataCache.getInstance().finishActivity(MeshRestart.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_restart);
        DataCache.getInstance().addActivity(this);

        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.mesh_restart);

        mMeshManager = new MeshManager();

        mLoading = new Loading(this,R.id.loading);

        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCache.getInstance().finishActivity(MeshRestart.this);
            }
        });

        routerOperate = (Button)findViewById(R.id.router_operate_btn);
        routerOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHintDialog().show();
            }
        });


    }



    public void ResponseRestartMethod(Message msg) {
        // With no response object, loading ends and the restart-failed toast is shown.
        if(msg.obj == null){
            mLoading.end();
            Toast.makeText(this,R.string.router_restart_fail,Toast.LENGTH_SHORT).show();
            return;

        }

        NoBodyResponse response = (NoBodyResponse)msg.obj;

        if(response.getStatusCode() == 200){
            // startSet keeps the loading view visible with the success text, so Back stays blocked
            // through the two-second delay.
            mLoading.startSet(R.string.router_restart_success);
            mHandler.sendEmptyMessageDelayed(1000,2000);
        }else {
            mLoading.end();
            // For any status other than 200, loading ends and the returned error code is shown.
            Constants.showErrowCode(this,response.getError_code());
        }
    }

    public Dialog onHintDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.tips_router_restart_confirm)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loading starts only when restart reports that the request was sent;
                        // otherwise the network-error toast appears. The dialog closes in both
                        // cases.
                        if (mMeshManager.restart(mHandler)){
                            mLoading.setLoadTxt(R.string.start_restart_router);
                            mLoading.start();
                        }else {
                            Toast.makeText(MeshRestart.this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back is swallowed while loading or while the success text is showing.
            if (mLoading.isShow()){
                return false;
            }
            // Finishes through DataCache, the same way the return button does.
            DataCache.getInstance().finishActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so a reply already queued finds null and stops.
        mHandler = null;
        MeshRestart.this.setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }



}
