/*
 * Cloud-space home screen. initView binds the views and fixes the usage bar at 80, and initData
 * attaches a FoldersAdapter to the folder list. A tapped folder opens FileActivity with its list
 * position, and the transfer row opens LoadListActivity.
 */
package com.zalmedex.lankao.act.application.cloud;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.cloud.FoldersAdapter;
import com.zalmedex.lankao.base.BaseActivity;

/**
 * 云空间主页面
 */

public class CloudActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private static final String TAG = CloudActivity.class.getSimpleName();
    private TextView tv_totalSpace;
    private TextView tv_usableSpace;
    private LinearLayout cloudF_upload;
    private LinearLayout cloudF_loadList;
    private ListView lv_folders;
    private FoldersAdapter foldersAdapter;
    private ProgressBar pb_space;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_cloud;
    }

    @Override
    public void initView() {
        cloudF_upload = (LinearLayout) findViewById(R.id.cloudF_upload);
        cloudF_upload.setOnClickListener(this);
        cloudF_loadList = (LinearLayout) findViewById(R.id.cloudF_loadList);
        cloudF_loadList.setOnClickListener(this);
        lv_folders = (ListView) findViewById(R.id.lv_folders);
        tv_totalSpace = (TextView) findViewById(R.id.tv_totalSpace);
        tv_usableSpace = (TextView) findViewById(R.id.tv_usableSpace);
        pb_space = (ProgressBar) findViewById(R.id.pb_space);
        // A constant value; no space figures are computed or shown in this class.
        pb_space.setProgress(80);
    }

    @Override
    public void initData() {
        foldersAdapter = new FoldersAdapter(this);
        lv_folders.setAdapter(foldersAdapter);
        lv_folders.setOnItemClickListener(this);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloudF_upload:
                // Upload does nothing beyond this log line.
                Log.e(TAG,"upload");
                break;
            case R.id.cloudF_loadList:
                Log.e(TAG,"load list");
                startActivity(new Intent(this,LoadListActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // FileActivity uses position as an index into its two folder names, so only positions 0
        // and 1 fit there.
        Intent intent = new Intent(this, FileActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);

    }
}
