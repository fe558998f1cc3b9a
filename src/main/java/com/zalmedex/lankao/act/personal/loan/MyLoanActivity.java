/*
 * Shows the user's loans in five tabs backed by a ViewPager of MyLoanFragment pages, with counters
 * above them. Loan data comes from a parcelable MyLoan extra on the starting intent or, when that
 * is absent, from an asynchronous GET built from the stored uid and token. dealData puts each loan
 * into the full list and at most one state list, sums the prices of state_5 loans, updates the tab
 * labels and counters, and fills the first page. The other pages are filled only when their tab is
 * selected, from the lists kept in this activity's fields.
 */
package com.zalmedex.lankao.act.personal.loan;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.MyLoanTabAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.custom.widget.MyLoadViewPager;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.fragment.myloan.MyLoanFragment;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyLoanActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyLoanActivity.class.getSimpleName();
    private TabLayout tab_my_loan;
    private MyLoadViewPager vp_my_loan;
    /**
     * Initial labels, shown before any data arrives; setTabText later rewrites each tab by index
     * with its real count, so this order must match setTabText and onTabSelected: all, applying,
     * accepting, refused, loaned.
     */
    private String[] tabs = new String[]{"全部\n(0)", "申请中\n(0)", "受理中\n(0)", "已拒绝\n(0)", "已放款\n(0)"};

    private MyLoanTabAdapter loanAdapter;
    //tabLayout关联的五个Fragment
    private MyLoanFragment fragment0 = new MyLoanFragment();
    private MyLoanFragment fragment1 = new MyLoanFragment();
    private MyLoanFragment fragment2 = new MyLoanFragment();
    private MyLoanFragment fragment3 = new MyLoanFragment();
    private MyLoanFragment fragment4 = new MyLoanFragment();
    /**
     * Page list handed to MyLoanTabAdapter; position i here is page i of the ViewPager, and
     * fragment i is refreshed when tab i is selected.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //holder
    private TextView tv_loan_all;
    private TextView tv_loan_recent;
    private TextView tv_loan_amount;

    //request
    private MyLoan myLoan;
    /**
     * Filled only by dealData: every non-null loan goes into allLoans and into at most one of the
     * four state lists.
     */
    private ArrayList<MyLoan.BodyBean> allLoans;//全部贷款
    private ArrayList<MyLoan.BodyBean> applying;//申请中
    private ArrayList<MyLoan.BodyBean> refuse;//已拒绝
    private ArrayList<MyLoan.BodyBean> loaned;//已放款
    private ArrayList<MyLoan.BodyBean> accepting;//受理中

    /**
     * Sum of getPrice() over state_5 loans. Each += keeps an int and drops any fraction: prices
     * 1000.7 and 500.6 give 1000, then 1500.
     */
    private int allLoan;//全部贷款
    private int recentLoan;//最近贷款

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_loan;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_my_loan);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "我的贷款", false, true);

        tab_my_loan = (TabLayout) findViewById(R.id.tab_my_loan);
        vp_my_loan = (MyLoadViewPager) findViewById(R.id.vp_my_loan);

        tv_loan_all = (TextView) findViewById(R.id.tv_loan_all);
        tv_loan_recent = (TextView) findViewById(R.id.tv_loan_recent);
        tv_loan_amount = (TextView) findViewById(R.id.tv_loan_amount);
    }

    @Override
    public void initData() {
        // Created before setTab installs the listener that reads them and before dealData appends
        // to them.
        allLoans = new ArrayList<>();
        applying = new ArrayList<>();
        refuse = new ArrayList<>();
        loaned = new ArrayList<>();
        accepting = new ArrayList<>();

        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);

        // The adapter must exist before setTab, which attaches it to the ViewPager; setTab also
        // needs tab_my_loan and vp_my_loan from initView.
        loanAdapter = new MyLoanTabAdapter(getSupportFragmentManager(), fragments);
        setTab();

        Intent intent = getIntent();
        if (intent != null) {
            // A MyLoan passed by the caller is sorted directly with no network request; only a
            // missing extra leads to reqMyLoan.
            myLoan = intent.getParcelableExtra("myLoan");
            if (myLoan != null) {
                dealData();
            } else {
                reqMyLoan();
            }
        } else {
            reqMyLoan();
        }
    }

    @Override
    public void setData() {

    }

    private void setTabText() {
        // getTabAt(0..4) relies on the five tabs added by setTab; counts are list sizes, e.g.
        // three state_0 loans give "申请中\n(3)".
        tab_my_loan.getTabAt(0).setText("全部" + "\n(" + allLoans.size() + ")");
        tab_my_loan.getTabAt(1).setText("申请中\n(" + applying.size() + ")");
        tab_my_loan.getTabAt(2).setText("受理中\n(" + accepting.size() + ")");
        tab_my_loan.getTabAt(3).setText("已拒绝\n(" + refuse.size() + ")");
        tab_my_loan.getTabAt(4).setText("已放款\n(" + loaned.size() + ")");

        // The amount field shows how many loans were paid out (state_5), while tv_loan_all shows
        // the summed price held in allLoan.
        tv_loan_amount.setText(loaned.size() + "");
        tv_loan_all.setText(allLoan + "");
    }

    private void setTab() {
        for (String tab : tabs) {
            tab_my_loan.addTab(tab_my_loan.newTab().setText(tab));
        }

        tab_my_loan.setSelectedTabIndicatorColor(Color.parseColor("#f03f59"));
        tab_my_loan.setSelectedTabIndicatorHeight(5);
        tab_my_loan.setTabMode(TabLayout.MODE_FIXED);
        tab_my_loan.setPadding(0, 10, 0, 0);
        tab_my_loan.setTabTextColors(getResources().getColor(R.color.app_gray), getResources().getColor(R.color.app_black));
        vp_my_loan.setAdapter(loanAdapter);

        //设置tab 跟viewPager联动
        vp_my_loan.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_my_loan));
        // Together with the page listener above, this links both ways: swiping moves the tab, and
        // selecting a tab moves the page and pushes that tab's list into its fragment, so a page's
        // data is refreshed whenever it becomes current.
        tab_my_loan.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            //当页面改变的时候执行此方法
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //通过tab得到页面的选项属性，然后设置viewPage当前页面的下标
                vp_my_loan.setCurrentItem(tab.getPosition());
                // Positions follow the tabs array: tab 2 holds accepting (state_1 and state_3),
                // tab 3 holds refused (state_2 and state_4).
                switch (tab.getPosition()) {
                    case 0:
                        fragment0.refreshLoan(allLoans);
                        break;
                    case 1:
                        fragment1.refreshLoan(applying);
                        break;
                    case 2:
                        fragment2.refreshLoan(accepting);
                        break;
                    case 3:
                        fragment3.refreshLoan(refuse);
                        break;
                    case 4:
                        fragment4.refreshLoan(loaned);
                        break;
                    default:
                        break;
                }
            }

            //当页面没有被选择
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求我的贷款列表
     */
    private void reqMyLoan() {
        // Reset before the request so the += in dealData starts from zero instead of a leftover
        // total.
        allLoan = 0;
        String loanUrl = MIO.getMyLoan(ConsUtils.getUid(), ConsUtils.getToken());
        StringUtils.logE(TAG, "loanUrl:" + loanUrl);
        OkHttp3.getAsync(loanUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure no list or label changes, so the tabs keep their "(0)" labels.
                ErrorU.toastError(MyLoanActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The parsed response goes through the same sorting as a MyLoan passed in the
                // intent.
                myLoan = FastJson.parseObject(response, MyLoan.class);
                dealData();
            }
        });
    }

    /**
     * 分类处理我的贷款
     */
    private void dealData() {
        boolean success = myLoan.isSuccess();
        String msg = myLoan.getMsg();
        List<MyLoan.BodyBean> body = myLoan.getBody();
        // When success is false, the server's msg is shown as a toast and nothing is sorted or
        // refreshed.
        if (success) {
            //分类贷款（申请中，受理中，已拒绝，已放款）
            if (body != null) {
                for (int i = 0; i < body.size(); i++) {
                    MyLoan.BodyBean bodyBean = body.get(i);
                    // Null entries are skipped and are not counted in allLoans.
                    if (bodyBean != null) {
                        String state = bodyBean.getState();
                        // Added before the switch, so every non-null loan counts in the 全部 tab
                        // whatever its state; state_6 and states not listed here end up in no
                        // other list.
                        allLoans.add(bodyBean);
                        switch (state) {
                            case "t_order_loan_state_0":
                                applying.add(bodyBean);
                                break;
                            case "t_order_loan_state_1": //受理中
                            case "t_order_loan_state_3":
                                accepting.add(bodyBean);
                                break;
                            case "t_order_loan_state_2": //已拒绝
                            case "t_order_loan_state_4":
                                refuse.add(bodyBean);
                                break;
                            case "t_order_loan_state_6":
                                break;
                            case "t_order_loan_state_5":
                                // Only paid-out loans add to the total shown in tv_loan_all.
                                allLoan += bodyBean.getPrice();
                                loaned.add(bodyBean);
                                break;
                        }
                    }
                }
            }

            // Labels are set after the loop so the counts include every loan; only the first page
            // is filled now, matching tab 0, which is selected by default.
            setTabText();
            fragment0.refreshLoan(allLoans);
        } else {
            ToastUtil.showShort(this, msg);
        }
    }
}
