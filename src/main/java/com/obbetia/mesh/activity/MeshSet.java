/*
 * Main settings menu shown after login. Each row opens a separate settings screen, while the
 * logout row and the back key raise confirmation dialogs instead. onCreate registers the screen
 * with the shared DataCache activity list and calls initSet, which binds the rows, gives each row
 * a click listener and hides three rows for certain product models. A confirmed logout ends the
 * session and replaces this screen with Login, and a confirmed exit hands shutdown to
 * DataCache.exitApp. Returning from any activity started for a result refreshes the app-update
 * badge.
 */
package com.obbetia.mesh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Util;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.user.UserManager;

public class MeshSet extends AppCompatActivity {

    private RelativeLayout meshSet;
    private RelativeLayout wifiSet;
    private RelativeLayout intentSet;
    private RelativeLayout lanSet;
    private RelativeLayout homeAccount;
    private RelativeLayout routerSysUP;
    private TextView routerSysUpImg;
    private RelativeLayout phoneUP;
    private TextView routerAppUpImg;
    private RelativeLayout terminalSet;
    private RelativeLayout resetSet;
    private RelativeLayout rebootSet;
    private RelativeLayout visitorWiFiSet;
    private RelativeLayout wifiTimerSet;
    private RelativeLayout logoutLayout;
    private RelativeLayout ledLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout systemLayout;
    private UserManager mUserManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_set);
        // Registered so DataCache can later finish this screen, as the logout dialog does with
        // finishActivity, or close all tracked screens through exitApp.
        DataCache.getInstance().addActivity(this);

        initSet();

    }

    /**
     * Must run after setContentView, because every findViewById lookup below resolves against the
     * mesh_set layout. A missing id would leave a null field, and the setOnClickListener call for
     * that row would then throw.
     */
    public void initSet() {

        meshSet = (RelativeLayout) findViewById(R.id.mesh_set_layout);
        wifiSet = (RelativeLayout) findViewById(R.id.wifi_set_layout);
        intentSet = (RelativeLayout) findViewById(R.id.internet_set_layout);
        lanSet = (RelativeLayout) findViewById(R.id.lan_set_layout);
        homeAccount = (RelativeLayout) findViewById(R.id.home_account_layout);
        routerSysUP = (RelativeLayout) findViewById(R.id.sys_update_layout);
        routerSysUpImg = (TextView) findViewById(R.id.have_sys_update_img);
        routerAppUpImg = (TextView) findViewById(R.id.have_phone_update_img);
        phoneUP = (RelativeLayout) findViewById(R.id.phone_update_layout);
        terminalSet = (RelativeLayout) findViewById(R.id.terminal_set_layout);
        resetSet = (RelativeLayout) findViewById(R.id.reset_layout);
        rebootSet = (RelativeLayout) findViewById(R.id.reboot_layout);
        visitorWiFiSet = (RelativeLayout) findViewById(R.id.visitor_wifi_layout);
        wifiTimerSet = (RelativeLayout) findViewById(R.id.wifi_timer_layout);
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        ledLayout = (RelativeLayout) findViewById(R.id.led_switch_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        systemLayout = (RelativeLayout) findViewById(R.id.system_set_layout);

        // Each row gets its own listener instance. The listeners hold no state, and all of them
        // route through the same switch on the clicked view's id.
        meshSet.setOnClickListener(new OnClickListenerImpl());
        wifiSet.setOnClickListener(new OnClickListenerImpl());
        intentSet.setOnClickListener(new OnClickListenerImpl());
        lanSet.setOnClickListener(new OnClickListenerImpl());
        homeAccount.setOnClickListener(new OnClickListenerImpl());
        terminalSet.setOnClickListener(new OnClickListenerImpl());
        routerSysUP.setOnClickListener(new OnClickListenerImpl());
        phoneUP.setOnClickListener(new OnClickListenerImpl());
        resetSet.setOnClickListener(new OnClickListenerImpl());
        rebootSet.setOnClickListener(new OnClickListenerImpl());
        visitorWiFiSet.setOnClickListener(new OnClickListenerImpl());
        wifiTimerSet.setOnClickListener(new OnClickListenerImpl());
        logoutLayout.setOnClickListener(new OnClickListenerImpl());
        ledLayout.setOnClickListener(new OnClickListenerImpl());
        aboutLayout.setOnClickListener(new OnClickListenerImpl());
        systemLayout.setOnClickListener(new OnClickListenerImpl());

        // Reads the product model from cached device info, so DataCache must already hold a device
        // record when this screen opens. For models RN6 or WEN32, compared without regard to case,
        // the LED, Wi-Fi timer and guest Wi-Fi rows are set to GONE. They then take no layout
        // space and cannot be clicked.
        if ("RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model()) ||
                "WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())) {
            ledLayout.setVisibility(View.GONE);
            wifiTimerSet.setVisibility(View.GONE);
            visitorWiFiSet.setVisibility(View.GONE);
        }

        // Kept in a field because the logout confirmation handler calls logout on it.
        mUserManager = new UserManager();

    }

    /**
     * Dispatches a row click by view id. Every case except logout starts the matching settings
     * activity with an explicit intent, and ids with no case do nothing.
     */
    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.mesh_set_layout:
                    intent.setClass(MeshSet.this, MeshTopActivity.class);
                    startActivity(intent);
                    break;
                case R.id.wifi_set_layout:
                    intent.setClass(MeshSet.this, WiFiSet.class);
                    startActivity(intent);
                    break;
                case R.id.internet_set_layout:
                    intent.setClass(MeshSet.this, InternetSet.class);
                    startActivity(intent);
                    break;
                case R.id.lan_set_layout:
                    intent.setClass(MeshSet.this, LanSet.class);
                    startActivity(intent);
                    break;
                case R.id.terminal_set_layout:
                    // Builds a new intent directly instead of calling setClass on the one above.
                    // The result is the same explicit launch of TerminalManager.
                    intent = new Intent(MeshSet.this, TerminalManager.class);
                    startActivity(intent);
                    break;
                case R.id.reset_layout:
                    intent.setClass(MeshSet.this, MeshReset.class);
                    startActivity(intent);
                    break;
                case R.id.reboot_layout:
                    intent.setClass(MeshSet.this, MeshRestart.class);
                    startActivity(intent);
                    break;
                case R.id.visitor_wifi_layout:
                    intent.setClass(MeshSet.this, GuestWiFiSet.class);
                    startActivity(intent);
                    break;
                case R.id.wifi_timer_layout:
                    intent.setClass(MeshSet.this, WiFiTimedTask.class);
                    startActivity(intent);
                    break;
                case R.id.logout_layout:
                    // Logout does not navigate from here. Only the dialog's OK button performs it.
                    onCreateSafeExitDialog().show();
                    break;
                case R.id.led_switch_layout:
                    intent.setClass(MeshSet.this, MeshLedSwitch.class);
                    startActivity(intent);
                    break;
                case R.id.about_layout:
                    intent.setClass(MeshSet.this, AboutFunction.class);
                    startActivity(intent);
                    break;
                case R.id.system_set_layout:
                    intent.setClass(MeshSet.this, SystemInputSet.class);
                    startActivity(intent);
                    break;


            }

        }
    }

    /**
     * Shows the app-update badge only when the cached latest APK version compares greater than the
     * installed version name. An equal or older cached version hides it. getmApkVersionItem must
     * return a non-null item here.
     */
    private void refreshActivity() {
        if (Util.CompareApkVersion.compare(DataCache.getInstance().getmApkVersionItem().version,
                DataCache.getInstance().getVersionName()) > 0) {
            routerAppUpImg.setVisibility(View.VISIBLE);
        } else {
            routerAppUpImg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when a session already exists. Otherwise it replaces the cached user with a
     * not-logged-in record, opens Login for a result with request code 0 and returns false so the
     * caller can stop. The Login result later reaches onActivityResult, which refreshes the badge.
     */
    public boolean startLogin() {
        Intent userloginIntent = new Intent();
        if (!DataCache.getInstance().isLogin()) {
            DataCache.getInstance().setUserInfo(new UserInfo(false));
            userloginIntent.setClass(MeshSet.this, Login.class);
            startActivityForResult(userloginIntent, 0);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            return false;
        }
        return true;
    }


    /**
     * Builds the logout confirmation. Cancel only dismisses it, and nothing changes until OK is
     * pressed.
     */
    public Dialog onCreateSafeExitDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setMessage(R.string.tips_logout_account_confirm).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pending requests are cleared through removeALlPrevReq before any logout call.
                // Then UserManager and DataCache are logged out and the cached user is reset, so
                // Login opens with no session state. Only after that is this screen finished
                // through DataCache.
                FmsAbstractHttpClient.removeALlPrevReq();
                mUserManager.logout();
                DataCache.getInstance().logOut();
                DataCache.getInstance().setUserInfo(new UserInfo(false));
                Intent intent = new Intent(MeshSet.this, Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                DataCache.getInstance().finishActivity(MeshSet.this);
                dialog.dismiss();
            }
        });

        return builder.create();

    }

    /**
     * Builds the back-key confirmation. OK hands whole-app shutdown to DataCache.exitApp, and
     * Cancel only dismisses the dialog.
     */
    public Dialog onExitAppDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setMessage(R.string.tips_exit_confirm).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCache.getInstance().exitApp();
                dialog.dismiss();
            }
        });

        return builder.create();

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every returning result triggers a badge refresh, whatever its request or result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On back, the exit dialog is shown and the key is consumed, so the screen stays until the
     * dialog's OK.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onExitAppDialog().show();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
