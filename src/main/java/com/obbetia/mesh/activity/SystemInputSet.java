/*
 * Form for changing the admin user name and password. Two text watchers record the field lengths
 * that decide whether Save is active. Save validates the input, hides the keyboard and asks
 * UserManager to send the change, with mHandler as the reply target. The reply arrives as message
 * 12. On status 200 a success message shows, and message 1000 is posted 2000 ms later to log out
 * and reopen Login. The back key and the return button close the screen through DataCache.
 */
package com.obbetia.mesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.EditTextLimit;
import com.obbetia.mesh.entity.UserInfo;
import com.obbetia.mesh.http_client.FmsAbstractHttpClient;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.user.UserManager;

public class SystemInputSet extends AppCompatActivity {

    private TextView title;

    private Button saveBtn;
    private EditTextLimit editTextLimit;
    private ImageButton returnBtn;

    private EditText userNameEdit;
    private EditText pwdEdit;
    private CheckBox eyeBox;
    private Loading mLoading;
    /**
     * True when at least one field holds text; only setSaveBackground sets it.
     */
    private boolean canSave;
    private UserManager mUserManager;

    /**
     * Updated by the text watchers, because setSaveBackground reads these counts rather than the
     * views.
     */
    private int pwdEditLength;
    private int userNameEditLength;


    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                // response to the admin password change request
                case MessageType.MessageAdminPasswordChangeRes:
                    // onDestroy sets mHandler to null, so a reply that arrives after the screen is
                    // gone is dropped here.
                    if (mHandler == null) {

                        return;

                    }

                    handleSetAdminPasswordResponse(msg);

                    break;
                // delayed logout after a successful save
                case 1000:
                    finishActivity();
                    break;
            }

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.system_input_set);
        DataCache.getInstance().addActivity(this);

        mLoading = new Loading(this, R.id.loading);
        mUserManager = new UserManager();

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.system_set);

        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new saveOnClick());

        editTextLimit = new EditTextLimit(this);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        // Prefilled before the watcher is attached, so this text does not update
        // userNameEditLength. Both lengths therefore start at 0, and Save stays disabled until a
        // field is edited.
        userNameEdit.setText("admin");
        userNameEdit.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userNameEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = userNameEdit.getSelectionStart();
                selectionEnd = userNameEdit.getSelectionEnd();
                // The length check runs only when the text is non-empty and the cursor is past
                // position 0. LengthLimit receives a cap of 32 together with the current
                // selection.
                if (s != null && s.length() != 0) {
                    editTextLimit.setMsg(getString(R.string.user_name));
                    if (selectionStart > 0) {
                        editTextLimit.LengthLimit(s, s.length(), 32, selectionStart, selectionEnd);
                    }
                }
            }
        });
        pwdEdit = (EditText) findViewById(R.id.password);
        pwdEdit.addTextChangedListener(new TextWatcher() {

            int selectionStart;
            int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = pwdEdit.getSelectionStart();
                selectionEnd = pwdEdit.getSelectionEnd();
                if (s != null && s.length() > 0) {
                    editTextLimit.setMsg(getString(R.string.password_txt1));
                    if (selectionStart > 0) {
                        editTextLimit.LengthLimit(s, s.length(), Constants.PWD_MAXIMUM_LENGTH, selectionStart, selectionEnd);
                    }
                }
            }
        });

        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DataCache.getInstance().finishActivity(SystemInputSet.this, editTextLimit);
            }
        });

        eyeBox = (CheckBox) findViewById(R.id.open_pwd);
        eyeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switches between plain text and masked password input. The cursor is then
                    // put back at the end of the text.
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
            }
        });

        setSaveBackground();
    }

    public void finishActivity() {
        FmsAbstractHttpClient.removeALlPrevReq();
        mUserManager.logout();
        DataCache.getInstance().logOut();
        DataCache.getInstance().setUserInfo(new UserInfo(false));
        Intent intent = new Intent(SystemInputSet.this, Login.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        DataCache.getInstance().finishActivity(SystemInputSet.this, editTextLimit);
    }


    private void setSaveBackground() {

        // Save is inactive only when both fields are empty. One filled field is enough: a
        // 5-character name with an empty password enables it.
        if (userNameEditLength == 0 && pwdEditLength == 0) {
            canSave = false;
            saveBtn.setBackgroundResource(R.mipmap.btn_off);
        } else {
            canSave = true;
            saveBtn.setBackgroundResource(R.drawable.btn_press);
        }
    }

    private void handleSetAdminPasswordResponse(Message msg) {

        // A null obj means no usable reply arrived, so the spinner stops and a network error is
        // shown.
        if (msg.obj == null) {

            mLoading.end();
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;

        }
        NoBodyResponse response = ((NoBodyResponse) msg.obj);
        if (response.getStatusCode() == 200) {
            mLoading.startSet(R.string.loading_txt_save_success);
            // The 2000 ms delay keeps the success state visible before message 1000 calls
            // finishActivity, which ends the session.
            mHandler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            mLoading.end();
            Constants.showErrowCode(this, response.getError_code());
        }

    }

    private class saveOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Ignores taps while both fields are empty.
            if (!canSave) {

                return;

            }

            // trimmed before the checks, since the trimmed values are what is sent
            String username = userNameEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();
            editTextLimit.setMsg(getString(R.string.user_name1));
            // An empty field skips its own checks, so only one value needs to change. A non-empty
            // name must pass startWithLetterAndNumber and have at least 5 characters, so "abcd"
            // fails. A non-empty password needs at least 8 characters, so a 7-character password
            // fails.
            if (!username.equals("") && !editTextLimit.startWithLetterAndNumber(username)) {
                return;
            }
            if (!username.equals("") && username.length() < 5) {
                Toast toast = Toast.makeText(SystemInputSet.this, R.string.tips_username_length, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if (!pwd.equals("") && pwd.length() < 8) {
                Toast toast = Toast.makeText(SystemInputSet.this, R.string.tips_pwd_length, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            DataCache.getInstance().hideInputMethodManager(SystemInputSet.this);

            // A false return means nothing was sent, so a network error shows instead of the
            // loading view.
            if (mUserManager.adminPasswordChange(mHandler, username, pwd)) {

                mLoading.start(R.string.loading_txt_save);

            } else {

                Toast.makeText(SystemInputSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while the loading view is showing, so the screen stays open until
            // the request finishes.
            if (mLoading.isShow()) {
                return false;
            }
            DataCache.getInstance().finishActivity(SystemInputSet.this, editTextLimit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // With mHandler null, a message 12 that arrives late is dropped by the check in
        // handleMessage.
        mHandler = null;
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }


}
