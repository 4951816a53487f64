/*
 * Shows a volunteer sign-up form, loads its choice lists from the server and submits the filled
 * form as one registration request. initViews builds the service-type grid first, then wires the
 * listeners and calls loadData, which fires three requests (service types, organizations, towns)
 * that fill types, orgtypes and provinceArrayList. Each reply ends in finishLoadData, which
 * refreshes the grid adapter and so needs initRecyclerView to have run first. Pickers write the
 * chosen text into the form's text views, the organization picker also stores orgid, and grid
 * clicks toggle items in selectlList. StartSignUp checks each field in turn, stops at the first
 * gap with a toast, and otherwise posts the values and closes the screen when the server reports
 * status 1.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the three array pickers' text views, the organization view
 * and both buttons, dispatched by view id in onClick.
 */
public class XWMVolunteerActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @BindView(R.id.volunteer_name)
    public EditText volunteer_name;

    @BindView(R.id.volunteer_peopleid)
    public EditText volunteer_peopleid;

    @BindView(R.id.volunteer_phone)
    public EditText volunteer_phone;

    @BindView(R.id.volunteer_addr)
    public TextView volunteer_addr;

    @BindView(R.id.volunteer_exaddr)
    public TextView volunteer_exaddr;

    @BindView(R.id.volunteer_political)
    public TextView volunteer_political;

    @BindView(R.id.volunteer_qualifications)
    public TextView volunteer_qualifications;

    @BindView(R.id.volunteer_job)
    public TextView volunteer_job;

    @BindView(R.id.volunteer_organization)
    public TextView volunteer_organization;

    @BindView(R.id.volunteer_type)
    public RecyclerView mRecyclerView;

    @BindView(R.id.volunteer_sex)
    public RadioGroup volunteer_sex;

    @BindView(R.id.volunteer_signup)
    public Button volunteer_signup;

    @BindView(R.id.volunteer_cancer)
    public Button volunteer_cancer;

    /**
     * The TextViews whose ids end in 1 are only touched in initViews, where each gets the scaled
     * star drawable on its left.
     */
    @BindView(R.id.volunteer_name1)
    public TextView volunteer_name1;

    @BindView(R.id.volunteer_phone1)
    public TextView volunteer_phone1;

    @BindView(R.id.volunteer_addr1)
    public TextView volunteer_addr1;

    @BindView(R.id.volunteer_political1)
    public TextView volunteer_political1;

    @BindView(R.id.volunteer_qualifications1)
    public TextView volunteer_qualifications1;

    @BindView(R.id.volunteer_job1)
    public TextView volunteer_job1;

    @BindView(R.id.volunteer_organization1)
    public TextView volunteer_organization1;

    @BindView(R.id.volunteer_peopleid1)
    public TextView volunteer_peopleid1;

    @BindView(R.id.volunteer_sex1)
    public TextView volunteer_sex1;

    @BindView(R.id.volunteer_type1)
    public TextView volunteer_type1;

    /**
     * Created in initRecyclerView; finishLoadData dereferences it, so it must exist before any
     * request reply or sign-up reply arrives.
     */
    private XWMServiceAdapter madapter;
    /**
     * Service types the user has ticked, in click order; it holds the same objects as types, so
     * their isselected flags and this list change together in the grid click handler.
     */
    private List<XWMServicetype.Servicetype> selectlList = new ArrayList<>();
    /**
     * Filled by changeData with one made-up province wrapping all towns; addressPicker does
     * nothing while it is empty.
     */
    private ArrayList<Province> provinceArrayList = new ArrayList<>();
    /**
     * Service types shown in the grid; the adapter is built over this same list, so loadData
     * refills it in place rather than replacing the reference.
     */
    private List<XWMServicetype.Servicetype> types = new ArrayList<>();
    /**
     * Organizations from getorglist, reusing the service type model for id and name; list order
     * matches the rows of the organization dialog.
     */
    private List<XWMServicetype.Servicetype> orgtypes = new ArrayList<>();
    /**
     * Id of the chosen organization, set together with the organization text in the picker
     * callback; stays -1 until a pick is made and is sent as a string.
     */
    private int orgid=-1;

    /**
     * Joins the selected ids with commas in click order, e.g. ids 3, 7 and 9 give "3,7,9"; an
     * empty selection gives "", which StartSignUp reads as nothing chosen.
     */
    private String CheckList(){
        if(selectlList.size()>0) {
            String result = selectlList.get(0).getId() + "";
            for (int i = 1; i < selectlList.size(); i++) {
                result = new StringBuilder().append(result).append(",").append(selectlList.get(i).getId()).toString();
            }
            return result;
        }
        else
        {
            return "";
        }
    }

    /**
     * Validates the form top to bottom, showing one toast and returning at the first failing
     * field; only when every check passes does it build and send the request.
     */
    private void StartSignUp(){
        if (TextUtils.isEmpty(volunteer_name.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入姓名");
            return;
        }

        // Relies on initViews renumbering the radio buttons to their positions: id 0 maps to 男 and
        // any other checked id maps to 女.
        final String sex = volunteer_sex.getCheckedRadioButtonId() == 0 ? "男" : "女";
        // Requires exactly 18 characters, counted on the untrimmed text; the content is not
        // otherwise checked.
        if (TextUtils.isEmpty(volunteer_peopleid.getText().toString().trim()) || volunteer_peopleid.getText().toString().length()!=18) {
            ToastHelper.showToastShort("请输入真实的身份证号");
            return;
        }

        // Same shape for the phone: exactly 11 characters on the untrimmed text, with no other
        // format test.
        if (TextUtils.isEmpty(volunteer_phone.getText().toString().trim()) || volunteer_phone.getText().toString().length()!=11) {
            ToastHelper.showToastShort("请输入真实手机号码");
            return;
        }

        // In this class the address text is set only by the address picker callback, so this fails
        // until a town and village are picked.
        if (TextUtils.isEmpty(volunteer_addr.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入地址");
            return;
        }

        if (TextUtils.isEmpty(volunteer_political.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择政治面貌");
            return;
        }

        if (TextUtils.isEmpty(volunteer_qualifications.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择学历");
            return;
        }

        if (TextUtils.isEmpty(volunteer_job.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择职业");
            return;
        }

        // The organization text is set only by the organization picker, in the same callback that
        // sets orgid.
        if(TextUtils.isEmpty(volunteer_organization.getText().toString().trim())){
            ToastHelper.showToastShort("请选择组织");
            return;
        }

        if(CheckList().equals("")){
            ToastHelper.showToastShort("请选择服务类型");
            return;
        }

        // One timestamp is used both as the signing input and as the value passed alongside it.
        String timestamp=DateUtil.getTempDate();
        Map<String, Object> params = new HashMap<>();
        // The signature is computed while params holds none of the form fields, so moving this
        // line below the puts would change what ApiSigner receives.
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestamp),params,"apitoken","time",timestamp));
        params.put("name",volunteer_name.getText().toString().trim());
        params.put("sex",sex);
        params.put("certcode",volunteer_peopleid.getText().toString().trim());
        params.put("phone",volunteer_phone.getText().toString().trim());
        // The picked town-and-village text and the free-form extra address are concatenated
        // directly, with no separator.
        params.put("address",volunteer_addr.getText().toString().trim()+volunteer_exaddr.getText().toString().trim());
        params.put("zzmm",volunteer_political.getText().toString().trim());
        params.put("xl",volunteer_qualifications.getText().toString().trim());
        params.put("cyzk",volunteer_job.getText().toString().trim());
        params.put("orgid",orgid+"");
        params.put("servicetypes",CheckList());

        // Runs on the IO scheduler, delivers on the main thread, and is bound to the activity
        // lifecycle, so the toast and finish calls run on the UI thread.
        RetrofitHelper.getXWMAPI().register(params)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo user) throws Exception {
                        if (user != null) {
                            // Status 1 means success: toast and close; any other status shows the
                            // server's message, and "" + a null message prints the text null
                            // rather than throwing.
                            if (user.getStatus() == 1) {
                                ToastHelper.showToastShort("报名成功");
                                finish();
                            } else {
                                ToastHelper.showToastShort("" + user.getMessage());
                            }
                        }
                        // Runs after either branch and also for a null reply; it only redraws the
                        // grid.
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse failures end here with a generic retry toast, and the
                        // form stays open with its input intact.
                        ToastHelper.showToastShort("报名失败，请稍后重试");
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Turns the town list into the picker's three-level model: one province holding every town as
     * a city and each town's villages as its counties. All ids are "0", so the pick can only be
     * told apart by names. The province is appended to provinceArrayList, not swapped in.
     */
    private void changeData(XWMGettownlist item) {
        if (item.getData().size() > 0) {
            ArrayList<City> cities = new ArrayList<>();
            Province province = new Province();
            province.setAreaId("0");
            province.setAreaName("山西省");

            for (int i = 0; i < item.getData().size(); i++) {
                // towns become cities, their villages become counties
                ArrayList<County> counties = new ArrayList<>();
                City city = new City();
                city.setProvinceId("0");
                city.setAreaId("0");

                // A null town name leaves that city's name unset.
                if (item.getData().get(i).getName() != null) {
                    city.setAreaName(item.getData().get(i).getName());
                }

                for (int j = 0; j < item.getData().get(i).getVillage().size(); j++) {
                    County county = new County();
                    county.setAreaName(item.getData().get(i).getVillage().get(j));
                    county.setCityId("0");
                    county.setAreaId("0");
                    counties.add(county);
                }
                city.setCounties(counties);
                cities.add(city);
            }
            province.setCities(cities);
            provinceArrayList.add(province);
        }

    }

    /**
     * Returns silently until the town list has loaded. The province wheel is hidden because there
     * is only one made-up province; a pick writes the city name then the county name joined
     * directly, e.g. town A and village B give "AB".
     */
    public void addressPicker() {
        if (provinceArrayList==null||provinceArrayList.size() <= 0) {
            return;
        }
        AddressPicker picker = new AddressPicker(this, provinceArrayList);
        picker.setCanLoop(false);
        picker.setHideProvince(true);
        picker.setWheelModeEnable(false);
        picker.setOnLinkageListener(new OnLinkageListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                volunteer_addr.setText(city.getAreaName() + county.getAreaName());
            }
        });
        picker.show();
    }

    @Override
    public void finishLoadData() {
        madapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmvolunteer;
    }

    @Override
    public void initRecyclerView() {
        selectlList.clear();
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The adapter shares the types list, so refills done in place show up after
        // notifyDataSetChanged.
        madapter = new XWMServiceAdapter(mRecyclerView, types);
        madapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // id is the clicked position in types; toggling flips the item's flag and adds or
                // removes that same object in selectlList, keeping the two in step.
                if (!types.get(id).isIsselected()) {
                    types.get(id).setIsselected(true);
                    selectlList.add(types.get(id));
                } else {
                    types.get(id).setIsselected(false);
                    selectlList.remove(types.get(id));
                }
                madapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setAdapter(madapter);
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Order matters: initRecyclerView creates madapter before loadData starts requests whose
     * callbacks refresh it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("志愿者报名");
        loadData();

        volunteer_political.setOnClickListener(this);
        volunteer_qualifications.setOnClickListener(this);
        volunteer_job.setOnClickListener(this);
        volunteer_organization.setOnClickListener(this);
        volunteer_signup.setOnClickListener(this);
        volunteer_cancer.setOnClickListener(this);

        volunteer_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressPicker();
            }
        });

        // radio button ids are their positions, so id 0 is the first option
        for(int i=0;i<volunteer_sex.getChildCount();i++){
            volunteer_sex.getChildAt(i).setId(i);
        }
        // Makes the first option, which StartSignUp maps to 男, the default.
        volunteer_sex.check(0);

        // One drawable instance is scaled to 60% and shared by all ten label views;
        // setCompoundDrawables uses the bounds set here, e.g. a 20x30 intrinsic size becomes 12x18
        // after the int cast.
        Drawable drawable = getResources().getDrawable(R.drawable.xwm_star);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.6), (int) (drawable.getIntrinsicHeight()*0.6));
        volunteer_name1.setCompoundDrawables(drawable, null, null, null);
        volunteer_phone1.setCompoundDrawables(drawable, null, null, null);
        volunteer_addr1.setCompoundDrawables(drawable, null, null, null);
        volunteer_political1.setCompoundDrawables(drawable, null, null, null);
        volunteer_qualifications1.setCompoundDrawables(drawable, null, null, null);
        volunteer_job1.setCompoundDrawables(drawable, null, null, null);
        volunteer_organization1.setCompoundDrawables(drawable, null, null, null);
        volunteer_peopleid1.setCompoundDrawables(drawable, null, null, null);
        volunteer_sex1.setCompoundDrawables(drawable, null, null, null);
        volunteer_type1.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void loadData() {
        String timestamp=DateUtil.getTempDate();

        Map<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(new StringBuilder().append(timestamp).append(MyApplication.getInstance().getApitoken()).toString()));
        map.put("time", timestamp);
        RetrofitHelper.getXWMAPI().getservicetypes(map)
                .compose(this.<XWMServicetype>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMServicetype>() {
                    @Override
                    public void accept(XWMServicetype item) throws Exception {
                        // Only a status 1 reply with data replaces types; a failed or empty reply
                        // keeps the previous list.
                        if (item != null && item.getStatus() == 1) {
                            if (item.getData() != null) {
                                types.clear();
                                types.addAll(item.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        Map<String, Object> map3 = new HashMap<>();
        map3.put("apitoken", StringUtil.md5(new StringBuilder().append(timestamp).append(MyApplication.getInstance().getApitoken()).toString()));
        map3.put("time", timestamp);
        RetrofitHelper.getXWMAPI().getorglist(map3)
                .compose(this.<XWMServicetype>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMServicetype>() {
                    @Override
                    public void accept(XWMServicetype item) throws Exception {
                        // Organizations arrive in the service type model; only orgtypes changes
                        // here, so the grid redraw that follows has no new rows to show.
                        if (item != null && item.getStatus() == 1) {
                            if (item.getData() != null) {
                                orgtypes.clear();
                                orgtypes.addAll(item.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


        Map<String, Object> map2 = new HashMap<>();
        map2.put("apitoken", StringUtil.md5(new StringBuilder().append(timestamp).append(MyApplication.getInstance().getApitoken()).toString()));
        map2.put("time", timestamp);
        RetrofitHelper.getXWMAPI().gettownlist(map2)
                .compose(this.<XWMGettownlist>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMGettownlist>() {
                    @Override
                    public void accept(XWMGettownlist item) throws Exception {
                        if (item != null && item.getStatus() == 1) {
                            if (item.getData() != null) {
                                // changeData appends to provinceArrayList, so each successful
                                // reply adds one more province.
                                changeData(item);
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The address view has its own listener; the three fixed pickers pass their array
        // resource, while the organization picker uses the server list.
        switch (view.getId()) {
            case R.id.volunteer_political:
                onOptionPicker(R.array.volunteer_political);
                break;
            case R.id.volunteer_qualifications:
                onOptionPicker(R.array.volunteer_qualifications);
                break;
            case R.id.volunteer_job:
                onOptionPicker(R.array.volunteer_job);
                break;
            case R.id.volunteer_organization:
                onOptionPicker();
                break;
            case R.id.volunteer_signup:
                StartSignUp();
                break;
            case R.id.volunteer_cancer:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * Organization picker; stores the chosen organization's id in orgid.
     */
    public void onOptionPicker() {
        // No dialog opens while the organization list is empty, e.g. before getorglist has
        // replied.
        if(orgtypes.size()>0) {
            // Names are added in orgtypes order, so the index the dialog reports maps straight
            // back into orgtypes.
            ArrayList<String> arrlist=new ArrayList<>();
            for(int i=0;i<orgtypes.size();i++){
                arrlist.add(orgtypes.get(i).getName());
            }

            XWMDialog1Fragment.newInstance(arrlist, new XWMDialog1Fragment.Select1Listener() {
                @Override
                public void Select(String str, int id) {
                    volunteer_organization.setText(str);
                    orgid=orgtypes.get(id).getId();
                }
            }).show(getSupportFragmentManager(),"XWMDialog1Fragment");
        }
    }

    /**
     * Single choice from a string array resource, shown in the matching text view.
     */
    public void onOptionPicker(final int arrayId) {
        // arrayId is captured to decide which text view receives the choice; an array not listed
        // in the switch makes the callback return without writing anything.
        XWMDialogFragment.newInstance(arrayId, new XWMDialogFragment.SelectListener() {
            @Override
            public void Select(String str) {
                TextView textView;
                switch (arrayId)
                {
                    case R.array.volunteer_job:
                        textView=volunteer_job;
                        break;
                    case R.array.volunteer_political:
                        textView=volunteer_political;
                        break;
                    case R.array.volunteer_qualifications:
                        textView=volunteer_qualifications;
                        break;
                    default:
                        return;
                }
                textView.setText(str);
            }
        }).show(getSupportFragmentManager(),"XWMDialogFragment");
    }
}
