/*
 * Shows the string passed under the "text" argument in one TextView; arguments must be set before
 * initData runs, since getArguments returns null otherwise.
 */
package com.zalmedex.lankao.fragment.new_digital;

import android.view.View;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseFragment;

public class DigitalChildTwo extends BaseFragment {
    private TextView tv_two;

    @Override
    protected int inflateView() {
        return R.layout.fragment_digital_two;
    }

    @Override
    protected void initView(View view) {
        tv_two = (TextView) view.findViewById(R.id.tv_two);
    }

    @Override
    protected void initData() {
        String text = getArguments().getString("text");
        tv_two.setText(text);
    }

    @Override
    protected void loadData() {

    }
}
