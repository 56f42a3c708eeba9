/*
 * Shows the details of one mesh node and lets the user rename it, change its role or backhaul,
 * open its terminal or Wi‑Fi signal screens, or delete it from the mesh. onCreate fills the rows
 * from the "mac", "role" and "name" extras, then getMeshInfo asks MeshManager for fresh data.
 * Every request (info, modify, delete) returns at once with a boolean saying whether it was sent;
 * the reply later arrives on mHandler and is routed by msg.what to one of the Handle…Res methods.
 * Each sent request starts mLoading, and each Handle…Res ends it. The product model from DataCache
 * and the node role decide which rows are shown and how the reply is decoded.
 */
package com.obbetia.mesh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.BottomDialog;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.MeshInfoResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

public class MeshInfoActivity extends AppCompatActivity {

    /**
     * Sends the node requests; every reply comes back through mHandler, not through a return
     * value.
     */
    private MeshManager mMeshManger;
    private TextView meshMacTxt;
    private TextView meshIPTxt;
    private TextView backhaulTxt;
    private TextView rssiTxt;
    private TextView roleTxt;
    private TextView meshNameTxt;
    private TextView terminalCountTxt;
    private RelativeLayout nameLayout;
    private RelativeLayout roleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout rssiLayout;
    private RelativeLayout terminalCountLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout wifiSignalLayout;

    private ImageButton returnBtn;
    private TextView title;

    /**
     * Starts as the "mac" extra and is replaced by the reply's MAC in HandleMeshInfoRes, so later
     * modify, delete and navigation calls use the address the device reported.
     */
    private String mac;
    /**
     * Set only from the "role" extra and never updated from a reply, so the row hiding in onCreate
     * and the controller override in HandleMeshInfoRes both follow the role the screen was opened
     * with.
     */
    private String role;
    private String name;

    private Loading mLoading;

    /**
     * Request code for InputEditActivity; onActivityResult matches on it to reload the node data
     * after a rename.
     */
    private static final int  MODIFY_DEVICE_NAME = 1;
    /**
     * Runs on the main thread, so the Handle…Res methods can update views directly; the what codes
     * must match the ones MeshManager posts for each request type.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // mesh info result
                case MessageType.MessageMeshInfoRes:
                    HandleMeshInfoRes(msg);
                    break;
                // mesh modify result
                case MessageType.MessageMeshModifyRes:
                    HandleMeshModifyRes(msg);
                    break;
                // mesh delete result
                case MessageType.MessageMeshDeleteRes:
                    HandleMeshDeleteRes(msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_info);

        DataCache.getInstance().addActivity(MeshInfoActivity.this);

        Intent intent = getIntent();
        title = (TextView)findViewById(R.id.title);
        mac = intent.getStringExtra("mac");
        role = intent.getStringExtra("role");
        name = intent.getStringExtra("name");

        // A null or empty name falls back to the generic title; meshNameTxt still gets the raw
        // value and is overwritten when the info reply arrives.
        if (name != null && !name.equals("")){
            title.setText(name);
        }else {
            title.setText(R.string.mesh_info);
        }

        meshMacTxt = (TextView)findViewById(R.id.mesh_mac);
        meshMacTxt.setText(mac);
        mMeshManger = new MeshManager();
        mLoading = new Loading(this, R.id.loading);
        meshNameTxt = (TextView)findViewById(R.id.mesh_name_txt);
        meshNameTxt.setText(name);
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataCache.getInstance().finishActivity(MeshInfoActivity.this);
            }
        });
        meshIPTxt = (TextView)findViewById(R.id.mesh_ip);
        roleTxt = (TextView)findViewById(R.id.role_txt);
        roleTxt.setText(role);

        nameLayout = (RelativeLayout)findViewById(R.id.mesh_name_layout);
        nameLayout.setOnClickListener(new onclickImpl());

        roleLayout = (RelativeLayout)findViewById(R.id.role_layout);
        roleLayout.setOnClickListener(new onclickImpl());


        backhaulTxt = (TextView)findViewById(R.id.backhaul_txt);
        backLayout = (RelativeLayout)findViewById(R.id.backhaul_layout);
        backLayout.setOnClickListener(new onclickImpl());

        rssiLayout = (RelativeLayout)findViewById(R.id.rssi_layout);
        rssiTxt = (TextView)findViewById(R.id.rssi_txt);

        terminalCountTxt = (TextView)findViewById(R.id.terminal_count_txt);
        terminalCountLayout = (RelativeLayout)findViewById(R.id.terminal_count_layout);
        terminalCountLayout.setOnClickListener(new onclickImpl());

        deleteLayout = (RelativeLayout)findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(new onclickImpl());

        wifiSignalLayout = (RelativeLayout)findViewById(R.id.wifi_signal_layout);
        wifiSignalLayout.setOnClickListener(new onclickImpl());
        // Controller and disabled‑AP nodes get no signal-strength row and cannot be deleted here;
        // the role is compared against the localized strings, so the caller must pass the display
        // text, not a numeric code.
        if (getResources().getString(R.string.controller).equals(role) ||
            getResources().getString(R.string.disabled_ap).equals(role)){
            rssiLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }

        // On RN6 and WEN32 models the Wi‑Fi signal screen is not offered; the same model check
        // also blocks renaming and changes how backhaul is decoded.
        if ("RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model()) ||
                "WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
            wifiSignalLayout.setVisibility(View.GONE);
        }
        // Runs last, after every view field is assigned, because the reply handler writes to those
        // views.
        getMeshInfo();


    }

    /**
     * One listener class shared by all clickable rows; it keeps no state and picks the action from
     * the clicked view's id.
     */
    private class onclickImpl implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mesh_name_layout:

