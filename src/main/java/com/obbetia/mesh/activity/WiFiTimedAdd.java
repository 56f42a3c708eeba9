/*
 * Edits one WiFi timer entry (start time, end time and the weekdays it repeats on) and sends it to
 * the mesh through MeshManager. If the entry has an id the request is a modify; otherwise it is an
 * add. Times live as strings in wifiTimerInfo, and the weekdays live in seven boolean flags that
 * setDayText paints and setRepeatDay turns into a list. Pressing save sends the request with
 * mHandler. The reply comes back to HandleAddWiFiTimerRes or HandleModifyWiFiTimerItemRes, and a
 * 200 status posts the delayed message 1000, which returns a result and closes the screen.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.R;
import com.obbetia.mesh.common.AnimationController;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.entity.WiFiTimerEntry;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;
import com.obbetia.mesh.wheelviews.NumericWheelAdapter;
import com.obbetia.mesh.wheelviews.WheelView;

public class WiFiTimedAdd extends AppCompatActivity
{
	/**
	 * Supplies the push-up and push-down animations used to show and hide the time picker panel.
	 */
	private AnimationController aController;

	private TextView title, fromTimeTxt, toTimeTxt, cancelTxt, saveTxt, secondDay;
	private RelativeLayout timeSelector;// 时间选择弹出框

	/**
	 * One hour wheel and one minute wheel serve both the start and the end time; isFromeTime
	 * decides which of the two a picker save writes.
	 */
	private WheelView HTimeView, MTimeView;

	private Button saveBtn;
	private ImageButton returnBtn;
	private Switch everyDaySwitch;

	private TextView mMonday, mTuesday, mWednesDay, mThursday, mFriday, mSaturday, mSunday;
	private ImageView mMondayImg, mTuesdayImg, mWednesDayImg, mThursdayImg, mFridayImg, mSaturdayImg, mSundayImg;

	/**
	 * Weekday selection flags. They are the source of truth for both the painted day views and
	 * repeat_Day, and map to numbers with Sunday as 0 and Saturday as 6.
	 */
	private boolean mMondayCheck, mTuesdayCheck, mWednesDayCheck, mThursdayCheck, mFridayCheck, mSaturdayCheck,
			mSundayCheck;
	/**
	 * True while the picker edits the start time. Tapping fromTimeTxt or toTimeTxt sets it, and
	 * the picker's save branch reads it.
	 */
	private boolean isFromeTime = true;
	/**
	 * Comma-separated weekday numbers, or "-1" when no day is chosen; setRepeatDay rebuilds it
	 * just before every request.
	 */
	private String repeat_Day = "-1";
	/**
	 * The entry being edited, with hours and minutes kept as strings; it comes from the "wifiItem"
	 * extra, or is new in add mode.
	 */
	private WiFiTimerEntry wifiTimerInfo;

	private MeshManager mMeshManager;
	private Loading mLoading;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.wifi_timed_add);

		// Registering with DataCache lets the later finishActivity calls close this screen.
		DataCache.getInstance().addActivity(WiFiTimedAdd.this);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.wifi_task_add);

		mMeshManager = new MeshManager();
		mLoading = new Loading(this, R.id.loading);

		// A missing extra means add mode: the new entry has no id, so save takes the add branch.
		wifiTimerInfo = (WiFiTimerEntry) getIntent().getSerializableExtra("wifiItem");
		if (wifiTimerInfo == null)
		{
			wifiTimerInfo = new WiFiTimerEntry();
		}

		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new OnClickListener()
		{
			// Rejects a zero-length period, builds repeat_Day from the flags, then sends either a
			// modify or an add request.
			@Override
			public void onClick(View v)
			{
				// 时间段长度不能为零
				if ((wifiTimerInfo.getStart_h() + wifiTimerInfo.getStart_m())
						.equals(wifiTimerInfo.getEnd_h() + wifiTimerInfo.getEnd_m()))
				{
					// The check compares concatenated hour and minute strings, e.g. 08:30 to 08:30
					// gives "0830" on both sides, so this toast is shown and nothing is sent.
					Toast.makeText(WiFiTimedAdd.this, R.string.tips_sleep_time_length, Toast.LENGTH_SHORT).show();
					return;
				}
				// Must run before the request so repeat_Day reflects the flags as the user left
				// them.
				setRepeatDay();

				// A non-empty id means the entry already exists. Modify also sends the id and the
				// current enable value; add sends only the times and days.
				if (wifiTimerInfo.getId() != null && !"".equals(wifiTimerInfo.getId()))
				{
					// modify
					if (mMeshManager.modifyWiFiTimerItem(mHandler, wifiTimerInfo.getId(), wifiTimerInfo.getEnable(),
							wifiTimerInfo.getStart_h(), wifiTimerInfo.getStart_m(), wifiTimerInfo.getEnd_h(),
							wifiTimerInfo.getEnd_m(), repeat_Day))
					{
						// Loading starts only when MeshManager returned true; the reply on
						// mHandler ends it in HandleModifyWiFiTimerItemRes.
						mLoading.start(R.string.loading_txt_save);

					}
					else
					{
						// A false return means no request went out, so no reply will arrive and no
						// loading is started.
						Toast.makeText(WiFiTimedAdd.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// add
					if (mMeshManager.addWiFiTimerItem(mHandler, wifiTimerInfo.getStart_h(), wifiTimerInfo.getStart_m(),
							wifiTimerInfo.getEnd_h(), wifiTimerInfo.getEnd_m(), repeat_Day))
					{
						mLoading.start(R.string.loading_txt_save);
					}
					else
					{
						Toast.makeText(WiFiTimedAdd.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DataCache.getInstance().finishActivity(WiFiTimedAdd.this);
			}
		});

		aController = new AnimationController(this);
		// 选择时间
		fromTimeTxt = (TextView) findViewById(R.id.fromTimeTxt);
		toTimeTxt = (TextView) findViewById(R.id.toTimeTxt);
		fromTimeTxt.setOnClickListener(new onclickImpl());
		toTimeTxt.setOnClickListener(new onclickImpl());
		timeSelector = (RelativeLayout) findViewById(R.id.time_selector);
		// Tapping the panel background closes the picker without changing any time.
		timeSelector.setOnClickListener(new onclickImpl());
		cancelTxt = (TextView) findViewById(R.id.cancel);
		saveTxt = (TextView) findViewById(R.id.save);
		cancelTxt.setOnClickListener(new onclickImpl());
		saveTxt.setOnClickListener(new onclickImpl());
		// The wheels get their adapters here, before any picker tap can call setCurrentItem on
		// them.
		setTime();

		everyDaySwitch = (Switch) findViewById(R.id.every_day_switch);
		everyDaySwitch.setOnCheckedChangeListener(new onCheckChangeImpl());

		// 星期
		mMonday = (TextView) findViewById(R.id.monday);
		mTuesday = (TextView) findViewById(R.id.tuesday);
		mWednesDay = (TextView) findViewById(R.id.wednesday);
		mThursday = (TextView) findViewById(R.id.thursday);
		mFriday = (TextView) findViewById(R.id.friday);
		mSaturday = (TextView) findViewById(R.id.saturday);
		mSunday = (TextView) findViewById(R.id.sunday);

		mMondayImg = (ImageView) findViewById(R.id.monday_img);
		mTuesdayImg = (ImageView) findViewById(R.id.tuesday_img);
		mWednesDayImg = (ImageView) findViewById(R.id.wednesday_img);
		mThursdayImg = (ImageView) findViewById(R.id.thursday_img);
		mFridayImg = (ImageView) findViewById(R.id.friday_img);
		mSaturdayImg = (ImageView) findViewById(R.id.saturday_img);
		mSundayImg = (ImageView) findViewById(R.id.sunday_img);

		secondDay = (TextView) findViewById(R.id.second_day);

		mMonday.setOnClickListener(new onDayClick());
		mTuesday.setOnClickListener(new onDayClick());
		mWednesDay.setOnClickListener(new onDayClick());
		mThursday.setOnClickListener(new onDayClick());
		mFriday.setOnClickListener(new onDayClick());
		mSaturday.setOnClickListener(new onDayClick());
		mSunday.setOnClickListener(new onDayClick());

		fromTimeTxt.setText(wifiTimerInfo.getStart_h() + ":" + wifiTimerInfo.getStart_m());
		toTimeTxt.setText(wifiTimerInfo.getEnd_h() + ":" + wifiTimerInfo.getEnd_m());
		// Sets the next-day marker for the times loaded from the entry.
		setSecondDay();

		// -1不重复 ，取值有0-6
		if (wifiTimerInfo.getRepeat_day() != null)
		{
			// For example "1,3,5" sets Monday, Wednesday and Friday; "-1" or an empty first token
			// leaves every flag false, and tokens other than 0 to 6 are ignored.
			String[] array = wifiTimerInfo.getRepeat_day().split(",");
			if (!"".equals(array[0]) && !array[0].equals("-1"))
			{
				for (int i = 0; i < array.length; i++)
				{
					if (array[i].equals("0"))
					{
						mSundayCheck = true;
					}
					else if (array[i].equals("1"))
					{
						mMondayCheck = true;
					}
					else if (array[i].equals("2"))
					{
						mTuesdayCheck = true;
					}
					else if (array[i].equals("3"))
					{
						mWednesDayCheck = true;
					}
					else if (array[i].equals("4"))
					{
						mThursdayCheck = true;
					}
					else if (array[i].equals("5"))
					{
						mFridayCheck = true;
					}
					else if (array[i].equals("6"))
					{
						mSaturdayCheck = true;
					}
				}
			}
			// Only reached when the entry carries a repeat_day; with null the day views and the
			// switch keep their layout state.
			setDayText();
		}

	}

	/**
	 * Shows the next-day marker when the end time is earlier than the start, meaning the period
	 * runs past midnight. 22:00 to 06:00 and 08:30 to 08:15 show it; 08:00 to 18:00 hides it.
	 * Hours and minutes are parsed with Integer.valueOf, so non-numeric strings throw
	 * NumberFormatException.
	 */
	private void setSecondDay()
	{
		if (Integer.valueOf(wifiTimerInfo.getStart_h()) < Integer.valueOf(wifiTimerInfo.getEnd_h()))
		{
			secondDay.setVisibility(View.GONE);
		}
		else if (Integer.valueOf(wifiTimerInfo.getStart_h()) == Integer.valueOf(wifiTimerInfo.getEnd_h()))
		{
			if (Integer.valueOf(wifiTimerInfo.getStart_m()) > Integer.valueOf(wifiTimerInfo.getEnd_m()))
			{
				secondDay.setVisibility(View.VISIBLE);
			}
			else
			{
				secondDay.setVisibility(View.GONE);
			}
		}
		else
		{
			secondDay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the list in fixed order Sunday to Saturday. The first chosen day replaces the "-1"
	 * placeholder and later ones are appended after a comma, e.g. Sunday, Tuesday and Saturday
	 * give "0,2,6". With no day chosen it stays "-1".
	 */
	public void setRepeatDay()
	{
		repeat_Day = "-1";
		if (mSundayCheck)
		{
			repeat_Day = "0";
		}
		if (mMondayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "1";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "1";
			}
		}
		if (mTuesdayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "2";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "2";
			}
		}
		if (mWednesDayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "3";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "3";
			}
		}
		if (mThursdayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "4";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "4";
			}
		}
		if (mFridayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "5";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "5";
			}
		}
		if (mSaturdayCheck)
		{
			if (repeat_Day.equals("-1"))
			{
				repeat_Day = "6";
			}
			else
			{
				repeat_Day = repeat_Day + "," + "6";
			}
		}
		Logger.log_info("repeat_Day:" + repeat_Day);
	}

	/**
	 * Paints every day from its flag. Image resource 0 clears the circle. Then it syncs the
	 * every-day switch.
	 */
	public void setDayText()
	{
		if (mMondayCheck)
		{
			mMondayImg.setImageResource(R.drawable.blue_circle);
			mMonday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mMondayImg.setImageResource(0);
			mMonday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}

		if (mTuesdayCheck)
		{
			mTuesdayImg.setImageResource(R.drawable.blue_circle);
			mTuesday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mTuesdayImg.setImageResource(0);
			mTuesday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}

		if (mWednesDayCheck)
		{
			mWednesDayImg.setImageResource(R.drawable.blue_circle);
			mWednesDay.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mWednesDayImg.setImageResource(0);
			mWednesDay.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}
		if (mThursdayCheck)
		{
			mThursdayImg.setImageResource(R.drawable.blue_circle);
			mThursday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mThursdayImg.setImageResource(0);
			mThursday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}
		if (mFridayCheck)
		{
			mFridayImg.setImageResource(R.drawable.blue_circle);
			mFriday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mFridayImg.setImageResource(0);
			mFriday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}
		if (mSaturdayCheck)
		{
			mSaturdayImg.setImageResource(R.drawable.blue_circle);
			mSaturday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mSaturdayImg.setImageResource(0);
			mSaturday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}
		if (mSundayCheck)
		{
			mSundayImg.setImageResource(R.drawable.blue_circle);
			mSunday.setTextColor(this.getResources().getColor(R.color.colorTheme));
		}
		else
		{
			mSundayImg.setImageResource(0);
			mSunday.setTextColor(this.getResources().getColor(R.color.colorMeshInfoTxt));
		}
		// The listener is detached so setChecked does not call onCheckedChanged. Otherwise,
		// unticking Monday while all seven days are on would turn the switch off, and the listener
		// would then clear every day.
		everyDaySwitch.setOnCheckedChangeListener(null);
		if (mMondayCheck && mTuesdayCheck && mWednesDayCheck && mThursdayCheck && mFridayCheck && mSaturdayCheck
				&& mSundayCheck)
		{
			everyDaySwitch.setChecked(true);
		}
		else
		{
			everyDaySwitch.setChecked(false);
		}
		everyDaySwitch.setOnCheckedChangeListener(new onCheckChangeImpl());
	}

	/**
	 * Both adapters start at 0, so a wheel index equals the hour or minute value. onclickImpl
	 * relies on this when it passes the parsed value straight to setCurrentItem.
	 */
	public void setTime()
	{
		HTimeView = (WheelView) findViewById(R.id.hour_select);
		HTimeView.setAdapter(new NumericWheelAdapter(0, 23, "00"));
		HTimeView.setCyclic(true);

		MTimeView = (WheelView) findViewById(R.id.minute_select);
		MTimeView.setAdapter(new NumericWheelAdapter(0, 59, "00"));
		MTimeView.setCyclic(true);
	}

	/**
	 * Toggles the flag of the tapped day and repaints, which also updates the every-day switch.
	 */
	private class onDayClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.monday:
					mMondayCheck = !mMondayCheck;
					break;
				case R.id.tuesday:
					mTuesdayCheck = !mTuesdayCheck;
					break;
				case R.id.wednesday:
					mWednesDayCheck = !mWednesDayCheck;
					break;
				case R.id.thursday:
					mThursdayCheck = !mThursdayCheck;
					break;
				case R.id.friday:
					mFridayCheck = !mFridayCheck;
					break;
				case R.id.saturday:
					mSaturdayCheck = !mSaturdayCheck;
					break;
				case R.id.sunday:
					mSundayCheck = !mSundayCheck;
					break;
			}
			setDayText();
		}
	}

	/**
	 * Turning the every-day switch on or off sets all seven flags to the same value and repaints.
	 */
	private class onCheckChangeImpl implements OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (buttonView.getId() == R.id.every_day_switch)
			{
				mMondayCheck = isChecked;
				mTuesdayCheck = isChecked;
				mWednesDayCheck = isChecked;
				mThursdayCheck = isChecked;
				mFridayCheck = isChecked;
				mSaturdayCheck = isChecked;
				mSundayCheck = isChecked;
				setDayText();
			}
		}
	}

	/**
	 * Opening the picker loads the chosen side's stored time into the wheels. Save writes the
	 * wheel values back to that side. Cancel or a background tap only closes the panel.
	 */
	private class onclickImpl implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.toTimeTxt:
					isFromeTime = false;
					// Parses the stored strings, so they must be numeric. The value is used
					// directly as the wheel index.
					HTimeView.setCurrentItem(Integer.valueOf(wifiTimerInfo.getEnd_h()));
					MTimeView.setCurrentItem(Integer.valueOf(wifiTimerInfo.getEnd_m()));
					openUpLayout();
					break;
				case R.id.fromTimeTxt:
					isFromeTime = true;
					HTimeView.setCurrentItem(Integer.valueOf(wifiTimerInfo.getStart_h()));
					MTimeView.setCurrentItem(Integer.valueOf(wifiTimerInfo.getStart_m()));
					openUpLayout();
					break;
				case R.id.cancel:
					closeDownLayout();
					break;
				case R.id.save:
					if (isFromeTime)
					{
						fromTimeTxt
								.setText(HTimeView.getStringCurrentItem() + ":" + MTimeView.getStringCurrentItem());
						// The entry takes the wheels' string values, and those are also what the
						// labels and the next request send.
						wifiTimerInfo.setStart_h(HTimeView.getStringCurrentItem());
						wifiTimerInfo.setStart_m(MTimeView.getStringCurrentItem());
					}
					else
					{
						toTimeTxt.setText(HTimeView.getStringCurrentItem() + ":" + MTimeView.getStringCurrentItem());
						wifiTimerInfo.setEnd_h(HTimeView.getStringCurrentItem());
						wifiTimerInfo.setEnd_m(MTimeView.getStringCurrentItem());
					}
					closeDownLayout();
					// The times have changed, so the next-day marker is worked out again.
					setSecondDay();
					break;
				case R.id.time_selector:
					closeDownLayout();
					break;
			}
		}
	}

	public void openUpLayout()
	{

		// Clearing first stops a running animation before the new one starts on the same view.
		timeSelector.clearAnimation();
		aController.setPush_up_in();
		timeSelector.startAnimation(aController.getPush_up_in());
		timeSelector.setVisibility(View.VISIBLE);

	}

	public void closeDownLayout()
	{
		timeSelector.clearAnimation();
		aController.setPush_down_out();
		timeSelector.startAnimation(aController.getPush_down_out());
		// Visibility is set right after the slide-out animation starts.
		timeSelector.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While loading is shown, back is consumed and the screen stays open until the reply
			// ends the loading.
			if (mLoading.isShow())
			{
				return false;
			}
			DataCache.getInstance().finishActivity(WiFiTimedAdd.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// The handler reference is cleared before the view is torn down, so handleMessage drops
		// what arrives later.
		mHandler = null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Created on the activity's thread and passed to MeshManager. It routes the add and modify
	 * replies and message 1000, which the reply handlers post after a successful save.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// onDestroy sets mHandler to null: a reply that arrives later is dropped
			if (mHandler == null)
				return;
			switch (msg.what)
			{
				case MessageType.MessageAddWiFiTimerItemRes:
					HandleAddWiFiTimerRes(msg);
					break;
				case MessageType.MessageModifyWiFiTimerItemRes:
					HandleModifyWiFiTimerItemRes(msg);
					break;
				// Returns result code 3 with isFinish set to true to the calling screen and closes
				// this one.
				case 1000:
					Intent data = new Intent();
					data.putExtra("isFinish", true);
					setResult(3, data);
					DataCache.getInstance().finishActivity(WiFiTimedAdd.this);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Ends loading first in every branch. A null obj is shown as a network error. A 200 status
	 * shows the restarting loader and closes the screen after
	 * Constants.NETWORK_SET_SUCCESS_DELAYED; any other status shows its error code.
	 */
	public void HandleAddWiFiTimerRes(Message msg)
	{
		mLoading.end();
		if (msg.obj == null)
		{
			Toast.makeText(WiFiTimedAdd.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		NoBodyResponse res = (NoBodyResponse) msg.obj;
		if (res.getStatusCode() == 200)
		{
			mLoading.startSet(R.string.loading_txt_restarting);
			// Only reached from handleMessage, which returns early once mHandler is null, so
			// mHandler is non-null here.
			mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);

		}
		else
		{
			Constants.showErrowCode(WiFiTimedAdd.this, res.getError_code());
		}
	}

	/**
	 * Handles the modify reply in the same way as the add reply: a null obj is a network error,
	 * and a 200 status leads to the delayed close through message 1000.
	 */
	public void HandleModifyWiFiTimerItemRes(Message msg)
	{
		mLoading.end();
		if (msg.obj == null)
		{
			Toast.makeText(WiFiTimedAdd.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		NoBodyResponse res = (NoBodyResponse) msg.obj;
		if (res.getStatusCode() == 200)
		{
			mLoading.startSet(R.string.loading_txt_restarting);
			mHandler.sendEmptyMessageDelayed(1000, Constants.NETWORK_SET_SUCCESS_DELAYED);
		}
		else
		{
			Constants.showErrowCode(WiFiTimedAdd.this, res.getError_code());
		}
	}
}
