/*
 * Lets the user either rename an existing mesh or add a new one by a typed value, chosen by
 * whether the launching intent carries a "meshName" extra. Typing updates inputEditLength, which
 * gates the save button through canSave, while afterTextChanged hands each edit to EditTextLimit
 * with a 28- or 32-character limit. Saving calls modifyMesh or addMesh on MeshManager with
 * mHandler and shows the Loading overlay, and the handler routes the replies to
 * HandleMeshModifyRes or HandleAddMeshRes. A successful add also queues message 1000, which closes
 * the screen two seconds later.
 */
package com.obbetia.mesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.EditTextLimit;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

public class InputEditActivity extends AppCompatActivity {

    private EditText inputEdit;
    private Button saveBtn;
    private TextView title;
    private TextView tipsTxt;
    private int inputEditLength;
    /**
     * True only while the field holds at least one character; set by setSaveBackground and checked
     * first in the save click, so an empty field sends nothing.
     */
    private boolean canSave;
    private EditTextLimit editTextLimit;
    /**
     * Non-null means rename mode; it is read from the intent and then decides the title, hint,
     * length limit and which request the save button sends.
     */
    private String meshName;
    private String mac;
    private ImageButton returnBtn;

    private MeshManager mMeshManger;
    private Loading mLoading;
    /**
     * Message 88 carries the add reply, 57 the rename reply, and 1000 is the delayed close queued
     * after a successful add.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageType.MessageMeshAddRes:
                    HandleAddMeshRes(msg);
                    break;
                case MessageType.MessageMeshModifyRes:
                    HandleMeshModifyRes(msg);
                    break;
                case 1000:
                    DataCache.getInstance().finishActivity(InputEditActivity.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.input_layout);
        DataCache.getInstance().addActivity(this);

        inputEdit = (EditText) findViewById(R.id.input_edit);
        title = (TextView) findViewById(R.id.title);
        tipsTxt = (TextView) findViewById(R.id.input_tips);
        saveBtn = (Button) findViewById(R.id.save_btn);
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes editTextLimit along with the activity when closing; the field is assigned
                // later in onCreate, but before any click can arrive.
                DataCache.getInstance().finishActivity(InputEditActivity.this, editTextLimit);
            }
        });

        mMeshManger = new MeshManager();
        mLoading = new Loading(this, R.id.loading);

        inputEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the new length after every change, so the save button state follows the
                // current text, including text set from code below.
                inputEditLength = s.length();
                setSaveBackground();
            }
            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = inputEdit.getSelectionStart();
                selectionEnd = inputEdit.getSelectionEnd();
                // The limit is 32 characters when adding and 28 when renaming; meshName is
                // assigned before the setText call below, so the prefilled name is already checked
                // against 28.
                int maxLenth = Constants.ROUTER_SN_LENGTH;
                if (meshName != null) {
                    maxLenth = Constants.ROUTER_NAME_LENGTH;
                }
                // Skips empty text and a caret at position 0, because the next call reads the
                // character just before the caret at selectionStart - 1; for example, text "ab"
                // with the caret at 2 passes 'b'.
                if (s == null || s.length() == 0 || selectionStart <= 0) {
                    return;
                }
                editTextLimit.ChineseAndLength(s, s.charAt(selectionStart - 1), s.length(), maxLenth,
                        selectionStart, selectionEnd);
            }
        });
        // Must exist before setText in the branches below, because setText fires afterTextChanged,
        // which calls into editTextLimit.
        editTextLimit = new EditTextLimit(this);
        Intent intent = getIntent();

        meshName = intent.getStringExtra("meshName");
        mac = intent.getStringExtra("mac");
        if (meshName != null) {
            title.setText(R.string.modify_name);
            inputEdit.setText(meshName);
            inputEdit.setHint(R.string.enter_name_hint);
            editTextLimit.setMsg(getString(R.string.tips_mesh_name));
            tipsTxt.setText(R.string.tips_mesh_name1);
            // Places the caret after the prefilled name so typing continues at its end.
            inputEdit.setSelection(meshName.length());
        } else {
            editTextLimit.setMsg(getString(R.string.sn));
            tipsTxt.setText(R.string.tips_mesh_sn);
            // canSave still holds its default false here, so save does nothing until text is
            // typed.
            inputEdit.setText("");
            inputEdit.setHint(R.string.enter_mac_hint);
            title.setText(R.string.mesh_add_mac);

        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canSave) {
                    return;
                }
                DataCache.getInstance().hideInputMethodManager(InputEditActivity.this);
                String nameStr = inputEdit.getText().toString();
                if (meshName != null) {
                    if (editTextLimit.startWithSpace(nameStr)) {//检查输入法是否以空格键开头
                        return;
                    }
                    if (editTextLimit.endWidthSpace(nameStr)) {//检查输入法是否以空格键结束
                        return;
                    }
                    // An unchanged name is refused with a centered toast, so no request is sent
                    // for a rename that changes nothing.
                    if (nameStr.equals(meshName)) {
                        Toast toast = Toast.makeText(InputEditActivity.this, R.string.name_repeat_tips, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    // The two empty strings fill the remaining modifyMesh arguments. Only a true
                    // return starts the overlay; on false, the error toast shows at once and the
                    // screen stays editable.
                    boolean isOk = mMeshManger.modifyMesh(mHandler, mac, nameStr, "", "");
                    if (isOk) {
                        mLoading.setLoadTxt(R.string.loading_txt_save);
                        mLoading.start();
                    } else {
                        Toast.makeText(InputEditActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    addMesh(nameStr);
                }
            }
        });
    }

    /**
     * Sends the typed value without the leading and trailing space checks used in rename mode; on
     * a false return, only a network-error toast is shown.
     */
    private void addMesh(String nameStr) {
        boolean isOk = mMeshManger.addMesh(mHandler, nameStr);
        if (isOk) {
            mLoading.setLoadTxt(R.string.loading_txt_save);
            mLoading.start();
        } else {
            Toast.makeText(InputEditActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps inputEditLength to canSave and the button background: a length of 0 gives the off image
     * and disables saving, and any length from 1 up enables it.
     */
    private void setSaveBackground() {
        if (inputEditLength == 0) {
            canSave = false;
            saveBtn.setBackgroundResource(R.mipmap.btn_off);
        } else {
            canSave = true;
            saveBtn.setBackgroundResource(R.drawable.btn_press);
        }
        return;
    }

    /**
     * 处理修改mesh名称回复
     *
     */
    public void HandleMeshModifyRes(Message msg) {
        // The overlay is ended before the reply is inspected, so both the null case and an error
        // code leave the screen usable again.
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse noBodyResponse = (NoBodyResponse) msg.obj;
        int code = noBodyResponse.getStatusCode();
        // Status 200 switches the overlay to its success state, which Loading hides by itself
        // after two seconds; unlike the add path, no close message is queued, so the screen stays
        // open.
        if (code == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
        } else {
            // Any other status shows the reply's error_code through Constants.showErrowCode.
            Constants.showErrowCode(this, noBodyResponse.getError_code());
        }
    }

    /**
     * 处理添加mesh回复
     *
     */
    public void HandleAddMeshRes(Message msg) {
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse noBodyResponse = (NoBodyResponse) msg.obj;
        int code = noBodyResponse.getStatusCode();
        if (code == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
            // Message 1000 reaches the handler two seconds later and closes this activity through
            // DataCache, matching the overlay's own two-second hide.
            mHandler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            Constants.showErrowCode(this, noBodyResponse.getError_code());
        }
    }
}