                    // Renaming is offered only on models other than RN6 and WEN32; on those a tap
                    // on the name row does nothing.
                    if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model()) &&
                            !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                        Intent intent2 = new Intent(MeshInfoActivity.this, InputEditActivity.class);
                        intent2.putExtra("meshName", meshNameTxt.getText().toString());
                        intent2.putExtra("mac", mac);
                        startActivityForResult(intent2, MODIFY_DEVICE_NAME);
                    }

                    break;
                case R.id.role_layout:
                    roleDialog().show();
                    break;
                case R.id.backhaul_layout:
                    backhaulDialog().show();
                    break;
                case R.id.terminal_count_layout:
                    Intent intent = new Intent(MeshInfoActivity.this, TerminalManager.class);
                    intent.putExtra("mac", mac);
                    startActivity(intent);
                    break;

                case R.id.delete_layout:
                    quitMeshDialog().show();
                    break;

                case R.id.wifi_signal_layout:
                    Intent intentWiFi = new Intent(MeshInfoActivity.this, WiFiSignal.class);
                    intentWiFi.putExtra("mac", mac);
                    startActivity(intentWiFi);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the loading overlay only when the request was actually sent; if MeshManager reports
     * failure, no reply will come, so a toast is shown instead of a spinner that would never end.
     */
    private void getMeshInfo(){
        if(mMeshManger.getMeshInfo(mHandler, mac)){
            mLoading.setLoadTxt(R.string.loading);
            mLoading.start();
        }
        else {
            Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three choices send role codes "1" (controller), "2" (agent) and "0" (disabled AP), the
     * same codes HandleMeshInfoRes decodes; empty strings leave the name and backhaul unchanged in
     * the modify call.
     */
    public Dialog roleDialog(){
        final BottomDialog dialog = new BottomDialog(this,getResources().getString(R.string.controller),
                getResources().getString(R.string.agent),getResources().getString(R.string.disabled_ap));
        dialog.setClickListener(new BottomDialog.BottomDialogListener() {

            // Belongs to this listener instance and is overwritten by each choice, so it only
            // holds the result of the latest send.
            boolean isSuccess = true;
            @Override
            public void onItem1Listener() {
                isSuccess = mMeshManger.modifyMesh(mHandler, mac, "", "1", "");
                if (isSuccess) {
                    mLoading.setLoadTxt(R.string.loading);
                    mLoading.start();
                } else {
                    Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onItem2Listener() {
                isSuccess = mMeshManger.modifyMesh(mHandler, mac, "", "2", "");
                if (isSuccess) {
                    mLoading.setLoadTxt(R.string.loading);
                    mLoading.start();
                } else {
                    Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onItem3Listener() {
                isSuccess = mMeshManger.modifyMesh(mHandler, mac, "", "0", "");
                if (isSuccess) {
                    mLoading.setLoadTxt(R.string.loading);
                    mLoading.start();
                } else {
                    Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();

            }

            @Override
            public void onItemCancelListener() {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Only two choices: "0" for wired and "1" for wireless, passed in the backhaul slot of
     * modifyMesh with name and role left empty.
     */
    public Dialog backhaulDialog(){
        final BottomDialog dialog = new BottomDialog(this,getResources().getString(R.string.wired),
                getResources().getString(R.string.wireless));
        dialog.setClickListener(new BottomDialog.BottomDialogListener() {

            boolean isSuccess = true;
            @Override
            public void onItem1Listener() {
                isSuccess = mMeshManger.modifyMesh(mHandler, mac, "", "", "0");
                if (isSuccess) {
                    mLoading.setLoadTxt(R.string.loading);
                    mLoading.start();
                } else {
                    Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onItem2Listener() {
                isSuccess = mMeshManger.modifyMesh(mHandler, mac, "", "", "1");
                if (isSuccess) {
                    mLoading.setLoadTxt(R.string.loading);
                    mLoading.start();
                } else {
                    Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            // Left empty because this dialog is built with only two items.
            @Override
            public void onItem3Listener() {
            }

            @Override
            public void onItemCancelListener() {
                dialog.dismiss();
            }
        });

        return dialog;
    }


    /**
     * Ends the overlay before any check so it never stays up; a null obj means the request failed
     * and is reported as a network error.
     */
    public void HandleMeshInfoRes(Message msg){
        mLoading.end();
        if (null == msg.obj){
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        MeshInfoResponse response = (MeshInfoResponse)msg.obj;
        if (200 == response.getStatusCode()){
            meshNameTxt.setText(response.getDevice_name());
            // The MAC label and field are changed only when the reply carries a MAC, so a missing
            // one keeps the address from the intent.
            if (response.getMac_address()!=null) {
                meshMacTxt.setText(response.getMac_address());
                mac = meshMacTxt.getText().toString();
            }
            meshIPTxt.setText(response.getIp_addr());

            // Signal text is bucketed from the numeric RSSI string: -1 means high, below 20 low,
            // below 45 middle, anything else high. For example, "30" is not -1 and not below 20
            // but is below 45, so it shows middle; a null RSSI falls through to high.
            if(null != response.getRssi() && Integer.parseInt(response.getRssi()) == -1) {
                rssiTxt.setText(R.string.high);
            }else {
                if(null != response.getRssi() && Integer.parseInt(response.getRssi()) < 20) {
                    rssiTxt.setText(R.string.low);
                } else if (null != response.getRssi() && Integer.parseInt(response.getRssi()) < 45) {
                        rssiTxt.setText(R.string.middle);
                }else
                    rssiTxt.setText(R.string.high);
            }

            // The terminal count is passed as the reply's string, not as a resource id.
            terminalCountTxt.setText(response.getTerminal_count());
            // Role codes "0", "1" and "2" map to disabled AP, controller and agent; any other code
            // leaves the role text from the intent in place.
            if ("0".equals(response.getRole())) {
                roleTxt.setText(getResources().getString(R.string.disabled_ap));
            }else if ("1".equals(response.getRole())){
                roleTxt.setText(getResources().getString(R.string.controller));
            }else if ("2".equals(response.getRole())){
                roleTxt.setText(getResources().getString(R.string.agent));
            }
            // RN6 and WEN32 report the band of a wireless backhaul ("1" 2.4 GHz, "2" 5 GHz), while
            // other models report only "1" for wireless; on both, "0" means wired and forces the
            // signal text to high, overriding the RSSI bucket above.
            if ("RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model()) ||
                    "WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                if ("0".equals(response.getBackhaul())) {
                    backhaulTxt.setText(getResources().getString(R.string.wired));
                    rssiTxt.setText(R.string.high);
                }else if ("1".equals(response.getBackhaul())){
                    backhaulTxt.setText(getResources().getString(R.string.two_G));
                }else if ("2".equals(response.getBackhaul())){
                    backhaulTxt.setText(getResources().getString(R.string.five_G));
                }else{
                    backhaulTxt.setText(getResources().getString(R.string.unknown));
                }
            }else{
                if ("0".equals(response.getBackhaul())) {
                    backhaulTxt.setText(getResources().getString(R.string.wired));
                    rssiTxt.setText(R.string.high);
                }else if ("1".equals(response.getBackhaul())){
                    backhaulTxt.setText(getResources().getString(R.string.wireless));
                }else{
                    backhaulTxt.setText(getResources().getString(R.string.unknown));
                }
            }

            // Runs after the reply's backhaul and RSSI are applied, so a node opened as controller
            // always shows wired with high signal whatever the reply says.
            if (getResources().getString(R.string.controller).equals(role)) {
                backhaulTxt.setText(getResources().getString(R.string.wired));
                rssiTxt.setText(R.string.high);
            }
        }else
            Constants.showErrowCode(this, response.getError_code());
    }

    /**
     * On success the deletion message is shown through mLoading; this screen stays open and no
     * info reload is requested.
     */
    public void HandleMeshDeleteRes(Message msg){
        mLoading.end();
        if (null == msg.obj){
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse response = (NoBodyResponse)msg.obj;
        if (200 == response.getStatusCode()){
            mLoading.startSet(R.string.mesh_delete_success);
        }else
            Constants.showErrowCode(this, response.getError_code());
    }

    /**
     * A successful change only shows a message; the role and backhaul rows keep their old values
     * until getMeshInfo runs again.
     */
    public void HandleMeshModifyRes(Message msg){
        mLoading.end();
        if (null == msg.obj){
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse response = (NoBodyResponse)msg.obj;
        if (200 == response.getStatusCode()){
            mLoading.startSet(R.string.mesh_modify_success);
        }else
            Constants.showErrowCode(this, response.getError_code());
    }

    /**
     * Deletion needs a confirmation; the request is sent only from the positive button and uses
     * the current mac field.
     */
    public Dialog quitMeshDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.tips_quit_mesh_confirm).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
					}
				}).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed whether or not the request was sent; on failure
						// only a toast appears.
						if (mMeshManger.deleteMesh(mHandler, mac)) {
                            mLoading.setLoadTxt(R.string.loading);
							mLoading.start();
						} else
							Toast.makeText(MeshInfoActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
    return builder.create();
    }

    /**
     * While the overlay is showing, Back only closes it and returns without calling super, so the
     * screen stays open; otherwise the activity is finished through DataCache so its activity list
     * stays in step.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mLoading.isShow()) {
                mLoading.end();
                return false;
            }
            DataCache.getInstance().finishActivity(MeshInfoActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any return from the rename screen reloads the node data, whatever the result code, so the
     * name shown comes from the device.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case MODIFY_DEVICE_NAME:
                    getMeshInfo();
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
