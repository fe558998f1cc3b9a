/*
 * Shows a grid of a user's applications for one certificate type, chosen by the "id_type", "gd_id"
 * and "bName" extras. initData calls getData. For type "61" it posts the stored uid, token and id
 * number to the crime-record endpoint; for any other type it GETs the person-detail list. Each
 * successful reply picks either the grid or the empty text and fills dataBody, which GridAdapter
 * draws, with setImage picking each icon from typeid and the cell's state. Taps open a detail
 * screen, and the reapply button opens the edit screen and closes this one. initView must run
 * before initData, because requestNeed sends the uId and token that initView reads.
 */
package com.zalmedex.lankao.act.certificates.applied;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.edit.DocumentUp;
import com.zalmedex.lankao.act.certificates.edit.EditCrimeActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.CrimeNo;
import com.zalmedex.lankao.bean.user.PersonDetail;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.TopbarWhite;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener for both the top bar and the reapply button, so both kinds of
 * click end up in onClick.
 */
public class DocumentListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag passed to every StringUtils.logE call in this class.
     */
    private static final String TAG = DocumentListActivity.class.getSimpleName();

    private MGridView gv_certi;
    private TextView tv_empty;
    /**
     * uId and token come from SPUtils in initView. typeid, gd_id and name come from the launching
     * intent in getData, and then drive the request, the icons, the titles and the extras passed
     * on.
     */
    private String uId, token, typeid, gd_id, name;
    /**
     * Created along with the activity, so it already exists when initData attaches it. It reads
     * dataBody through the field on every call, so it always follows whichever list the field
     * refers to at that moment.
     */
    private GridAdapter adapter = new GridAdapter();
    /**
     * Backing list of the grid. setDetail swaps in the server's list, while setDetailCrime clears
     * it and copies entries in.
     */
    private List<PersonDetail.JsonarrayBean> dataBody = new ArrayList<>();
    /**
     * Set only by a successful, non-empty "61" reply. The click listener indexes it by grid
     * position.
     */
    private List<CrimeNo.BodyBean> crimeRecords;//无犯罪记录证明
    /**
     * Rebuilt on each setDetailCrime call and then copied into dataBody.
     */
    private ArrayList<PersonDetail.JsonarrayBean> dataBody1;//无犯罪记录证明
    /**
     * Holds the last intent that gotoEditView built and started.
     */
    private Intent intent;
    private Button btn_reapply;

    @Override
    public int getLayoutResource() {
        // Layout providing tbw_identity, btn_reapply, gv_certi and tv_empty, all looked up in
        // initView.
        return R.layout.activity_document_list;
    }

    @Override
    public void initView() {
        // The top bar registers this activity as its click handler, and onClick finishes the
        // screen on R.id.tbw_back.
        topbarWhite = (TopbarWhite) findViewById(R.id.tbw_identity);
        topbarWhite.setOnClick(this);
        // An empty string is the default when nothing is stored, and requestNeed then sends it as
        // it is.
        uId = SPUtils.getString("uid", "");
        token = SPUtils.getString("token", "");
        // The reapply button reaches gotoEditView through onClick.
        btn_reapply = (Button) findViewById(R.id.btn_reapply);
        btn_reapply.setOnClickListener(this);

        gv_certi = (MGridView) findViewById(R.id.gv_certi);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

    }

    /**
     * Silences the lint warning for the concatenated text that setText receives below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // Must come before the two lines that use name, since getData is where name is read from
        // the intent. Any network reply arrives later, through the callbacks that getData
        // registers.
        getData();
        topbarWhite.visiable(true, true, name, false);

        // Attached even while the list is still empty; the replies later call
        // notifyDataSetChanged.
        gv_certi.setAdapter(adapter);

        gv_certi.setOnItemClickListener(new CertiItemListener());

        // If the bName extra is missing, name is null and string concatenation puts "null" into
        // this text.
        tv_empty.setText("您尚未认证"+name+"，快去认证吧~");
    }



    /**
     * Left empty; all loading starts from initData.
     */
    @Override
    public void setData() {

    }

    private void getData() {
        // Reads the extras of the intent that started this activity. This local variable hides the
        // intent field.
        Intent intent = getIntent();
        typeid = intent.getStringExtra("id_type");
        gd_id = intent.getStringExtra("gd_id");
        name=intent.getStringExtra("bName");
        // typeid must not be null here, because equals is called on it directly. Type "61" uses
        // its own records endpoint; every other type uses getDocument with the callback below.
        if (typeid.equals("61")) {//  无犯罪记录证明
            requestNeed();
        } else {
            getDocument(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure logs and lets ErrorU show the error, and the views keep
                    // whatever visibility they had.
                    StringUtils.logE(TAG, "获取数据失败");
                    ErrorU.toastError(DocumentListActivity.this, e);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The null checks below cover a null parse result, so code and body1 fall back
                    // to null and the failure branch runs.
                    PersonDetail document = FastJson.parseObject(response, PersonDetail.class);
                    String code = document == null ? null : document.getCode();
                    List<PersonDetail.JsonarrayBean> body1 = document == null ? null : document.getJsonarray();
                    // Only code "0" with a list counts as success. An empty list then shows the empty
                    // text; any other reply only logs and toasts, leaving both views as they were.
                    if ("0".equals(code) && body1 != null) {
                        // Each branch sets both views, so whichever one was showing before gets
                        // replaced.
                        if (body1.size() == 0){
                            gv_certi.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }else {
                            gv_certi.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            // Hands the reply list itself to the grid; see setDetail.
                            setDetail(body1);
                        }

                    } else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(DocumentListActivity.this, "获取数据失败");
                    }

                }
            });
        }
    }

    /**
     * 获取无犯罪记录证明的申请记录
     */
    private void requestNeed() {
        // Form fields for the POST: uid, token, and the stored id number sent under "sfzNo".
        Map<String, String> params = new HashMap<>();
        params.put("uid",uId);
        params.put("token",token);
        final String idNum = SPUtils.getString("id_num", "");
        params.put("sfzNo",idNum);
        String cailiaoUrl = MIO.getCrimeNo();
        StringUtils.logE(TAG, cailiaoUrl);
        // Posts asynchronously with this activity passed in, and the views are updated from the
        // callback.
        OkHttp3.postAsync(cailiaoUrl, this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows ErrorU's message, and the views stay as they were.
                ErrorU.toastError(DocumentListActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                CrimeNo crimeNo = FastJson.parseObject(response, CrimeNo.class);
                // A null parse result or a false isSuccess falls through silently, with no message
                // and no change to the views.
                if (crimeNo != null) {
                    boolean success = crimeNo.isSuccess();
                    if (success) {
                        // getBody must not be null here, since size is called on it. An empty body
                        // shows the empty text instead of the grid.
                        if (crimeNo.getBody().size()==0){
                            gv_certi.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        }else {
                            gv_certi.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            // Kept so the click listener can hand the full record at a tapped
                            // position to CrimeActivity.
                            crimeRecords = crimeNo.getBody();
                            setDetailCrime(crimeRecords);
                        }

                    }
                }
            }
        });
    }

    /**
     * Turns each record into a grid item with type "61" and the record's status copied as the
     * state. Order is preserved, so with 3 records, grid cell 1 maps to crimeRecords.get(1).
     */
    public void setDetailCrime(List<CrimeNo.BodyBean> crime) {
        dataBody1 = new ArrayList<>();
        for (int i = 0; i < crime.size(); i++) {
            PersonDetail.JsonarrayBean jsonarrayBean = new PersonDetail.JsonarrayBean();
            jsonarrayBean.setTypeid("61");
            jsonarrayBean.setState(crime.get(i).getStatus());
            dataBody1.add(jsonarrayBean);
        }
        // Replaces the previous contents instead of appending to them. For example, a reply of 3
        // records followed by one of 2 leaves 2 cells, not 5.
        dataBody.clear();
        dataBody.addAll(dataBody1);
        // Makes the grid call getCount again and redraw every visible cell.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the GET URL from the stored uid and the current typeid, so typeid must already be
     * set, as getData does. The caller supplies the callback that parses the reply.
     */
    public void getDocument(StringCallback stringCallback) {
        String uid = SPUtils.getString("uid","");
        String locateUrl = MIO.getPersonDetail(uid, typeid);
        StringUtils.logE(TAG, locateUrl);
        OkHttp3.getAsync(locateUrl, this, stringCallback);
    }

    @Override
    public void onClick(View v) {
        // Only the back id and the reapply button do anything; other ids are ignored.
        switch (v.getId()) {
            case R.id.tbw_back:
                finish();
                break;
            case R.id.btn_reapply:
                gotoEditView();
                break;

        }
    }

    private void gotoEditView() {
        // Type "61" edits through EditCrimeActivity and every other type through DocumentUp. Both
        // receive the same type and gd_id extras.
        if ("61".equals(typeid)) {
            intent = new Intent(this, EditCrimeActivity.class);
            intent.putExtra("id_type", typeid);
            intent.putExtra("gd_id", gd_id);
            startActivity(intent);
        } else {
            intent = new Intent(this, DocumentUp.class);
            intent.putExtra("id_type", typeid);
            intent.putExtra("gd_id", gd_id);
            startActivity(intent);
        }
        // Finishing after the start removes this list from the back stack, so pressing back on the
        // edit screen skips it.
        finish();
    }


    public void setDetail(List<PersonDetail.JsonarrayBean> details) {

            // Points dataBody at the given list rather than copying it. From then on, changes to
            // that list show in the grid on the next notify.
            dataBody = details;
            adapter.notifyDataSetChanged();

    }

    /**
     * Produces one cell per dataBody entry. getView builds each cell and keeps its child views in
     * a holder stored in the view's tag.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read again on each notifyDataSetChanged, so it follows whichever list dataBody
            // currently refers to.
            return dataBody.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; getView and the click listener read dataBody by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, and the click listener relies on position, not on this id.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder gridHolder;
            // position is always between 0 and getCount() minus 1, so this lookup stays inside
            // dataBody.
            PersonDetail.JsonarrayBean body = dataBody.get(position);
            // A new cell inflates the layout once and caches its three child views in a
            // GridHolder. A recycled cell gets that holder back from its tag.
            if (convertView == null) {
                gridHolder = new GridHolder();
                convertView = View.inflate(DocumentListActivity.this, R.layout.item_one_grid_main, null);
                gridHolder.iv_certifi_icon = (ImageView) convertView.findViewById(R.id.iv_certifi_icon);
                gridHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
                gridHolder.tv_certifiName = (TextView) convertView.findViewById(R.id.tv_certifiName);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }

            // Every cell shows the same title, the name extra, and hides the state image, so only
            // the icon differs from one cell to the next.
            gridHolder.tv_certifiName.setText(name);
            gridHolder.iv_state.setVisibility(View.GONE);
            // The icon type comes from the screen's typeid, not from the item's own typeid.
            setImage(gridHolder.iv_certifi_icon, body, typeid);

            return convertView;
        }


        /**
         * Child views of one cell, cached so recycling skips findViewById.
         */
        class GridHolder {
            ImageView iv_certifi_icon, iv_state;
            TextView tv_certifiName;
        }
    }


    //        判断是哪个类型的证件，0-表示申请中，1-表示认证成功，2-表示认证失败，非本人认证，9-表示没有认证
    public void setImage(ImageView image, PersonDetail.JsonarrayBean bean, String idtype) {
        // status must not be null, since equals is called on it. For the types other than "61",
        // "9" gives the gray icon, "0" yellow, "1" blue, and "2" or "3" red. For example, type
        // "13" with state "1" sets R.mipmap.icon_lihun_blue.
        String status = bean.getState();
        // A type that is not listed, or a state outside the listed values, sets no image and
        // leaves the ImageView as it was.
        switch (idtype) {
//                    身份证
            case "01":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_shenfengzheng_red);
                }
                break;

            case "02":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiehun_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiehun_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiehun_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiehun_red);
                }
                break;
