/*
 * Password login screen for the device's admin account. A stored password from DataCache is filled
 * in, and either the button or a keyboard action calls adminUserLogin. That method sends the
 * request through UserManager.login_p, which reports back to mHandler with what == 4. The handler
 * then opens MeshSet or shows an error toast. DataCache is the shared state: it holds user and
 * device info and tracks this activity so it can be finished or the app exited.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.ResponseMessage;
import com.obbetia.mesh.service.DiscoveryService;
import com.obbetia.mesh.user.UserManager;

public class Login extends AppCompatActivity{
    private Loading mLoading;
    private EditText userPwd;
    private Button loginBtn;
    private UserManager mUserManager;
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MessageType.MessageLoginRes){
                // A null payload means no usable reply arrived, so a generic failure toast is
                // shown.
                if(msg.obj == null){
                    Toast.makeText(Login.this,R.string.login_failed,Toast.LENGTH_LONG).show();
                }else if(msg.obj instanceof ResponseMessage){
                    ResponseMessage res = (ResponseMessage)msg.obj;
                    // A 200 status alone does not navigate: the cached UserInfo must also be
                    // marked logged in. If it is not, the only effect is ending the loading view,
                    // with no toast.
                    if(res.getStatusCode() == 200){
                        UserInfo info = DataCache.getInstance().getUserInfo();
                        if(info != null && info.isLogined()){
                            Login.this.gotoSetPage();
                            // Returning here skips mLoading.end(), because gotoSetPage finishes
                            // this screen anyway.
                            return;
                        }
                    }else{
                        // A non-empty server error code is turned into readable text by
                        // Constants.getErrorDes. Without one, the generic failure string is used.
                        if(res.getError_code() != null && res.getError_code().length() > 0){
                            Toast.makeText(Login.this, Constants.getErrorDes(res.getError_code()), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(Login.this,R.string.login_failed,Toast.LENGTH_LONG).show();
                        }
                    }
                }else {
                    Toast.makeText(Login.this,R.string.login_failed,Toast.LENGTH_LONG).show();
                }
                // Runs for every failure path, so a spinner started in adminUserLogin always stops
                // once a reply is handled.
                mLoading.end();
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.login);
        // Registering with DataCache lets its finishActivity and exitApp calls reach this screen
        // later.
        DataCache.getInstance().addActivity(this);
        mLoading = new Loading(this,R.id.loading);
        mUserManager = new UserManager();
        userPwd = (EditText)findViewById(R.id.user_pwd);
        UserInfo userInfo = DataCache.getInstance().getUserInfo();
        // Pre-fills the password from the cached user, if there is one, so the user can log in
        // again without typing.
        if(userInfo != null && userInfo.getPassword() != null) {
            userPwd.setText(userInfo.getPassword());
            // Puts the cursor after the pre-filled text.
            userPwd.setSelection(userPwd.getText().length());
        }
        loginBtn = (Button)findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adminUserLogin();
            }
        });
        userPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, this fires for SEND, DONE or GO actions, or
                // for an Enter key press, but only on ACTION_DOWN so one keystroke does not
                // trigger login twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    adminUserLogin();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void gotoSetPage() {
        Intent intent = new Intent(this,MeshSet.class);
        startActivity(intent);
        // Closes this screen through the same DataCache registry it joined in onCreate.
        DataCache.getInstance().finishActivity(this);
    }

    public void adminUserLogin(){
        UserInfo info = DataCache.getInstance().getUserInfo();
        // An already logged-in session skips the network request and goes straight to the settings
        // page.
        if(info != null && info.isLogined()){
            gotoSetPage();
            return;
        }
        String password = userPwd.getText().toString().trim();
        // After trimming, an empty or whitespace-only password is rejected with a hint toast.
        if(password.length() == 0){
            Toast.makeText(this, R.string.admin_pwd_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // With no known device, discovery is asked to reconnect. The device info is checked again
        // just below, since that call may not fill it in.
        if(DataCache.getInstance().getDeviceinfo() == null){
            DiscoveryService.getInstance().onConnectionOpened();
        }
        boolean sent = false;
        if(DataCache.getInstance().getDeviceinfo() != null) {
            // login_p returns whether the request was sent. The reply itself comes later through
            // mHandler.
            sent = mUserManager.login_p(mHandler, DataCache.getInstance().getMac()
                    , password, DataCache.getInstance().getDeviceID());
        }
        if(sent){
            mLoading.start(R.string.loading);
        }else {
            Toast.makeText(this,R.string.error_network_error,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back exits the whole app via DataCache, then the key is still passed to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DataCache.getInstance().exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }
}
