/*
 * Shows the notification-message layout; the view, data and load hooks BaseFragment requires are
 * left empty, so it only inflates fragment_notify_msg.
 */
package com.zalmedex.lankao.fragment.other;

import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseFragment;

//通知消息
public class NotifyMsgFragment extends BaseFragment {
    @Override
    public int inflateView() {
        return R.layout.fragment_notify_msg;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void loadData() {

    }
}
