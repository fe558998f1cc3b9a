/*
 * Shows the signed-in user's submitted feedback and any customer-service replies as a list.
 * initData attaches an adapter and then fires one asynchronous GET built from the stored uid and
 * token. A successful reply whose body is a JSON array becomes opinionList, and the adapter is
 * told to redraw. The adapter reads opinionList directly, so the network callback and the list
 * rendering share that one field.
 */
package com.zalmedex.lankao.act.wode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的意见反馈界面
 */

public class MyOpinionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MyOpinionActivity.class.getSimpleName();
    private ListView lv_opinion;
    private OpinionAdapter opinionAdapter;
    /**
     * Null until a successful response with an array body arrives; the adapter treats null as zero
     * rows.
     */
    private ArrayNode opinionList;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_opinion;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_opinion);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"我的意见反馈",false,true);
        lv_opinion = (ListView) findViewById(R.id.lv_opinion);
    }

    @Override
    public void initData() {
        //初始化适配器
        opinionAdapter = new OpinionAdapter();
        // The adapter is set before the request starts, so opinionAdapter is never null when the
        // response callback calls notifyDataSetChanged.
        lv_opinion.setAdapter(opinionAdapter);
        getOpinion();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        // Only the top bar's back button is handled; clicks from any other id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    //获取我的意见反馈的数据
    private void getOpinion() {
        String opinionUrl = MIO.getOpinion(ConsUtils.getUid(), ConsUtils.getToken());
        //请求数据
        OkHttp3.getAsync(opinionUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {//网络连接异常
                //提醒连接异常
                ErrorU.toastError(MyOpinionActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // The success flag picks the branch: true means display the body, false means show
                // the server's msg text.
                boolean success = jsonNode.get("success").asBoolean();
                if (success) {
                    // A non-array body is ignored, so the previous list (or the empty state while
                    // it is still null) stays on screen.
                    if (jsonNode.get("body").isArray()) {
                        opinionList = (ArrayNode) jsonNode.get("body");
                        // This makes the ListView call getCount and getView again, which re-read
                        // the new opinionList.
                        opinionAdapter.notifyDataSetChanged();
                    }
                } else {
                    String errorMsg = jsonNode.get("msg").asText();
                    ToastUtil.showShort(MyOpinionActivity.this, errorMsg);
                }
            }
        });
    }

    //意见反馈适配器
    class OpinionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returning 0 while opinionList is null keeps getView from indexing a missing list
            // before data arrives.
            return opinionList == null ? 0 : opinionList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows from opinionList by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OpinionHolder opinionHolder ;
            // Rows are recycled: a new view is inflated and its child views are cached in a holder
            // only once, and later calls reuse the holder stored in the tag.
            if (convertView == null) {
                //加载item布局
                convertView = View.inflate(MyOpinionActivity.this, R.layout.item_opinion, null);
                opinionHolder = new OpinionHolder();

                opinionHolder.rl_reply = (RelativeLayout) convertView.findViewById(R.id.rl_reply);
                opinionHolder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_createTime);
                opinionHolder.tv_createContent = (TextView) convertView.findViewById(R.id.tv_createContent);
                opinionHolder.tv_replyTime = (TextView) convertView.findViewById(R.id.tv_replyTime);
                opinionHolder.tv_replyContent = (TextView) convertView.findViewById(R.id.tv_replyContent);
                convertView.setTag(opinionHolder);
            } else {
                //获取item的缓存视图
                opinionHolder = (OpinionHolder) convertView.getTag();
            }

            // position is always below getCount(), so opinionList is non-null and this index is in
            // range here.
            JsonNode jsonNode = opinionList.get(position);
            // createtime is read as a long timestamp and formatted by DateUtils.stampToSFM; the
            // reply time below is handled the same way.
            opinionHolder.tv_createTime.setText(DateUtils.stampToSFM(jsonNode.get("createtime").asLong()));
            opinionHolder.tv_createContent.setText(jsonNode.get("content").asText());

            String state = jsonNode.get("state").asText();
            // For "messagestate_0" the reply block is shown and filled. For "messagestate_1" it is
            // hidden. Any other state changes neither the visibility nor the reply texts, so a
            // recycled row keeps what its previous row set.
            if ("messagestate_0".equals(state)) {//已回复
                opinionHolder.rl_reply.setVisibility(View.VISIBLE);
                opinionHolder.tv_replyTime.setText(DateUtils.stampToSFM(jsonNode.get("huifutime").asLong()));
                opinionHolder.tv_replyContent.setText("客服回复：" + jsonNode.get("huifuContent").asText());
            } else if ("messagestate_1".equals(state)) {//未回复
                opinionHolder.rl_reply.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches one row's child views so findViewById runs only when the row is first inflated.
         */
        class OpinionHolder {
            TextView tv_createTime, tv_createContent, tv_replyTime, tv_replyContent;
            RelativeLayout rl_reply;
        }
    }
}
