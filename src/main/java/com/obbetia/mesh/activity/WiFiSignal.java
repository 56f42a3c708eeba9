/*
 * An Android screen that shows and changes two signal levels for the device named by the "mac"
 * extra. Each level belongs to one group of three rows (high, middle, low). onCreate finds the
 * views, wires the row clicks and asks MeshManager for the current levels, and the reply comes
 * back on mHandler. Reply handlers and row clicks both write signal_24 and signal_5 and move the
 * check marks. Save sends both values through mHandler too; on success a delayed message 1000
 * closes the screen. onDestroy nulls mHandler so late messages are dropped.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.R;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.GetWiFiSignalResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

public class WiFiSignal extends AppCompatActivity
{
    private ImageButton returnBtn;
    private Button saveBtn;
    private LinearLayout low_2_Layout, middle_2_Layout, high_2_Layout;
    private LinearLayout low_5_layout, middle_5_layout, high_5_layout;
    private ImageView low_2_Img, middle_2_Img, high_2_Img;
    private ImageView low_5_Img, middle_5_Img, high_5_Img;
    private TextView title;
    /**
     * Level strings for each group: "0" for the high row, "1" for middle, "2" for low. They stay
     * null until the load reply arrives or a row is tapped.
     */
    private String signal_24;
    private String signal_5;
    /**
     * Taken from the intent extra "mac", which is null if the extra is absent, and passed
     * unchanged to both the get and set requests.
     */
    private String mac;
    private MeshManager mMeshManager;
    private Loading mLoading;

    /**
     * Checks on_img and unchecks the other two. Callers pass the other two images of the same
     * group, so exactly one row per group stays checked; the order of the two off arguments does
     * not matter.
     */
    private void setImgStatus(ImageView on_img, ImageView off1_img, ImageView off2_img)
    {
        on_img.setImageDrawable(this.getResources().getDrawable(R.mipmap.check_on_2));
        off1_img.setImageDrawable(this.getResources().getDrawable(R.mipmap.check_off_2));
        off2_img.setImageDrawable(this.getResources().getDrawable(R.mipmap.check_off_2));
    }


    /**
     * One listener type serves all six rows and maps the tapped row id to its group's level. For
     * example, tapping middle_layout_5 sets signal_5 to "1" and checks only middle_5_Img, leaving
     * signal_24 untouched.
     */
    private class onclickImpl implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.low_layout_2:
                    signal_24 = "2";
                    setImgStatus(low_2_Img, high_2_Img, middle_2_Img);
                    break;

                case R.id.middle_layout_2:
                    signal_24 = "1";
                    setImgStatus(middle_2_Img, high_2_Img, low_2_Img);
                    break;

                case R.id.high_layout_2:
                    signal_24 = "0";
                    setImgStatus(high_2_Img, middle_2_Img, low_2_Img);
                    break;

                case R.id.low_layout_5:
                    signal_5 = "2";
                    setImgStatus(low_5_Img, high_5_Img, middle_5_Img);
                    break;

                case R.id.middle_layout_5:
                    signal_5 = "1";
                    setImgStatus(middle_5_Img, high_5_Img, low_5_Img);
                    break;

                case R.id.high_layout_5:
                    signal_5 = "0";
                    setImgStatus(high_5_Img, middle_5_Img, low_5_Img);
                    break;

            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.wifi_signal);
        // Registers the screen with DataCache, which is the path every close in this class goes
        // through (return button, back key, delayed message 1000).
        DataCache.getInstance().addActivity(this);

        Intent intent = getIntent();

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.wifi_signal2);

        mac = intent.getStringExtra("mac");

        mMeshManager = new MeshManager();

        mLoading = new Loading(this, R.id.loading);

        high_2_Layout = (LinearLayout) findViewById(R.id.high_layout_2);
        middle_2_Layout = (LinearLayout) findViewById(R.id.middle_layout_2);
        low_2_Layout = (LinearLayout) findViewById(R.id.low_layout_2);

        high_2_Img = (ImageView) findViewById(R.id.high_img_2);
        middle_2_Img = (ImageView) findViewById(R.id.middle_img_2);
        low_2_Img = (ImageView) findViewById(R.id.low_img_2);

        high_5_layout = (LinearLayout) findViewById(R.id.high_layout_5);
        middle_5_layout = (LinearLayout) findViewById(R.id.middle_layout_5);
        low_5_layout = (LinearLayout) findViewById(R.id.low_layout_5);

        high_5_Img = (ImageView) findViewById(R.id.high_img_5);
        middle_5_Img = (ImageView) findViewById(R.id.middle_img_5);
        low_5_Img = (ImageView) findViewById(R.id.low_img_5);

        high_2_Layout.setOnClickListener(new onclickImpl());
        middle_2_Layout.setOnClickListener(new onclickImpl());
        low_2_Layout.setOnClickListener(new onclickImpl());
        high_5_layout.setOnClickListener(new onclickImpl());
        middle_5_layout.setOnClickListener(new onclickImpl());
        low_5_layout.setOnClickListener(new onclickImpl());

        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing to save until both levels are known, from the load or a picked row.
                if (signal_24 == null || signal_5 == null)
                    return;
                // When setWiFiSignal returns false, no loading view is started and a network error
                // toast appears instead, so no reply is awaited.
                if (mMeshManager.setWiFiSignal(mHandler, mac, signal_24, signal_5))
                    mLoading.start(R.string.loading_txt_save);
                else
                    Toast.makeText(WiFiSignal.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            }
        });

        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DataCache.getInstance().finishActivity(WiFiSignal.this);
            }
        });

        // This runs last, after every image field is found, because the reply handler sets those
        // images. mHandler is already set here, since field initializers run before onCreate.
        if (mMeshManager.getWiFiSignal(mHandler, mac))
            mLoading.start();
        else
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the loading view first on every path. A null msg.obj means no usable reply. On status
     * 200, any value other than "0" or "1", null included, counts as low. For example, a reply
     * with signal_24 "1" and signal_5 "7" checks the middle 2.4 row and the low 5 row and stores
     * "2" in signal_5.
     */
    public void HandleGetWiFiSignalRes(Message msg)
    {
        mLoading.end();

        if (null == msg.obj)
        {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        GetWiFiSignalResponse res = (GetWiFiSignalResponse) msg.obj;

        if (res.getStatusCode() == 200)
        {
            if ("0".equals(res.getSignal_24()))
            {
                signal_24 = "0";
                setImgStatus(high_2_Img, middle_2_Img, low_2_Img);
            }
            else if ("1".equals(res.getSignal_24()))
            {
                signal_24 = "1";
                setImgStatus(middle_2_Img, high_2_Img, low_2_Img);
            }
            else
            {
                signal_24 = "2";
                setImgStatus(low_2_Img, high_2_Img, middle_2_Img);
            }

            if ("0".equals(res.getSignal_5()))
            {
                signal_5 = "0";
                setImgStatus(high_5_Img, middle_5_Img, low_5_Img);
            }
            else if ("1".equals(res.getSignal_5()))
            {
                signal_5 = "1";
                setImgStatus(middle_5_Img, high_5_Img, low_5_Img);
            }
            else
            {
                signal_5 = "2";
                setImgStatus(low_5_Img, high_5_Img, middle_5_Img);
            }
        }
        else
            Constants.showErrowCode(this, res.getError_code());

    }

    /**
     * On status 200 the loading view switches to the restarting text and is not ended here. It
     * stays up until message 1000 closes the screen after NETWORK_SET_SUCCESS_DELAYED.
     */
    public void HandleSetWiFiSignalRes(Message msg)
    {
        mLoading.end();
        if (null == msg.obj)
        {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        NoBodyResponse res = (NoBodyResponse) msg.obj;
        if (res.getStatusCode() == 200)
        {
            mLoading.startSet(R.string.loading_txt_restarting);
            // close this screen after the device restart notice
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        }
        else
            Constants.showErrowCode(this, res.getError_code());
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread constructing the
     * activity, the main thread, so the handlers it calls may touch views.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // onDestroy sets mHandler to null: a reply or close message that arrives later is dropped
            if (mHandler == null)
                return;
            switch (msg.what)
            {
                // result of setWiFiSignal
                case MessageType.MessageSetWiFiSignalRes:
                    HandleSetWiFiSignalRes(msg);
                    break;

                // result of getWiFiSignal
                case MessageType.MessageGetWiFiSignalRes:
                    HandleGetWiFiSignalRes(msg);
                    break;

                // Posted with a delay by HandleSetWiFiSignalRes after a successful save.
                case 1000:
                    DataCache.getInstance().finishActivity(WiFiSignal.this);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * While the loading view shows, back returns false without reaching super, so the screen is
     * not closed by this key mid-request or during the restart notice. Otherwise it closes through
     * DataCache and then lets the default handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.KEYCODE_BACK == keyCode)
        {
            if (mLoading.isShow())
                return false;

            DataCache.getInstance().finishActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Must come before the views are swapped out: messages already queued still reach
        // handleMessage and stop at its null check instead of touching views.
        mHandler = null;
        // Replaces the screen's layout with view_null before destruction, dropping the content
        // view that held this screen's rows and images.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
