/*
 * Fills a ListView through BaseActivity's hooks: initView finds the list, initData builds twenty
 * strings, and setData binds them with an ArrayAdapter. setData needs lv_test from initView and
 * items from initData, so it must run after both.
 */
package com.zalmedex.lankao.test;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 测试页：一列简单文字条目。
 */
public class ListviewActivity extends BaseActivity {

    private ListView lv_test;
    private List<String> items = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_listview;
    }

    @Override
    public void initView() {
        lv_test = (ListView) findViewById(R.id.lv_test);
    }

    @Override
    public void initData() {
        // Appends rather than replacing, so a second call would grow the list to 40 items.
        for (int i = 1; i <= 20; i++) {
            items.add("条目" + i);
        }
    }

    @Override
    public void setData() {
        // ArrayAdapter wraps this same list, so later changes to items show only after
        // notifyDataSetChanged.
        lv_test.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
