/*
 * Shows the departments and people chosen elsewhere as one list whose rows can be removed, then
 * hands the edited lists back. initView reads both lists from the launching intent and sets
 * allCount to their combined size. PAdapter draws departments first and people after them.
 * showRemoveDialog deletes the confirmed row from whichever list it maps to, decrements allCount
 * and refreshes the list. OK returns both lists with RESULT_CHOICE_DATA; back finishes with no
 * result.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.lianzhengtong.FrameWork;
import com.zalmedex.lankao.custom.widget.TopbarBlack;

import java.util.ArrayList;

public class ManagerPeopleActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_ok;
    private ListView lv_yixuan;
    private PAdapter pAdapter;
    /**
     * Result code under which the edited "peoplesAll" and "bumensAll" extras are returned.
     */
    public static final int RESULT_CHOICE_DATA = 500;
    private ArrayList<FrameWork.BodyBean.UserListBean> peoplesAll;   // 联系人
    private ArrayList<FrameWork.BodyBean.DepListBean> bumensAll;     // 机构
    /**
     * Total row count; initView sets it and each removal lowers it, so it stays equal to
     * peoplesAll.size() + bumensAll.size(), from which both getView and the removal derive person
     * indices.
     */
    private int allCount = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_manager_people;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_manager_people);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "已选人员", false, true);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        lv_yixuan = (ListView) findViewById(R.id.lv_yixuan);
        Bundle bundle = getIntent().getExtras();
        // Read under the same keys that onClick writes back when OK is pressed.
        peoplesAll = (ArrayList<FrameWork.BodyBean.UserListBean>) bundle.getSerializable("peoplesAll");
        bumensAll = (ArrayList<FrameWork.BodyBean.DepListBean>) bundle.getSerializable("bumensAll");
        allCount = peoplesAll.size() + bumensAll.size();
    }

    @Override
    public void initData() {
        pAdapter = new PAdapter();

    }

    @Override
    public void setData() {
        lv_yixuan.setAdapter(pAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("peoplesAll",peoplesAll);
                bundle.putSerializable("bumensAll",bumensAll);
                intent.putExtras(bundle);
                // The lists go back under the keys they arrived with, reflecting every removal
                // confirmed on this screen.
                setResult(RESULT_CHOICE_DATA,intent);
                finish();
                break;
            case R.id.tbb_back:
                // No setResult here, so leaving through back returns no edited lists.
                finish();
                break;
        }
    }

    class PAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per department plus one per person.
            return allCount;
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
            PeoHolder peoHolder;
            if (convertView == null) {
                convertView = View.inflate(ManagerPeopleActivity.this, R.layout.item_yixuan_people,null);
                peoHolder = new PeoHolder();
                peoHolder.view_trans = convertView.findViewById(R.id.view_trans);
                peoHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                peoHolder.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
                peoHolder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
                convertView.setTag(peoHolder);
            } else {
                peoHolder = (PeoHolder) convertView.getTag();
            }
            // Re-bound on every call because a recycled row can be reused at a different position,
            // and the captured position must match the row now shown.
            peoHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveDialog(position);
                }
            });
            // Rows 0 through bumensAll.size()-1 are departments; every later row is a person.
            if (position < bumensAll.size()) {
                peoHolder.tv_name.setText(bumensAll.get(position).getDepName());
                peoHolder.tv_name.setTextSize(18);
                peoHolder.tv_zhiwei.setVisibility(View.GONE);
            } else {
                // People are indexed from the end, so they appear in reverse order: with 2
                // departments and 3 people (allCount 5), position 2 shows person 2 and position 4
                // shows person 0.
                peoHolder.tv_name.setText(peoplesAll.get(allCount - position - 1).getName());
                peoHolder.tv_name.setTextSize(18);
                peoHolder.tv_zhiwei.setVisibility(View.GONE);
            }
            //在第一个人员条目处显示分隔视图
            if (position == bumensAll.size()) {
                peoHolder.view_trans.setVisibility(View.VISIBLE);
            } else {
                // Hiding it explicitly matters because a recycled row may previously have shown
                // the divider.
                peoHolder.view_trans.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the row's child views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        class PeoHolder {
            TextView tv_name;
            TextView tv_zhiwei;
            TextView tv_remove;
            View view_trans;
        }
    }

    //移除人员或机构
    public void showRemoveDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManagerPeopleActivity.this);
        builder.setMessage("您确定要删除这个人或机构吗 ？").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Uses the same position-to-index mapping as getView, so the row the user
                        // confirmed is the one taken out.
                        if (position < bumensAll.size()) {
                            bumensAll.remove(bumensAll.get(position));
                        } else {
                            peoplesAll.remove(peoplesAll.get(allCount - position - 1));

                        }
                        // Decrementing keeps allCount equal to the combined sizes;
                        // notifyDataSetChanged then re-runs getView so later rows shift up and
                        // bind their new positions.
                        allCount--;
                        pAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }
}
