/*
 * Runs the screen where the user picks how the router reaches the internet: dial-up with an
 * account and password, a dynamic IP, or a static IP. Each mode has its own page in a ViewPager,
 * and a matching radio button stays in step with the page. On start it asks MeshManager for the
 * current network settings through mHandler, and initEdit fills every page and ticks the current
 * mode. TextWatchers keep field lengths cached so setSaveBackground can enable or grey out the
 * visible save button. saveOnClick checks the input, refuses settings that match the stored reply,
 * and sends the request. A success reply shows a restarting message and closes the page two
 * seconds later.
 */
package com.obbetia.mesh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.ExpandAnimation;
import com.obbetia.mesh.common.Util;
import com.obbetia.mesh.http_message.GetNetworkInfoResponse;
import com.obbetia.mesh.http_message.InternetSetResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.mesh.MeshManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 上网设置界面
 */
public class InternetSet extends AppCompatActivity {

    private TextView title;                     //标题
    private ImageButton returnBtn;              //返回按钮

    /**
     * Besides the overlay itself, whether it is showing acts as a flag: handleGetNetworkInfoRes
     * drops a reply that arrives after it was dismissed, and the back key hides it before leaving
     * the page.
     */
    private Loading mLoading;                    //加载动画

    /**
     * Receives MeshManager replies on the main thread. onDestroy sets it to null, and the guards
     * in handleMessage then ignore any reply still queued.
     */
    private Handler mHandler;                   //Handler
    private MeshManager mMeshManager;           //Mesh控制类

    //控件
    private RadioButton dialBox;
    private View dialContent;
    private CheckBox cBox;
    private EditText internetEdit;
    private EditText pwdEdit;
    private EditText dialDnsEdit;
    private EditText dialDnsbEdit;
    private RelativeLayout dialDnsCheckLayout;
    private ImageView dialDnsCheckImg;
    private LinearLayout dialDnsLayout;
    private Button dialSaveBtn;

    private RadioButton dynamicBox;
    private View dynamicContent;
    private EditText dynamicDnsEdit;
    private EditText dynamicDnsbEdit;
    private RelativeLayout dynamicDnsCheckLayout;
    private ImageView dynamicDnsCheckImg;
    private LinearLayout dynamicDnsLayout;
    private Button dynamicSaveBtn;

    private RadioButton staticBox;
    private View staticContent;
    private EditText ipAddressEdit;
    private EditText subnetMaskEdit;
    private EditText defaultGatewayEdit;
    private EditText dnsEdit;
    private EditText dnsbEdit;
    private Button staticSaveBtn;

    //用于ViewPager
    private ViewPager viewPager;
    private ViewPageAdapter pagerAdapter;
    /**
     * These indices must match the order in which onCreate adds the three content views to
     * listViews; both the radio listener and the page listener map between boxes and pages through
     * them.
     */
    private int dialPage = 0;
    private int dynamicPage = 1;
    private int staticPage = 2;
    private List<View> listViews = new ArrayList<View>();

    /**
     * Cached text lengths, updated by each field's onTextChanged, including text set by initEdit.
     * setSaveBackground reads only these values and never the fields themselves.
     */
    private int internetEditLength, pwdEditLength, dnsEditLength, dialDnsEditLength, dynamicDnsEditLength;
    private int ipAddressEditLength, subnetMaskEditLength, defaultGatewayEditLength;
    /**
     * Compared as a string with the reply's is_defined_dns value when checking for unchanged
     * settings, and passed unchanged to MeshManager.setDial.
     */
    private String dialDefineDns = "0";//自定义Dns，0为不自定义，1为自定义
    private String dynamicDefineDns = "0";//同上

    /**
     * One flag shared by all three pages. It holds the result of the last setSaveBackground call,
     * so that call is repeated on every page switch to match the page now showing.
     */
    private boolean canSave;

    /**
     * Holds the last successful settings reply. saveOnClick compares the entered values against it
     * to reject a save that would change nothing.
     */
    private GetNetworkInfoResponse getNetworkInfo;

    /**
     * Upper limit in characters for both the dial account and the password; the watchers remove
     * input past this length.
     */
    private static final int ACCOUNT_LENGTH = 64;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise those lookups return
        // null.
        InternetSet.super.setContentView(R.layout.internet_set);
        // The activity is registered with DataCache, and every exit path on this screen closes it
        // through DataCache.finishActivity.
        DataCache.getInstance().addActivity(this);
        mLoading = new Loading(this, R.id.loading);
        mMeshManager = new MeshManager();

