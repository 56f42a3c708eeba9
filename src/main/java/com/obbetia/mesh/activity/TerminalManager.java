/*
 * Shows the terminals attached to the mesh as a list and lets the user block or unblock wireless
 * ones. onCreate picks a mode from the "mac" extra. Without it, getTerminalStatus asks MeshManager
 * for the terminal list and the blacklist, and the replies come back to mHandler. With it, the
 * list is built straight from DataCache and blocking is hidden. Every reply handler ends the
 * loading view and calls refreshTerminals, which rebuilds the adapter from DataCache, while a
 * successful block change closes the screen two seconds later through message 1000 on the same
 * handler.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.CustomDialog;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.TerminalInfo;
import com.obbetia.mesh.http_message.MeshInfoResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.http_message.TerminalListResponse;
import com.obbetia.mesh.mesh.MeshManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端列表
 */
@SuppressLint("HandlerLeak")
public class TerminalManager extends AppCompatActivity {

	private ListView list;
	private TerminalAdapter mAdapter;
	private ImageButton returnBtn;
	/**
	 * Shared loading overlay: started when a request is sent, and ended by the reply handlers,
	 * refreshTerminals or the back key.
	 */
	private Loading mLoading;
	private MeshManager mMeshManager;
	private TextView terminalNull;
	private TextView title;
	/**
	 * Set once in onCreate from the intent; a non-empty value hides the block button in every row
	 * and makes onActivityResult reload through getMeshInfo instead of getTerminalStatus.
	 */
	private String mac;
	/**
	 * Request code passed to startActivityForResult for TerminalInfoActivity and TerminalBlackList
	 * and checked again in onActivityResult.
	 */
	private static final int TERMINAL_MANAGER_DETIAL = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so the handlers below may touch views directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// onDestroy sets this field to null, so a message still queued, such as the delayed
			// 1000, is dropped instead of working on a destroyed activity.
			if(mHandler==null){
				return;
			}
			switch (msg.what) {
				case MessageType.MessageTerminalListRes:// 终端列表
					handleTerminalListResponse(msg);
					break;
				case MessageType.MessageMeshInfoRes:// 相关节点
					handleMeshInfoResponse(msg);
					break;
				case MessageType.MessageGetBlackListRes:// 查询已屏蔽终端列表
					handleTerminalBlackListResponse(msg);
					break;
				case MessageType.MessageSetBlackListRes:// 设置终端黑名单
					handleTerminalSetBlackResponse(msg);
					break;
				// Posted by handleTerminalSetBlackResponse 2000 ms after a successful block
				// change, and closes this screen through DataCache.
				case 1000:
					DataCache.getInstance().finishActivity(TerminalManager.this);
					break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.terminal_manager);
		// Registered with DataCache so that the finishActivity calls used throughout this class
		// can close it.
		DataCache.getInstance().addActivity(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(R.string.terminal_list);
		mLoading = new Loading(this, R.id.loading);
		mMeshManager = new MeshManager();

		terminalNull = (TextView)findViewById(R.id.terminal_list_null);
		
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataCache.getInstance().finishActivity(TerminalManager.this);
			}

		});

		findViewById(R.id.black_list).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(TerminalManager.this, TerminalBlackList.class),
						TERMINAL_MANAGER_DETIAL);
			}

		});

		list = (ListView) findViewById(R.id.list);
		mAdapter = new TerminalAdapter(this);
		list.setAdapter(mAdapter);
		mac = getIntent().getStringExtra("mac");
		// A missing or empty extra means the full list is fetched from the network; otherwise only
		// cached data is shown and no request is sent here.
		if (mac == null || "".equals(mac)) {// 相同节点列表
			getTerminalStatus();
		} else {// 相关节点列表
			refreshTerminals();
		}
	}

	/**
	 * Clears the rows first, so the list stays empty until a reply arrives. A true result from
	 * getTerminalList means the request went out and the loading view starts, while false only
	 * shows a network-error toast.
	 */
	public void getTerminalStatus() {
		mAdapter.clear();
		if (mMeshManager.getTerminalList(mHandler)) {
			mLoading.setLoadTxt(R.string.loading);
			mLoading.start();
		} else {
			Toast.makeText(TerminalManager.this,
					R.string.error_network_error, Toast.LENGTH_SHORT).show();
		}
		// The blacklist is only queried, ignoring case, for models other than RN6 and WEN32,
		// matching getView, which removes the block button for those models; its reply arrives as
		// case 308.
		if(!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
				&& !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())

				) {
			mMeshManager.getTerminalBlackList(mHandler);
		}
	}

	private void handleTerminalListResponse(Message msg) {
		mLoading.end();
		// A null reply object only ends the loading, leaving the list as getTerminalStatus cleared
		// it.
		if (msg.obj == null) {
			return;
		}

		// The list is rebuilt before the status check, so even a failed reply shows whatever
		// DataCache currently holds.
		refreshTerminals();

		TerminalListResponse response = (TerminalListResponse) msg.obj;
		if (response.getStatusCode() != 200) {
			// Error codes are shown only when DataCache reports remote access; otherwise a failed
			// reply stays silent.
			if(DataCache.getInstance().isRemote()){
				Constants.showErrowCode(TerminalManager.this, response.getError_code());
			}

		}

	}

	private void handleMeshInfoResponse(Message msg) {
		mLoading.end();
		if (msg.obj == null) {
			return;
		}

		refreshTerminals();

		MeshInfoResponse response = (MeshInfoResponse) msg.obj;
		if (response.getStatusCode() != 200) {
			if(DataCache.getInstance().isRemote()){
				Constants.showErrowCode(TerminalManager.this, response.getError_code());
			}
		}
	}

	/**
	 * Rebuilds the rows in three groups: terminals whose MAC matches DataCache.getMac() ignoring
	 * case, then the other terminals in cached order, then every blacklisted terminal. Example:
	 * cache [A, B with own MAC, C] plus blacklist [D] gives rows B, A, C, D.
	 */
	public void refreshTerminals() {
		if (mLoading.isShow()) {
			mLoading.end();
		}
		mAdapter.clear();
		List<TerminalInfo> cachedList = DataCache.getInstance().getTerminalList();
		List<TerminalInfo> otherList = new ArrayList<TerminalInfo>();
		for (int i = 0; i < cachedList.size(); i++) {
			TerminalInfo info = cachedList.get(i);
			// Entries with a null MAC always fall into the second group.
			if(info.getMac_address()!=null&&info.getMac_address().equalsIgnoreCase(DataCache.getInstance().getMac())) {
				mAdapter.add(info);
			}else{
				otherList.add(info);
			}
		}
		for (int i = 0; i < otherList.size(); i++) {
			TerminalInfo info = otherList.get(i);
			mAdapter.add(info);
		}
		List<TerminalInfo> blackList = DataCache.getInstance()
				.getBlackTerminalList();
		mAdapter.addAll(blackList);
		// The placeholder text appears only when both the terminal list and the blacklist are
		// empty.
		if(mAdapter.getCount() == 0){
			terminalNull.setVisibility(View.VISIBLE);
		}else{
			terminalNull.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();

	}

	private void handleTerminalBlackListResponse(Message msg) {
		mLoading.end();
		if (msg.obj == null) {
			return;
		}
		// Rows come from DataCache here as in the other handlers, not from the reply object.
		refreshTerminals();
		TerminalListResponse response = (TerminalListResponse) msg.obj;
		if (response.getStatusCode() == 200) {
			response.getList();
		} else {
			if(DataCache.getInstance().isRemote()){
				Constants.showErrowCode(TerminalManager.this, response.getError_code());
			}
		}
	}

	/**
	 * A null reply ends the loading with a network-error toast. On 200 the loading view switches
	 * to the restarting text and the screen closes after 2000 ms via message 1000. Any other
	 * status shows its error code even when not remote, unlike the other handlers.
	 */
	private void handleTerminalSetBlackResponse(Message msg) {
		if (msg.obj == null) {
			Toast.makeText(TerminalManager.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
			mLoading.end();
			return;
		}

		NoBodyResponse response = (NoBodyResponse) msg.obj;
		if (response.getStatusCode() == 200) {
			mLoading.startSet(R.string.loading_txt_restarting);
			mHandler.sendEmptyMessageDelayed(1000,2000);
		} else {
			mLoading.end();
			Constants.showErrowCode(TerminalManager.this, response.getError_code());
		}

	}

	/**
	 * Passes 0 as the layout resource because getView inflates terminal_list_item itself and never
	 * uses ArrayAdapter's default view.
	 */
	private class TerminalAdapter extends ArrayAdapter<TerminalInfo> {

		private Context context;

		public TerminalAdapter(Context context) {
			super(context, 0);
			this.context = context;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final TerminalInfo item = getItem(position);
			ViewHolder holder;
			// New rows get a holder with their child views cached in the view tag; recycled rows
			// reuse that holder, so each field below is set again on every call.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.terminal_list_item, parent, false);
				holder = new ViewHolder();
				holder.mine =(ImageView)view.findViewById(R.id.mine);
				holder.terminalType = (ImageView) view
						.findViewById(R.id.terminal_type);
				holder.name = (TextView) view
						.findViewById(R.id.terminal_name);
				holder.terminalMac = (TextView) view
						.findViewById(R.id.terminal_mac);
				holder.terminalIP = (TextView) view
						.findViewById(R.id.terminal_ip);
				holder.terminalBlack = (ImageView) view
						.findViewById(R.id.terminal_black);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (item.getName() != null && !"".equals(item.getName())) {
				holder.name.setText(item.getName());
			} else {
				// a recycled row shows no name of the terminal it showed before
				holder.name.setText("");
			}
			holder.terminalMac.setText(item.getMac_address());
			holder.terminalIP.setText(item.getIp_addr());
			// Marks the row whose MAC equals the DataCache MAC, the same test refreshTerminals
			// uses to put it first.
			if(item.getMac_address()!=null&&item.getMac_address().equalsIgnoreCase(DataCache.getInstance().getMac())) {
				holder.mine.setVisibility(View.VISIBLE);
			}else{
				holder.mine.setVisibility(View.GONE);
			}
			// Connect types "1" and "2" get the same signal icons. RSSI below 25 gives one bar,
			// below 50 two, below 75 three, otherwise four. For example, "60" fails the first two
			// tests and passes < 75, giving terminal_wifi3. A missing or empty RSSI shows four
			// bars.
			if ("1".equals(item.getConnect_type())) { // 无线
				holder.terminalBlack.setVisibility(View.VISIBLE);
				if (item.getRssi() != null && !"".equals(item.getRssi())) {
					if (Integer.parseInt(item.getRssi()) < 25) { // Wi-Fi 1格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi1);
					} else if (Integer.parseInt(item.getRssi()) < 50) { // Wi-Fi
						// 2格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi2);
					} else if (Integer.parseInt(item.getRssi()) < 75) { // Wi-Fi
						// 3格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi3);
					} else { // Wi-Fi 4格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi4);
					}
				} else {
					holder.terminalType
							.setImageResource(R.mipmap.terminal_wifi4);
				}
			} else if ("2".equals(item.getConnect_type())) { //无线
				holder.terminalBlack.setVisibility(View.VISIBLE);
				if (item.getRssi() != null && !"".equals(item.getRssi())) {
					if (Integer.parseInt(item.getRssi()) < 25) { // Wi-Fi 1格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi1);
					} else if (Integer.parseInt(item.getRssi()) < 50) { // Wi-Fi
						// 2格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi2);
					} else if (Integer.parseInt(item.getRssi()) < 75) { // Wi-Fi
						// 3格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi3);
					} else { // Wi-Fi 4格
						holder.terminalType
								.setImageResource(R.mipmap.terminal_wifi4);
					}
				} else {
					holder.terminalType
							.setImageResource(R.mipmap.terminal_wifi4);
				}
			} else { // 有线
				holder.terminalType
						.setImageResource(R.mipmap.terminal_wan);
				holder.terminalBlack.setVisibility(View.INVISIBLE);
			}
			// 屏蔽/取消屏蔽
			holder.terminalBlack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (item.isBlack()) {
								setBlackDialog(item.getName(),
										item.getMac_address(),
										R.string.terminal_set_own_black_tips3,
										"0").show();
							} else {
								if(item.getMac_address()!=null&&item.getMac_address().equalsIgnoreCase(DataCache.getInstance().getMac())){
									setBlackDialog(item.getName(),
											item.getMac_address(),
											R.string.terminal_set_own_black_tips,
											"1").show();
								}else {
									setBlackDialog(item.getName(),
											item.getMac_address(),
											R.string.terminal_set_own_black_tips2,
											"1").show();
								}
							}
						}
					});

			// Runs after the connect-type icon is chosen, so a blocked terminal always shows
			// off_img whatever its signal.
			if (item.isBlack()) { // 已屏蔽
				holder.terminalBlack
						.setImageResource(R.mipmap.no_black_img);
				holder.terminalType
						.setImageResource(R.mipmap.off_img);
			} else {
				holder.terminalBlack
						.setImageResource(R.mipmap.black_img);
			}
			// 终端处于 相关节点跳转而来
			if (mac != null && !"".equals(mac)) {
				holder.terminalBlack.setVisibility(View.INVISIBLE);
			} else {
				// 有线不允许屏蔽
				if ("0".equals(item.getConnect_type()) && !item.isBlack()) {
					holder.terminalBlack
							.setVisibility(View.INVISIBLE);
				} else {
					holder.terminalBlack
							.setVisibility(View.VISIBLE);
				}
			}

			if("RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
					|| "WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())){
				holder.terminalBlack.setVisibility(View.GONE);
			}
			// Blocked rows do nothing on click; others open TerminalInfoActivity with their MAC,
			// and its result is handled in onActivityResult.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.isBlack()) {
						return;
					} else {
						Intent intent = new Intent(TerminalManager.this,
								TerminalInfoActivity.class);
						intent.putExtra("mac", item.getMac_address());
						startActivityForResult(intent, TERMINAL_MANAGER_DETIAL);
					}
				}
			});
			return view;
		}

		/**
		 * View holder stored in each row's tag so getView skips repeated findViewById lookups.
		 */
		class ViewHolder {
			ImageView mine;

			ImageView terminalType;

			TextView name;

			TextView terminalMac;

			TextView terminalIP;

			ImageView terminalBlack;
		}
	}

	/**
	 * Builds the dialog without showing it; callers call show(). isblack goes unchanged to
	 * setBlackList: "1" from the block path, "0" from the unblock path. On OK, a true result
	 * starts the loading view and the reply arrives as case 310; the dialog is dismissed either
	 * way.
	 */
	public Dialog setBlackDialog(final String name, final String mac, int msg,
			final String isblack) {
		CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
		mBuilder.setMessage(msg)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (mMeshManager.setBlackList(mHandler, name,mac,
										isblack)) {
									mLoading.setLoadTxt(R.string.loading_txt_setting);
									mLoading.start();
								} else {
									Toast.makeText(TerminalManager.this,
											R.string.error_network_error,
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}

						});
		return mBuilder.create();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the detail and black-list screens' results are handled. A result with isFinish true
		// (set by TerminalBlackList after an unblock) closes this screen too. A null intent
		// reloads: node mode via getMeshInfo (reply case 55), otherwise via getTerminalStatus. A
		// non-null intent without isFinish changes nothing.
		if (requestCode == TERMINAL_MANAGER_DETIAL) {
			if (data != null) {
				if (data.getBooleanExtra("isFinish", false)) {
					DataCache.getInstance().finishActivity(TerminalManager.this);
				}
			} else {
				if (mac != null && !"".equals(mac)) {
					if (mMeshManager.getMeshInfo(mHandler, mac)) {
						mLoading.setLoadTxt(R.string.loading);
						mLoading.start();
					} else {
						Toast.makeText(TerminalManager.this,
								R.string.error_network_error,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					getTerminalStatus();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while loading only hides the loading view and returns without calling super, so the
		// screen stays open. Otherwise the screen closes through DataCache and the key still goes
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLoading.isShow()) {
				mLoading.end();
				return false;
			}
			DataCache.getInstance().finishActivity(TerminalManager.this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Nulling the handler turns any queued message into a no-op; the content view is then
		// swapped for an empty layout before destruction.
		mHandler=null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}

}
