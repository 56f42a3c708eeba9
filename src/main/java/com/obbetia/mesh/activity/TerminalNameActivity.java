/*
 * Lets the user rename a terminal, stored locally. The "name" and "mac" extras seed the screen,
 * and a TextWatcher keeps canSave and the save button's background in step with whether the field
 * is empty. It also hands non-empty input to EditTextLimit with a limit of 28. Saving a changed
 * name writes it to Database and to the DataCache terminal for that MAC and shows a success
 * message. Two seconds later mHandler returns result code 4 and closes the screen.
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

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Database;
import com.obbetia.mesh.common.EditTextLimit;
import com.obbetia.mesh.mesh.MeshManager;

//终端命名
public class TerminalNameActivity extends AppCompatActivity{

    private EditText  inputEdit;
    private TextView tipsTxt;
    private ImageButton returnBtn;
    private Button saveBtn;
    private MeshManager mMeshManger;
    private Loading mLoading;
    private TextView title;
    private int inputEditLength ;
    /**
     * Only written by setSaveBackground; false while the field is empty, which makes the save
     * click return at once.
     */
    private boolean canSave;
    private String  name;
    private String  mac;
    private EditTextLimit editTextLimit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.input_layout);
        DataCache.getInstance().addActivity(this);

        inputEdit = (EditText)findViewById(R.id.input_edit);
        title = (TextView)findViewById(R.id.title);
        tipsTxt = (TextView)findViewById(R.id.input_tips);
        saveBtn = (Button)findViewById(R.id.save_btn);
        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCache.getInstance().finishActivity(TerminalNameActivity.this,editTextLimit);
            }
        });
        mMeshManger = new MeshManager();
        mLoading = new Loading(this, R.id.loading);
        editTextLimit = new EditTextLimit(TerminalNameActivity.this);
        // Attached before setText(name) further down, so the prefilled name already runs
        // onTextChanged and enables saving when it is non-empty.
        inputEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            public void afterTextChanged(Editable editable) {
                this.selectionStart = inputEdit.getSelectionStart();
                this.selectionEnd = inputEdit.getSelectionEnd();

                // Skips the limit check for empty text or a cursor at position 0; otherwise passes
                // the length, the limit 28 and the selection bounds.
                if ((editable != null) && (editable.length() != 0)&&selectionStart>0)
                {
                    editTextLimit.LengthLimit(editable,editable.length(),28,selectionStart,selectionEnd);
                }
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count)
            {
                // Stores the new length for setSaveBackground, which runs on every change.
                inputEditLength = sequence.length();
                setSaveBackground();
            }
        });
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        mac = intent.getStringExtra("mac");
        title.setText(R.string.modify_name);
        inputEdit.setText(name);
        inputEdit.setHint(R.string.enter_name_hint);
        editTextLimit.setMsg(getString(R.string.tips_mesh_name));
        tipsTxt.setText(R.string.tips_mesh_name1);
        // Needs the "name" extra to be non-null, since its length puts the cursor at the end of
        // the prefilled text.
        inputEdit.setSelection(name.length());
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!canSave){
                    return;
                }
                DataCache.getInstance().hideInputMethodManager(TerminalNameActivity.this);
                String myName = inputEdit.getText().toString();
                // An unchanged name only shows a centred toast: nothing is stored and the screen
                // stays open.
                if(myName.equals(name)){
                    Toast mToast = Toast.makeText(TerminalNameActivity.this, R.string.name_repeat_tips,Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }else{
                    // 名称保存在本地
                    Database.getInstance().addTerminal(mac,myName);
                    // Needs DataCache to hold a terminal for this MAC; updating it lets other
                    // screens show the new name without a reload.
                    DataCache.getInstance().getTerminal(mac).setName(myName);
                    mLoading.startSet(R.string.loading_txt_save_success);
                    // Keeps the success text up for 2000 ms before message 1000 closes the screen.
                    mHandler.sendEmptyMessageDelayed(1000,2000);
                }
            }
        });
    }

    private void setSaveBackground(){
        if(inputEditLength == 0){
            canSave = false;
            saveBtn.setBackgroundResource(R.mipmap.btn_off);
        }else{
            canSave = true;
            saveBtn.setBackgroundResource(R.drawable.btn_press);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    Intent intent = new Intent();
                    // Result code 4 with an empty intent, so the caller learns only that a new
                    // name was saved.
                    setResult(4, intent);
                    DataCache.getInstance().finishActivity(TerminalNameActivity.this);
                    break;
            }
            super.handleMessage(msg);
        }
    } ;
}