//                    领养
            case "14":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_lingyang_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_lingyang_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_lingyang_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_lingyang_red);
                }
                break;
            case "05":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_budong_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_budong_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_budong_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_budong_red);
                }
                break;
            case "32":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_xingshi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_xingshi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_xingshi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_xingshi_red);
                }
                break;
            // Types "31", "33", "34", "52" and "53" all use the same icon set, so the status alone
            // decides their color.
            case "31":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
//                    驾驶证
            case "33":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
            case "34":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
            case "52":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
            case "53":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiashi_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiashi_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiashi_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiashi_red);
                }
                break;
            case "51":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_gongshang_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_gongshang_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_gongshang_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_gongshang_red);
                }
                break;
//                    医疗健康证
            case "12":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_jiankang_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_jiankang_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_jiankang_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_jiankang_red);
                }
                break;
//                    离婚证
            case "13":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_lihun_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_lihun_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_lihun_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_lihun_red);
                }
                break;
            case "06":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_laoren_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_laoren_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_laoren_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_laoren_red);
                }
                break;
//                    社保
            case "15":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_shebao_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_shebao_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_shebao_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_shebao_red);
                }
                break;
//                    户口
            case "07":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_hukou_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_hukou_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_hukou_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_hukou_red);
                }
                break;
            case "08":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_canji_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_canji_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_canji_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_canji_red);
                }
                break;
            case "09":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_zhuansheng_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_zhunsheng_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_zhunsheng_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_zhunsheng_red);
                }
                break;
