/*
 * Screen for adding a mesh node, either by scanning a QR code or by typing a MAC address in
 * InputEditActivity. The scan path first makes sure camera and then storage permission are
 * granted. Each grant re-enters startQrCode, so the checks run in sequence before CaptureActivity
 * is launched with request code 11002. The scanned string goes to MeshManager.addMesh, which
 * replies to mHandler with what == 88. HandleAddMeshRes then ends the loading view and shows
 * either success or the server's error code.
 */
package com.obbetia.mesh.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.http_message.NoBodyResponse;
import com.obbetia.mesh.mesh.MeshManager;
import com.obbetia.mesh.zxing.activity.CaptureActivity;

public class MeshAddActivity extends AppCompatActivity {
    private ImageButton returnBtn;
    private TextView title;

    private MeshManager mMeshManager;
    private Loading mLoading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_add);
        // Registers this screen with DataCache so that the return button's finishActivity call can
        // close it.
        DataCache.getInstance().addActivity(this);
        mMeshManager = new MeshManager();
        mLoading = new Loading(this, R.id.loading);
        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.mesh_add);
        LinearLayout scan = (LinearLayout)findViewById(R.id.scan_qr_code);
        LinearLayout input = (LinearLayout)findViewById(R.id.enter_mac);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrCode();
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeshAddActivity.this,InputEditActivity.class);
                MeshAddActivity.this.startActivity(intent);
            }
        });
        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen through the DataCache registry rather than directly.
                DataCache.getInstance().finishActivity(MeshAddActivity.this);
            }
        });
    }

    private void startQrCode() {
        //检查是否有相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without scanning. The scan is retried from onRequestPermissionsResult (case
            // REQ_PERM_CAMERA) once the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.REQ_PERM_CAMERA);
            return;
        }
        // 检查是否有读取SD卡权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Same retry pattern as the camera check, matched by case REQ_PERM_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQ_PERM_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, Constants.REQ_QR_CODE);
        // Slide transition: the capture screen enters from the right while this one leaves to the
        // left.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other request codes are ignored.
        if(requestCode == Constants.REQ_QR_CODE && resultCode == RESULT_OK){
            // The key "qr_scan_result" must match the extra that CaptureActivity puts in its
            // result intent.
            String qr_code = data.getExtras().getString(Constants.INTENT_EXTRA_KEY_QR_SCAN);
            if(qr_code != null){
                addMesh(qr_code);
            }else{
                // A successful result with no scanned string gets the same network-error toast as
                // a failed send.
                Toast.makeText(MeshAddActivity.this, R.string.error_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addMesh(String qr_code) {
        // addMesh returns whether the request was sent. Only then is the loading view shown;
        // mHandler later ends it.
        if(mMeshManager.addMesh(mHandler,qr_code)){
            // The text is set before start(), so the view shows the loading message from the first
            // frame.
            mLoading.setLoadTxt(R.string.loading);
            mLoading.start();
        }else {
            Toast.makeText(this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission request
            case Constants.REQ_PERM_CAMERA: {
                // grantResults can be empty if the permission dialog was interrupted, so its
                // length is checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-entering startQrCode moves on to the storage check, which may prompt once
                    // more before scanning begins.
                    startQrCode();
                } else {
                    Toast.makeText(MeshAddActivity.this, R.string.permissions_camera_tips,
                            Toast.LENGTH_LONG).show();
                }
            }
                break;
            // read external storage permission request
            case Constants.REQ_PERM_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(MeshAddActivity.this, R.string.permissions_read_tips,
                            Toast.LENGTH_LONG).show();
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * As a field initializer, the handler exists from construction, before onCreate or any addMesh
     * call can use it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MessageType.MessageMeshAddRes){
                HandleAddMeshRes(msg);
            }
            super.handleMessage(msg);
        }
    };

    public void HandleAddMeshRes(Message msg) {
        // The loading view is ended before the payload is checked, so it closes on both success
        // and failure.
        mLoading.end();
        if(msg.obj == null){
            Toast.makeText(this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
            return;
        }
        // The cast expects MeshManager to post a NoBodyResponse for what == 88.
        NoBodyResponse res = (NoBodyResponse)msg.obj;
        if(res.getStatusCode() == 200){
            // startSet shows the success text in the loading view instead of a toast.
            mLoading.startSet(R.string.mesh_add_success);
        }else{
            // Non-200 replies are shown through Constants.showErrowCode, using the returned error
            // code.
            Constants.showErrowCode(this,res.getError_code());
        }
    }
}
