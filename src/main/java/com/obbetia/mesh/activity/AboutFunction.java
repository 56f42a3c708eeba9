/*
 * Shows an about screen: the layout's app info text gets " V" plus the version name from the
 * shared DataCache, and the return button asks DataCache to finish this activity, which onCreate
 * registered with it.
 */
package com.obbetia.mesh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obbetia.mesh.R;
import com.obbetia.mesh.common.DataCache;

public class AboutFunction extends Activity{
	private TextView title;
	private TextView appInfo;
	private ImageButton returnBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.about_function);
		DataCache.getInstance().addActivity(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.about_function);
		
		appInfo = (TextView)findViewById(R.id.app_info);
		// append keeps the layout's own text and adds the suffix, so the version follows the
		// existing text.
		appInfo.append(" V"+DataCache.getInstance().getVersionName());
		
		returnBtn = (ImageButton) findViewById(R.id.return_btn);
		returnBtn.setOnClickListener(new ButtonOnClick());
	}
	
	private class ButtonOnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			DataCache.getInstance().finishActivity(AboutFunction.this);
		}
	}

	@Override
	protected void onDestroy() {
		// Swapping in an empty layout drops the view tree before the activity finishes being
		// destroyed.
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}
	
}