//                    出生证
            case "10":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_chusheng_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_chusheng_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_chusheng_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_chusheng_red);
                }
                break;
            case "11":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_yufang_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_yufang_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_yufang_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_yufang_red);
                }
                break;
            case "16":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_shiye_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_shiye_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_shiye_bule);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_shiye_red);
                }
                break;
//                    护照
            case "41":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_huzhao_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_huzhao_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_huzhao_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_huzhao_red);
                }
                break;
            case "42":
                if (status.equals("9")) {
                    image.setImageResource(R.mipmap.icon_tongxing_gray);
                } else if (status.equals("0")) {
                    image.setImageResource(R.mipmap.icon_tongxing_yellow);
                } else if (status.equals("1")) {
                    image.setImageResource(R.mipmap.icon_tongxing_blue);
                } else if (status.equals("2") || status.equals("3")) {
                    image.setImageResource(R.mipmap.icon_tongxing_red);
                }
                break;
//                    无犯罪记录证明
            case "61":
                // "61" items carry the raw status string copied in setDetailCrime, so these
                // compare whole strings. Only the two statuses listed here set an icon.
                if (status.equals("pcs_sh_status_0")) {
                    image.setImageResource(R.mipmap.icon_gongshang_yellow);
                } else if (status.equals("pcs_sh_status_1")) {
                    image.setImageResource(R.mipmap.icon_gongshang_blue);
                }
                break;

        }

    }

    /**
     * Opens a detail screen for the tapped cell, and the kind of screen depends on typeid.
     */
    class CertiItemListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes dataBody, the same list GridAdapter draws, so the tapped cell and
            // this item always match.
            PersonDetail.JsonarrayBean bb = dataBody.get(position);
            String status = bb.getState();
            if ("61".equals(typeid)) {
                // Relies on crimeRecords and dataBody being in the same order and of the same size, as
                // setDetailCrime builds them.
                CrimeNo.BodyBean body = crimeRecords.get(position);
                // The whole record is passed as the "body" extra, together with the type and
                // gd_id.
                Intent intent1 = new Intent(DocumentListActivity.this, CrimeActivity.class);
                intent1
                        .putExtra("id_type", typeid)
                        .putExtra("gd_id", gd_id)
                        .putExtra("body", body);
                startActivity(intent1);
            } else {
                // Every other type passes the tapped position and that cell's state instead of a
                // record, so CommonDocumentActivity gets only these values, not the list.
                startActivity(new Intent(DocumentListActivity.this, CommonDocumentActivity.class)
                        .putExtra("id_type", typeid)
                        .putExtra("gd_id", gd_id)
                        .putExtra("position", position)
                        .putExtra("status", status)
                );
            }
        }
    }
}
