/*
 * Edits guest Wi-Fi settings for a 2.4 GHz and a 5 GHz band: name, password, open time in hours
 * and an on/off switch for each band. onCreate wires up the fields and asks MeshManager for the
 * current settings. The reply comes back through mHandler, fills the fields and is kept in
 * visitorWiFi for comparison. Text watchers keep per-field lengths that setSaveBackground turns
 * into canSave and the button look. Saving rejects unchanged values, validates each enabled band
 * and sends through MeshManager; after a 200 reply, a delayed message closes the page once the
 * restart wait is over.
 */
package com.obbetia.mesh.activity;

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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.R;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.EditTextLimit;
import com.obbetia.mesh.http_message.GetVisitorWiFiResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

public class GuestWiFiSet extends AppCompatActivity {
	private TextView title;
	private Button saveBtn;
	private EditText wifiEdit;
	private EditText pwdEdit;
	private EditText openTimeEdit;
	private EditText FgWifiEdit;
	private EditText FgPwdEdit;
	private EditText FgOpenTimeEdit;
	/**
	 * These lengths are updated by each field's onTextChanged and read by setSaveBackground and by
	 * the length checks in saveOnClick.
	 */
	private int wifiEditLength;
	private int FgWifiEditLength;
	private int pwdEditLength;
	private int FgPwdEditLength;
	private int openTimeLength;
	private int FgOpenTimeLength;
	private ImageButton returnBtn;
	/**
	 * True only while all six fields are non-empty; saveOnClick returns at once otherwise.
	 */
	private boolean canSave;
	private CheckBox eyeBox;
	private CheckBox eyeFgBox;
	private Switch TgSwitch;
	private Switch FgSwitch;
	/**
	 * Starts as a freshly constructed response and is replaced only by a reply with status 200.
	 */
	private GetVisitorWiFiResponse visitorWiFi;

