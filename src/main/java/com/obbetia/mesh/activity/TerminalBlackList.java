/*
 * Shows the list of blocked terminals and lets the user unblock one entry. onCreate asks
 * MeshManager for the list and passes mHandler for the reply, and the reply's what field picks
 * handleTerminalBlackListResponse or handleTerminalSetBlackResponse. Each row's button sends a
 * setBlackList request with "0" for that terminal. A 200 reply to that request shows restarting
 * text and posts message 1000 to itself two seconds later, which finishes the screen with
 * RESULT_CANCELED and an isFinish extra. The Loading overlay starts when MeshManager accepts a
 * request and ends when the reply arrives, except after a successful unblock, where it switches to
 * the restarting text.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.TerminalInfo;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.TerminalListResponse;
import com.obbetia.mesh.mesh.MeshManager;

/**
 * The anonymous Handler below is an inner class that holds a reference to the activity; this
 * annotation silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class TerminalBlackList extends AppCompatActivity {

	private TextView title;
	private ImageButton returnBtn;
	private ImageView blackListBtn;
	private ListView list;
	/**
	 * Holds the TerminalInfo rows; each successful list reply refills it from scratch.
	 */
	private TerminalAdapter mAdapter;

	private Loading mLoading;
	private MeshManager mMeshManager;

	private TextView terminalNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.terminal_manager);
		// Goes with the DataCache.finishActivity calls below that close this screen.
		DataCache.getInstance().addActivity(this);
		title = findViewById(R.id.title);
		title.setText(R.string.black_list);
		mLoading = new Loading(this, R.id.loading);
		mMeshManager = new MeshManager();
		terminalNull = findViewById(R.id.terminal_list_null);
		terminalNull.setText(R.string.terminal_black_list_null);
		returnBtn = findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DataCache.getInstance().finishActivity(TerminalBlackList.this);
			}
		});
		list = findViewById(R.id.list);
		mAdapter = new TerminalAdapter(this);
		list.setAdapter(mAdapter);
		blackListBtn = findViewById(R.id.black_list);
		// The shared terminal_manager layout has a black-list button, which is hidden here because
		// this screen already shows the black list.
		blackListBtn.setVisibility(View.GONE);

		getTerminalBlackList();
	}

	/**
	 * The overlay starts only when MeshManager returns true for the request; on false only a
	 * network-error toast is shown.
	 */
	public void getTerminalBlackList() {
		if(mMeshManager.getTerminalBlackList(mHandler)) {
			mLoading.setLoadTxt(R.string.loading);
			mLoading.start();
		} else {
			Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void handleTerminalBlackListResponse(Message msg) {
		mLoading.end();
		// A null obj leaves the list as it was and shows no message; the overlay was already ended
		// on the line above.
		if(msg.obj == null) return;
		TerminalListResponse mTerminalListResponse = (TerminalListResponse) msg.obj;
		if(mTerminalListResponse.getStatusCode() == 200) {
			// Clearing first means a reply replaces the rows instead of adding to them; a null
			// list gives an empty adapter and so shows the empty-list text.
			mAdapter.clear();
			if(mTerminalListResponse.getList() != null) {
				for(TerminalInfo ti : mTerminalListResponse.getList()) {
					mAdapter.add(ti);
				}
			}

			if(mAdapter.getCount() == 0) {
				terminalNull.setVisibility(View.VISIBLE);
			} else {
				terminalNull.setVisibility(View.GONE);
			}

		} else {
			// A non-200 status is reported only when DataCache reports remote mode; otherwise the
			// failure shows nothing.
			if(DataCache.getInstance().isRemote()) {
				Constants.showErrowCode(this, mTerminalListResponse.getError_code());
			}
		}
	}

	private void handleTerminalSetBlackResponse(Message msg) {
		if(msg.obj == null) {
			mLoading.end();
			Toast.makeText(this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		NoBodyResponse mNoBodyResponse = (NoBodyResponse) msg.obj;
		if(mNoBodyResponse.getStatusCode() == 200) {
			// On 200 the overlay stays up with restarting text, and message 1000, 2000 ms later,
			// closes this screen through mHandler.
			mLoading.startSet(R.string.loading_txt_restarting);
			mHandler.sendEmptyMessageDelayed(1000, 2000);
		} else {
			mLoading.end();
			Constants.showErrowCode(this, mNoBodyResponse.getError_code());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the overlay shows, Back only closes it and returns false, so the activity
			// stays open; a later reply is still handled by mHandler.
			if(mLoading.isShow()){
				mLoading.end();
				return false;
			}
			DataCache.getInstance().finishActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// With the field null, handleMessage ignores any message that arrives after destroy,
		// because it checks this field first.
		mHandler = null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}

	/**
	 * getView inflates terminal_black_list_item itself, so it never uses the layout id 0 passed to
	 * super.
	 */
	private class TerminalAdapter extends ArrayAdapter<TerminalInfo> {

		private Context context;

		public TerminalAdapter(@NonNull Context context) {
			super(context, 0);
			this.context = context;
		}

		@SuppressLint("DefaultLocale") @NonNull @Override
		public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			final TerminalInfo item = getItem(position);
			ViewHolder holder;
			// The ViewHolder kept in the tag saves the findViewById calls when a row is recycled.
			if(convertView == null) {
				convertView = LayoutInflater.from(this.context)
						.inflate(R.layout.terminal_black_list_item, parent, false);
				holder = new ViewHolder();
				holder.name = convertView.findViewById(R.id.terminal_name);
				holder.mac = convertView.findViewById(R.id.terminal_mac);
				holder.setBlackBtn = convertView.findViewById(R.id.cancel_black_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so a row whose item has no name is cleared of the name of the item
			// it showed before.
			if(item.getName() != null && !"".equals(item.getName())) {
				holder.name.setText(item.getName());
			} else {
				holder.name.setText("");
			}

			holder.mac.setText(item.getMac_address());
			// A new listener is set on every bind, so a recycled button acts on the final item now
			// shown and not on the row's earlier item.
			holder.setBlackBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// mHandler is passed so the reply reaches handleMessage; "0" is the value this
					// row button sends for the terminal.
					if(mMeshManager.setBlackList(mHandler, item.getName(),
							item.getMac_address(), "0"))
					{
						mLoading.setLoadTxt(R.string.loading_txt_setting);
						mLoading.start();
					} else {
						Toast.makeText(TerminalBlackList.this,
								R.string.error_network_error, Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView mac;
			Button setBlackBtn;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Skips messages delivered after onDestroy has set the field to null.
			if(mHandler == null) return;
			switch (msg.what) {
				case MessageType.MessageGetBlackListRes:
					handleTerminalBlackListResponse(msg);
					break;
				case MessageType.MessageSetBlackListRes:
					handleTerminalSetBlackResponse(msg);
					break;

				// Posted by handleTerminalSetBlackResponse two seconds after a 200 reply; the
				// caller gets RESULT_CANCELED with isFinish set to true.
				case 1000:// 设备重启中
					Intent intent = new Intent();
					intent.putExtra("isFinish", true);
					TerminalBlackList.this.setResult(Activity.RESULT_CANCELED, intent);
					DataCache.getInstance().finishActivity(TerminalBlackList.this);

					break;

				default:
					break;
			}
		}
	};
}
