/*
 * Shows and edits the LAN settings: IP address, DHCP start and end addresses, lease time and the
 * DHCP switch. onCreate asks MeshManager for the current values with mHandler and shows the
 * loading overlay; message 27 then fills the fields and stores the reply in lanInfo. Saving
 * validates every field, refuses a submit identical to lanInfo and calls setLanConfig; message 47
 * handles that reply, rewrites the cached device entry with the new IP and queues message 1000 to
 * close the screen after two seconds. onDestroy nulls mHandler so the reply cases stop acting once
 * the activity is gone.
 */
package com.obbetia.mesh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Util;
import com.obbetia.mesh.http_message.GetLanInfoResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

public class LanSet extends AppCompatActivity {
    private EditText ipEdit, startIpEdit, endIpEdit, leaseEdit;
    private TextView title;
    private Switch dhcpEnable;
    private Button saveBtn;
    private ImageButton returnBtn;
    /**
     * Holds the last successful LAN reply; it starts as an empty response object, so the save-time
     * comparison has an object to compare against even if no fetch has succeeded.
     */
    private GetLanInfoResponse lanInfo;
    private Loading mLoading;

    private MeshManager mMeshManager;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.MessageGetLanInfoRes:
                    // mHandler is set to null in onDestroy, so a reply delivered afterwards is
                    // dropped here instead of touching destroyed views.
                    if (mHandler == null)
                        return;
                    handleGetLanInfoRes(msg);
                    break;
                case MessageType.MessageSetLanConfigRes:
                    if (mHandler == null)
                        return;
                    handleSetLanResponse(msg);
                    break;
                case 1000:
                    finishActivity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lan_set);
        DataCache.getInstance().addActivity(this);

        mLoading = new Loading(this, R.id.loading);
        mMeshManager = new MeshManager();
        lanInfo = new GetLanInfoResponse();

        //初始化title
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.lan_set);
        //初始化修改按钮
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new saveOnClick());

        //返回按钮
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        ipEdit = (EditText) findViewById(R.id.ip_address);
        startIpEdit = (EditText) findViewById(R.id.start_ip);
        endIpEdit = (EditText) findViewById(R.id.end_ip);
        leaseEdit = (EditText) findViewById(R.id.lease);
        dhcpEnable = (Switch) findViewById(R.id.dhcp_enable);

        // A true return shows the overlay, which handleGetLanInfoRes requires to be visible; a
        // false return only shows the network-error toast and leaves the fields empty.
        if (mMeshManager.getLanInfo(mHandler)) {
            mLoading.start();
        } else {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 当点击保存之后
     *
     */
    private class saveOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String ipAddress, startIp, endIp, lease, enable;

            ipAddress = ipEdit.getText().toString();
            startIp = startIpEdit.getText().toString();
            endIp = endIpEdit.getText().toString();
            lease = leaseEdit.getText().toString();
            // The switch is encoded as "1" or "0", the same form handleGetLanInfoRes reads back
            // and the duplicate check compares with lanInfo.
            enable = dhcpEnable.isChecked() ? "1" : "0";

            // Each checkIP call shows its own toast on failure, so the first bad address stops the
            // save with a specific message.
            if (!checkIP(ipAddress))
                return;
            if (!checkIP(startIp))
                return;
            if (!checkIP(endIp))
                return;
            if (lease.equals("")) {
                showToast(R.string.tips_enter_lease_time);
                return;
            }
            // The lease is accepted only from 1 to 168 inclusive: "0" (or text that is no number)
            // gets the lower-limit toast and "169" (or a number too long for an int) the upper one.
            if (Util.getLong(lease) < 1) {
                showToast(R.string.guest_open_time_limit);
                return;
            }
            if (Util.getLong(lease) > 168) {
                showToast(R.string.lan_lease_time_limit_max);
                return;
            }
            // All five values matching the loaded configuration, for example when nothing was
            // edited since the fetch, counts as a repeat, and nothing is sent.
            if (ipAddress.equals(lanInfo.getIp_address())) {
                if (startIp.equals(lanInfo.getDhcp_start())) {
                    if (endIp.equals(lanInfo.getDhcp_end())) {
                        if (lease.equals(lanInfo.getDhcp_lease())) {
                            if (enable.equals(lanInfo.getDhcp_enable())) {
                                showToast(R.string.tips_lan_set_repeat);
                                return;
                            }
                        }
                    }
                }
            }


            boolean isOk = mMeshManager.setLanConfig(mHandler, ipAddress, enable, startIp, endIp, lease);
            // The keyboard is hidden whether or not the request could be sent.
            DataCache.getInstance().hideInputMethodManager(LanSet.this);
            if (isOk) {
                mLoading.setLoadTxt(R.string.loading_txt_save);
                mLoading.start();
            } else {
                Toast.makeText(LanSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查ip地址是否错误
     *
     */
    public boolean checkIP(String ip) {
        if (ip.equals("")) {
            showToast(R.string.tips_please_input_IP);
            return false;
        } else {
            String[] ss = ip.split("\\.");
            if (ss.length == 4) {
                int ip1, ip2, ip3, ip4;
                try {
                    ip1 = Integer.parseInt(ss[0]);
                    ip2 = Integer.parseInt(ss[1]);
                    ip3 = Integer.parseInt(ss[2]);
                    ip4 = Integer.parseInt(ss[3]);
                } catch (NumberFormatException e) {
                    // a part that is empty or no number, as in "192.168..1"
                    showToast(R.string.tips_ip_address_invalid);
                    return false;
                }
                if (ip1 == 0 && ip2 == 0 && ip3 == 0 && ip4 == 0) {
                    showToast(R.string.tips_ip_address_invalid);
                    return false;
                }
                if (ip1 >= 0 && ip1 <= 223 && (ip1 != 127) && (ip2 >= 0 & ip2 <= 255) && ip3 >= 0
                        && ip3 <= 255 && ip4 >= 0 && ip4 <= 255) {
                    if (ip4 == 0) {
                        showToast(R.string.tips_ip_end_0);
                        return false;
                    }
                    if (ip4 == 255) {
                        showToast(R.string.tips_ip_end_255);
                        return false;
                    }
                } else {
                    showToast(R.string.tips_ip_address_segment);
                    return false;
                }
            } else {
                showToast(R.string.tips_ip_address_invalid);
                return false;
            }
            return true;
        }
    }

    /**
     * 处理设置局域网回复
     *
     */
    private void handleSetLanResponse(Message msg) {
        // A null reply ends the overlay immediately; the success path below keeps the overlay up
        // in its success state instead.
        if (msg.obj == null) {
            mLoading.end();
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse response = (NoBodyResponse) msg.obj;
        if (response.getStatusCode() == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
            // deviceinfo 缓存修改
            String entry = DataCache.getInstance().getDeviceinfo().getSysEntry();
            if (entry != null) {
                String ip = ipEdit.getText().toString().trim();
                String[] ss = entry.split(":");
                String result = ip + ":" + ss[2];
                DataCache.getInstance().getDeviceinfo().setSysEntry(result);
            }
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);//修改成功后回主页面
        } else {
            mLoading.end();
            Constants.showErrowCode(this, response.getError_code());
        }
    }

    /**
     * 处理获取局域网参数回复
     *
     */
    private void handleGetLanInfoRes(Message msg) {
        // A reply arriving while the overlay is hidden is ignored, so the fields are filled only
        // while the fetch is still shown as pending.
        if (!mLoading.isShow())
            return;

        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        GetLanInfoResponse response = (GetLanInfoResponse) msg.obj;
        if (response.getStatusCode() == 200) {
            lanInfo = response;
            ipEdit.setText(response.getIp_address());
            startIpEdit.setText(response.getDhcp_start());
            endIpEdit.setText(response.getDhcp_end());
            leaseEdit.setText(response.getDhcp_lease());
            // Only the string "1" turns the switch on; null or any other value leaves it off.
            if (response.getDhcp_enable() == null) {
                dhcpEnable.setChecked(false);
            } else if ("1".equals(response.getDhcp_enable())) {
                dhcpEnable.setChecked(true);
            } else {
                dhcpEnable.setChecked(false);
            }
        } else {
            Constants.showErrowCode(this, response.getError_code());
        }
    }

    public void finishActivity() {
        DataCache.getInstance().finishActivity(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, the back key is consumed and nothing closes; otherwise the
        // activity is closed through DataCache before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoading.isShow()) {
                return false;
            }
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Nulling the handler makes the reply cases above ignore messages still in flight; the
        // content view is then swapped for an empty layout.
        mHandler = null;
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
