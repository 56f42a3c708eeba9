/*
 * Shows the scheduled Wi-Fi timer entries with a master switch, and sends enable, modify and
 * delete requests through MeshManager, whose replies come back as Messages on mHandler keyed by
 * MessageType. onCreate asks for the timer data, and HandleGetWiFiTimerRes sets the master switch,
 * the isWiFiEnable flag and the adapter entries, ending with an "add#" row. Each change request
 * starts the loading view; a 200 reply shows a restarting text and posts message 1000 after
 * Constants.NETWORK_SET_SUCCESS_DELAYED, which closes the screen through DataCache. Adding or
 * editing an entry opens WiFiTimedAdd with request code 3.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Util;
import com.obbetia.mesh.entity.WiFiTimerEntry;
import com.obbetia.mesh.http_message.GetWiFiTimerResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;

/**
 * The return button, the back key, message 1000 and a finishing result from WiFiTimedAdd all close
 * this screen through DataCache.finishActivity, matching the addActivity call in onCreate.
 */
public class WiFiTimedTask extends AppCompatActivity {
    private ImageButton returnBtn;
    private TextView title;
    private ListView list;
    private Loading mLoading;
    private Switch wifiTimerSwitch;
    private TextView wifiCloseTxt;
    private MeshManager mMeshManager;
    private WiFiTimerTaskAdapter mAdapter;
    /**
     * Set only from the server reply in HandleGetWiFiTimerRes, not when the user flips the master
     * switch; a row counts as enabled only when its own enable is "1" and this is true.
     */
    private boolean isWiFiEnable = false;

