/*
 * Loads, edits and saves wireless settings: two name/password pairs, two on/off switches and a
 * prefer flag held in preferDefault. onCreate wires the views and asks MeshManager for the current
 * values, and the replies come back through mHandler to fill the fields. Text watchers keep four
 * length fields current so setSaveBackground can enable or grey out the save button. saveOnClick
 * compares the input with DataCache's current WiFi record and validates it, then modifyWIFIDialog
 * confirms and sends it. A 200 reply to the save shows a restarting message and closes the
 * activity two seconds later through a delayed handler message.
 */
package com.obbetia.mesh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.EditTextLimit;
import com.obbetia.mesh.common.ExpandAnimation;
import com.obbetia.mesh.http_message.GetWifiInfoResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

/**
 * 无线设置
 */
public class WiFiSet extends AppCompatActivity
{
    private TextView title;
    private TextView wifiTips;
    private ImageButton returnBtn;/* 返回按钮 */
    private Button saveBtn;/* 保存按钮 */
    /**
     * Gate for saveOnClick; only setSaveBackground writes it, so it always matches the button's
     * enabled look.
     */
    private boolean canSave;
    private Loading mLoading;
    private MeshManager mMeshManager;
    private CheckBox eyeBox, eyeFgBox;
    private Switch TgSwitch, FgSwitch;
    private EditText wifiEdit, pwdEdit, FgWifiEdit, FgPwdEdit;
    private EditTextLimit editTextLimit;
    private ViewGroup wifi_5g_Layout;
    private ImageView fgCheckImg;
    private RelativeLayout fgCheckLayout;
    /**
     * Holds "0" or "1" as a string so it can be compared directly with getPrefer_5g() and passed
     * unchanged to setWifi; flipped by the prefer row click and overwritten by the server reply.
     */
    private String preferDefault = "0";
    /**
     * These four lengths are written by the text watchers on every edit and read by
     * setSaveBackground, the cursor placement after loading, and the password minimum check in
     * saveOnClick.
     */
    private int wifiEditLength;
    private int FgWifiEditLength;
    private int pwdEditLength;
    private int FgPwdEditLength;

    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.wifi_set);

        // Registers the activity with DataCache, which finishActivity later hands it back to for
        // closing.
        DataCache.getInstance().addActivity(this);

        mLoading = new Loading(this, R.id.loading);
        mMeshManager = new MeshManager();

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.wifi_set);
        wifiTips = (TextView) findViewById(R.id.wifi_tips);

        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new saveOnClick());

        editTextLimit = new EditTextLimit(this);

        wifi_5g_Layout = (ViewGroup) findViewById(R.id.wifi_5g_layout);
        fgCheckImg = (ImageView) findViewById(R.id.prefer_cheak_img);
        fgCheckLayout = (RelativeLayout) findViewById(R.id.prefer_cheak_layout);
        fgCheckLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each click both runs the expand animation on the 5G block and flips
                // preferDefault, so the animation and the flag change together.
                ExpandAnimation animation = new ExpandAnimation(wifi_5g_Layout, 140);
                wifi_5g_Layout.startAnimation(animation);
                if ("0".equals(preferDefault)) {
                    preferDefault = "1";
                    fgCheckImg.setImageResource(R.mipmap.check_on);
                    wifiTips.setText(R.string.wifi);
                } else {
                    preferDefault = "0";
                    fgCheckImg.setImageResource(R.mipmap.check_off);
                    wifiTips.setText(R.string.two_G);
                }
                // Mode changes alter which fields count toward enabling save, so the button state
                // is recomputed here.
                setSaveBackground();
                DataCache.getInstance().hideInputMethodManager(WiFiSet.this);
            }
        });

        TgSwitch = (Switch) findViewById(R.id.wifi_2g_switch);
        FgSwitch = (Switch) findViewById(R.id.wifi_5g_switch);

        wifiEdit = (EditText) findViewById(R.id.wifi_name);
        wifiEdit.addTextChangedListener(new TextWatcher()
        {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Records the length before afterTextChanged applies any limit, then refreshes the
                // save button from all four lengths.
                wifiEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The cursor position is read after the edit so the character just typed sits at
                // selectionStart - 1.
                selectionStart = wifiEdit.getSelectionStart();
                selectionEnd = wifiEdit.getSelectionEnd();
                if (s == null || s.length() == 0 )
                    return;
                editTextLimit.setMsg(getString(R.string.tips_wifi_name));
                // A cursor at position 0 means nothing was typed before it; the guard also keeps
                // charAt from being called with -1.
                if (selectionStart > 0) {
                    char begin = s.charAt(selectionStart - 1);
                    // Passes the text, the character before the cursor, the current length, 31 and
                    // the selection bounds to wifiNameLimit, with the name tip set just above.
                    editTextLimit.wifiNameLimit(s, begin, s.length(), Constants.WIFI_NAME_LENGTH, selectionStart, selectionEnd);
                }
            }
        });
        pwdEdit = (EditText) findViewById(R.id.password);
        pwdEdit.addTextChangedListener(new TextWatcher()
        {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                pwdEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                selectionStart = pwdEdit.getSelectionStart();
                selectionEnd = pwdEdit.getSelectionEnd();
                if (s == null || s.length() <= 0)
                    return;
                editTextLimit.setMsg(getString(R.string.tips_wifi_pwd));
                if (selectionStart > 0) {
                    char begin = s.charAt(selectionStart - 1);
                    // Passwords go through ChineseAndLength with 32 instead of the name routine,
                    // after the password tip is set.
                    editTextLimit.ChineseAndLength(s, begin, s.length(), Constants.PWD_MAXIMUM_LENGTH, selectionStart, selectionEnd);
                }
            }
        });

        FgWifiEdit = (EditText) findViewById(R.id.wifi_5g_name);
        FgWifiEdit.addTextChangedListener(new TextWatcher()
        {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                FgWifiEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                selectionStart = FgWifiEdit.getSelectionStart();
                selectionEnd = FgWifiEdit.getSelectionEnd();
                if (s == null || s.length() == 0 )
                    return;
                editTextLimit.setMsg(getString(R.string.tips_wifi_name));
                if (selectionStart > 0) {
                    char begin = s.charAt(selectionStart - 1);
                    // Same rule as the first name field: wifiNameLimit with 31.
                    editTextLimit.wifiNameLimit(s, begin, s.length(), Constants.WIFI_NAME_LENGTH, selectionStart, selectionEnd);
                }
            }
        });
        FgPwdEdit = (EditText) findViewById(R.id.password_5g);
        FgPwdEdit.addTextChangedListener(new TextWatcher()
        {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                FgPwdEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                selectionStart = FgPwdEdit.getSelectionStart();
                selectionEnd = FgPwdEdit.getSelectionEnd();
                if (s == null || s.length() <= 0)
                    return;
                editTextLimit.setMsg(getString(R.string.tips_wifi_pwd));
                if (selectionStart > 0) {
                    char begin = s.charAt(selectionStart - 1);
                    // Same rule as the first password field: ChineseAndLength with 32.
                    editTextLimit.ChineseAndLength(s, begin, s.length(), Constants.PWD_MAXIMUM_LENGTH, selectionStart, selectionEnd);
                }
            }
        });

        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finishActivity();
            }
        });
        eyeBox = (CheckBox) findViewById(R.id.open_pwd);
        eyeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    // Unchecking restores masked password input; checking uses plain text.
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // current text.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
            }
        });
        eyeFgBox = (CheckBox) findViewById(R.id.open_5g_pwd);
        eyeFgBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) {
                    FgPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    FgPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                FgPwdEdit.setSelection(FgPwdEdit.getText().toString().length());
            }
        });

        // A true return means the request was sent and its reply will arrive as message 35, so the
        // loading overlay is shown until then. A false return leaves the fields empty with save
        // greyed out and shows a network error.
        if (mMeshManager.getWifiInfo(mHandler)) {
            mLoading.start();
        } else {
            setSaveBackground();
            Toast.makeText(WiFiSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }

    }

    public void finishActivity()
    {
        // Closing goes through DataCache together with editTextLimit, and both the back button and
        // the delayed message 1000 use this path.
        DataCache.getInstance().finishActivity(this, editTextLimit);
    }

    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case MessageType.MessageGetWifiInfoRes:
                    // onDestroy sets mHandler to null, so replies that arrive after the activity
                    // is destroyed are dropped here instead of touching dead views.
                    if (mHandler == null)   //Activity已经销毁
                        return;
                    // Button state is refreshed after the fields are filled, because filling them
                    // changes the four lengths.
                    handleGetWifiInfoRes(msg);
                    setSaveBackground();
                    break;
                case MessageType.MessageSetWifiRes:
                    if (mHandler == null)   //Activity已经销毁
                        return;
                    handleSetWiFiResponse(msg);
                    break;
                case 1000:
                    // Sent by handleSetWiFiResponse 2000 ms after a successful save.
                    finishActivity();
                    break;
            }
        }
    };

    private void setSaveBackground()
    {
        // With preferDefault "0", any of the four fields being non-empty enables save. With "1",
        // only the first name and password count. For example, with "1" and only the 5G name
        // typed, both counted lengths are 0 and save stays disabled.
        if ("0".equals(preferDefault)) {
            if (wifiEditLength != 0 || FgWifiEditLength != 0 || pwdEditLength != 0 || FgPwdEditLength != 0) {
                canSave = true;
                saveBtn.setBackgroundResource(R.drawable.btn_press);
            } else {
                canSave = false;
                saveBtn.setBackgroundResource(R.mipmap.btn_off);
            }
        } else {
            if (wifiEditLength == 0 && pwdEditLength == 0) {
                canSave = false;
                saveBtn.setBackgroundResource(R.mipmap.btn_off);
            } else {
                canSave = true;
                saveBtn.setBackgroundResource(R.drawable.btn_press);
            }
        }
    }

    private void handleSetWiFiResponse(Message msg)
    {
        // A null obj is treated as a network failure: the overlay is removed and a toast is shown.
        if (msg.obj == null) {
            mLoading.end();
            Toast.makeText(WiFiSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse response = (NoBodyResponse) msg.obj;
        if (response.getStatusCode() == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
            // The overlay stays up with the restarting text, and message 1000 closes the activity
            // after 2000 ms.
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        } else {
            mLoading.end();
            Constants.showErrowCode(WiFiSet.this, response.getError_code());
        }
    }

    private void handleGetWifiInfoRes(Message msg)
    {
        // The reply is ignored unless the loading overlay is still showing, so a reply to a
        // request whose overlay has already ended changes nothing.
        if (!mLoading.isShow())
            return;
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(WiFiSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        GetWifiInfoResponse res = (GetWifiInfoResponse) msg.obj;
        if (res.getStatusCode() == 200) {
            wifiEdit.setText(res.getName24g());
            // setText runs the text watcher immediately, so wifiEditLength already holds the new
            // length and the cursor lands at the end of the loaded name.
            wifiEdit.setSelection(wifiEditLength);
            FgWifiEdit.setText(res.getName5g());
            FgWifiEdit.setSelection(FgWifiEditLength);
            pwdEdit.setText(res.getPassword24g());
            FgPwdEdit.setText(res.getPassword5g());
            // When prefer is "1", the prefer row is made invisible, which keeps its space, and the
            // 5G block is removed with GONE. Otherwise the row is shown and the 5G block is
            // expanded by animation.
            if (res.getPrefer_5g() != null && "1".equals(res.getPrefer_5g())) {
                preferDefault = "1";
                fgCheckLayout.setVisibility(View.INVISIBLE);
                fgCheckImg.setImageResource(R.mipmap.check_on);
                wifiTips.setText(R.string.wifi);
                wifi_5g_Layout.setVisibility(View.GONE);
            } else {
                preferDefault = "0";
                fgCheckLayout.setVisibility(View.VISIBLE);
                ExpandAnimation animation = new ExpandAnimation(wifi_5g_Layout, 140);
                wifi_5g_Layout.startAnimation(animation);
                fgCheckImg.setImageResource(R.mipmap.check_off);
                wifiTips.setText(R.string.two_G);
            }
            // Only the value "1" turns a switch off; null or any other value leaves it on.
            if (res.getDisable_wifi_24() != null && "1".equals(res.getDisable_wifi_24()))
                TgSwitch.setChecked(false);
            else
                TgSwitch.setChecked(true);
            if (res.getDisable_wifi_5()  != null && "1".equals(res.getDisable_wifi_5()))
                FgSwitch.setChecked(false);
            else
                FgSwitch.setChecked(true);
        } else {
            Constants.showErrowCode(WiFiSet.this, res.getError_code());
        }
    }

    /**
     * Builds the confirmation dialog but does not show it; the caller must call show(). The six
     * values are captured for the positive button.
     */
    public Dialog modifyWIFIDialog(final String name24g, final String password24g, final String disable_wifi_24, final String name5g, final String password5g, final String disable_wifi_5)
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.wifi_modify_tips)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, int id)
                    {
                        // preferDefault is read when OK is pressed, not when the dialog is built.
                        // A true return means the request went out and its reply will arrive as
                        // message 41.
                        if (mMeshManager.setWifi(mHandler, name24g, password24g, disable_wifi_24, name5g, password5g, disable_wifi_5, preferDefault))
                            mLoading.start(R.string.loading_txt_save);
                        else
                            Toast.makeText(WiFiSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();

                        dialog.dismiss();
                    }
                });
        return builder.create();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the overlay is showing, back is swallowed: returning false skips the super
            // call, so the activity neither finishes nor goes back.
            if (mLoading.isShow())
                return false;
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Clearing mHandler makes the null checks in handleMessage drop replies to messages 35 and
        // 41 that arrive late.
        mHandler = null;
        // Swaps in an empty layout before the super call, releasing this screen's view tree.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }

    /**
     * Validates the form and opens the confirmation dialog; nothing is sent from here directly.
     */
    private class saveOnClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (!canSave) {
                return;
            }

            String wifiName = wifiEdit.getText().toString();
            String FgWifiName = FgWifiEdit.getText().toString();
            String pwdName = pwdEdit.getText().toString();
            String FgPwdName = FgPwdEdit.getText().toString();

            String disable_wifi_24, disable_wifi_5;
            // A checked switch maps to disable "0" and an unchecked one to "1", the inverse of how
            // the reply was applied to the switches.
            if (TgSwitch.isChecked()) {
                disable_wifi_24 = "0";
            } else {
                disable_wifi_24 = "1";
            }
            if (FgSwitch.isChecked()) {
                disable_wifi_5 = "0";
            } else {
                disable_wifi_5 = "1";
            }
            // Any field equal to the stored current value is blanked, so below an empty string
            // means "unchanged", not "typed empty". For example, if the first name still matches
            // getName24g(), wifiName becomes "".
            GetWifiInfoResponse mWifiInfo = DataCache.getInstance().getCurrentWiFi();
            if (wifiName.equals(mWifiInfo.getName24g()))
                wifiName = "";
            if (FgWifiName.equals(mWifiInfo.getName5g()))
                FgWifiName = "";
            if (pwdName.equals(mWifiInfo.getPassword24g()))
                pwdName = "";
            if (FgPwdName.equals(mWifiInfo.getPassword5g()))
                FgPwdName = "";

            // In prefer "1" mode the 5G fields are left out of the unchanged test, because only
            // the first pair counts there. If every counted field is unchanged and the mode and
            // both switches match the stored values, a "content repeat" toast is shown and nothing
            // is saved.
            if ("1".equals(preferDefault)) {
                if (wifiName.equals("") && pwdName.equals("")
                        && preferDefault.equals(mWifiInfo.getPrefer_5g())
                        && disable_wifi_24.equals(mWifiInfo.getDisable_wifi_24())
                        && disable_wifi_5.equals(mWifiInfo.getDisable_wifi_5())) {
                    Toast toast = Toast.makeText(WiFiSet.this, R.string.tips_wifi_content_repeat, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            } else {
                if (wifiName.equals("") && pwdName.equals("") &&
                        FgWifiName.equals("") && FgPwdName.equals("")
                        && preferDefault.equals(mWifiInfo.getPrefer_5g())
                        && disable_wifi_24.equals(mWifiInfo.getDisable_wifi_24())
                        && disable_wifi_5.equals(mWifiInfo.getDisable_wifi_5())) {
                    Toast toast = Toast.makeText(WiFiSet.this, R.string.tips_wifi_content_repeat, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

            //CHECK NAME
            editTextLimit.setMsg(getString(R.string.tips_wifi_name));
            // Name format rules run only on names that were changed, so a stored name that breaks
            // them does not block saving other edits.
            if (!wifiName.equals("")) {
                if (!editTextLimit.startWithLetterAndNumber(wifiName)) return;
                if (editTextLimit.endWidthSpace(wifiName)) return;
            }
            if (!FgWifiName.equals("")) {
                if (!editTextLimit.startWithLetterAndNumber(FgWifiName)) return;
                if (editTextLimit.endWidthSpace(FgWifiName)) return;

            }
            // The 8-character minimum uses the watcher lengths and applies only to changed
            // passwords, a deleted one included. For example, changing the first password to "abc"
            // gives length 3, which is under 8, so the toast is shown.
            if ((!pwdEdit.getText().toString().equals(mWifiInfo.getPassword24g()) && pwdEditLength < 8)
                    || (!FgPwdEdit.getText().toString().equals(mWifiInfo.getPassword5g()) && FgPwdEditLength < 8)) {
                Toast toast = Toast.makeText(WiFiSet.this, R.string.tips_wifi_pwd_length, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            DataCache.getInstance().hideInputMethodManager(WiFiSet.this);

            // The dialog receives the full current text of every field, not the blanked values
            // used for the checks above.
            String name24g = wifiEdit.getText().toString();
            String name5g = FgWifiEdit.getText().toString();
            String password24g = pwdEdit.getText().toString();
            String password5g = FgPwdEdit.getText().toString();
            Dialog dialog = modifyWIFIDialog(name24g, password24g, disable_wifi_24, name5g, password5g, disable_wifi_5);
            dialog.show();
        }
    }
}
