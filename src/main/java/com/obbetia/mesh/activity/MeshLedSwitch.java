/*
 * Shows the router LED state and lets the user turn the LED on or off. onCreate asks MeshManager
 * for the current state, and the two buttons send control requests. Replies come back on mHandler
 * and are routed by msg.what to HandleGetLedStatusRes or HandleLedControlRes, which update the
 * lamp image. mLoading is shown while a request is pending and closed when its reply arrives.
 * onDestroy clears mHandler so replies that arrive late are dropped.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.GetLedStatusResponse;
import com.obbetia.mesh.http_message.LedControlResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.mesh.MeshManager;

@SuppressLint("HandlerLeak")
public class MeshLedSwitch extends AppCompatActivity {

    private MeshManager mMeshManager;

    private TextView title;
    private ImageButton returnBtn;
    private Button routerLedOn;
    private Button routerLedOff;
    private ImageView ledImg;

    private Loading mLoading;
    private Context mContext;
    /**
     * The what codes must match the ones MeshManager posts for the status and control requests.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // The handler object can still receive messages after onDestroy has cleared the field;
            // this check drops them before any view is touched.
            if (mHandler == null)
                return;
            switch (msg.what) {
                // LED control result
                case MessageType.MessageLedControlRes:
                    HandleLedControlRes(msg);
                    break;
                // LED status result
                case MessageType.MessageGetLedStatusRes:
                    HandleGetLedStatusRes(msg);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_led_switch);
        DataCache.getInstance().addActivity(MeshLedSwitch.this);
        mContext = MeshLedSwitch.this;
        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.mesh_lamp_switch);
        ledImg = (ImageView)findViewById(R.id.router_lamp_img);
        mMeshManager = new MeshManager();
        mLoading = new Loading(this, R.id.loading);

        // If the status request cannot be sent, no overlay and no message appear, and the lamp
        // image keeps its layout default.
        if (mMeshManager.getLedStatus(mHandler)){
            mLoading.start(R.string.loading);
        }
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataCache.getInstance().finishActivity(MeshLedSwitch.this);
            }
        });

        routerLedOn = (Button) findViewById(R.id.led_on_btn);
        routerLedOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" is the on command, which matches the close_led value "0" that
                // HandleLedControlRes treats as on.
                if (mMeshManager.ledControl(mHandler,"0"))
                    mLoading.start(R.string.loading_txt_setting);
                else{
                    Toast.makeText(MeshLedSwitch.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        routerLedOff = (Button) findViewById(R.id.led_off_btn);
        routerLedOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" is the off command, the same value the status reply uses for an LED that is
                // off.
                if (mMeshManager.ledControl(mHandler,"1"))
                    mLoading.start(R.string.loading_txt_setting);
                else{
                    Toast.makeText(MeshLedSwitch.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * A non-200 status reply is ignored with no message, unlike a failed control reply.
     */
    public void HandleGetLedStatusRes(Message msg){

        mLoading.end();
        if (null == msg.obj){
            Toast.makeText(mContext, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        GetLedStatusResponse response = (GetLedStatusResponse)msg.obj;
        if (200 == response.getStatusCode()){
            // Only "1" shows the off image; any other status value, including null, shows the on
            // image.
            if ("1".equals(response.getLed_status()))
                ledImg.setImageResource(R.mipmap.router_lamp_off_img);
            else
                ledImg.setImageResource(R.mipmap.router_lamp_on_img);
        }
    }

    /**
     * The image follows the close_led echoed in the reply, not the button pressed, so the picture
     * shows the state the device reported.
     */
    public void HandleLedControlRes(Message msg){
        mLoading.end();
        if (null == msg.obj){
            Toast.makeText(mContext, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        LedControlResponse response = (LedControlResponse)msg.obj;
        if (200 == response.getStatusCode()){
            int res = 0;
            if(response.getClose_led().equals("0")){
                res = R.string.led_on_success;
                ledImg.setImageResource(R.mipmap.router_lamp_on_img);
            }else {
                res = R.string.led_off_success;
                ledImg.setImageResource(R.mipmap.router_lamp_off_img);
            }
            mLoading.startSet(res);
        }
        else {
            Toast.makeText(mContext, Constants.getErrorDes(response.getError_code()), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a request is pending, Back is swallowed and the overlay stays up until the reply
        // ends it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mLoading.isShow())
                return false;
            DataCache.getInstance().finishActivity(MeshLedSwitch.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clearing mHandler before super.onDestroy makes handleMessage return early for any reply
     * still queued or in flight.
     */
    @Override
    protected void onDestroy() {
        mHandler = null;
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