    private MeshManager mMeshManager;
    private EditTextLimit editTextLimit;
    private Loading mLoading;
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While loading shows, returning false skips both finishActivity and the default back
			// handling, so the page stays open.
			if (mLoading.isShow() ) {  
				return false;
		    } else {  
		    	finishActivity();
		    }  
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.guest_wifi_set);
		DataCache.getInstance().addActivity(this);
		
        mLoading = new Loading(this, R.id.loading);
        mMeshManager = new MeshManager();
        visitorWiFi = new GetVisitorWiFiResponse();
        
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.guest_wifi);
		
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new saveOnClick());
		
		editTextLimit=new EditTextLimit(this);
		
		TgSwitch =(Switch) findViewById(R.id.wifi_2g_switch);
		FgSwitch =(Switch) findViewById(R.id.wifi_5g_switch);
		
		wifiEdit = (EditText) findViewById(R.id.wifi_name);
		// afterTextChanged passes the character just before the cursor, the text length, the name
		// limit and the selection to EditTextLimit.wifiNameLimit; with the cursor at 0 there is no
		// previous character, so the check is skipped.
		wifiEdit.addTextChangedListener(new TextWatcher()
		{
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				wifiEditLength = s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				selectionStart =wifiEdit.getSelectionStart();
				selectionEnd = wifiEdit.getSelectionEnd();
				if (edt != null && edt.length() != 0) {
					// The tip text is set before each check so that EditTextLimit reports the
					// message for this field.
					editTextLimit.setMsg(getString(R.string.tips_wifi_name));
					if (selectionStart>0) {
						char editable =edt.charAt(selectionStart - 1);
						editTextLimit.wifiNameLimit(edt,editable,edt.length(),Constants.WIFI_NAME_LENGTH,selectionStart,selectionEnd);
					}
				}
			}
		});

		
		pwdEdit = (EditText) findViewById(R.id.password);
		pwdEdit.addTextChangedListener(new TextWatcher()
		{
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				pwdEditLength= s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				selectionStart =pwdEdit.getSelectionStart();
				selectionEnd = pwdEdit.getSelectionEnd();
				if (edt != null && edt.length() > 0) {
					editTextLimit.setMsg(getString(R.string.tips_wifi_pwd));
					if (selectionStart>0) {
						char editable =edt.charAt(selectionStart - 1);
						// Passwords go through ChineseAndLength with the password maximum instead
						// of the name rule.
						editTextLimit.ChineseAndLength(edt,editable,edt.length(),Constants.PWD_MAXIMUM_LENGTH,selectionStart,selectionEnd);
					}
				}
			}
		});
		
		// The 5 GHz name and password watchers repeat the 2.4 GHz ones, each updating its own
		// length field.
		FgWifiEdit = (EditText) findViewById(R.id.wifi_5g_name);
		FgWifiEdit.addTextChangedListener(new TextWatcher()
		{
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				FgWifiEditLength = s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				selectionStart =FgWifiEdit.getSelectionStart();
				selectionEnd = FgWifiEdit.getSelectionEnd();
				if (edt != null && edt.length() != 0) {
					editTextLimit.setMsg(getString(R.string.tips_wifi_name));
					if (selectionStart>0) {
						char editable =edt.charAt(selectionStart - 1);
						editTextLimit.wifiNameLimit(edt,editable,edt.length(),Constants.WIFI_NAME_LENGTH,selectionStart,selectionEnd);
					}
				}
			}
		});
		FgPwdEdit = (EditText) findViewById(R.id.password_5g);
		FgPwdEdit.addTextChangedListener(new TextWatcher()
		{
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				FgPwdEditLength= s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				selectionStart =FgPwdEdit.getSelectionStart();
				selectionEnd = FgPwdEdit.getSelectionEnd();
				if (edt != null && edt.length() > 0) {
					editTextLimit.setMsg(getString(R.string.tips_wifi_pwd));
					if (selectionStart>0) {
						char editable =edt.charAt(selectionStart - 1);
						editTextLimit.ChineseAndLength(edt,editable,edt.length(),Constants.PWD_MAXIMUM_LENGTH,selectionStart,selectionEnd);
					}
				}
			}
		});
		
		openTimeEdit = (EditText) findViewById(R.id.open_time);
		openTimeEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				openTimeLength = s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{

			}
		});
		// Setting the default of 8 hours fires onTextChanged, so openTimeLength is already 1
		// before any reply arrives.
		openTimeEdit.setText("8");
		
		FgOpenTimeEdit = (EditText) findViewById(R.id.open_5g_time);
		FgOpenTimeEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				FgOpenTimeLength = s.length();
				setSaveBackground();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{ 
			}

			@Override
			public void afterTextChanged(Editable edt)
			{

			}
		});
		FgOpenTimeEdit.setText("8");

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
				if (isChecked)
				{
					// Switching the input type shows or masks the password; moving the selection
					// to the text length keeps the cursor at the end, e.g. at 10 for a
					// 10-character password.
					pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				else
				{
					pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				pwdEdit.setSelection(pwdEdit.getText().toString().length());
			}
		});
		eyeFgBox = (CheckBox) findViewById(R.id.open_5g_pwd);
		eyeFgBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					FgPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				else
				{
					FgPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				FgPwdEdit.setSelection(FgPwdEdit.getText().toString().length());
			}
		});
		
		/**
		 * 加载页面时自动获取游客wifi信息
		 */
		if (mMeshManager.getVisitorWiFi(mHandler))
        {            
            // A true return means the request was sent; the loading view then stays up until
            // handleGetVisitorWifiInfoRes ends it.
            mLoading.start();
        }
        else
        {
        	// After a failed send, only the default open times are filled, so this leaves save
        	// disabled.
        	setSaveBackground();
            Toast.makeText(this,  R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
	}

	// 保存wifi设置
	private class saveOnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (!canSave)
			{
				return;
			}
			final String wifiName = wifiEdit.getText().toString();
			final String FgWifiName = FgWifiEdit.getText().toString();
			final String pwd = pwdEdit.getText().toString();
			final String FgPwd =FgPwdEdit.getText().toString();
			String open_time = openTimeEdit.getText().toString();
			String FgOpen_time = FgOpenTimeEdit.getText().toString();
			boolean isTgOpen = TgSwitch.isChecked();
			// A checked switch sends "0" and an unchecked one sends "1", the same strings the
			// fetched disable values are compared against below.
			String Tg = "0";
			if (!isTgOpen) {
				Tg = "1"; 
			}
			boolean isFgOpen = FgSwitch.isChecked();
			String Fg = "0";
			if (!isFgOpen) {
				Fg = "1";
			}

			// When all eight values equal the fetched ones, nothing has changed, so a toast is
			// shown and no request is sent.
			if (wifiName.equals(visitorWiFi.getName24g())&&pwd.equals(visitorWiFi.getPassword24g())&&FgWifiName.equals(visitorWiFi.getName5g())&&FgPwd.equals(visitorWiFi.getPassword5g())&&open_time.equals(visitorWiFi.getOn_duration_24())&&FgOpen_time.equals(visitorWiFi.getOn_duration_5())&&
					Tg.equals(visitorWiFi.getDisable_wifi_24())&&Fg.equals(visitorWiFi.getDisable_wifi_5())) {
				Toast toast =Toast.makeText(GuestWiFiSet.this,R.string.tips_wifi_content_repeat,Toast.LENGTH_SHORT);
	        	toast.setGravity(Gravity.CENTER, 0, 0);
	        	toast.show();
				return;
			}
			
			editTextLimit.setMsg(getString(R.string.tips_wifi_name));
			//把前面的0去掉
			while (open_time.startsWith("0")) {
				// Strips leading zeros, e.g. "08" becomes "8" and "00" becomes "", which the empty
				// check below rejects.
				open_time = open_time.substring(1, open_time.length());
			}
			while (FgOpen_time.startsWith("0")) {
				FgOpen_time = FgOpen_time.substring(1, FgOpen_time.length());
			}
			// Validation runs only for an enabled band; a disabled band's values are sent as
			// typed.
			if ("0".equals(Tg)) {
				if (!editTextLimit.startWithLetterAndNumber(wifiName)) {
					return;
				}
				if (editTextLimit.endWidthSpace(wifiName)) {
					return;
				}
				
				// pwdEditLength is the raw field length, so 8 characters is the minimum accepted.
				if (pwdEditLength < 8) {
					Toast toast =Toast.makeText(GuestWiFiSet.this,R.string.tips_wifi_pwd_length,Toast.LENGTH_SHORT);
		        	toast.setGravity(Gravity.CENTER, 0, 0);
		        	toast.show();
					return;
				}
				// This checks the raw length before stripping, so "100" and also "008" are
				// rejected, even though "008" strips to 8.
				if (openTimeLength>2) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit_max, Toast.LENGTH_SHORT).show();
			    	 return;
				}
				// The accepted range is 1 to 72 hours: "0" strips to "" and fails here, while "73"
				// fails the next check.
				if ("".equals(open_time) || Integer.valueOf(open_time) < 1) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit, Toast.LENGTH_SHORT).show();
			    	 return;
				}
				if (Integer.valueOf(open_time)>72) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit_max, Toast.LENGTH_SHORT).show();
			    	 return;
				}
				
			}
			// The same checks apply to the 5 GHz band, using its own fields and lengths.
			if ("0".equals(Fg)) {
				if (!editTextLimit.startWithLetterAndNumber(FgWifiName)) {
					return;
				}
				if (editTextLimit.endWidthSpace(FgWifiName)) {
					return;
				}
				if (FgPwdEditLength < 8) {
					Toast toast =Toast.makeText(GuestWiFiSet.this,R.string.tips_wifi_pwd_length,Toast.LENGTH_SHORT);
		        	toast.setGravity(Gravity.CENTER, 0, 0);
		        	toast.show();
					return;
				}
				if (FgOpenTimeLength>2) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit_max, Toast.LENGTH_SHORT).show();
			    	 return;
				}
				if ("".equals(FgOpen_time) || Integer.valueOf(FgOpen_time) < 1) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit, Toast.LENGTH_SHORT).show();
			    	 return;
				}
				if (Integer.valueOf(FgOpen_time)>72) {
			    	 Toast.makeText(GuestWiFiSet.this,R.string.guest_open_time_limit_max, Toast.LENGTH_SHORT).show();
			    	 return;
				}

			}
			DataCache.getInstance().hideInputMethodManager(GuestWiFiSet.this);
			// Both bands' values are sent, including those of a disabled band; a true return shows
			// the saving indicator until the reply arrives.
			if (mMeshManager.setVisitorWiFi(mHandler, wifiName, pwd, Tg, open_time, FgWifiName, FgPwd, Fg, FgOpen_time))
	        {            
	            mLoading.start(R.string.loading_txt_save);
	        }
	        else
	        {
	            Toast.makeText(GuestWiFiSet.this,  R.string.error_network_error, Toast.LENGTH_SHORT).show();
	        }
			
		}
	}

	public void finishActivity()
	{
		// editTextLimit is handed over with the activity when DataCache finishes it.
		DataCache.getInstance().finishActivity(this,editTextLimit);
	}

    private void setSaveBackground()
    {
		// All six fields must be non-empty, even for a band whose switch is off.
		if (wifiEditLength > 0 && FgWifiEditLength>0 && pwdEditLength > 0 && FgPwdEditLength > 0 && openTimeLength>0 && FgOpenTimeLength>0)
		{
			canSave = true;
			saveBtn.setBackgroundResource(R.drawable.btn_press);
		}
		else
		{
			canSave = false;
			saveBtn.setBackgroundResource(R.mipmap.btn_off);
		}
	}
	
    private void handleSetVisitorWiFiResponse(Message msg)
    {
        // A null reply object is treated the same as a network failure.
        if (msg.obj == null)
        {
            mLoading.end();
            Toast.makeText(this,  R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        
        NoBodyResponse noBodyResponse = (NoBodyResponse)msg.obj;
        if (noBodyResponse.getStatusCode() == 200)
        {
            // On 200, the loading view switches to its restarting text and stays up; message 1000
            // closes the page after Constants.NETWORK_SET_SUCCESS_DELAYED milliseconds.
            mLoading.startSet(R.string.loading_txt_restarting);
            // 重启等待后关闭页面
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        }
        else
        {
            mLoading.end();
            Constants.showErrowCode(this, noBodyResponse.getError_code());
        }
    }
    
    // 获得wifi信息
 	private void handleGetVisitorWifiInfoRes(Message msg) {
 		// A reply that arrives after the loading view has ended returns here and leaves the fields
 		// untouched.
 		if (!mLoading.isShow()) {
 			return;
 		}
 		mLoading.end();
 		if (msg.obj == null) {
 			Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
 			return;
 		}
 		GetVisitorWiFiResponse getWifiResponse = (GetVisitorWiFiResponse)msg.obj;
		if (getWifiResponse.getStatusCode() == 200) {
			visitorWiFi=getWifiResponse;
			// setText fires the watcher first, so wifiEditLength already holds the new length and
			// setSelection puts the cursor at the end.
			wifiEdit.setText(getWifiResponse.getName24g());
			wifiEdit.setSelection(wifiEditLength);
			FgWifiEdit.setText(getWifiResponse.getName5g());
			FgWifiEdit.setSelection(FgWifiEditLength);
			pwdEdit.setText(getWifiResponse.getPassword24g());
			FgPwdEdit.setText(getWifiResponse.getPassword5g());
			openTimeEdit.setText(getWifiResponse.getOn_duration_24());
			FgOpenTimeEdit.setText(getWifiResponse.getOn_duration_5());
			// Only an explicit "1" turns a band's switch off; null or any other value leaves it
			// on.
			if (getWifiResponse.getDisable_wifi_24()!=null && "1".equals(getWifiResponse.getDisable_wifi_24())) {
				TgSwitch.setChecked(false);
			}else {
				TgSwitch.setChecked(true);
			}
			if (getWifiResponse.getDisable_wifi_5()!=null&&"1".equals(getWifiResponse.getDisable_wifi_5())) {
				FgSwitch.setChecked(false);
			}else {
				FgSwitch.setChecked(true);
			}
		}else {
			Constants.showErrowCode(this, getWifiResponse.getError_code());
		}
 	}


    /**
     * Bound to the looper of the thread that constructs the activity; msg.what 1000 is the delayed
     * close, and the other two cases are MeshManager replies carrying a response in msg.obj.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // 重启完成，关闭页面
            case 1000:
                {
                        finishActivity();
                }
                break;
            // 设置访客wifi的响应
            case MessageType.MessageSetVisitorWiFiRes:
                {
                    if (mHandler == null)
                    {
                        return;
                    }
                    handleSetVisitorWiFiResponse(msg);
                }
                break;

 				
 			// 获取访客wifi的响应
 			case MessageType.MessageGetVisitorWiFiRes:
 				{
 					if (mHandler == null) {
 						return;
 					}
 					/*获取到访客wifi信息*/
 					handleGetVisitorWifiInfoRes(msg);
 					// Recomputed after the fields are filled, so canSave and the button reflect
 					// the fetched values.
 					setSaveBackground();
 				}
 				break;
 				
            default:
                break;
            }
        }
    };
    
	@Override
	protected void onDestroy() {
		// The delayed close goes, and clearing the handler makes the 302 and 304 cases return early
		// for replies that arrive later.
		mHandler.removeMessages(1000);
		mHandler = null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}
    
}