    /**
     * Receives the replies to every MeshManager request made here and the delayed 1000 message
     * this class posts to itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets mHandler to null, so replies or a delayed finish that arrive after
            // the screen is destroyed are dropped here.
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                case MessageType.MessageSetWiFiTimerEnableRes:
                    handleSetWiFiTimerEnableResponse(msg);
                    break;
                case MessageType.MessageDeleteWiFiTimerItemRes:
                    handleDeleteWiFiTimerItemResponse(msg);
                    break;
                case MessageType.MessageModifyWiFiTimerItemRes:
                    handleModifyWiFiTimerItemResponse(msg);
                    break;
                case MessageType.MessageGetWiFiTimerRes:
                    HandleGetWiFiTimerRes(msg);
                    break;
                // 1000 is the code posted after any successful change, so the screen closes once
                // the delay has passed.
                case 1000:
                    DataCache.getInstance().finishActivity(WiFiTimedTask.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_timed_task);
        DataCache.getInstance().addActivity(this);

        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.wifi_timed_task);

        mLoading = new Loading(this, R.id.loading);
        mMeshManager = new MeshManager();

        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataCache.getInstance().finishActivity(WiFiTimedTask.this);
            }
        });
        wifiTimerSwitch = (Switch) findViewById(R.id.wifi_timed_switch);
        wifiTimerSwitch.setOnCheckedChangeListener(new onCheckChangeImpl());

        wifiCloseTxt = (TextView) findViewById(R.id.wifi_close_table_txt);
        list = (ListView) findViewById(R.id.list);

        mAdapter = new WiFiTimerTaskAdapter(this);
        list.setAdapter(mAdapter);

        // A false result means the request was not sent: no loading is shown and the list stays
        // empty, without even the add row, since that row is only added when a reply arrives.
        if (mMeshManager.getWiFiTimer(mHandler)) {
            mLoading.start();
        } else {
            Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void HandleGetWiFiTimerRes(Message msg) {
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        GetWiFiTimerResponse res = (GetWiFiTimerResponse) msg.obj;
        if (res.getStatusCode() == 200) {
            // The listener is taken off while the server state is applied, so setChecked does not
            // send a setWiFiTimerEnable request back; a new listener is attached again afterwards.
            wifiTimerSwitch.setOnCheckedChangeListener(null);
            String enable = res.getEnable_wifi();
            // Only the exact string "1" counts as enabled; null or any other value unchecks the
            // switch and hides both the list and the closing text.
            if ("1".equals(enable)) {
                wifiTimerSwitch.setChecked(true);
                isWiFiEnable = true;
                list.setVisibility(View.VISIBLE);
                wifiCloseTxt.setVisibility(View.VISIBLE);
            } else {
                wifiTimerSwitch.setChecked(false);
                isWiFiEnable = false;
                list.setVisibility(View.GONE);
                wifiCloseTxt.setVisibility(View.GONE);
            }
            if (res.getList() != null) {
                // addAll appends to whatever the adapter already holds; onCreate sends only one
                // request, so the list is filled once.
                mAdapter.addAll(res.getList());
            }
            wifiTimerSwitch.setOnCheckedChangeListener(new onCheckChangeImpl());
        } else {
            Constants.showErrowCode(WiFiTimedTask.this, res.getError_code());
        }
        // Trailing placeholder entry rendered as the "add" row
        WiFiTimerEntry wiFiTimerEntry = new WiFiTimerEntry();
        // getView matches this id to show the add layout; the row is appended after an error
        // status or a null list as well, so adding stays possible.
        wiFiTimerEntry.setId("add#");
        mAdapter.add(wiFiTimerEntry);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The master switch was already moved by the user when the request went out; on a null reply
     * or a non-200 status it is moved back with the listener off, so the revert sends nothing. For
     * example, turning it on and getting an error status leaves it off and shows the error code.
     */
    public void handleSetWiFiTimerEnableResponse(Message msg) {
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            wifiTimerSwitch.setOnCheckedChangeListener(null);
            wifiTimerSwitch.setChecked(!wifiTimerSwitch.isChecked());
            wifiTimerSwitch.setOnCheckedChangeListener(new onCheckChangeImpl());
            return;
        }
        NoBodyResponse res = (NoBodyResponse) msg.obj;
        if (res.getStatusCode() == 200) {
            // A successful reply changes nothing on screen; the loading view stays up with the
            // restarting text until message 1000 closes the activity.
            mLoading.startSet(R.string.loading_txt_restarting);
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        } else {
            wifiTimerSwitch.setOnCheckedChangeListener(null);
            wifiTimerSwitch.setChecked(!wifiTimerSwitch.isChecked());
            wifiTimerSwitch.setOnCheckedChangeListener(new onCheckChangeImpl());
            Constants.showErrowCode(WiFiTimedTask.this, res.getError_code());
        }
    }

    /**
     * The deleted row is never taken out of the adapter here; on success the screen closes after
     * the delay, and on failure the list is left as it was.
     */
    public void handleDeleteWiFiTimerItemResponse(Message msg) {
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        NoBodyResponse res = (NoBodyResponse) msg.obj;
        if (res.getStatusCode() == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        } else {
            Constants.showErrowCode(WiFiTimedTask.this, res.getError_code());
        }
    }

    /**
     * The row switch was flipped by the user, but the entry's enable value is not changed anywhere
     * in this class, so redrawing on failure resets the switch from the entry.
     */
    public void handleModifyWiFiTimerItemResponse(Message msg) {
        mLoading.end();
        if (msg.obj == null) {
            Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            // the rows are drawn again from their entries, so the switch shows the kept state
            mAdapter.notifyDataSetChanged();
            return;
        }
        NoBodyResponse res = (NoBodyResponse) msg.obj;
        if (res.getStatusCode() == 200) {
            mLoading.startSet(R.string.loading_txt_restarting);
            mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
        } else {
            mAdapter.notifyDataSetChanged();
            Constants.showErrowCode(WiFiTimedTask.this, res.getError_code());
        }
    }

    /**
     * Maps the day strings "0" to "6" to the Sunday to Saturday string resources, for example "3"
     * gives R.string.wednesday; any other value gives R.string.none.
     */
    public int getDay(String day) {
        if (day.equals("0")) {
            return R.string.sunday;
        } else if (day.equals("1")) {
            return R.string.monday;
        } else if (day.equals("2")) {
            return R.string.tuesday;
        } else if (day.equals("3")) {
            return R.string.wednesday;
        } else if (day.equals("4")) {
            return R.string.thursday;
        } else if (day.equals("5")) {
            return R.string.friday;
        } else if (day.equals("6")) {
            return R.string.saturday;
        } else {
            return R.string.none;
        }
    }

    /**
     * A new dialog is built each time a row's delete button is tapped; OK sends the delete request
     * for the given id and shows the loading view only when the request was sent, and both buttons
     * dismiss the dialog.
     */
    public Dialog deleteItemDialog(final String id) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder
                .setMessage(R.string.tips_delete_wifi_item_confirm)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (mMeshManager.deleteWiFiTimerItem(mHandler, id)) {
                                    mLoading.start(R.string.loading_txt_save);
                                } else {
                                    Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
        return customBuilder.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the loading view is showing, the back key is consumed as not handled and nothing
        // closes, so a pending request keeps its screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoading.isShow()) {
                return false;
            }
            // The key is still passed on to super after finishing through DataCache.
            DataCache.getInstance().finishActivity(WiFiTimedTask.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is used by both the edit and the add launches; only an "isFinish" extra
        // set to true closes this screen, and the result code is not checked.
        if (requestCode == 3) {
            if (data != null) {
                if (data.getBooleanExtra("isFinish", false)) {
                    DataCache.getInstance().finishActivity(this);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only the master switch, checked by view id, turning its new state into "1" or "0"
     * for setWiFiTimerEnable; the reply arrives on mHandler as MessageSetWiFiTimerEnableRes.
     */
    private class onCheckChangeImpl implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            String enable;
            if (btn.getId() == R.id.wifi_timed_switch) {
                if (isChecked) {
                    enable = "1";
                } else {
                    enable = "0";
                }
                if (mMeshManager.setWiFiTimerEnable(mHandler, enable)) {
                    mLoading.start(R.string.loading_txt_setting);
                } else {
                    Toast.makeText(WiFiTimedTask.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Passes 0 as the layout resource because getView inflates wifi_timed_item itself; context is
     * this activity and is used for inflating, toasts and intents.
     */
    private class WiFiTimerTaskAdapter extends ArrayAdapter<WiFiTimerEntry> {
        private Context context;

        public WiFiTimerTaskAdapter(Context context) {
            super(context, 0);
            this.context = context;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final WiFiTimerEntry item = getItem(position);
            // A new row is inflated and its child views are looked up once and kept in a
            // ViewHolder tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wifi_timed_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.swipeMenuLayout = (ViewGroup) convertView.findViewById(R.id.SwipeMenuView);
                viewHolder.addLayout = (ViewGroup) convertView.findViewById(R.id.add_layout);
                viewHolder.itemLayout = (ViewGroup) convertView.findViewById(R.id.content_view);
                viewHolder.timerTime = (TextView) convertView.findViewById(R.id.timer_time);
                viewHolder.timerRepeatMode = (TextView) convertView.findViewById(R.id.time_repeat_mode);
                viewHolder.timerRepeatDay = (TextView) convertView.findViewById(R.id.time_repeat_day);
                viewHolder.timerCountdown = (TextView) convertView.findViewById(R.id.timer_countdown);
                viewHolder.deleteBtn = (TextView) convertView.findViewById(R.id.tv_delete);
                viewHolder.timerSwitch = (Switch) convertView.findViewById(R.id.timed_switch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The "add#" row shows only add_layout and hides the swipe content, while the rest of
            // this method still fills the hidden views from the placeholder entry.
            if ("add#".equals(item.getId())) {
                viewHolder.addLayout.setVisibility(View.VISIBLE);
                viewHolder.swipeMenuLayout.setVisibility(View.GONE);
            } else {
                viewHolder.addLayout.setVisibility(View.GONE);
                viewHolder.swipeMenuLayout.setVisibility(View.VISIBLE);
            }
            String start_time = Util.toDoubleString(item.getStart_h()) + ":" + Util.toDoubleString(item.getStart_m());
            String end_time = Util.toDoubleString(item.getEnd_h()) + ":" + Util.toDoubleString(item.getEnd_m());
            viewHolder.timerTime.setText(start_time + " - " + end_time);
            // A null repeat_day, or one whose first comma-separated value is "-1", is shown as a
            // single run with no day text.
            if (item.getRepeat_day() == null) {
                viewHolder.timerRepeatMode.setText(R.string.single);
                viewHolder.timerRepeatDay.setText("");
            } else {
                String[] day_list = item.getRepeat_day().split(",");
                if (day_list[0].equals("-1")) {
                    viewHolder.timerRepeatMode.setText(R.string.single);
                    viewHolder.timerRepeatDay.setText("");
                } else {
                    String repeat_every_day_txt = "";
                    // Exactly seven values are shown as the every-day text; fewer are turned into
                    // day names joined by commas, so "1,3,5" gives the Monday, Wednesday and
                    // Friday strings, and a leading space is added when shown.
                    if (day_list.length == 7) {
                        repeat_every_day_txt = getString(R.string.every_day1);
                    } else {
                        for (int i = 0; i < day_list.length; i++) {
                            if (!repeat_every_day_txt.equals("")) {
                                repeat_every_day_txt += ",";
                            }
                            repeat_every_day_txt += getString(getDay(day_list[i]));
                        }
                    }
                    viewHolder.timerRepeatMode.setText(R.string.repeat);
                    viewHolder.timerRepeatDay.setText(" " + repeat_every_day_txt);
                }
            }
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItemDialog(item.getId()).show();
                }
            });
            // An empty countdown shows nothing; for an enabled row "0" shows the doing text, and
            // any other value is parsed as a long, e.g. "90" gives 90 minutes for
            // Util.minutesToCountDown.
            if ("".equals(item.getCountdown_m())) {
                viewHolder.timerCountdown.setText("");
            } else {
                // The same state that the row switch is given below, not the switch itself, which
                // a new or recycled row has not been set for this item yet.
                if (item.getEnable().equals("1") && isWiFiEnable) {
                    if ("0".equals(item.getCountdown_m())) {
                        viewHolder.timerCountdown.setText(R.string.doing);
                    } else {
                        viewHolder.timerCountdown.setText(getString(R.string.wifi_plan_count_down) + " " + Util.minutesToCountDown(Long.parseLong(item.getCountdown_m())) + getString(R.string.later));
                    }
                } else {
                    viewHolder.timerCountdown.setText(R.string.wifi_plan_stop);
                }
            }
            // A recycled row still carries the previous item's listener, so it is removed first;
            // otherwise setChecked here would send a modify request for the earlier item.
            viewHolder.timerSwitch.setOnCheckedChangeListener(null);
            if (item.getEnable().equals("1") && isWiFiEnable) {
                viewHolder.timerSwitch.setChecked(true);
            } else {
                viewHolder.timerSwitch.setChecked(false);
            }
            // The request repeats the item's id, times and repeat days with only the enable value
            // changed; the entry itself is left untouched, which is why a failed reply can redraw
            // the old state.
            viewHolder.timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String enable;
                    if (isChecked) {
                        enable = "1";
                    } else {
                        enable = "0";
                    }
                    if (mMeshManager.modifyWiFiTimerItem(mHandler, item.getId(), enable, item.getStart_h(), item.getStart_m(), item.getEnd_h(), item.getEnd_m(), item.getRepeat_day())) {
                        mLoading.start(R.string.loading_txt_save);
                    } else {
                        Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Tapping the row content opens WiFiTimedAdd with the entry serialized under
            // "wifiItem", while tapping the add row opens it with no entry.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WiFiTimedAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wifiItem", item);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                }
            });
            viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WiFiTimedAdd.class);
                    startActivityForResult(intent, 3);
                }
            });
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            ViewGroup swipeMenuLayout;
            ViewGroup addLayout;
            ViewGroup itemLayout;
            TextView timerTime;
            TextView timerRepeatMode;
            TextView timerRepeatDay;
            TextView timerCountdown;
            TextView deleteBtn;
            Switch timerSwitch;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes handleMessage ignore any late reply or pending 1000 message.
        mHandler = null;
        // The content is replaced with view_null before super.onDestroy runs.
        setContentView(R.layout.view_null);
        System.gc();
        super.onDestroy();
    }
}