        //初始化标题
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.internet_set);

        // An empty object so the comparisons in saveOnClick have something to read before any
        // reply arrives. Those checks use "x".equals(field) or entered.equals(field), so null
        // fields simply do not match.
        getNetworkInfo = new GetNetworkInfoResponse();

        //返回键返回上一个页面
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCache.getInstance().finishActivity(InternetSet.this);
            }
        });

        dialBox = (RadioButton) findViewById(R.id.dial_box);
        dynamicBox = (RadioButton) findViewById(R.id.dynamic_box);
        staticBox = (RadioButton) findViewById(R.id.static_box);
        // The boxes are kept mutually exclusive by OnCheckedChangeImpl, which unchecks the other
        // two whenever one is checked.
        dialBox.setOnCheckedChangeListener(new OnCheckedChangeImpl());
        dynamicBox.setOnCheckedChangeListener(new OnCheckedChangeImpl());
        staticBox.setOnCheckedChangeListener(new OnCheckedChangeImpl());

        //初始化每个Radio按钮对应的布局视图
        initDialContent();
        initDynamicContent();
        initStaticContent();

        //添加到ViewPager
        listViews.add(dialContent);
        listViews.add(dynamicContent);
        listViews.add(staticContent);

        //绑定ViewPager和对应的Adapter
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The list order gives the page numbers: dial page 0, dynamic page 1, static page 2.
        pagerAdapter = new ViewPageAdapter(listViews);
        viewPager.setAdapter(pagerAdapter);
        //ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if (position == dialPage){
                    dialBox.setChecked(true);
                }else if (position == dynamicPage){
                    dynamicBox.setChecked(true);
                }else if (position == staticPage){
                    staticBox.setChecked(true);
                }
            }
        });

        //这些型号不支持自定义DNS，隐藏相关布局
        if ("RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                || "WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
            // For the two product models named above, both the DNS checkbox row and the DNS input
            // block are hidden on the dial page and the dynamic page.
            dialDnsCheckLayout.setVisibility(View.GONE);
            dynamicDnsCheckLayout.setVisibility(View.GONE);
            dialDnsLayout.setVisibility(View.GONE);
            dynamicDnsLayout.setVisibility(View.GONE);
        }

        // Routes replies by message code: 37 carries the settings reply, 39, 43 and 45 all carry
        // save replies handled the same way, and 1000 is the delayed close that
        // handleInternetResponse posts.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MessageType.MessageGetNetworkInfoRes:
                        // mHandler is null only after onDestroy, so a reply that arrives late is
                        // dropped instead of touching released views.
                        if (mHandler == null){
                            return;
                        }
                        handleGetNetworkInfoRes(msg);
                        break;

                    case MessageType.MessageSetDialRes:
                        if (mHandler == null){
                            return;
                        }
                        handleInternetResponse(msg);
                        break;

                    case MessageType.MessageSetStaticIPRes:
                        if (mHandler == null){
                            return;
                        }
                        handleInternetResponse(msg);
                        break;

                    case MessageType.MessageSetDynamicIPRes:
                        if (mHandler == null){
                            return;
                        }
                        handleInternetResponse(msg);
                        break;

                    // Posted two seconds after a successful save. There is no null check here, so
                    // it still closes the page if it fires.
                    case 1000:
                        DataCache.getInstance().finishActivity(InternetSet.this);
                        break;
                }
            }
        };

        //获取网络信息
        if (mMeshManager.getNetworkInfo(mHandler)) {
            // true means the request was sent. The overlay stays up until handleGetNetworkInfoRes
            // ends it; a false return shows a network error and leaves the fields empty.
            mLoading.setLoadTxt(R.string.loading);
            mLoading.start();
        } else {
            Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查屏幕上的数据是否完整，设置提交的按钮是否可用
     */
    private void setSaveBackground(){
        // Only the button on the page whose box is checked gets updated. The other buttons keep
        // their last background until their page is shown again.
        if (dialBox.isChecked()){
            //拨号上网的提交按钮在两个EditText都不为空的时候才可用
            if (internetEditLength != 0 && pwdEditLength != 0){
                // Dial mode needs an account and a password, plus a preferred DNS only when custom
                // DNS is on. For example, with account length 5, password length 8, custom DNS "1"
                // and DNS length 0, the button stays off.
                if (dialDefineDns.equals("0") || dialDnsEditLength != 0){
                    canSave(true, dialSaveBtn);
                }else {
                    canSave(false, dialSaveBtn);
                }
            }else {
                canSave(false, dialSaveBtn);
            }
        }else if (dynamicBox.isChecked()){
            // Dynamic mode has no required fields except the preferred DNS, and only when custom
            // DNS is switched on.
            if (dynamicDefineDns.equals("0") || dynamicDnsEditLength != 0){
                canSave(true, dynamicSaveBtn);
            }else {
                canSave(false, dynamicSaveBtn);
            }
        }else if (staticBox.isChecked()){
            //静态IP上网的提交按钮在四个EditText都不为空的时候才可用
            if (ipAddressEditLength != 0 && subnetMaskEditLength != 0 && defaultGatewayEditLength != 0
                    && dnsEditLength != 0){
                canSave(true, staticSaveBtn);
            }else {
                canSave(false, staticSaveBtn);
            }
        }
    }
    /**
     * 控制提交按钮是否可用
     */
    public void canSave(boolean con, Button btn){
        // The same field serves whichever page called this, which is why a page switch triggers
        // setSaveBackground again.
        canSave = con;
        // Only the look of the button changes. The button still receives clicks, and saveOnClick
        // returns early while canSave is false.
        btn.setBackgroundResource(con?R.drawable.btn_press:R.mipmap.btn_off);
    }

    /**
     * PPPoE拨号上网布局视图初始化
     */
    public void initDialContent(){
        // Inflated without a parent; the view becomes a pager page through listViews in onCreate.
        dialContent = LayoutInflater.from(this).inflate(R.layout.internet_pppoe, null);
        internetEdit = (EditText) dialContent.findViewById(R.id.internet_name_edit);//宽带账号
        internetEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取账号的长度
                internetEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The cursor position is read before any deletion, because the cut below is made
                // relative to it.
                selectionStart = internetEdit.getSelectionStart();
                selectionEnd = internetEdit.getSelectionEnd();
                if (s != null){
                    if (s.length() == 0){
                    }else if (s.length() > ACCOUNT_LENGTH){
                        // Builds the tip text by replacing every "1" character in the string
                        // resource with "64".
                        String account_length = getString(R.string.tips_account_length).replace("1", "64");
                        Toast toast = Toast.makeText(InternetSet.this, account_length, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // Removes the character just before the cursor. For example, typing a 65th
                        // character at the end leaves the cursor at 65, so delete(64, 65) removes
                        // it and the length goes back to 64, which calls this watcher once more
                        // with no change.
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }

            }
        });
        // The password field has the same 64-character limit and the same trimming behaviour as
        // the account field.
        pwdEdit = (EditText) dialContent.findViewById(R.id.password_edit);//宽带密码
        pwdEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取密码的长度
                pwdEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = pwdEdit.getSelectionStart();
                selectionEnd = pwdEdit.getSelectionEnd();
                if (s != null){
                    if (s.length() == 0){
                    }else if (s.length() > ACCOUNT_LENGTH){
                        String account_length = getString(R.string.tips_account_length).replace("1", "64");
                        Toast toast = Toast.makeText(InternetSet.this, account_length, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }
            }
        });
        cBox = (CheckBox) dialContent.findViewById(R.id.open_pwd);//选择密码显示
        cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The checked state shows the password as plain text using an email-address
                    // text variation; the unchecked state masks it again.
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                //设置光标位于默认EditText的最后
                pwdEdit.setSelection(pwdEditLength);
            }
        });
        dialDnsEdit = (EditText) dialContent.findViewById(R.id.dial_dns_edit);//首选dns
        dialDnsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cached length counts only when dialDefineDns is "1"; otherwise
                // setSaveBackground skips it.
                dialDnsEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialDnsbEdit = (EditText) dialContent.findViewById(R.id.dial_dnsb_edit);//备用dns
        dialSaveBtn = (Button) dialContent.findViewById(R.id.dial_save_btn);//保存按钮
        dialSaveBtn.setOnClickListener(new saveOnClick());
        dialDnsLayout = (LinearLayout) dialContent.findViewById(R.id.dial_define_dns_layout);//自定义Dns布局
        dialDnsCheckImg = (ImageView) dialContent.findViewById(R.id.dial_define_dns_cheak_img);//自定义DNS选择按钮
        dialDnsCheckLayout = (RelativeLayout) dialContent.findViewById(R.id.dial_define_dns_cheak_layout);
        dialDnsCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandAnimation expandAnimation;
                // The DNS block is animated on every toggle; what the animation does with 130 is
                // defined in ExpandAnimation.
                expandAnimation = new ExpandAnimation(dialDnsLayout, 130);
                dialDnsLayout.startAnimation(expandAnimation);
                // The flag moves between "0" and "1" and the check image follows it; the save
                // button is then re-evaluated because the required fields have changed.
                if ("0".equals(dialDefineDns)) {
                    dialDefineDns  = "1";
                    dialDnsCheckImg.setImageResource(R.mipmap.check_on);
                } else {
                    dialDefineDns = "0";
                    dialDnsCheckImg.setImageResource(R.mipmap.check_off);
                }
                setSaveBackground();
            }
        });
    }

    /**
     * 动态IP上网布局视图初始化
     */
    public void initDynamicContent(){
        // The dynamic page has no account fields, only the optional custom DNS pair and its
        // toggle, which works the same way as on the dial page.
        dynamicContent = LayoutInflater.from(this).inflate(R.layout.internet_dhcp, null);
        dynamicDnsEdit = (EditText) dynamicContent.findViewById(R.id.dynamic_dns_edit);//首选dns
        dynamicDnsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read by setSaveBackground only when dynamicDefineDns is "1".
                dynamicDnsEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dynamicDnsbEdit = (EditText) dynamicContent.findViewById(R.id.dynamic_dnsb_edit);//备用dns
        dynamicSaveBtn = (Button) dynamicContent.findViewById(R.id.dynamic_save_btn);//保存按钮
        // All three save buttons share one saveOnClick class, which decides what to send from the
        // checked box and not from the button pressed.
        dynamicSaveBtn.setOnClickListener(new saveOnClick());
        dynamicDnsLayout = (LinearLayout) dynamicContent.findViewById(R.id.dynamic_define_dns_layout);//自定义Dns布局
        dynamicDnsCheckImg = (ImageView) dynamicContent.findViewById(R.id.dynamic_define_dns_cheak_img);//自定义DNS选择按钮
        dynamicDnsCheckLayout = (RelativeLayout) dynamicContent.findViewById(R.id.dynamic_define_dns_cheak_layout);
        dynamicDnsCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandAnimation expandAnimation;
                expandAnimation = new ExpandAnimation(dynamicDnsLayout,130);
                dynamicDnsLayout.startAnimation(expandAnimation);
                if ("0".equals(dynamicDefineDns)){
                    dynamicDefineDns = "1";
                    dynamicDnsCheckImg.setImageResource(R.mipmap.check_on);
                }else {
                    dynamicDefineDns = "0";
                    dynamicDnsCheckImg.setImageResource(R.mipmap.check_off);
                }
                setSaveBackground();
            }
        });
    }

    /**
     * 静态IP上网布局视图初始化
     */
    public void initStaticContent(){
        staticContent = LayoutInflater.from(this).inflate(R.layout.internet_static, null);
        ipAddressEdit = (EditText) staticContent.findViewById(R.id.ip_address_edit);
        subnetMaskEdit = (EditText) staticContent.findViewById(R.id.subnet_mask_edit);
        defaultGatewayEdit = (EditText) staticContent.findViewById(R.id.default_gateway_edit);
        dnsEdit = (EditText) staticContent.findViewById(R.id.dns_edit);
        dnsbEdit = (EditText) staticContent.findViewById(R.id.dnsb_edit);

        //获得焦点时自动赋值
        subnetMaskEdit.setOnFocusChangeListener(new OnFocusChangeImpl());
        // Focusing the mask or gateway field while it is empty fills in a suggested value worked
        // out from the IP already entered, as described in setSubnetMask and setDefaultGateway.
        defaultGatewayEdit.setOnFocusChangeListener(new OnFocusChangeImpl());

        // Unlike the dial fields, the static fields have no length cap; each watcher only updates
        // its cached length and the button state.
        ipAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipAddressEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        subnetMaskEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                subnetMaskEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        defaultGatewayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                defaultGatewayEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dnsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dnsEditLength = s.length();
                setSaveBackground();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // dnsbEdit has no watcher, so the backup DNS never blocks saving; saveOnClick sends null
        // when it is empty.
        staticSaveBtn = (Button) staticContent.findViewById(R.id.static_save_btn);//保存按钮
        staticSaveBtn.setOnClickListener(new saveOnClick());
    }


    /**
     * Radio按钮点击事件监听类
     */
    private class OnCheckedChangeImpl implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored. The setChecked(false) calls below fire this listener
            // again with false, and those calls do nothing here.
            if (isChecked){
                //通过id判断点击了哪个按钮，切换到对应的布局
                switch (buttonView.getId()){
                    case R.id.dial_box:
                        // The boxes are unchecked one by one in code rather than by a group, so
                        // every case must clear the other two.
                        dynamicBox.setChecked(false);
                        staticBox.setChecked(false);
                        viewPager.setCurrentItem(dialPage);
                        setBoxTxtColor(dialBox, dynamicBox, staticBox);
                        break;

                    case R.id.dynamic_box:
                        dialBox.setChecked(false);
                        staticBox.setChecked(false);
                        viewPager.setCurrentItem(dynamicPage);
                        setBoxTxtColor(dynamicBox, dialBox, staticBox);
                        break;

                    case R.id.static_box:
                        dynamicBox.setChecked(false);
                        dialBox.setChecked(false);
                        viewPager.setCurrentItem(staticPage);
                        setBoxTxtColor(staticBox, dialBox, dynamicBox);
                        break;
                }
                // Done after the page switch so that the button on the new page reflects its own
                // fields.
                setSaveBackground();
            }
        }
    }

    /**
     * 设置Box文字的颜色
     * @param btn 选中的按钮
     * @param btn1 未选中的按钮
     * @param btn2 未选中的按钮
     */
    public void setBoxTxtColor(RadioButton btn, RadioButton btn1, RadioButton btn2){
        // The checked box gets the theme colour and the other two get the normal text colour.
        btn.setTextColor(getResources().getColor(R.color.colorTheme));
        btn1.setTextColor(getResources().getColor(R.color.colorMeshInfoTxt));
        btn2.setTextColor(getResources().getColor(R.color.colorMeshInfoTxt));
    }

    /**
     * 保存按钮事件监听类
     */
    private class saveOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            //数据不完整时不能提交
            if (!canSave){
                // Stops while the visible page is incomplete; the button still looks greyed out
                // because setSaveBackground has not enabled it.
                return;
            }

            boolean isSuccess = false;
            if (dialBox.isChecked()){
                String mAccount = internetEdit.getText().toString();
                String mPassword = pwdEdit.getText().toString();
                // These stay null unless custom DNS is on, so setDial receives no DNS values in
                // that case.
                String mDefineDns = null;
                String mDefineDnsb = null;
                if ("0".equals(getNetworkInfo.getNetwork_type()) && mAccount.equals(getNetworkInfo.getAccount())
                        && mPassword.equals(getNetworkInfo.getPassword()) && dialDefineDns.equals(getNetworkInfo.getIs_defined_dns())
                        && (dialDefineDns.equals("0") || (dialDefineDns.equals("1") && dialDnsEdit.getText().toString().equals(getNetworkInfo.getDefined_dns()) && dialDnsbEdit.getText().toString().equals(getNetworkInfo.getDefined_dns_b())))){
                    // Shown when network type "0" and the account, password and DNS flag all match
                    // the stored reply, and the DNS values also match when custom DNS is on.
                    // Nothing is sent.
                    Toast toast = Toast.makeText(InternetSet.this, R.string.tips_broad_band_repeat, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                // Both DNS fields are checked as type 3 (DNS). checkIP accepts an empty string, so
                // an empty backup DNS passes.
                if (dialDefineDns.equals("1")){
                    mDefineDns = dialDnsEdit.getText().toString();
                    mDefineDnsb = dialDnsbEdit.getText().toString();
                    if (!checkIP(mDefineDns, 3)){
                        return;
                    }
                    if (!checkIP(mDefineDnsb, 3)){
                        return;
                    }
                }
                // true only means the request went out; the result arrives later through mHandler.
                isSuccess = mMeshManager.setDial(mHandler, dialDefineDns, mAccount, mPassword,
                        mDefineDns, mDefineDnsb);
            }else if (dynamicBox.isChecked()){
                String mDefineDns1 = dynamicDnsEdit.getText().toString();
                String mDefineDnsb1 = dynamicDnsbEdit.getText().toString();
                // Same no-change check for network type "1", using the separate dhcp DNS fields
                // that handleGetNetworkInfoRes may have copied from the dial values.
                if ("1".equals(getNetworkInfo.getNetwork_type()) && dynamicDefineDns.equals(getNetworkInfo.getIs_defined_dns_dhcp())
                        && (dynamicDefineDns.equals("0") || (dynamicDefineDns.equals("1") && mDefineDns1.equals(getNetworkInfo.getDefined_dns_dhcp()) && mDefineDnsb1.equals(getNetworkInfo.getDefined_dns_b_dhcp())))){
                    Toast toast = Toast.makeText(InternetSet.this, R.string.tips_webacces_method_repeat, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                // Reading the fields again here gives the same text as above; the values only
                // matter when custom DNS is on.
                if (dynamicDefineDns.equals("1")){
                    mDefineDns1 = dynamicDnsEdit.getText().toString();
                    mDefineDnsb1 = dynamicDnsbEdit.getText().toString();

                    if (!checkIP(mDefineDns1, 3)){
                        return;
                    }
                    if (!checkIP(mDefineDnsb1, 3)){
                        return;
                    }
                }else {
                    // When custom DNS is off, null is sent instead of whatever text is left in the
                    // hidden fields.
                    mDefineDns1 = null;
                    mDefineDnsb1 = null;
                }

                // Sends the dynamic-IP request with the flag and either both DNS strings or nulls.
                isSuccess = mMeshManager.setDynamicIP(mHandler, dynamicDefineDns, mDefineDns1,
                        mDefineDnsb1);
            }else if (staticBox.isChecked()){
                String mIpAddress = ipAddressEdit.getText().toString();
                String mSubnetMask = subnetMaskEdit.getText().toString();
                String mDefaultGateway = defaultGatewayEdit.getText().toString();
                String mDns = dnsEdit.getText().toString();
                String mDnsb = dnsbEdit.getText().toString();

                // The checks run in a fixed order: IP, mask, gateway, DNS, backup DNS, LAN
                // overlap, then no-change. The first failure shows its own toast and stops the
                // save.
                if (!checkIP(mIpAddress, 1)){
                    return;
                }

                // checkSubnetMask shows no toast of its own, so the message is shown here.
                if (!checkSubnetMask(mSubnetMask)){
                    showToast(R.string.tips_subnetMask_invalid);
                    return;
                }

                if (!checkIP(mDefaultGateway, 2)){
                    return;
                }

                if (!checkIP(mDns, 3)){
                    return;
                }

                if (!checkIP(mDnsb, 3)){
                    return;
                }

                // Refuses an IP whose masked network equals the masked LAN gateway, since WAN and
                // LAN would then share one segment.
                if (isSameNetworkSegment(mIpAddress, mSubnetMask)){
                    showToast(R.string.tips_wanIP_equal_lanIP);
                    return;
                }

                // The no-change check runs only after validation, and only applies when the router
                // is already in static mode ("2").
                if (mIpAddress.equals(getNetworkInfo.getIp_address()) && mSubnetMask.equals(getNetworkInfo.getSubnet_mask())
                        && mDefaultGateway.equals(getNetworkInfo.getDefault_gateway()) && mDns.equals(getNetworkInfo.getDns())
                        && mDnsb.equals(getNetworkInfo.getDns_b()) && "2".equals(getNetworkInfo.getNetwork_type())){
                    showToast(R.string.tips_static_ip_repeat);
                    return;
                }

                // The primary DNS is always filled here because setSaveBackground requires it. The
                // backup DNS may be empty and is then sent as null.
                if (mDns.equals("")){
                    mDns = null;
                }
                if (mDnsb.equals("")){
                    mDnsb = null;
                }
                isSuccess = mMeshManager.setStaticIP(mHandler, mDefaultGateway, mDns, mDnsb,
                        mIpAddress, mSubnetMask);
            }
            //隐藏输入法并显示加载动画
            DataCache.getInstance().hideInputMethodManager(InternetSet.this);
            // The keyboard is hidden before the overlay appears. A send that fails straight away
            // gets only a toast, and nothing arrives on mHandler.
            if (isSuccess) {
                mLoading.setLoadTxt(R.string.loading_txt_save);
                mLoading.start();
            } else {
                Toast.makeText(InternetSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 输入框焦点更改事件监听类
     */
    private class OnFocusChangeImpl implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both suggestions run only when a field gains focus; losing focus does nothing.
            switch (v.getId()){
                case R.id.default_gateway_edit://获得焦点，设置默认网关
                    if (hasFocus){
                        // Reads the current IP and mask text at the moment of focus, so the
                        // suggestion depends on what the user typed first.
                        setDefaultGateway(defaultGatewayEdit, ipAddressEdit.getText().toString(), subnetMaskEdit.getText().toString());
                    }
                    break;

                case R.id.subnet_mask_edit://获得焦点，设置子网掩码
                    if (hasFocus) {
                        setSubnetMask(subnetMaskEdit, ipAddressEdit.getText().toString());
                    }
                    break;
            }
        }
    }

    /**
     * 显示toast提示内容
     * @param string 提示的内容
     */
    public void showToast(int string){
        // Shows the message centred on screen, the same way as the inline toasts elsewhere in this
        // class.
        Toast toast = Toast.makeText(InternetSet.this, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * 检查Ip地址和LAN网关是否相同网段
     * @param mIpAddress IP地址
     * @param mSubnetMask 子网掩码
     * @return 相同网段返回true，LAN网关为空返回false
     */
    public boolean isSameNetworkSegment(String mIpAddress, String mSubnetMask){
        // When no LAN gateway is known the overlap check is skipped and the IP is accepted.
        if (mLan_gateway == null || mLan_gateway.equals("")){
            return false;
        }
        // Assumes four octets in each string; checkIP and checkSubnetMask have already passed both
        // values by the time saveOnClick calls this.
        String[] ipParts = mIpAddress.split("\\.");
        String[] gatewayParts = mLan_gateway.split("\\.");
        String[] maskParts = mSubnetMask.split("\\.");

        String ipNetwork = "";
        String gatewayNetwork = "";
        for (int j = 0; j < ipParts.length; j++){
            // Each octet is ANDed with the mask octet and the results are joined with dots. For
            // example, WAN octets 10,0,0,5 with mask 255,0,0,0 give "10.0.0.0.", and a LAN gateway
            // whose first octet is also 10 gives the same string, so the method returns true.
            ipNetwork += (Integer.valueOf(ipParts[j]) & Integer.valueOf(maskParts[j])) + ".";
            gatewayNetwork += (Integer.valueOf(gatewayParts[j]) & Integer.valueOf(maskParts[j])) + ".";
        }

        if (ipNetwork.equals(gatewayNetwork)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Starts with a preset value, which initEdit replaces when the router reports its LAN gateway.
     */
    private String mLan_gateway = "192.168.1.254";

    /**
     * 根据IP地址设置对应的子网掩码
     * @param et 显示数据的EditText
     * @param s IP地址
     */
    public void setSubnetMask(EditText et, String s){
        // A value already in the field is never overwritten; the suggestion only fills an empty
        // field.
        if (!et.getText().toString().equals("")){
            return;
        }
        // With no IP entered, focus is removed and the keyboard hidden so the user cannot sit in
        // the mask field without a prompt.
        if (s.equals("")){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            showToast(R.string.tips_please_input_IP);
            return;
        }
        // checkIP has already shown its own toast; focus is dropped here too.
        if (!checkIP(s, 1)){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            return;
        }
        // The mask follows the classful range of the first octet. For example, 172 falls in
        // 128–191 and gives 255.255.0.0. checkIP has already rejected anything above 223, so one
        // of the three branches always applies.
        int firstOctet = Integer.valueOf(s.split("\\.")[0]);
        if (firstOctet >= 0 && firstOctet < 128){
            // setText fires the mask watcher, so subnetMaskEditLength and the save button update
            // as if the user had typed the value.
            et.setText("255.0.0.0");
        }else if (firstOctet >= 128 && firstOctet < 192){
            et.setText("255.255.0.0");
        }else if (firstOctet >= 192 && firstOctet < 224){
            et.setText("255.255.255.0");
        }
    }

    /**
     * 根据IP和子网掩码设置对应的默认网关
     * @param et 显示数据的EditText
     * @param ipAdd IP地址
     * @param subnetMask 子网掩码
     */
    public void setDefaultGateway(EditText et, String ipAdd, String subnetMask){
        // Same fill-only-if-empty rule as setSubnetMask. This method needs both an IP and a valid
        // mask before it suggests anything.
        if (!et.getText().toString().equals("")){
            return;
        }
        if (ipAdd.equals("")){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            showToast(R.string.tips_please_input_IP);
            return;
        }
        if (subnetMask.equals("")){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            showToast(R.string.tips_please_input_subnetMask);
            return;
        }
        if (!checkIP(ipAdd, 1)){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            return;
        }
        if (!checkSubnetMask(subnetMask)){
            et.clearFocus();
            DataCache.getInstance().hideInputMethodManager(this);
            showToast(R.string.tips_subnetMask_invalid);
            return;
        }
        // The gateway keeps the network octets of the IP for its class and fills the rest with 1.
        String[] ipParts = ipAdd.split("\\.");
        int firstOctet = Integer.valueOf(ipParts[0]);
        if (firstOctet >= 0 && firstOctet < 128){
            et.setText(ipParts[0] + ".1.1.1");
        }else if (firstOctet >= 128 && firstOctet < 192){
            et.setText(ipParts[0] + "." + ipParts[1] + ".1.1");
        }else if (firstOctet >= 192 && firstOctet < 224){
            et.setText(ipParts[0] + "." + ipParts[1] + "." + ipParts[2] + ".1");
        }
    }

    /**
     * 检查IP是否合法
     * @param mIP IP地址
     * @param ipType 1为IP地址，2为默认网关，其他为DNS
     * @return 合法或为空返回true
     */
    public boolean checkIP(String mIP, int ipType) {
        // An empty string counts as valid, so optional fields such as the backup DNS pass. Callers
        // that need a value check the length themselves.
        if (mIP.equals("")) {
            return true;
        }
        // split drops trailing empty parts, so input ending in a dot yields three parts and is
        // rejected here.
        String[] b = mIP.split("\\.");
        if (b.length != 4) {
            showInvalidToast(ipType);
            return false;
        }
        int b1, b2, b3, b4;
        try {
            b1 = Integer.parseInt(b[0]);
            b2 = Integer.parseInt(b[1]);
            b3 = Integer.parseInt(b[2]);
            b4 = Integer.parseInt(b[3]);
        } catch (NumberFormatException e) {
            // a part that is empty or no number, as in "10.20..50", is as invalid as a missing one
            showInvalidToast(ipType);
            return false;
        }
        //检查IP开头
        if (!(b1 >= 0 && b1 <= 223) || b1 == 127) {
            // The first octet must be 0–223 and not 127. This toast is the same for every ipType.
            showToast(R.string.tips_ip_address_segment);
            return false;
        }
        // Uses the non-short-circuit & operator; every remaining octet must be between 0 and 255.
        if (!((b2 >= 0 & b2 <= 255) & (b3 >= 0 & b3 <= 255) & (b4 >= 0 & b4 <= 255))) {
            showToast(R.string.tips_ip_address_segment);
            return false;
        }
        //检查IP结尾
        if (b4 == 0) {
            // A last octet of 0 is rejected, with the toast chosen by ipType: 1 for IP, 2 for
            // gateway, anything else for DNS.
            if (ipType == 1) {
                showToast(R.string.tips_ip_end_0);
            } else if (ipType == 2) {
                showToast(R.string.tips_defaultGateway_end_0);
            } else {
                showToast(R.string.tips_dns_end_0);
            }
            return false;
        }
        //检查IP结尾
        if (b4 == 255) {
            // A last octet of 255 is rejected in the same way, again with a toast chosen by
            // ipType.
            if (ipType == 1) {
                showToast(R.string.tips_ip_end_255);
            } else if (ipType == 2) {
                showToast(R.string.tips_defaultGateway_end_255);
            } else {
                showToast(R.string.tips_dns_end_255);
            }
            return false;
        }
        return true;
    }

    /** The invalid-address toast of checkIP's field type: 1 for IP, 2 for gateway, else DNS. */
    private void showInvalidToast(int ipType) {
        if (ipType == 1) {
            showToast(R.string.tips_ip_address_invalid);
        } else if (ipType == 2) {
            showToast(R.string.tips_default_gateway_invalid);
        } else {
            showToast(R.string.tips_dns_invalid);
        }
    }

    /**
     * 检查子网掩码合法性的方法
     * @param sMask 子网掩码
     * @return 合法或为空返回true
     */
    public boolean checkSubnetMask(String sMask){
        // Empty counts as valid here, but a static save cannot reach this point with an empty mask
        // because setSaveBackground requires it.
        if (sMask.equals("")){
            return true;
        }
        // Returns false without any toast; the caller decides what message to show.
        String[] b = sMask.split("\\.");
        if (b.length != 4) {
            return false;
        }
        // Util.getInteger gives -1 for an empty or non-numeric part, which the range check refuses
        int b1 = Util.getInteger(b[0]);
        int b2 = Util.getInteger(b[1]);
        int b3 = Util.getInteger(b[2]);
        int b4 = Util.getInteger(b[3]);
        if (!((b1 >= 0 & b1 <= 255) & (b2 >= 0 & b2 <= 255) & (b3 >= 0 & b3 <= 255) & (b4 >= 0 & b4 <= 255))) {
            return false;
        }
        //转为32位二进制串，必须为连续的1后接连续的0
        String maskBits = "";
        for (int j = 0; j < b.length; j++) {
            String bits = (Integer.toBinaryString(Integer.parseInt(b[j])));
            Integer padding = 8 - bits.length();
            for (int k = 0; k < padding; k++) {
                bits = "0" + bits;
            }
            maskBits += bits;
        }

        if (maskBits.matches("^[1]*[0]*$")) {
            return true;
        } else {
            return false;
        }
    }

    /** 上网设置发送消息处理 */
    private void handleInternetResponse(Message msg) {
        // A null object means no reply was received; the overlay ends and a network error is
        // shown.
        if (msg.obj == null) {
            mLoading.end();
            Toast.makeText(InternetSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        InternetSetResponse setInternetRes = (InternetSetResponse) msg.obj;
        // Status 200 counts as accepted; any other status shows the reply's error code through
        // Constants.showErrowCode.
        if (setInternetRes.getStatusCode() == 200) {
            //修改成功
            mLoading.startSet(R.string.loading_txt_restarting);
            // The overlay switches to a restarting message, and message 1000 closes the page after
            // 2000 ms.
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);//延时两秒后关闭页面

        } else {
            //出现错误处理
            mLoading.end();
            Constants.showErrowCode(InternetSet.this, setInternetRes.getError_code());
        }
    }

    /** 处理获取网络信息 */
    private void handleGetNetworkInfoRes(Message msg) {
        // If the user already dismissed the overlay with back, the reply is ignored and the fields
        // stay empty.
        if (!mLoading.isShow()){
            return;
        }
        mLoading.end();
        if (msg.obj == null){
            if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                    && !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                // On a failed fetch, both DNS blocks get ExpandAnimation for models that show
                // them, because initEdit, which normally sets their state, is skipped.
                ExpandAnimation expandAnimation = new ExpandAnimation(dynamicDnsLayout, 130);
                dynamicDnsLayout.startAnimation(expandAnimation);
                expandAnimation = new ExpandAnimation(dialDnsLayout,130);
                dialDnsLayout.startAnimation(expandAnimation);
            }
            Toast.makeText(InternetSet.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast assumes message 37 always carries a GetNetworkInfoResponse.
        GetNetworkInfoResponse mGetNetworkInfoRes = (GetNetworkInfoResponse) msg.obj;
        if (mGetNetworkInfoRes.getStatusCode() == 200){
            //初始化各个EditText
            if (mGetNetworkInfoRes != null){
                getNetworkInfo = mGetNetworkInfoRes;
                // When the reply has no separate DHCP DNS settings, the dial DNS values are copied
                // into them. The dynamic page then shows, and the no-change check compares, the
                // same values as the dial page.
                if (mGetNetworkInfoRes.getIs_defined_dns_dhcp() == null){
                    mGetNetworkInfoRes.setIs_defined_dns_dhcp(mGetNetworkInfoRes.getIs_defined_dns());
                    mGetNetworkInfoRes.setDefined_dns_dhcp(mGetNetworkInfoRes.getDefined_dns());
                    mGetNetworkInfoRes.setDefined_dns_b_dhcp(mGetNetworkInfoRes.getDefined_dns_b());
                }
                // getNetworkInfo is stored before initEdit, so the stored copy already includes
                // the copied DHCP fields.
                initEdit(mGetNetworkInfoRes);
            }
        }else {
            if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                    && !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                ExpandAnimation expandAnimation = new ExpandAnimation(dynamicDnsLayout, 130);
                dynamicDnsLayout.startAnimation(expandAnimation);
                expandAnimation = new ExpandAnimation(dialDnsLayout,130);
                dialDnsLayout.startAnimation(expandAnimation);
            }
            //出错处理
            Constants.showErrowCode(this, mGetNetworkInfoRes.getError_code());
        }
    }

    /**
     * Fills all three pages from the reply and selects the current mode. Every setText runs the
     * matching watcher, which updates the cached lengths and the button state.
     */
    private void initEdit(GetNetworkInfoResponse gNIResponse){
        // A null LAN gateway keeps the preset value for the overlap check.
        if (gNIResponse.getLan_gateway() != null){
            mLan_gateway = gNIResponse.getLan_gateway();
        }
        // Mode mapping: null or "0" selects dial, or dynamic when the dial box is not visible; "1"
        // or "3" selects dynamic; any other value selects static. Checking a box also moves the
        // pager through OnCheckedChangeImpl.
        if (gNIResponse.getNetwork_type() == null || gNIResponse.getNetwork_type().equals("0")){
            if (dialBox.getVisibility() == View.VISIBLE){
                dialBox.setChecked(true);
            }else {
                dynamicBox.setChecked(true);
            }
        }else if (gNIResponse.getNetwork_type().equals("1") || gNIResponse.getNetwork_type().equals("3")){
            dynamicBox.setChecked(true);
        }else {
            staticBox.setChecked(true);
        }

        // Setting the account and password runs their watchers, so a value longer than 64
        // characters would be trimmed by one character, with a toast.
        if (gNIResponse.getAccount() != null){
            internetEdit.setText(gNIResponse.getAccount());
        }
        if (gNIResponse.getPassword() != null){
            pwdEdit.setText(gNIResponse.getPassword());
        }

        // The dynamic and dial DNS fields are filled from their own keys, which may hold the
        // copied values from handleGetNetworkInfoRes.
        if (gNIResponse.getDefined_dns_dhcp() != null){
            dynamicDnsEdit.setText(gNIResponse.getDefined_dns_dhcp());
        }
        if (gNIResponse.getDefined_dns() != null){
            dialDnsEdit.setText(gNIResponse.getDefined_dns());
        }
        if (gNIResponse.getDefined_dns_b_dhcp() != null){
            dynamicDnsbEdit.setText(gNIResponse.getDefined_dns_b_dhcp());
        }
        if (gNIResponse.getDefined_dns_b() != null){
            dialDnsbEdit.setText(gNIResponse.getDefined_dns_b());
        }

        if (gNIResponse.getIp_address() != null){
            ipAddressEdit.setText(gNIResponse.getIp_address());
        }
        if (gNIResponse.getSubnet_mask() != null){
            subnetMaskEdit.setText(gNIResponse.getSubnet_mask());
        }
        if (gNIResponse.getDefault_gateway() != null){
            defaultGatewayEdit.setText(gNIResponse.getDefault_gateway());
        }
        if (gNIResponse.getDns() != null){
            dnsEdit.setText(gNIResponse.getDns());
        }
        if (gNIResponse.getDns_b() != null){
            dnsbEdit.setText(gNIResponse.getDns_b());
        }

        // When custom DNS is on, the flag and image are set and the block animates open, except on
        // the models where onCreate hid it.
        if (gNIResponse.getIs_defined_dns() != null && "1".equals(gNIResponse.getIs_defined_dns())){
            dialDefineDns = "1";
            dialDnsCheckImg.setImageResource(R.mipmap.check_on);
            if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                    && !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                ExpandAnimation expandAnimation = new ExpandAnimation(dialDnsLayout,140);
                dialDnsLayout.startAnimation(expandAnimation);
            }
        }else {
            // When custom DNS is off, the block is hidden directly without animation, so the later
            // toggles in the click listeners start from a known hidden state.
            dialDnsLayout.setVisibility(View.GONE);
            dialDefineDns = "0";
            dialDnsCheckImg.setImageResource(R.mipmap.check_off);
        }

        if (gNIResponse.getIs_defined_dns_dhcp() != null && "1".equals(gNIResponse.getIs_defined_dns_dhcp())){
            if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                    && !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
                ExpandAnimation expandAnimation = new ExpandAnimation(dynamicDnsLayout,140);
                dynamicDnsLayout.startAnimation(expandAnimation);
            }
            dynamicDefineDns = "1";
            dynamicDnsCheckImg.setImageResource(R.mipmap.check_on);
        }else {
            dynamicDnsLayout.setVisibility(View.GONE);
            dynamicDefineDns = "0";
            dynamicDnsCheckImg.setImageResource(R.mipmap.check_off);
        }
    }

    /**
     * 设置监听返回按钮隐藏等待的动画
     * @param keyCode 按钮键值
     * @param event 按钮属于哪个事件，点击事件，长按事件
     * @return 返回执行的结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here rather than in onBackPressed, so this check runs first.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mLoading.isShow()){
                mLoading.end();
                // Returns without calling super, so this press only hides the overlay. A reply
                // that arrives later is then ignored because the overlay is no longer showing.
                return false;
            }else {
                // The page closes through DataCache, and the key event is still passed on to
                // super.
                DataCache.getInstance().finishActivity(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Set to null first so the guards in handleMessage skip any reply still queued.
        mHandler = null;
        // Replaces the layout with an empty one before the activity is destroyed.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
