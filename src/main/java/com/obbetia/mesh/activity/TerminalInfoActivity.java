/*
 * Shows details of one terminal, found in DataCache by the mac extra, or a blank TerminalInfo when
 * that extra is missing or empty. initContent fills the title, name, IP, node role, signal icon
 * and backhaul text from that object. Tapping the name row opens TerminalNameActivity with request
 * code 4, and when it returns the terminal is fetched again and initContent runs once more.
 */
package com.obbetia.mesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.entity.TerminalInfo;

public class TerminalInfoActivity extends AppCompatActivity {

	private TextView title;
	private ViewGroup terminalNameLayout;
	private ImageButton returnBtn;

	private String mac;
	/**
	 * Replaced, not edited in place, each time TerminalNameActivity returns.
	 */
	private TerminalInfo terminalInfo;
	private TextView terminalMacTxt;
	private TextView terminalNameTxt;
	private TextView terminalIPTxt;
	private TextView nodeTxt;
	private ImageView signalImg;
	private TextView backhaulTxt;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.terminal_info);
		DataCache.getInstance().addActivity(this);

		Intent intent = getIntent();

		title = findViewById(R.id.title);
		mac = intent.getStringExtra("mac");
		if(mac != null && !mac.equals("")) {
			terminalInfo = DataCache.getInstance().getTerminal(mac);
		} else {
			terminalInfo = new TerminalInfo();
		}

		terminalMacTxt = findViewById(R.id.terminal_mac);
		terminalNameTxt = findViewById(R.id.terminal_name_txt);
		terminalIPTxt = findViewById(R.id.terminal_ip);
		nodeTxt = findViewById(R.id.node_txt);
		signalImg = findViewById(R.id.signal_img);
		backhaulTxt = findViewById(R.id.backhaul_txt);

		returnBtn = findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCache.getInstance().finishActivity(TerminalInfoActivity.this);
			}
		});
		terminalNameLayout = findViewById(R.id.terminal_name_layout);
		terminalNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TerminalInfoActivity.this, TerminalNameActivity.class);
				i.putExtra("mac", mac);
				// A null name is set to "" in terminalInfo itself, so the name extra is never
				// null.
				if(terminalInfo.getName() == null) {
					terminalInfo.setName("");
				}
				i.putExtra("name", terminalInfo.getName());
				// onActivityResult matches request code 4.
				startActivityForResult(i, 4);
			}
		});

		initContent();
	}

	private void initContent() {
		// A null or empty name, or the literal "Unknown", falls back to the generic title; any
		// other name becomes the title.
		if (terminalInfo.getName() == null || "".equals(terminalInfo.getName()) ||
				"Unknown".equals(terminalInfo.getName())) {
			title.setText(R.string.terminal_info);
		} else {
			title.setText(terminalInfo.getName());
		}
		// The MAC text comes from the intent extra, not from terminalInfo.
		terminalMacTxt.setText(mac);
		terminalNameTxt.setText(terminalInfo.getName());
		terminalIPTxt.setText(terminalInfo.getIp_addr());
		// Node "1" shows controller; any other value, null included, shows agent.
		if("1".equals(terminalInfo.getNode())) {
			nodeTxt.setText(getResources().getString(R.string.controller));
		} else {
			nodeTxt.setText(getResources().getString(R.string.agent));
		}
		// A missing rssi shows full bars. Otherwise the thresholds are 25, 50 and 75: for example
		// "40" is not below 25 but is below 50, giving signal_2, and "75" gives signal_4.
		if(terminalInfo.getRssi() == null || "".equals(terminalInfo.getRssi())) {
			signalImg.setImageResource(R.mipmap.signal_4);
		} else {
			if (Integer.parseInt(terminalInfo.getRssi()) < 25) {
				signalImg.setImageResource(R.mipmap.signal_1);
			} else if (Integer.parseInt(terminalInfo.getRssi()) < 50) {
				signalImg.setImageResource(R.mipmap.signal_2);
			} else if (Integer.parseInt(terminalInfo.getRssi()) < 75) {
				signalImg.setImageResource(R.mipmap.signal_3);
			} else {
				signalImg.setImageResource(R.mipmap.signal_4);
			}
		}
		// This runs after the rssi branch, so a wired terminal ("0") gets the terminal_wan icon
		// whatever its rssi.
		if("0".equals(terminalInfo.getConnect_type())) {
			backhaulTxt.setText(R.string.wired);
			signalImg.setImageResource(R.mipmap.terminal_wan);
		} else if("1".equals(terminalInfo.getConnect_type())) {
			backhaulTxt.setText(R.string.two_G);
		} else if ("2".equals(terminalInfo.getConnect_type())){
			backhaulTxt.setText(R.string.five_G);
		} else {
			// Any connect_type other than "0", "1" or "2", null included, shows unknown.
			backhaulTxt.setText(R.string.unknown);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Reloads from DataCache regardless of resultCode, and shows it again, title included.
		if(requestCode == 4) {
			if(mac != null && !mac.equals("")) {
				terminalInfo = DataCache.getInstance().getTerminal(mac);
			} else {
				terminalInfo = new TerminalInfo();
			}
			initContent();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataCache.getInstance().finishActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
