/*
 * Screen with a single switch that opens the admin credential form, plus a return button that
 * closes it through DataCache. onCreate registers the screen with DataCache like the other
 * activities do.
 */
package com.obbetia.mesh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.obbetia.mesh.common.DataCache;

public class SystemSet extends AppCompatActivity {

    private TextView title;
    private ImageButton returnBtn;
    private Switch openSwitch;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.system_set);
        DataCache.getInstance().addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.system_set);
        returnBtn = (ImageButton) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                DataCache.getInstance().finishActivity(SystemSet.this);
            }
        });
        openSwitch =(Switch)findViewById(R.id.open_switch);
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // The switch works as a button. Turning it on opens SystemInputSet and immediately
                // sets it back to off. That second change calls this listener with false, which
                // does nothing, so the switch shows off again when the user returns.
                if(isCheck){
                    Intent intent = new Intent(SystemSet.this,SystemInputSet.class);
                    startActivity(intent);
                    openSwitch.setChecked(false);
                }
            }
        });
    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


}
