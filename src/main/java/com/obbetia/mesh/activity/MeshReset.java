/*
 * Asks the router to restore its settings after the user confirms in a dialog. The OK button calls
 * MeshManager.restore, whose reply is handled by mHandler as message 33. ResponseRestoreMethod
 * then either reports the failure, or shows success and posts message 1000 to the same handler,
 * which closes the activity two seconds later. The loading view marks a request in flight and
 * blocks Back until the reply ends it.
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
public class MeshReset extends Activity{

    private TextView title;
    private ImageButton returnBtn;

    private MeshManager mMeshManager;
    private Loading mLoading;

    private Button routerOperate;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.MessageRestoreRes:
                    // onDestroy clears mHandler, so a reply that arrives after the activity is
                    // gone is dropped here.
                    if (mHandler == null){
                        return;
                    }
                    ResponseRestoreMethod(msg);
                    break;
                case 1000:
                    // This is the delayed close posted after a successful restore.
                    DataCache.getInstance().finishActivity(MeshReset.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_reset);
        DataCache.getInstance().addActivity(this);

        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.mesh_reset);

        mMeshManager = new MeshManager();
        mLoading = new Loading(this,R.id.loading);

        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCache.getInstance().finishActivity(MeshReset.this);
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

    public void ResponseRestoreMethod(Message msg) {
        // A reply without a body object is treated as a failure.
        if(msg.obj == null){
            mLoading.end();
            Toast.makeText(this,R.string.router_reset_fail,Toast.LENGTH_SHORT).show();
            return;

        }

        NoBodyResponse response = (NoBodyResponse)msg.obj;

        if(response.getStatusCode() == 200){
            // The loading view stays up with the success text, so Back remains blocked until
            // message 1000 closes the screen after 2000 ms.
            mLoading.startSet(R.string.router_reset_success);
            mHandler.sendEmptyMessageDelayed(1000,2000);
        }else {
            mLoading.end();
            Constants.showErrowCode(this,response.getError_code());
        }
    }


    public Dialog onHintDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.tips_router_reset_confirm)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // restore returns false when the request was not sent, and only then is
                        // the network error shown. The loading view starts only for a sent
                        // request, and the dialog closes either way.
                        if (mMeshManager.restore(mHandler)){
                            mLoading.setLoadTxt(R.string.start_reset_router);
                            mLoading.start();
                        }else {
                            Toast.makeText(MeshReset.this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back is ignored while a request or the success text is showing; nothing cancels the
            // request.
            if (mLoading.isShow()){
                return false;
            }
            // Closes through DataCache, the same way the return button does, before super handles
            // the key.
            DataCache.getInstance().finishActivity(this);
        }


        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Cleared first, so the message-33 check in mHandler sees null for any late reply.
        mHandler = null;
        MeshReset.this.setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
