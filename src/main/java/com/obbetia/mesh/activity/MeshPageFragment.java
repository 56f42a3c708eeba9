/*
 * Renders one mesh network as a page, with its name and IP at the top and a list of its entries
 * below. onCreateView fills a MeshListAdapter with the mesh's child entries, then appends a
 * sentinel entry named "add#" that the adapter draws as an add-device row. Each row gets a status
 * icon chosen from the entry's RSSI and status. Nested beneath each row is one sub-row per entry
 * in that entry's own list. Tapping a row opens MeshInfoActivity in the agent role, or
 * MeshAddActivity for the add row. The activity supplies the MeshInterface and MeshList through
 * the two-argument constructor.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetia.mesh.entity.MeshEntry;
import com.obbetia.mesh.entity.MeshList;

public class MeshPageFragment extends Fragment{

    private Context mContext;
    private ViewGroup mView;
    private ListView listView;
    private MeshListAdapter meshListAdapter;

    private MeshInterface baseInterface;
    private MeshList meshList;

    private TextView meshName;
    private TextView meshIp;

    /**
     * Takes the mesh to draw. The no-argument constructor, which Android uses to recreate the page,
     * leaves meshList and baseInterface null.
     */
    @SuppressLint("ValidFragment")
    public MeshPageFragment(MeshInterface mi,MeshList mesh){
        baseInterface = mi;
        meshList = mesh;
    }

    public MeshPageFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page that Android recreates after a rotation or a restore has no mesh: it shows
        // nothing, and the activity's next reply builds new pages.
        if (meshList == null) {
            return null;
        }
        // Inflated without a parent; the fragment machinery attaches the returned view to the
        // pager.
        mView = (ViewGroup)inflater.inflate(R.layout.mesh_viewpage_adapter,null);
        mContext = mView.getContext();

        meshName = (TextView)mView.findViewById(R.id.main_device_name);
        meshIp = (TextView)mView.findViewById(R.id.main_device_ip);

        meshName.setText(meshList.getDevice_name());
        meshIp.setText(meshList.getIp_addr());

        listView = (ListView)mView.findViewById(R.id.list);
        meshListAdapter = new MeshListAdapter(mContext);
        listView.setAdapter(meshListAdapter);

        // Adapter order follows getList order. The add entry is appended afterwards, so it is
        // always the last row.
        for (MeshEntry mesh : meshList.getList()) {
            meshListAdapter.add(mesh);
        }

        // Sentinel entry: getView recognises it by the name "add#" and shows the add layout
        // instead of a device row. It carries the parent mesh's MAC.
        MeshEntry mesh_add = new MeshEntry();
        mesh_add.setMac_address(meshList.getMac_address());
        mesh_add.setDevice_name("add#");
        meshListAdapter.add(mesh_add);

        return mView;
    }


    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void notifyDataSetChanged(){
        if(meshListAdapter != null){
            meshListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Constructed with resource 0 because getView inflates every row itself and never uses
     * ArrayAdapter's default view.
     */
    private class MeshListAdapter extends ArrayAdapter<MeshEntry> {

        public MeshListAdapter(@NonNull Context context) {
            super(context,0);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            final MeshEntry mesh = getItem(position);

            ViewHolder holder = null;
            // Holder pattern: a newly inflated row caches its child views in its tag, and a
            // recycled row reads them back.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item1,null);
                holder.statusImg = (ImageView) convertView.findViewById(R.id.item1_img);
                holder.meshName = (TextView)convertView.findViewById(R.id.item1_name);
                holder.statusTxt = (TextView)convertView.findViewById(R.id.item1_txt);
                holder.item2Layout = (ViewGroup)convertView.findViewById(R.id.item2_layout);
                holder.item1Layout = (ViewGroup)convertView.findViewById(R.id.item1_layout);
                holder.addLayout = (ViewGroup)convertView.findViewById(R.id.add_layout);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
                // A recycled row still holds the sub-rows of the entry it showed before, so they
                // are removed before this entry's sub-rows are added.
                holder.item2Layout.removeAllViews();
            }

            // Both branches set both visibilities, because a recycled row may have been showing
            // the other layout.
            if ("add#".equals(mesh.getDevice_name())){
                holder.item1Layout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
            }else {
                holder.item1Layout.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.GONE);
            }

            // RSSI bands: below 20 is red, 20 to 44 is orange, and anything else is green. For
            // example, "30" gives orange, "45" gives green, and a null RSSI gives green.
            if ((mesh.getChild_rssi() != null) && (Integer.parseInt(mesh.getChild_rssi()) < 20)){
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
            }else if ((mesh.getChild_rssi() != null) && (Integer.parseInt(mesh.getChild_rssi()) < 45)){
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
            }else {
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
            }

            // Status "1" replaces the RSSI colour with the off icon. Such entries also ignore taps
            // below.
            if("1".equals(mesh.getStatus())){
                holder.statusImg.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
            }


            // An entry without a name shows none, not the name of the entry the row showed before.
            if (mesh.getDevice_name() != null){
                holder.meshName.setText(mesh.getDevice_name());
            } else {
                holder.meshName.setText("");
            }


            if (mesh.getList() != null){

                // Each nested entry gets a newly inflated item2 view; these sub-rows are never
                // recycled.
                for(int i=0;i<mesh.getList().size();i++){

                    final MeshEntry dev = mesh.getList().get(i);

                    View view = LayoutInflater.from(mContext).inflate(R.layout.mesh_list_item2,null);
                    ImageView imageViewStatus = (ImageView)view.findViewById(R.id.item2_img);
                    ImageView imageViewLine = (ImageView)view.findViewById(R.id.mesh_line_2);
                    TextView meshName = (TextView)view.findViewById(R.id.item2_name);

                    meshName.setText(dev.getDevice_name());

                    // Uses the same RSSI bands and status override as the parent row.
                    if ((dev.getChild_rssi() != null) && (Integer.parseInt(dev.getChild_rssi()) < 20)){
                        imageViewStatus.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_red));
                    }else if ((dev.getChild_rssi() != null) && (Integer.parseInt(dev.getChild_rssi()) < 45)){
                        imageViewStatus.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_orange));
                    }else {
                        imageViewStatus.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_green));
                    }

                    if("1".equals(dev.getStatus())){
                        imageViewStatus.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_status_off));
                    }


                    // Connector image: the last sub-row gets mesh_line_2 and the others get
                    // mesh_line_1. With three sub-rows, indexes 0 and 1 use line_1 and index 2
                    // uses line_2.
                    if (mesh.getList().size() == (i+1)){
                        imageViewLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_2));
                    }else {
                        imageViewLine.setImageDrawable(getResources().getDrawable(R.mipmap.mesh_line_1));
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own final dev. Entries marked off open
                            // nothing.
                            if ("1".equals(dev.getStatus())){
                                return;
                            }
                            Intent intent = new Intent(mContext,MeshInfoActivity.class);
                            intent.putExtra("mac",dev.getMac_address());
                            intent.putExtra("role",getResources().getString(R.string.agent));
                            intent.putExtra("name",dev.getDevice_name());
                            startActivity(intent);
                        }
                    });

                    holder.item2Layout.addView(view);

                }
            }
            // Listeners are set again on every bind, so a recycled row acts on the entry now at
            // this position, not the one it first showed.
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,MeshAddActivity.class);
                    startActivity(intent);
                }
            });
            // List rows always pass the agent role, while the activity's controller tile passes
            // the controller role.
            holder.item1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(mesh.getStatus())){
                        return;
                    }
                    Intent intent = new Intent(mContext,MeshInfoActivity.class);
                    intent.putExtra("mac",mesh.getMac_address());
                    intent.putExtra("role",getResources().getString(R.string.agent));
                    intent.putExtra("name",mesh.getDevice_name());
                    startActivity(intent);
                }
            });


            return convertView;
        }


        /**
         * Child views are looked up once per inflated row and kept in its tag.
         */
        class ViewHolder {
            TextView meshName;
            TextView statusTxt;
            ImageView statusImg;

            ViewGroup item2Layout;
            ViewGroup item1Layout;
            ViewGroup addLayout;
        }

    }



}
