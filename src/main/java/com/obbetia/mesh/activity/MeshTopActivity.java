/*
 * Shows the mesh network as a tree: the top device in a header, then one list row per first-level
 * node, with up to four further levels drawn inside each row. onCreate sends the first topology
 * request through MeshManager with mHandler and starts a Timer whose refreshTask asks again every
 * 10 seconds, thinned out during remote access. Replies come back to mHandler as what 101 and go
 * to HandleCurrentMeshTopRes. That method refills MeshListAdapter, stores the reply for the header
 * click handlers, and posts one notification naming nodes newly reported offline. getView then
 * picks a status icon and solid or dotted connector images for each node, based on its band and
 * its next sibling's band.
 */
package com.obbetia.mesh.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.Logger;
import com.obbetia.mesh.common.NetworkStatus;
import com.obbetia.mesh.entity.MeshEntry;
import com.obbetia.mesh.http_message.CurrentMeshTopResponse;
import com.obbetia.mesh.http_message.MessageType;
import com.obbetia.mesh.mesh.MeshManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MeshTopActivity extends AppCompatActivity {

    /**
     * Refresh period in seconds. onCreate multiplies it by 1000 for the Timer, so 10 gives one
     * tick every 10000 ms after the first delay.
     */
    private static final int MESH_TOP_REFRESH_TIME = 10;

    private Loading mLoading;

    private TextView title;
    private ImageButton returnBtn;

    private ConstraintLayout meshLayout;
    private ConstraintLayout setLayout;
    private LinearLayout meshInfoLayout;
    private TextView meshName;          //主机设备名
    private TextView meshIp;            //主机ip
    private ListView listView;
    private MeshListAdapter meshListAdapter;
    /**
     * Repeating timer that runs refreshTask on its own thread. Both the return button and the back
     * key cancel it before finishing, so no further requests leave after the screen closes.
     */
    private Timer MeshTopTimer;
    private TimerTask MeshTopTask;
    private MeshManager mMeshManger;
    /**
     * Last successful topology reply. It starts as an empty response object and is replaced only
     * by a non-null reply with status 200, so the header click handlers never see null through the
     * shown assignments.
     */
    private CurrentMeshTopResponse currentMeshList = new CurrentMeshTopResponse();
    /**
     * Nodes already announced as offline. Entries are only appended here, so each MAC is announced
     * at most once per activity instance, however many later replies still report it offline.
     */
    private List<MeshEntry> meshOffList = new ArrayList<MeshEntry>();
    private ImageView imageLine0;       //连接Top与下一级的连接线

    /**
     * Counts timer ticks, including ticks that sent nothing; refreshTask uses it to decide when a
     * remote-access tick may send a request.
     */
    private int mRefreshCount = 0;

    /**
     * Comma-separated names of newly offline nodes. It is reset at the start of each successful
     * reply and extended by addOfflineMesh while that reply is walked.
     */
    private String notifyMsg = "";      //离线mesh消息
    /**
     * Role of the top device from the last successful reply; "0" makes the info block open the
     * detail screen as a disabled AP instead of a controller.
     */
    private String meshRole;

    /**
     * Band value that marks a wired link. It is compared case-insensitively with getChild_band,
     * and any other value, null included, is drawn with the dotted wireless connectors.
     */
    private String WAN_ETH = "ETH";

    /**
     * Offset from a row position to the list count at which that row is the last real node: 2 when
     * an "add#" placeholder ends the list, 1 otherwise. With three nodes plus the placeholder the
     * count is 4, so position 2 gives 2+2 = 4 and is treated as last.
     */
    private int adapterAddPostion = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mesh_top);

        // Registers the activity with DataCache so the later finishActivity calls can close it
        // through the same cache.
        DataCache.getInstance().addActivity(this);

        mMeshManger = new MeshManager();
        mLoading = new Loading(this,R.id.loading);

        title = (TextView)findViewById(R.id.title);
        title.setText(R.string.my_network);

        returnBtn = (ImageButton)findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the timer first so that no pending tick calls getCurrentMeshTop after
                // the activity is finished.
                if (MeshTopTimer != null){
                    MeshTopTimer.cancel();
                }
                DataCache.getInstance().finishActivity(MeshTopActivity.this);
            }
        });

        imageLine0 = (ImageView)findViewById(R.id.mesh_line_0);

        meshLayout = (ConstraintLayout)findViewById(R.id.main_left_layout);
        setLayout = (ConstraintLayout)findViewById(R.id.main_right_layout);

        meshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful reply this is still the empty initial response, so
                // the extras come from its getters.
                if (currentMeshList == null)
                {
                    return;
                }

                Intent intent = new Intent(MeshTopActivity.this, MeshInfoActivity.class);
                intent.putExtra("mac",currentMeshList.getMac_address());
                // This header always opens the detail screen with the controller role; the info
                // block below checks meshRole instead.
                intent.putExtra("role",getResources().getString(R.string.controller));
                intent.putExtra("name",currentMeshList.getDevice_name());

                startActivity(intent);
            }
        });

        meshInfoLayout = (LinearLayout)findViewById(R.id.mesh_info_layout);

        meshInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentMeshList == null)
                {
                    return;
                }

                Intent intent = new Intent(MeshTopActivity.this, MeshInfoActivity.class);
                intent.putExtra("mac",currentMeshList.getMac_address());
                // meshRole is null until the first successful reply, so early taps take the
                // controller branch.
                if ("0".equals(meshRole)){ //disabled ap
                    intent.putExtra("role",getResources().getString(R.string.disabled_ap));
                }
                else { //controllers
                    intent.putExtra("role",getResources().getString(R.string.controller));
                }
                intent.putExtra("name",currentMeshList.getDevice_name());

                startActivity(intent);
            }
        });

        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeshTopActivity.this, MeshSet.class);
                startActivity(intent);
                // Slides the settings screen in with the custom push animations instead of the
                // default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        meshName = (TextView)findViewById(R.id.main_device_name);
        meshIp = (TextView)findViewById(R.id.main_device_ip);

        listView = (ListView)findViewById(R.id.list);
        meshListAdapter = new MeshListAdapter(this);
        listView.setAdapter(meshListAdapter);

        // The first request is sent here directly. When it is accepted, the loading overlay stays
        // up until HandleCurrentMeshTopRes ends it; otherwise only a network error toast appears
        // and the timer below still retries.
        if (true == mMeshManger.getCurrentMeshTop(mHandler)){
            mLoading.setLoadTxt(R.string.loading);
            mLoading.start();
        }
        else{
            Toast.makeText(this,R.string.error_network_error,Toast.LENGTH_SHORT).show();
        }

        MeshTopTimer = new Timer();
        MeshTopTask = new refreshTask();

        // The first tick comes after 10000 ms, then every MESH_TOP_REFRESH_TIME*1000 = 10000 ms,
        // so the first timer request does not follow right on the one sent above.
        MeshTopTimer.schedule(MeshTopTask, 10000, MESH_TOP_REFRESH_TIME*1000);
    }

    /**
     * Request path for the timer. It returns silently without a manager or a login, and it ignores
     * the return value, so a failed refresh shows neither a toast nor the loading overlay.
     */
    private void getCurrentMeshTop(){
        if (null == mMeshManger){
            return;
        }

        if (false == DataCache.getInstance().isLogin()) {
            return;
        }
        mMeshManger.getCurrentMeshTop(mHandler);
    }

    /*
     * 获取本级mesh信息的回复
     */
    public void HandleCurrentMeshTopRes(Message msg){
        // Ends the loading overlay before any check, so the overlay also closes for an empty reply
        // or an error status.
        mLoading.end();
        if (null == msg.obj){
            return;
        }

        CurrentMeshTopResponse meshList = (CurrentMeshTopResponse)(msg.obj);
        // Only status 200 replaces the stored reply and rebuilds the list. Any other code leaves
        // the previous rows on screen and shows the message for getError_code.
        if (meshList.getStatusCode() == 200){
            currentMeshList = meshList;
            // The adapter is emptied and refilled on every successful reply, so its rows, the
            // trailing placeholder included, always match the latest reply.
            meshListAdapter.clear();

            meshName.setText(meshList.getDevice_name());
            meshIp.setText(meshList.getIp_addr());

            notifyMsg = "";
            // Offline nodes from this reply are collected here and merged into meshOffList only
            // after the walk. The duplicate check in addOfflineMesh therefore compares against
            // earlier replies only.
            List<MeshEntry> offlineMeshList = new ArrayList<MeshEntry>();
            if (meshList.getList() != null){
                // Only first-level nodes become adapter rows; getView draws their descendants
                // inside each row. The offline scan covers these nodes and their direct children,
                // not deeper levels.
                for(MeshEntry mesh:meshList.getList()){
                    meshListAdapter.add(mesh);
                    addOfflineMesh(offlineMeshList, mesh);
                    if (mesh.getList() != null){
                        for (MeshEntry child:mesh.getList()){
                            addOfflineMesh(offlineMeshList, child);
                        }
                    }
                }
            }
            meshOffList.addAll(offlineMeshList);
            // Example: a first reply with nodes A and B at status "1" gives notifyMsg "A,B", and
            // the notice text becomes the offline_mesh string, a space, then "A,B". A later reply
            // with the same MACs leaves notifyMsg empty and posts nothing.
            if (!notifyMsg.equals("")) {
                notifyMsg = getString(R.string.offline_mesh) + " " + notifyMsg;
                notifyMessage(getString(R.string.offline_notice), notifyMsg);
            }
            Logger.log_info("notifyMsg:" + notifyMsg);

            // The line from the top device to the list shows only when at least one row exists;
            // INVISIBLE keeps its space in the layout.
            if (meshListAdapter.getCount() > 0)
            {
                imageLine0.setVisibility(View.VISIBLE);
            }
            else
            {
                imageLine0.setVisibility(View.INVISIBLE);
            }

            meshRole = meshList.getRole();

            // Models other than RN6 and WEN32 get a trailing placeholder row named "add#", but
            // only when the role is not "0". getView draws that row as the add button, and it
            // carries the top device's MAC.
            if (!"RN6".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())
                    && !"WEN32".equalsIgnoreCase(DataCache.getInstance().getDeviceinfo().getProduct_model())) {
                if (!"0".equals(meshList.getRole())) { //disabled ap
                    MeshEntry mesh = new MeshEntry();
                    mesh.setMac_address(meshList.getMac_address());
                    mesh.setDevice_name("add#");
                    meshListAdapter.add(mesh);
                    adapterAddPostion = 2;
                } else {
                    adapterAddPostion = 1;
                }
            }
            else
            {
                // RN6 and WEN32, like other models with role "0", have no placeholder: the offset
                // is 1.
                adapterAddPostion = 1;
            }

            // Notifies once, after all rows and the placeholder are in place, so the list redraws
            // a single time.
            meshListAdapter.notifyDataSetChanged();
        }
        else
        {
            Constants.showErrowCode(this,meshList.getError_code());
        }
    }

    /**
     * An entry is offline when its status is "1". While meshOffList is empty every offline entry
     * is taken; otherwise an entry is taken only if no stored entry has the same MAC. A taken
     * entry goes into offlineMeshList and its name is appended to notifyMsg with a comma. Because
     * the comparison calls equals on the entry's own MAC, offline entries need a MAC once
     * meshOffList holds anything.
     */
    private void addOfflineMesh(List<MeshEntry> offlineMeshList, MeshEntry mesh) {
        if ("1".equals(mesh.getStatus())) {
            if (meshOffList.size() == 0) {
                offlineMeshList.add(mesh);
                if (notifyMsg.equals("")) {
                    notifyMsg = mesh.getDevice_name();
                }
                else {
                    notifyMsg = notifyMsg + "," + mesh.getDevice_name();
                }
            }
            else {
                boolean hasOffline = false;
                for (MeshEntry offlineMesh : meshOffList) {
                    if (mesh.getMac_address().equals(offlineMesh.getMac_address())) {
                        hasOffline = true;
                    }
                }
                if (hasOffline == false) {
                    offlineMeshList.add(mesh);
                    if (notifyMsg.equals("")) {
                        notifyMsg = mesh.getDevice_name();
                    }
                    else {
                        notifyMsg = notifyMsg + "," + mesh.getDevice_name();
                    }
                }
            }
        }
    }

    /**
     * Posts one notification with the given title and text, creating the channel first on Android
     * O and later, where channels are required. Creating the same channel id again leaves the
     * existing channel in place.
     */
    public void notifyMessage(String title, String context) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "SkyMESH";
            String channelName = "Message";
            NotificationChannel channel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // A tap on the notification sends this implicit action through PendingIntent.getActivity,
        // so it opens something only if an activity declares that action.
        Intent intent = new Intent("notification_clicked");

        // 通知
        Notification notification = new
                NotificationCompat.Builder(this, "SkyMESH")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.app_small_icon)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(title)
                .setContentText(context)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE |
                        Notification.DEFAULT_SOUND)
                .setContentIntent(PendingIntent.getActivity(this, 101, intent,0))
                .build();

        // The fixed id 101 makes each new offline notice replace the previous one instead of
        // stacking, and cancelNotification removes it by the same id.
        notificationManager.notify(101, notification);
    }

    /**
     * Removes the notice posted by notifyMessage, matched by the shared id 101.
     */
    private void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(101);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // While the loading overlay is showing, back only dismisses it and returns false
            // without passing the key on, so the screen stays open.
            if (mLoading.isShow()){
                mLoading.end();
                return false;
            }

            // Otherwise the timer stops before DataCache finishes the activity, and the key still
            // goes on to the default handling.
            if (MeshTopTimer != null){
                MeshTopTimer.cancel();
            }

            DataCache.getInstance().finishActivity(this);
        }

        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        // however the screen ends, its refresh timer ends with it
        if (MeshTopTimer != null){
            MeshTopTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Receives replies posted by MeshManager. what 101 carries the topology reply and runs
     * HandleCurrentMeshTopRes on the thread that owns this handler, not on the timer thread; other
     * codes are ignored here.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MessageType.MessageCurrentMeshTopInfoRes: //获取mesh 列表
                    HandleCurrentMeshTopRes(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adapter whose items are first-level nodes. Each getView call rebuilds the node's whole
     * subtree, up to four further levels, by inflating nested layouts into the row's containers.
     */
    private class MeshListAdapter extends ArrayAdapter<MeshEntry>{

        private Context mContext;

        public MeshListAdapter(@NonNull Context context) {
            super(context, 0);
            this.mContext = context;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            MeshEntry mesh = getItem(position);
            ViewHolder holder;
            // Only the row's own views are cached in ViewHolder; every nested row is inflated
            // again on each call.
            if (convertView == null){
                holder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item1,null);

                holder.statusImg = (ImageView)convertView.findViewById(R.id.item1_img);
                holder.meshName = (TextView)convertView.findViewById(R.id.item1_name);
                holder.item2Layout = (ViewGroup)convertView.findViewById(R.id.item2_layout);
                holder.item1Layout = (ViewGroup)convertView.findViewById(R.id.item1_layout);
                holder.item1MeshLine = (ImageView)convertView.findViewById(R.id.mesh_line_1);
                holder.itemMeshLine4 = (ImageView)convertView.findViewById(R.id.mesh_line_1_4);
                holder.addLayout = (ViewGroup) convertView.findViewById(R.id.add_layout);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
                // A recycled row still holds the nested rows of the entry it showed before, so
                // they are removed before this entry's children are added.
                holder.item2Layout.removeAllViews();
            }

            // The "add#" name marks the placeholder: it shows the add layout and hides the node
            // layout. The icon, name and connector steps below still run for it.
            if ("add#".equals(mesh.getDevice_name())){
                holder.item1Layout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
            }
            else{
                holder.item1Layout.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.GONE);
            }

            // Picks the status icon from getChild_rssi parsed as an int: -1 gives green, below 20
            // red, 20 to 44 orange, and 45 or more, or null, green. Example: "30" is orange and
            // "-5" is red. Every nested level below repeats this scale.
            if (mesh.getChild_rssi() != null && Integer.parseInt(mesh.getChild_rssi()) == -1)
            {
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
            }
            else if(mesh.getChild_rssi() != null && Integer.parseInt(mesh.getChild_rssi()) < 20)
            {
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
            }
            else if (mesh.getChild_rssi() != null && Integer.parseInt(mesh.getChild_rssi()) < 45){
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
            }
            else
            {
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
            }

            // Status "1" replaces whatever signal icon was chosen with the offline icon; it runs
            // after the signal choice so it always wins.
            if ("1".equals(mesh.getStatus()))
            {
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
            }

            if (mesh.getDevice_name() != null)
            {
                holder.meshName.setText(mesh.getDevice_name());
            }
            // Picks the connector to the next sibling. A wired entry uses solid pieces and a
            // wireless one dotted pieces. The last real entry gets an end piece; otherwise the
            // shape depends on whether the next entry is wired, so there are four variants. When
            // the next entry is wireless, the entry is marked line1dotted so the columns its
            // descendants draw beside it turn dotted too.
            if (WAN_ETH.equalsIgnoreCase(mesh.getChild_band())){ //有线连接
                // Only the first row sets the line from the top device, solid or dotted according
                // to that row's own band.
                if (position == 0){
                    imageLine0.setImageResource(R.mipmap.mesh_line_0);
                }
                // Example with two nodes and the placeholder: the count is 3 and the offset 2, so
                // position 1 gives 1+2 >= 3 and takes the end piece, while position 0 looks ahead
                // at getItem(1).
                if (position+adapterAddPostion >= getCount()){
                    holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                }else{
                    // getItem(position+1) is in range here because this branch runs only when
                    // position plus the offset is below the count.
                    if(WAN_ETH.equalsIgnoreCase(getItem(position+1).getChild_band())){
                        holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                    }else{
                        holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_up));
                        // The flag is stored on the entry and read by the descendant rows built
                        // later in this same call, so this connector step has to stay ahead of the
                        // child loop.
                        mesh.setLine1dotted(true);
                    }
                }
            }else{
                if (position == 0){
                    imageLine0.setImageResource(R.mipmap.mesh_line_dotted_0);
                }
                if (position+adapterAddPostion >= getCount()){
                    holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_2));
                }else{
                    if(WAN_ETH.equalsIgnoreCase(getItem(position+1).getChild_band())){
                        holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_down));
                    }else{
                        holder.item1MeshLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1));
                        mesh.setLine1dotted(true);
                    }
                }
            }

            // Second level: each child is inflated from mesh_list_item2 into item2Layout. The
            // branch stub under the node shows only for a non-empty list; a null list hides it in
            // the else branch further down.
            if (mesh.getList() != null){

                if (mesh.getList().size() > 0){
                    holder.itemMeshLine4.setVisibility(View.VISIBLE);
                }
                else{
                    holder.itemMeshLine4.setVisibility(View.INVISIBLE);
                }

                for (int j = 0;j < mesh.getList().size(); j++){
                    final MeshEntry childMesh = mesh.getList().get(j);
                    View child = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item2,null);
                    ImageView childImage = (ImageView)child.findViewById(R.id.item2_img);
                    ImageView childLine = (ImageView)child.findViewById(R.id.mesh_line_2);
                    ImageView childLine1 = (ImageView)child.findViewById(R.id.mesh_line_2_1);
                    ImageView childLine4 = (ImageView)child.findViewById(R.id.mesh_line_2_4);
                    TextView childName = (TextView)child.findViewById(R.id.item2_name);
                    LinearLayout item3Layout = (LinearLayout)child.findViewById(R.id.item3_layout);
                    childName.setText(childMesh.getDevice_name());
                    if (childMesh.getChild_rssi() != null && Integer.parseInt(childMesh.getChild_rssi()) == -1)
                    {
                        childImage.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                    }
                    else if(childMesh.getChild_rssi() != null && Integer.parseInt(childMesh.getChild_rssi()) < 20)
                    {
                        childImage.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
                    }
                    else if (childMesh.getChild_rssi() != null && Integer.parseInt(childMesh.getChild_rssi()) < 45){
                        childImage.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
                    }
                    else
                    {
                        childImage.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                    }

                    if ("1".equals(childMesh.getStatus()))
                    {
                        childImage.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
                    }
                    // When the parent is the last real row there is no sibling row below, so the
                    // column beside the child is removed. Otherwise it takes the parent's solid or
                    // dotted style through isLine1dotted.
                    if (getCount() == position+adapterAddPostion){
                        childLine1.setVisibility(View.GONE);
                    }
                    childLine1.setImageResource(mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                    // Applies the same four-way connector rule among the children in
                    // mesh.getList(); the first child also sets the parent's branch stub to solid
                    // or dotted by its own band.
                    if (WAN_ETH.equalsIgnoreCase(childMesh.getChild_band())){ //有线连接
                        if (j == 0){
                            holder.itemMeshLine4.setImageResource(R.mipmap.mesh_line_4);
                        }
                        // Example: children wired, non-ETH, wired. j=0 is wired with a wireless
                        // next, so it gets dotted_1_up and is flagged; j=1 is wireless with a
                        // wired next, so dotted_1_down; j=2 is last and wired, so mesh_line_2.
                        if (j+1 >= mesh.getList().size()){
                            childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                        }else{
                            if(WAN_ETH.equalsIgnoreCase(mesh.getList().get(j+1).getChild_band())){
                                childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                            }else{
                                childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_up));
                                childMesh.setLine1dotted(true);
                            }
                        }
                    }else{
                        if (j == 0){
                            holder.itemMeshLine4.setImageResource(R.mipmap.mesh_line_dotted_4);
                        }
                        if (j+1 >= mesh.getList().size()){
                            childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_2));
                        }else{
                            if(WAN_ETH.equalsIgnoreCase(mesh.getList().get(j+1).getChild_band())){
                                childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_down));
                            }else{
                                childLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1));
                                childMesh.setLine1dotted(true);
                            }
                        }
                    }
                    // Taps on a child at status "1" are ignored. Other taps open the detail screen
                    // with the agent role for the child captured in the final local.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("1".equals(childMesh.getStatus())) //离线
                            {
                                return;
                            }

                            Intent intent = new Intent(mContext, MeshInfoActivity.class);
                            intent.putExtra("mac",childMesh.getMac_address());
                            intent.putExtra("role",getResources().getString(R.string.agent));
                            intent.putExtra("name",childMesh.getDevice_name());

                            startActivity(intent);
                        }
                    });


                    // Third level, built the same way inside item3Layout; a null list hides
                    // childLine4 in the else branch further down.
                    if (childMesh.getList() != null){

                        if (childMesh.getList().size() > 0){
                            childLine4.setVisibility(View.VISIBLE);
                        }
                        else{
                            childLine4.setVisibility(View.INVISIBLE);
                        }
                        for (int k = 0;k < childMesh.getList().size(); k++){
                            final MeshEntry item3Mesh = childMesh.getList().get(k);
                            View item3View = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item3,null);

                            ImageView item3Image = (ImageView)item3View.findViewById(R.id.item3_img);
                            ImageView item3Line = (ImageView)item3View.findViewById(R.id.mesh_line_3);
                            ImageView item3Line1 = (ImageView)item3View.findViewById(R.id.mesh_line_3_1);
                            ImageView item3Line2 = (ImageView)item3View.findViewById(R.id.mesh_line_3_2);
                            ImageView item3Line4 = (ImageView)item3View.findViewById(R.id.mesh_line_3_4);
                            TextView item3Name = (TextView)item3View.findViewById(R.id.item3_name);
                            LinearLayout item4Layout = (LinearLayout)item3View.findViewById(R.id.item4_layout);
                            item3Name.setText(item3Mesh.getDevice_name());
                            if (item3Mesh.getChild_rssi() != null && Integer.parseInt(item3Mesh.getChild_rssi()) == -1)
                            {
                                item3Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                            }
                            else if(item3Mesh.getChild_rssi() != null && Integer.parseInt(item3Mesh.getChild_rssi()) < 20)
                            {
                                item3Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
                            }
                            else if (item3Mesh.getChild_rssi() != null && Integer.parseInt(item3Mesh.getChild_rssi()) < 45){
                                item3Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
                            }
                            else
                            {
                                item3Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                            }
                            if ("1".equals(item3Mesh.getStatus()))
                            {
                                item3Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
                            }
                            // Each deeper row repeats the vertical lines of its ancestors'
                            // columns: column 1 follows the first-level node and column 2 the
                            // child. Each column is styled by that ancestor's line1dotted flag and
                            // is hidden when the ancestor is last among its siblings, so the lines
                            // end where the ancestor's branch ends.
                            item3Line1.setImageResource(mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                            // meshListAdapter is this same adapter, so this is the same last-row
                            // check as at the second level.
                            if (meshListAdapter.getCount() == position+adapterAddPostion){
                                item3Line1.setVisibility(View.GONE);
                            }
                            item3Line2.setImageResource(childMesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                            // Column 2 goes away when the child is the last of mesh.getList(), for
                            // example j=2 of three children.
                            if (mesh.getList().size() == j+1){
                                item3Line2.setVisibility(View.GONE);
                            }
                            // Same connector rule among third-level siblings; k == 0 also sets
                            // childLine4 from the first one's band.
                            if (WAN_ETH.equalsIgnoreCase(item3Mesh.getChild_band())){ //有线连接
                                if (k == 0){
                                    childLine4.setImageResource(R.mipmap.mesh_line_4);
                                }
                                if (k+1 >= childMesh.getList().size()){
                                    item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                                }else{
                                    if(WAN_ETH.equalsIgnoreCase(childMesh.getList().get(k+1).getChild_band())){
                                        item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                                    }else{
                                        item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_up));
                                        item3Mesh.setLine1dotted(true);
                                    }
                                }
                            }else{
                                if (k == 0){
                                    childLine4.setImageResource(R.mipmap.mesh_line_dotted_4);
                                }
                                if (k+1 >= childMesh.getList().size()){
                                    item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_2));
                                }else{
                                    if(WAN_ETH.equalsIgnoreCase(childMesh.getList().get(k+1).getChild_band())){
                                        item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_down));
                                    }else{
                                        item3Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1));
                                        item3Mesh.setLine1dotted(true);
                                    }
                                }
                            }
                            item3View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if ("1".equals(item3Mesh.getStatus())) //离线
                                    {
                                        return;
                                    }

                                    Intent intent = new Intent(mContext, MeshInfoActivity.class);
                                    intent.putExtra("mac",item3Mesh.getMac_address());
                                    intent.putExtra("role",getResources().getString(R.string.agent));
                                    intent.putExtra("name",item3Mesh.getDevice_name());

                                    startActivity(intent);
                                }
                            });

                            // Fourth level inside item4Layout; a null list hides item3Line4 in the
                            // else branch further down.
                            if (item3Mesh.getList() != null){

                                if (item3Mesh.getList().size() > 0){
                                    item3Line4.setVisibility(View.VISIBLE);
                                }
                                else{
                                    item3Line4.setVisibility(View.INVISIBLE);
                                }
                                for (int g = 0;g < item3Mesh.getList().size(); g++){
                                    final MeshEntry item4Mesh = item3Mesh.getList().get(g);
                                    View item4View = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item4,null);

                                    ImageView item4Image = (ImageView)item4View.findViewById(R.id.item4_img);
                                    ImageView item4Line = (ImageView)item4View.findViewById(R.id.mesh_line_4);
                                    ImageView item4Line1 = (ImageView)item4View.findViewById(R.id.mesh_line_4_1);
                                    ImageView item4Line2 = (ImageView)item4View.findViewById(R.id.mesh_line_4_2);
                                    ImageView item4Line3 = (ImageView)item4View.findViewById(R.id.mesh_line_4_3);
                                    ImageView item4Line4 = (ImageView)item4View.findViewById(R.id.mesh_line_4_4);
                                    TextView item4Name = (TextView)item4View.findViewById(R.id.item4_name);
                                    LinearLayout item5Layout = (LinearLayout)item4View.findViewById(R.id.item5_layout);
                                    item4Name.setText(item4Mesh.getDevice_name());
                                    if (item4Mesh.getChild_rssi() != null && Integer.parseInt(item4Mesh.getChild_rssi()) == -1)
                                    {
                                        item4Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                                    }
                                    else if(item4Mesh.getChild_rssi() != null && Integer.parseInt(item4Mesh.getChild_rssi()) < 20)
                                    {
                                        item4Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
                                    }
                                    else if (item4Mesh.getChild_rssi() != null && Integer.parseInt(item4Mesh.getChild_rssi()) < 45){
                                        item4Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
                                    }
                                    else
                                    {
                                        item4Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                                    }
                                    if ("1".equals(item4Mesh.getStatus()))
                                    {
                                        item4Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
                                    }
                                    // Fourth-level rows carry three ancestor columns: first-level
                                    // node, child and third-level node, each with the same style
                                    // and hide-when-last rule. Example: with the child at j=0 of
                                    // two and the third-level node at k=1 of two, column 2 stays
                                    // and column 3 is hidden.
                                    item4Line1.setImageResource(mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                    if (meshListAdapter.getCount() == position+adapterAddPostion){
                                        item4Line1.setVisibility(View.GONE);
                                    }
                                    item4Line2.setImageResource(childMesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                    if (mesh.getList().size() == j+1){
                                        item4Line2.setVisibility(View.GONE);
                                    }
                                    item4Line3.setImageResource(item3Mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                    if (childMesh.getList().size() == k+1){
                                        item4Line3.setVisibility(View.GONE);
                                    }
                                    if (WAN_ETH.equalsIgnoreCase(item4Mesh.getChild_band())){ //有线连接
                                        if (g == 0){
                                            item3Line4.setImageResource(R.mipmap.mesh_line_4);
                                        }
                                        if (g+1 >= item3Mesh.getList().size()){
                                            item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                                        }else{
                                            if(WAN_ETH.equalsIgnoreCase(item3Mesh.getList().get(g+1).getChild_band())){
                                                item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                                            }else{
                                                item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_up));
                                                item4Mesh.setLine1dotted(true);
                                            }
                                        }
                                    }else{
                                        if (g == 0){
                                            item3Line4.setImageResource(R.mipmap.mesh_line_dotted_4);
                                        }
                                        if (g+1 >= item3Mesh.getList().size()){
                                            item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_2));
                                        }else{
                                            if(WAN_ETH.equalsIgnoreCase(item3Mesh.getList().get(g+1).getChild_band())){
                                                item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_down));
                                            }else{
                                                item4Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1));
                                                item4Mesh.setLine1dotted(true);
                                            }
                                        }
                                    }
                                    item4View.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if ("1".equals(item4Mesh.getStatus())) //离线
                                            {
                                                return;
                                            }

                                            Intent intent = new Intent(mContext, MeshInfoActivity.class);
                                            intent.putExtra("mac",item4Mesh.getMac_address());
                                            intent.putExtra("role",getResources().getString(R.string.agent));
                                            intent.putExtra("name",item4Mesh.getDevice_name());

                                            startActivity(intent);
                                        }
                                    });

                                    // Fifth and deepest level. Lists hanging under fifth-level
                                    // entries are never read, so nothing below this level is
                                    // drawn.
                                    if (item4Mesh.getList() != null){

                                        if (item4Mesh.getList().size() > 0){
                                            item4Line4.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            item4Line4.setVisibility(View.INVISIBLE);
                                        }
                                        for (int m = 0;m < item4Mesh.getList().size(); m++){
                                            final MeshEntry item5Mesh = item4Mesh.getList().get(m);
                                            View item5View = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item5,null);

                                            ImageView item5Image = (ImageView)item5View.findViewById(R.id.item5_img);
                                            ImageView item5Line = (ImageView)item5View.findViewById(R.id.mesh_line_5);
                                            ImageView item5Line1 = (ImageView)item5View.findViewById(R.id.mesh_line_5_1);
                                            ImageView item5Line2 = (ImageView)item5View.findViewById(R.id.mesh_line_5_2);
                                            ImageView item5Line3 = (ImageView)item5View.findViewById(R.id.mesh_line_5_3);
                                            ImageView item5Line4 = (ImageView)item5View.findViewById(R.id.mesh_line_5_4);
                                            TextView item5Name = (TextView)item5View.findViewById(R.id.item5_name);
                                            item5Name.setText(item5Mesh.getDevice_name());
                                            if (item5Mesh.getChild_rssi() != null && Integer.parseInt(item5Mesh.getChild_rssi()) == -1)
                                            {
                                                item5Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                                            }
                                            else if(item5Mesh.getChild_rssi() != null && Integer.parseInt(item5Mesh.getChild_rssi()) < 20)
                                            {
                                                item5Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
                                            }
                                            else if (item5Mesh.getChild_rssi() != null && Integer.parseInt(item5Mesh.getChild_rssi()) < 45){
                                                item5Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
                                            }
                                            else
                                            {
                                                item5Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                                            }
                                            if ("1".equals(item5Mesh.getStatus()))
                                            {
                                                item5Image.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
                                            }
                                            // Fifth-level rows carry four ancestor columns, each
                                            // hidden when its ancestor is last among its siblings.
                                            item5Line1.setImageResource(mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                            if (meshListAdapter.getCount() == position+adapterAddPostion){
                                                item5Line1.setVisibility(View.GONE);
                                            }
                                            item5Line2.setImageResource(childMesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                            if (mesh.getList().size() == j+1){
                                                item5Line2.setVisibility(View.GONE);
                                            }
                                            item5Line3.setImageResource(item3Mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                            if (childMesh.getList().size() == k+1){
                                                item5Line3.setVisibility(View.GONE);
                                            }
                                            item5Line4.setImageResource(item4Mesh.isLine1dotted()?R.mipmap.mesh_line_dotted_3:R.mipmap.mesh_line_3);
                                            if (item3Mesh.getList().size() == g+1){
                                                item5Line4.setVisibility(View.GONE);
                                            }
                                            if (item4Mesh.getList().size() == m+1){
                                                item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                                            }else{
                                                item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                                            }
                                            // Same connector rule among fifth-level siblings; m ==
                                            // 0 also sets item4Line4 from the first one's band.
                                            if (WAN_ETH.equalsIgnoreCase(item5Mesh.getChild_band())){ //有线连接
                                                if (m == 0){
                                                    item4Line4.setImageResource(R.mipmap.mesh_line_4);
                                                }
                                                if (m+1 >= item4Mesh.getList().size()){
                                                    item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                                                }else{
                                                    if(WAN_ETH.equalsIgnoreCase(item4Mesh.getList().get(m+1).getChild_band())){
                                                        item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                                                    }else{
                                                        item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_up));
                                                        item5Mesh.setLine1dotted(true);
                                                    }
                                                }
                                            }else{
                                                if (m == 0){
                                                    item4Line4.setImageResource(R.mipmap.mesh_line_dotted_4);
                                                }
                                                if (m+1 >= item4Mesh.getList().size()){
                                                    item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_2));
                                                }else{
                                                    if(WAN_ETH.equalsIgnoreCase(item4Mesh.getList().get(m+1).getChild_band())){
                                                        item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1_down));
                                                    }else{
                                                        item5Line.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_dotted_1));
                                                        item5Mesh.setLine1dotted(true);
                                                    }
                                                }
                                            }
                                            item5View.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if ("1".equals(item5Mesh.getStatus())) //离线
                                                    {
                                                        return;
                                                    }

                                                    Intent intent = new Intent(mContext, MeshInfoActivity.class);
                                                    intent.putExtra("mac",item5Mesh.getMac_address());
                                                    intent.putExtra("role",getResources().getString(R.string.agent));
                                                    intent.putExtra("name",item5Mesh.getDevice_name());

                                                    startActivity(intent);
                                                }
                                            });

                                            item5Layout.addView(item5View);
                                        }
                                    }
                                    else{
                                        item4Line4.setVisibility(View.INVISIBLE);
                                    }

                                    // Each nested row is added to its container only after all its
                                    // own descendants are built into it.
                                    item4Layout.addView(item4View);
                                }
                            }
                            else{
                                item3Line4.setVisibility(View.INVISIBLE);
                            }

                            item3Layout.addView(item3View);
                        }
                    }
                    else{
                        childLine4.setVisibility(View.INVISIBLE);
                    }

                    // Children are appended in list order, so the rows on screen follow the order
                    // of mesh.getList().
                    holder.item2Layout.addView(child);
                }

            }
            else {
                holder.itemMeshLine4.setVisibility(View.INVISIBLE);
            }

            // The add listener is set on every row, but addLayout is visible only on the
            // placeholder row.
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MeshAddActivity.class);
                    startActivity(intent);
                }
            });

            // A tap on the node opens its detail screen with the agent role unless its status is
            // "1". The listener is set on each call with the current entry, so a recycled row
            // opens the node it shows now.
            holder.item1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ("1".equals(mesh.getStatus())) //离线
                    {
                        return;
                    }

                    Intent intent = new Intent(mContext, MeshInfoActivity.class);
                    intent.putExtra("mac",mesh.getMac_address());
                    intent.putExtra("role",getResources().getString(R.string.agent));
                    intent.putExtra("name",mesh.getDevice_name());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Views of the mesh_list_item1 row, looked up once and reused with the recycled
         * convertView; nested rows are not held here.
         */
        class ViewHolder{

            ImageView statusImg;
            TextView meshName;
            ViewGroup item2Layout;
            ViewGroup item1Layout;
            ImageView item1MeshLine;
            ImageView itemMeshLine4;
            ViewGroup addLayout;
        }
    }

    /**
     * Runs on the Timer's thread on every tick. It decides whether to send a request; the reply
     * then comes back through mHandler.
     */
    private class refreshTask extends TimerTask{
        @Override
        public void run() {
            boolean isUpdate = false;

            // Nothing is sent without a login; a local session sends on every tick. Example for
            // remote access without Wi-Fi: counts 0 to 11 send nothing, so the first request goes
            // on the 13th tick, about 130 s after start, and every tick sends from then on. On
            // Wi-Fi, counts 0 and 6 send, then every tick from 12.
            if (DataCache.getInstance().isLogin()){
                if (DataCache.getInstance().isRemote()){
                    // remote access: refresh less often unless the refresh count has grown large
                    if ((NetworkStatus.isWifi(MeshTopActivity.this) && mRefreshCount % 6 == 0)
                            || mRefreshCount >= 12)
                    {
                        isUpdate = true;
                    }
                }
                else {
                    isUpdate = true;
                }
            }

            if (isUpdate) {
                getCurrentMeshTop();
            }

            // The count advances even when nothing was sent, so the remote throttling moves with
            // elapsed ticks rather than with requests.
            mRefreshCount++;
            System.gc();
        }
    }
}
