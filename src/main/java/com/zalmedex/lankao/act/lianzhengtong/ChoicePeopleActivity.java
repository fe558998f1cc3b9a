/*
 * Lets the user pick departments and people from an organization tree that is fetched one level at
 * a time, and returns the picks to the calling screen. nextFrame requests the children of a
 * department id and fills bumens and peoples. BumenAdapter lists those in one ListView,
 * departments first and then people, while RecyAdapter shows the breadcrumb of entered
 * departments. Picks made on any level build up in bumensAll and peoplesAll, and entries nested
 * inside a department are dropped when that department is picked; totalData recounts after each
 * change. The confirm button runs getData to build comma-separated id strings and a head count for
 * setResult, and the statistics button hands both lists to ManagerPeopleActivity, whose result
 * replaces them.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.lianzhengtong.RecyAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.lianzhengtong.FrameWork;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择人员的页面
 */
public class ChoicePeopleActivity extends BaseActivity implements  View.OnClickListener,CompoundButton.OnCheckedChangeListener,RecyAdapter.RecycleClickListener{
    private static final String TAG = ChoicePeopleActivity.class.getSimpleName();
    private TextView tv_zuzhijiegou;
    private RecyclerView rcv_bumen;
    private RecyAdapter recyAdapter;
    /**
     * Breadcrumb of the departments entered below the root, outermost first. Its last entry is the
     * level on screen, and it is empty while the root level is shown.
     */
    private List<FrameWork.BodyBean.DepListBean> recyTitles;//动态加载的标题
    /**
     * Departments of the level on screen; they fill adapter rows 0 to bumens.size()-1.
     */
    private List<FrameWork.BodyBean.DepListBean> bumens;//部门列表
    /**
     * People of the level on screen; they fill the rows after the departments, so row p maps to
     * peoples.get(p - bumens.size()).
     */
    private List<FrameWork.BodyBean.UserListBean> peoples;//人员信息
    private BumenAdapter bumenAdapter;
    /**
     * Row positions on the current level that were checked by the select-all box or a row
     * checkbox, always mapped to true. The map is cleared on every load, because positions mean
     * nothing on another level.
     */
    private HashMap<Integer,Boolean> states;//记录
    private CheckBox cb_all;//全选按键
    /**
     * True while the level on screen is wholly selected. Rows then show as checked and locked, and
     * entering a sub-department is blocked.
     */
    private boolean isCheckedAll = false;//默认全选按键是未选中
    private TextView tv_ok,tv_tongji;//确定按键和统计按键

    /**
     * Built by getData as comma-separated uids, then returned under "choice_people".
     */
    private String peopleList = "";//最终的人员列表
    private String organizationList = "";//最终的组织列表
    /**
     * Sent back as the resultCode of setResult when the user confirms.
     */
    public static final int RESULT_CHOICE_PEOPLE = 300;//发布里面接收跳转数据标记
    private static final int MANAGER_PEOPLE_CODE = 1010;//查看已选择的code
    public static final int RESULT_CHOICE_DATA = 500;//查看已选择界面跳回来时的数据接收code
    /**
     * Picks gathered across every level visited, not only the level on screen; row check states
     * are derived from this list and bumensAll.
     */
    private ArrayList<FrameWork.BodyBean.UserListBean> peoplesAll;//所有勾选的人员列表
    private ArrayList<FrameWork.BodyBean.DepListBean> bumensAll;//所有勾选的部门列表
    /**
     * Ids of levels whose select-all box was turned on. getChangeData turns such an id into a
     * department pick once that department appears in a loaded list.
     */
    private List<String> checkedAllIds;
    /**
     * Department id of the level on screen, needed by the select-all box to record which level it
     * applied to.
     */
    private String fatherId;
    /**
     * Head count from the last totalData run. It is returned with the picks.
     */
    private int choice_totalCount = 0;//记录选择人员下的总人数

