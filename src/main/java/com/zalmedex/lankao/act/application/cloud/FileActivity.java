/*
 * Folder detail screen with a multi-select mode. A long press on a row, or a tap on a row's
 * iv_quan icon, calls showBlackView(true): it sets isCheckBoxVisible, shows the black_top and
 * black_bottom bars, and makes getView swap each icon for a checkbox. list_checked holds one flag
 * per row and checkCount the number of rows checked; item taps and the select-all toggle update
 * both. tv_cancel and the back key leave the mode through showBlackView(false), which clears every
 * flag. The title is chosen from folderNames by the intent extra position.
 */
package com.zalmedex.lankao.act.application.cloud;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘详情
 */

public class FileActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = FileActivity.class.getSimpleName();
    private RelativeLayout file_upload;
    private RelativeLayout file_loadList;
    private ListView lv_file;
    private TextView tv_cloud_authorize;
    /**
     * Indexed by the position extra from CloudActivity, so only 0 and 1 are valid indexes.
     */
    private String [] folderNames = {"图片文件夹","视频文件夹"};
    private FileAdapter fileAdapter;
    private View footView;
    private RelativeLayout black_top;
    private TextView tv_cancel;
    private TextView tv_checkCount;
    private TextView tv_checkAll;
    private LinearLayout black_bottom;
    private TextView tv_download;
    private TextView tv_delete;
    /**
     * True means the next tv_checkAll press selects every row. It flips on each press and goes
     * back to true when selection mode ends.
     */
    private boolean isCheckAll = true;
    /**
     * getView reads this to show a checkbox or the icon, and the click handlers read it to decide
     * whether taps select rows.
     */
    private boolean isCheckBoxVisible = false;
    /**
     * Changed together with list_checked by the item handler, both select-all branches and
     * showBlackView(false).
     */
    private int checkCount;
    /**
     * Entry i is the checked state of row i. getView reads it by position, so it must hold at
     * least getCount() entries.
     */
    private List<Boolean> list_checked;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_file;
    }

    @Override
    public void initView() {
        // Defaults to 0, the first folder name, when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_file);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,folderNames[position],false,true);

        file_upload = (RelativeLayout) findViewById(R.id.file_upload);
        file_upload.setOnClickListener(this);
        file_loadList = (RelativeLayout) findViewById(R.id.file_loadList);
        file_loadList.setOnClickListener(this);
        lv_file = (ListView) findViewById(R.id.lv_file);
        tv_cloud_authorize = (TextView) findViewById(R.id.tv_cloud_authorize);

        black_top = (RelativeLayout) findViewById(R.id.black_top);
        tv_checkCount = (TextView) findViewById(R.id.tv_checkCount);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_checkAll = (TextView) findViewById(R.id.tv_checkAll);
        tv_checkAll.setOnClickListener(this);
        black_bottom = (LinearLayout) findViewById(R.id.black_bottom);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_download.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        // The footer is added here, before setData sets the adapter, which older ListView versions
        // require; initData then hides it.
        footView = View.inflate(this, R.layout.foot_file, null);
        lv_file.addFooterView(footView);

    }

    @Override
    public void initData() {
        // Must exist before FileAdapter is built, because the constructor adds one false flag per
        // row to it.
        list_checked = new ArrayList<Boolean>();
        fileAdapter = new FileAdapter();
        tv_cloud_authorize.setVisibility(View.VISIBLE);
        footView.setVisibility(View.GONE);
    }

    @Override
    public void setData() {
        lv_file.setAdapter(fileAdapter);
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps only select in selection mode. The checkbox is not clickable, so the tap
                // toggles it through the row's ViewHolder tag and copies the new state into
                // list_checked and checkCount. Example: with two rows checked, checking a third
                // makes the label read 3.
                if (isCheckBoxVisible) {
                    FileAdapter.ViewHolder viewHolder = (FileAdapter.ViewHolder) view.getTag();
                    viewHolder.cb_check.toggle();
                    list_checked.set(position, viewHolder.cb_check.isChecked());
                    if (viewHolder.cb_check.isChecked()) {
                        checkCount += 1;
                    } else {
                        checkCount -= 1;
                    }
                    tv_checkCount.setText("已选中" + checkCount + "个");
                }
            }
        });
        lv_file.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press enters selection mode; in that mode it only logs. Returning true
                // consumes the event, so no item click follows it.
                if (!isCheckBoxVisible) {
                    showBlackView(true);
                } else {
                    Log.e(TAG,"onItemLongClick");
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel has an effect only in selection mode.
                if (isCheckBoxVisible) {
                    showBlackView(false);
                }
                break;
            case R.id.tv_checkAll:
                // The first press sets every flag and sets checkCount to the list size; the next
                // press clears them all and sets it to 0. notifyDataSetChanged then redraws the
                // checkboxes from list_checked.
                if (isCheckAll) {
                    tv_checkAll.setText("全不选");
                    isCheckAll = false;
                    Log.e(TAG,"size:"+list_checked.size());
                    for (int i=0;i<list_checked.size();i++) {
                        list_checked.set(i, true);
                    }
                    checkCount = list_checked.size();
                    tv_checkCount.setText("已选中" + list_checked.size() + "个");
                } else {
                    tv_checkAll.setText("全选");
                    isCheckAll = true;
                    for (int i=0;i<list_checked.size();i++) {
                        list_checked.set(i, false);
                    }
                    checkCount = 0;
                    tv_checkCount.setText("已选中0个");
                }
                fileAdapter.notifyDataSetChanged();
                break;
            // The transfer list opens from here as well as from CloudActivity.
            case R.id.file_loadList:
                startActivity(new Intent(this, LoadListActivity.class));
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    /**
     * Sets the mode flag and redraws the rows first, so getView swaps icons and checkboxes. Hiding
     * also clears every flag, the count, its label and the select-all toggle, so the next time the
     * mode opens it starts empty. Showing changes no flags.
     */
    private void showBlackView(boolean isShow) {
        isCheckBoxVisible = isShow;
        fileAdapter.notifyDataSetChanged();
        if (isShow) {
            black_top.setVisibility(View.VISIBLE);
            black_bottom.setVisibility(View.VISIBLE);
        } else {
            for (int i=0;i<list_checked.size();i++) {
                list_checked.set(i,false);
            }
            checkCount = 0;
            tv_checkCount.setText("已选中0个");
            tv_checkAll.setText("全选");
            isCheckAll = true;
            black_top.setVisibility(View.GONE);
            black_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 选择模式下返回键先退出选择模式
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0&&isCheckBoxVisible) {
            // Only a first, non-repeated back press in selection mode is taken here. It skips
            // super, so the activity stays open, and the next back press is passed to super
            // because the mode is off.
            showBlackView(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The row count comes from size. The constructor seeds list_checked with that many false
     * flags, so getView can read list_checked.get(position) for every row.
     */
    public class FileAdapter extends BaseAdapter {
        private int size =0;
        public FileAdapter () {
            for (int i=0;i<size;i++) {
                list_checked.add(i, false);
            }
            Log.e(TAG,"list_checked.size="+list_checked.size());
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null) {
                convertView = View.inflate(FileActivity.this, R.layout.item_file, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_prePic = (ImageView) convertView.findViewById(R.id.iv_prePic);
                viewHolder.iv_quan = (ImageView) convertView.findViewById(R.id.iv_quan);
                viewHolder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                viewHolder.tv_fileName = (TextView) convertView.findViewById(R.id.tv_fileName);
                viewHolder.tv_fileSize = (TextView) convertView.findViewById(R.id.tv_fileSize);
                viewHolder.tv_fileDate = (TextView) convertView.findViewById(R.id.tv_fileDate);
                viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each bind restores the checkbox from list_checked, because a recycled view still
            // holds the previous row's state. setClickable(false) leaves toggling to the item
            // click handler.
            viewHolder.cb_check.setChecked(list_checked.get(position));
            viewHolder.cb_check.setClickable(false);

            if (isCheckBoxVisible) {
                viewHolder.iv_quan.setVisibility(View.GONE);
                viewHolder.cb_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cb_check.setVisibility(View.GONE);
                viewHolder.iv_quan.setVisibility(View.VISIBLE);
            }

            // Tapping the icon enters selection mode from any row, like a long press does.
            viewHolder.iv_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBlackView(true);
                    isCheckBoxVisible = true;
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Child views cached as the row's tag. getView reads it back for recycled views, and the
         * item click handler reads it to reach the checkbox.
         */
        class ViewHolder {
            ImageView iv_prePic;
            ImageView iv_quan;
            CheckBox cb_check;
            TextView tv_fileName;
            TextView tv_fileSize;
            TextView tv_fileDate;
            RelativeLayout rl_item;
        }

    }
}