    @Override
    public int getLayoutResource() {
        return  R.layout.activity_choice_people;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_choice_people);
        topbarBlack.visiable(true,true,"选择人员",false,true );
        topbarBlack.setOnClick(this);
        tv_zuzhijiegou = (TextView) findViewById(R.id.tv_zuzhijiegou);
        tv_zuzhijiegou.setOnClickListener(this);
        rcv_bumen = (RecyclerView) findViewById(R.id.rcv_bumen);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_tongji = (TextView) findViewById(R.id.tv_tongji);
        tv_tongji.setOnClickListener(this);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        cb_all.setOnCheckedChangeListener(this);
        lv_bumen = (ListView) findViewById(R.id.lv_bumen);
    }

    @Override
    public void initData() {
        recyTitles = new ArrayList<FrameWork.BodyBean.DepListBean>();
        bumens = new ArrayList<FrameWork.BodyBean.DepListBean>();
        peoples = new ArrayList<FrameWork.BodyBean.UserListBean>();
        peoplesAll = new ArrayList<FrameWork.BodyBean.UserListBean>();
        bumensAll = new ArrayList<FrameWork.BodyBean.DepListBean>();
        checkedAllIds = new ArrayList<String>();
        states = new HashMap<Integer, Boolean>();
        recyAdapter = new RecyAdapter(ChoicePeopleActivity.this);
        bumenAdapter = new BumenAdapter();
        // A horizontal layout makes the breadcrumb read left to right like a path.
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(ChoicePeopleActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_bumen.setLayoutManager(linearLayoutManager);
        rcv_bumen.setAdapter(recyAdapter);
        recyAdapter.setOnItemClickListener(this);
    }

    @Override
    public void setData() {
        // Relies on bumenAdapter and lv_bumen from initData and initView, then loads the root
        // level.
        lv_bumen.setAdapter(bumenAdapter);
        nextFrame("lkzf");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tbb_back:
                finish();
                break;

            case R.id.tv_zuzhijiegou:
                // An empty breadcrumb means the root is already shown, so no reload is needed.
                if(recyTitles.size()!=0){
                    recyTitles.clear();
                    nextFrame("lkzf");
                }
                break;

            case R.id.tv_ok://按下确定键
                /**跳转数据的发送*/
                getData();
                Intent intent = new Intent();
                intent.putExtra("choice_people",peopleList);
                intent.putExtra("choice_organization",organizationList);
                intent.putExtra("choice_totalCount",choice_totalCount);
                setResult(RESULT_CHOICE_PEOPLE,intent);
                finish();
                break;

            case R.id.tv_tongji://按下统计模块
                Intent intent1 = new Intent(this,ManagerPeopleActivity.class);
                Bundle bundleObject=new Bundle();
                // Both lists go over as Serializable extras. The statistics screen may edit them
                // and send them back, which onActivityResult picks up.
                bundleObject.putSerializable("peoplesAll", peoplesAll);
                bundleObject.putSerializable("bumensAll",bumensAll);
                intent1.putExtras(bundleObject);
                startActivityForResult(intent1,MANAGER_PEOPLE_CODE);
                break;
        }
    }

    /**
     * 请求接口加载显示数据
     */
    private void nextFrame(final String fatherId) {
        // The old level is wiped and redrawn before the request, so its rows and position-based
        // states cannot show against the new level while loading.
        isCheckedAll = false;//默认是未全选状态
        this.fatherId = fatherId;
        bumens.clear();
        peoples.clear();
        states.clear();
        bumenAdapter.notifyDataSetChanged();
        String url = LZTIO.getNextFrame(fatherId);
        StringUtils.logE(TAG,url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ChoicePeopleActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                // A null body leaves the level empty, and a failed response only shows the server
                // message.
                FrameWork frameWork = FastJson.parseObject(response, FrameWork.class);
                boolean success = frameWork.isSuccess();
                String msg = frameWork.getMsg();
                if (success) {
                    FrameWork.BodyBean body = frameWork.getBody();
                    if (body != null) {
                        /**设置全选*/
                        cb_all.setChecked(isFatherIdExist(fatherId)==-1?false:true);
                        isCheckedAll = isFatherIdExist(fatherId)==-1?false:true;

                        bumens.addAll(body.getDepList());
                        peoples.addAll(body.getUserList());
                        /**改变全选按键相对应的数据*/
                        getChangeData();
                        bumenAdapter.notifyDataSetChanged();
                        recyAdapter.refresh(recyTitles);
                        /**人员和部门进行统计的方法，实时更新*/
                        totalData();
                    }
                } else {
                    ToastUtil.showShort(ChoicePeopleActivity.this, msg);
                }
            }
        });
    }

    /**
     * 做参照操作的数据：list
     */
    private ListView lv_bumen;

    /**
     * 全选按键
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to a real touch; programmatic setChecked calls from nextFrame must not add
        // or remove picks.
        if (buttonView.isPressed()){
            // Row index i covers both lists. With 2 departments and 3 people, totalSize is 5, i=1
            // is bumens.get(1) and i=3 is peoples.get(3-2)=peoples.get(1).
            int totalSize = bumens.size()+peoples.size();//总数
            isCheckedAll = isChecked;
            if (isChecked){//如果选择直接全部选中
                for (int i = 0; i < totalSize; i++) {
                    states.put(i,true);
                    /**记录所有选中的部门*/
                    if (bumens.size()>i){//代表当前是部门列表
                        String dpid = bumens.get(i).getDepid();
                        if(isBumenExist(dpid)==-1){
                            bumensAll.add(bumens.get(i));
                        }
                        /**删除所有选中部门下的用户*/
                        deleData(bumens.get(i));
                    }else { /**记录所有选中的都是用户*/
                        String uid = peoples.get(i-bumens.size()).getUid();
                        if (ispeopleExist(uid)==-1){
                            peoplesAll.add(peoples.get(i-bumens.size()));
                        }
                    }
                }
                // The level id is remembered so the level can be folded into a single department
                // pick when the user moves back up.
                if (isFatherIdExist(fatherId)==-1){
                    checkedAllIds.add(fatherId);//父级部门
                }
            }else {
                for (int i = 0; i < totalSize; i++) {
                    states.remove(i);
                    if (bumens.size()>i){//代表当前是部门列表
                        String dpid = bumens.get(i).getDepid();
                        if(isBumenExist(dpid)!=-1){
                            // isBumenExist is called again to get the index of the existing entry,
                            // which is then removed by object.
                            bumensAll.remove(bumensAll.get(isBumenExist(dpid)));
                            Log.e(TAG, "onCheckedChanged: " );
                        }
                    }else {
                        String uid = peoples.get(i-bumens.size()).getUid();
                        if (ispeopleExist(uid)!=-1){
                            peoplesAll.remove(peoplesAll.get(ispeopleExist(uid)));
                        }
                    }
                }

                if (isFatherIdExist(fatherId)!=-1){
                    checkedAllIds.remove(fatherId);//父级部门
                }
            }
            bumenAdapter.notifyDataSetChanged();
            /**人员和部门进行统计的方法，实时更新*/
            totalData();
        }
    }

    /**
     * 人员和部门进行统计的方法，实时更新
     * 选择人员保存的数据有所有选中的部门(部门名称和数量)和人员(用户名)
     * 增加一个部门下的人员总数
     */
    private void totalData(){
        // Each picked department adds its whole head count, and each single person adds one. For
        // example, departments of 5 and 3 people plus 2 people give 10, shown with 2 departments.
        int totalCount = 0;
        for (int i = 0; i < bumensAll.size(); i++) {
            totalCount=totalCount+bumensAll.get(i).getPeopleNum();
        }
        totalCount = totalCount+peoplesAll.size();
        tv_tongji.setText("已选择："+totalCount+"人，涉及"+bumensAll.size()+"个部门");
        choice_totalCount = totalCount;
    }


    /**
     * 动态加载标题
     * @param view
     * @param position 标题的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        // Tapping title p keeps titles 0..p and loads title p's children. With 3 titles and p=0,
        // indices 2 and 1 are removed. Tapping the last title does nothing, because it is already
        // shown.
        int firstRemove = position+1;
        if (firstRemove<recyTitles.size()){
            for (int i = recyTitles.size()-1; i > position; i--) {
                recyTitles.remove(i);
            }
            recyAdapter.refresh(recyTitles);
            FrameWork.BodyBean.DepListBean depListBean = recyTitles.get(position);
            /**请求下一层级数据*/
            nextFrame(depListBean.getDepid());
        }
    }

    /**
     * 部门的适配器
     */
    class BumenAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return bumens.size()+peoples.size();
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
            final int bumenSize = bumens!=null?bumens.size():0;
            final PeoHolder holder;
            if (convertView==null){
                convertView = View.inflate(ChoicePeopleActivity.this, R.layout.item_fabu_bumen,null);
                holder = new PeoHolder();
                holder.view = convertView.findViewById(R.id.view);
                holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
                holder.cb_bumen = (CheckBox) convertView.findViewById(R.id.cb_bumen);
                holder.tv_next_level = (TextView) convertView.findViewById(R.id.tv_next_level);
                holder.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
                convertView.setTag(holder);
            }else {
                holder = (PeoHolder) convertView.getTag();
            }
            holder.cb_bumen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Rows are recycled and setChecked is called during binding below, so only
                    // real presses may change the picks.
                    if (buttonView.isPressed()) {
                        if(isChecked){
                            states.put(position,isChecked);
                            holder.tv_next_level.setClickable(false);
                            holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_gray));
                            /**记录所有选中的部门*/
                            if (bumenSize>position){//代表当前是部门列表
                                String dpid = bumens.get(position).getDepid();
                                if(isBumenExist(dpid)==-1){
                                    bumensAll.add(bumens.get(position));
                                }

                                /**删除所有选中部门下的用户*/
                                deleData(bumens.get(position));
                            }else { /**记录所有选中的都是用户*/
                                String uid = peoples.get(position-bumenSize).getUid();
                                if (ispeopleExist(uid)==-1){
                                    peoplesAll.add(peoples.get(position-bumenSize));
                                }
                            }
                        }else {
                            states.remove(position);
                            holder.tv_next_level.setClickable(true);
                            holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_blue));
                            if (bumenSize>position){//代表当前是部门列表
                                String dpid = bumens.get(position).getDepid();
                                if(isBumenExist(dpid)!=-1){
                                    bumensAll.remove(bumensAll.get(isBumenExist(dpid)));
                                }
                                // Unchecking a department also clears anything nested under it.
                                deleData(bumens.get(position));
                            }else { /**记录所有选中的都是用户*/
                                String uid = peoples.get(position-bumenSize).getUid();
                                if (ispeopleExist(uid)!=-1){
                                    peoplesAll.remove(peoplesAll.get(ispeopleExist(uid)));
                                }
                            }
                        }
                        /**人员和部门进行统计的方法，实时更新*/
                        totalData();
                    }
                }
            });
            /**线条的显示*/
            if (position==bumenSize&&bumenSize!=0){
                holder.view.setVisibility(View.VISIBLE);
            }else {
                holder.view.setVisibility(View.GONE);
            }

            if (position<bumenSize){//部门列表
                holder.ll_right.setVisibility(View.VISIBLE);
                holder.tv_zhiwei.setVisibility(View.GONE);
                holder.cb_bumen.setText("  "+bumens.get(position).getDepName()+"("+bumens.get(position).getPeopleNum()+"人)");//设置为部门数据
                holder.tv_next_level.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering a sub-department pushes it onto the breadcrumb before loading,
                        // so onItemClick and the title bar stay in step with the level shown.
                        if(!isCheckedAll){
                            recyTitles.add(bumens.get(position));
                            nextFrame(bumens.get(position).getDepid());
                        }

                    }
                });
            }else {//人员列表
                holder.ll_right.setVisibility(View.GONE);
                holder.tv_zhiwei.setVisibility(View.VISIBLE);
                holder.cb_bumen.setText("  "+peoples.get(position-bumenSize).getName());//设置为人员数据
                // The person row's second text shows that person's depid.
                holder.tv_zhiwei.setText(peoples.get(position-bumenSize).getDepid());
            }
            /**判断全选按键是否按下*/
            if (isCheckedAll){
                boolean isall;
                // An empty states map counts as all selected. This covers a level loaded while its
                // id is in checkedAllIds, since nextFrame clears states but still turns isCheckedAll on.
                isall = states.size()==0||states.get(position)!=null;
                // In select-all mode the checkbox cannot be clicked, and only checked rows keep
                // tv_next_level clickable.
                holder.cb_bumen.setChecked(isall);
                holder.cb_bumen.setClickable(false);
                holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_gray));
                holder.tv_next_level.setClickable(isall);
            }else {
                // Check state comes from bumensAll and peoplesAll rather than states, so picks
                // made earlier still show when the user returns to a level. A picked department is
                // greyed, and tv_next_level cannot be clicked.
                holder.cb_bumen.setClickable(true);
                if (bumenSize>position){//部门列表
                    String dpid = bumens.get(position).getDepid();
                    holder.cb_bumen.setChecked(isBumenExist(dpid)==-1?false:true );
                    holder.tv_next_level.setClickable(isBumenExist(dpid)==-1?true:false);
                    if(isBumenExist(dpid)!=-1){
                        holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_gray));
                    }else {
                        holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_blue));
                    }
                }else {
                    String uid = peoples.get(position-bumenSize).getUid();
                    holder.cb_bumen.setChecked(ispeopleExist(uid)==-1?false:true);
                    holder.tv_next_level.setClickable(ispeopleExist(uid)==-1?true:false);
                    if(ispeopleExist(uid)!=-1){
                        holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_gray));
                    }else {
                        holder.tv_next_level.setTextColor(getResources().getColor(R.color.app_blue));
                    }
                }
            }
            return convertView;
        }
        class PeoHolder{
            LinearLayout ll_right;
            CheckBox cb_bumen;
            TextView tv_next_level,tv_zhiwei;
            View view;
        }
    }

    /**
     * Linear search by depid that returns the index in bumensAll, or -1. Callers use it both as a
     * membership test and as a position for removal.
     */
    public int isBumenExist(String dpid){
        for (int i = 0; i < bumensAll.size(); i++) {
            if (bumensAll.get(i).getDepid().equals(dpid))
                return i;
        }
        return -1;
    }

    /**
     * Linear search by uid that returns the index in peoplesAll, or -1, and is used the same way
     * as isBumenExist.
     */
    public int ispeopleExist(String uid){
        for (int i = 0; i < peoplesAll.size(); i++) {
            if (peoplesAll.get(i).getUid().equals(uid))
                return i;
        }
        return -1;
    }

    /**
     * Returns the index of fatherId in checkedAllIds, or -1 if it is not there.
     */
    public int isFatherIdExist(String fatherId){
        for (int i = 0; i < checkedAllIds.size(); i++) {
            if (checkedAllIds.get(i).equals(fatherId))
                return i;
        }
        return -1;
    }
    /**
     * 最外层全选后，请求接口更新数据
     */
    public void getChangeData(){
        // Each id in checkedAllIds is a level whose select-all was turned on. When that department shows up
        // in the loaded list, it is added as one selection, and the entries nested under it are
        // removed. checkedAllIds is cleared afterwards, so this happens once.
        if (checkedAllIds.size()>0){
            for (int i = 0; i < checkedAllIds.size(); i++) {
                // A level that is already picked as a department is skipped, so no duplicate entry
                // is added.
                if (isBumenExist(checkedAllIds.get(i))==-1){
                    for (int j = 0; j < bumens.size(); j++) {
                        if (checkedAllIds.size()>0&&bumens.get(j).getDepid().equals(checkedAllIds.get(i))){
                            bumensAll.add(bumens.get(j));
                            for (int l = 0; l <bumensAll.size(); l++) {
                                // A department counts as nested when its depid contains the picked
                                // depid without being equal to it. The l-- keeps the loop from
                                // skipping the element that shifts into the removed slot.
                                if (bumensAll.get(l).getDepid().contains(bumens.get(j).getDepid())&&!bumensAll.get(l).getDepid().equals(bumens.get(j).getDepid())){
                                    bumensAll.remove(bumensAll.get(l));
                                    l--;
                                }
                            }
                            for (int k = 0; k <peoplesAll.size(); k++) {
                                if (peoplesAll.get(k).getDepid().equals(bumens.get(j).getDepid())){
                                    peoplesAll.remove(peoplesAll.get(k));
                                    k--;
                                }
                            }
                        }
                    }
                }
            }
            checkedAllIds.clear();
        }
    }
    /**
     * 删除已经存在的数据
     */
    private void deleData(FrameWork.BodyBean.DepListBean depListBean){
        // Same nesting rule as in getChangeData: departments whose depid contains this depid but
        // is not equal to it are dropped. People are dropped when their depid equals or contains
        // it; the index is stepped back after each removal.
        for (int l = 0; l <bumensAll.size(); l++) {
            if (bumensAll.get(l).getDepid().contains(depListBean.getDepid())&&!bumensAll.get(l).getDepid().equals(depListBean.getDepid())){
                bumensAll.remove(bumensAll.get(l));
                l--;
            }
        }
        for (int k = 0; k <peoplesAll.size(); k++) {
            if (peoplesAll.get(k).getDepid().equals(depListBean.getDepid())||peoplesAll.get(k).getDepid().contains(depListBean.getDepid())){
                peoplesAll.remove(peoplesAll.get(k));
                k--;
            }
        }
    }

    /**
     * 保存本地的数据，所有已经选中的数据，
     */
    public void getData(){
        /**人员字符串的拼接*/
        if (peoplesAll.size()>0){
            // Each uid is followed by a comma, and the last comma is cut off, so uids a and b give
            // "a,b".
            for (int i = 0; i < peoplesAll.size(); i++) {
                peopleList = peopleList + peoplesAll.get(i).getUid()+",";
            }
            peopleList = peopleList.substring(0,peopleList.length()-1);
        }else {
            peopleList = "";
        }

        /**部门字符串的拼接*/
        if (bumensAll.size()>0){
            for (int j = 0; j < bumensAll.size(); j++) {
                organizationList = organizationList + bumensAll.get(j).getDepid()+",";
            }
            organizationList= organizationList.substring(0,organizationList.length()-1);
        }else {
            organizationList = "";
        }
        /**
         * 当前的登录者属于部门，那么不做处理
         * 当不属于部门时发布者应该自动添加进去
         * 判断是否当前用户属于当前部门
         * 切割部门列表进行判断
         */
        boolean haveMyDep = false;
        String myDepid =ConsUtils.getLztDepid();//获取当前用户的部门信息
        // "".split(",") gives one empty string, and every depid startsWith "", so without this
        // guard an empty pick would wrongly mark the user's department as covered.
        String[] bumens = organizationList.isEmpty() ? new String[0] : organizationList.split(",");
        for (int i = 0; i <bumens.length; i++) {
            // The user counts as covered when their depid starts with a picked depid, which
            // matches the nesting rule used elsewhere.
            if (myDepid.startsWith(bumens[i])){//如果包含
                haveMyDep = true;
                break;
            }
        }
        boolean haveMe = false;
        String lzt_uid = ConsUtils.getLztUid();//获取当前登录的用户的UID
        // If no picked department covers the current user, their uid is added to the people unless
        // it is already there.
        if (!haveMyDep){
            String[] rens = peopleList.split(",");
            for (int j = 0; j < rens.length; j++) {//如果包含
                if (rens[j].equals(lzt_uid)){
                    haveMe = true;
                    break;
                }
            }
            if (!haveMe){
                // With no people picked, the uid is used alone, so the list never starts with a
                // comma.
                peopleList = peopleList.isEmpty() ? lzt_uid : peopleList+","+lzt_uid;
            }
        }
    }

    /**
     * 重写回调，接收人员列表数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data returned by the statistics screen started with MANAGER_PEOPLE_CODE is used.
        if (resultCode==RESULT_CHOICE_DATA&&requestCode==MANAGER_PEOPLE_CODE&&data!=null){
            //点击统计里面的数据返回
            Bundle bundleObject = data.getExtras();//数据重组覆盖
            peoplesAll.clear();
            bumensAll.clear();
            // The returned lists replace the local picks. The adapter redraw then re-derives each
            // row's check state from them, and totalData recounts.
            peoplesAll = (ArrayList<FrameWork.BodyBean.UserListBean>) bundleObject.getSerializable("peoplesAll");
            bumensAll = (ArrayList<FrameWork.BodyBean.DepListBean>) bundleObject.getSerializable("bumensAll");
            bumenAdapter.notifyDataSetChanged();
            totalData();
        }
    }
}
