/*
 * Shows a volunteer's profile and lets the user change its phone number and address. loadData
 * fetches the profile, setVolunteerInfo stores it in mVolunteerInfo, and finishLoadData copies it
 * into the labels. Tapping the phone row opens an input dialog. Tapping the address row fetches a
 * town list, which changeData turns into a province, city and county tree in provinceArrayList
 * before a picker is shown. Either choice sets its label first and then calls update to send the
 * change, which reloads the profile only if the request fails.
 */
package com.smart.daozheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.InputDialog;
import com.smart.core.xwmcenter.XWMGettownlist;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class VolunteerInfoActivity extends RxBaseActivity{

    /**
     * ButterKnife.bind in onCreate fills these fields; each tv* label shows one profile value and
     * each volunteer* row is its container, but only the phone and address rows get click
     * listeners here.
     */
    @BindView(R.id.back)
    public LinearLayout back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.main_topimg)
    public ImageView mainTopimg;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.volunteer_name)
    public LinearLayout volunteerName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.volunteer_sex)
    public LinearLayout volunteerSex;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.volunteer_type)
    public LinearLayout volunteerType;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.volunteer_address)
    public LinearLayout volunteerAddress;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.volunteer_phone)
    public LinearLayout volunteerPhone;
    @BindView(R.id.tv_education)
    public TextView tvEducation;
    @BindView(R.id.volunteer_education)
    public LinearLayout volunteerEducation;
    @BindView(R.id.tv_zzmm)
    public TextView tvZzmm;
    @BindView(R.id.volunteer_zzmm)
    public LinearLayout volunteerZzmm;
    @BindView(R.id.tv_cyqk)
    public TextView tvCyqk;
    @BindView(R.id.volunteer_cyqk)
    public LinearLayout volunteerCyqk;
    @BindView(R.id.tv_organizationname)
    public TextView tvOrganizationname;
    @BindView(R.id.volunteer_organizationname)
    public LinearLayout volunteerOrganizationname;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills every @BindView field through VolunteerInfoActivity_ViewBinding, so the views are
        // null until this call has run.
        ButterKnife.bind(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_info;
    }

    /**
     * The profile request is asynchronous, so the edit handlers are attached before any data
     * arrives; a tap on the phone row before the reply edits whatever text the label holds at that
     * moment.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("志愿者信息");
        loadData();
        volunteerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptPhoneEdit(VolunteerInfoActivity.this);
            }
        });
        volunteerAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadAddress(VolunteerInfoActivity.this);
            }
        });
    }


    /**
     * Results arrive on the main thread, and bindToLifecycle ends the subscription at the matching
     * lifecycle event, so callbacks stop once the activity is torn down.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The params map is still empty when handed to signRequest, and sid is the only key this
        // request sends.
        params.put("sid", ApiSigner.signRequest(new StringBuilder(time), params, "apitoken", "time", time));
        RetrofitHelper.getXWMAPI().getvolunteerinfo(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only a non-null reply with status 1 replaces mVolunteerInfo;
                        // finishLoadData runs either way, so a rejected reply redraws the labels
                        // from any profile stored earlier, or leaves them as they are if none is
                        // stored.
                        if (o != null) {
                            XWMVolunterInfoBean bean = (XWMVolunterInfoBean) o;
                            if (bean.getStatus() == 1) {
                                setVolunteerInfo(VolunteerInfoActivity.this, bean.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error takes the same redraw path as a rejected reply.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Last profile accepted by loadData; it stays null until the first status-1 reply, and
     * finishLoadData draws nothing while it is null.
     */
    private XWMVolunterInfoBean.VolunteerInfo mVolunteerInfo;

    /**
     * Stores bean on the given activity and returns it unchanged; loadData ignores the return
     * value.
     */
    public static XWMVolunterInfoBean.VolunteerInfo setVolunteerInfo(VolunteerInfoActivity vip,
            XWMVolunterInfoBean.VolunteerInfo bean) {
        vip.mVolunteerInfo = bean;
        return bean;
    }

    @Override
    public void finishLoadData() {
        // Concatenating with "" turns whatever each getter returns into text, while address, cyzk
        // and zzmm are set as returned.
        if (mVolunteerInfo != null) {
            tvName.setText(mVolunteerInfo.getName()+"");
            tvAddress.setText(mVolunteerInfo.getAddress());
            tvPhone.setText(mVolunteerInfo.getMobile()+"");
            tvOrganizationname.setText(mVolunteerInfo.getOrgname()+"");
            tvSex.setText(mVolunteerInfo.getSex()+"");
            tvCyqk.setText(mVolunteerInfo.getCyzk());
            tvZzmm.setText(mVolunteerInfo.getZzmm());
            tvEducation.setText(mVolunteerInfo.getXl()+"");
            // Joins service names with commas and no trailing comma: for A, B, C the loop appends
            // "A,", "B," and then "C", giving "A,B,C"; one service gives just its name, and an
            // empty list leaves the type label empty.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mVolunteerInfo.getServices().size(); i++) {
                if (i == mVolunteerInfo.getServices().size() - 1) {
                    sb.append(mVolunteerInfo.getServices().get(i).getName());
                } else {
                    sb.append(mVolunteerInfo.getServices().get(i).getName() + ",");
                }
            }
            tvType.setText(sb.toString());
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Each static helper below only forwards to the matching private instance method on the given
     * activity; the listeners in this class call them with VolunteerInfoActivity.this.
     */
    public static void promptPhoneEdit(VolunteerInfoActivity vip) {
        vip.showInputUserNameDialog();
    }

    public static void startLoadAddress(VolunteerInfoActivity vip) {
        vip.loadAddress();
    }

    public static void submitVolunteerUpdate(VolunteerInfoActivity vip,String type,String value) {
        vip.update(type,value);
    }

    public static void applyTownData(VolunteerInfoActivity vip,XWMGettownlist data) {
        vip.changeData(data);
    }

    /**
     * Tree handed to AddressPicker; changeData appends to it, and addressPicker shows nothing
     * while it is empty.
     */
    private ArrayList<Province> provinceArrayList = new ArrayList<>();

    /**
     * Runs on every tap of the address row. Unlike loadData, this request sends apitoken, the md5
     * of the time plus the app token, and the same time value directly, with no sid. Errors are
     * ignored, so a failed request shows no picker.
     */
    private void loadAddress() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        params.put("time", tempDate);
        RetrofitHelper.getXWMAPI().gettownlist(params).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object orgllist) throws Exception {
                        if (orgllist != null) {
                            XWMGettownlist gettownlist = (XWMGettownlist) orgllist;
                            // The tree is built only if the status is 1 and the data is non-null;
                            // changeData also skips an empty list.
                            if (gettownlist.getStatus() == 1 && gettownlist.getData() != null) {
                                applyTownData(VolunteerInfoActivity.this,gettownlist);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Builds one province whose cities are the data entries and whose counties are each entry's
     * village strings: two entries with 3 and 2 villages give one province, two cities and five
     * counties. Every id is "0", so items differ only by name.
     */
    private void changeData(XWMGettownlist gettownlist) {
        if (gettownlist.getData().size() > 0) {
            ArrayList<City> cityArrayList = new ArrayList<>();
            // 创建省份
            Province province = new Province();
            province.setAreaId("0");
            province.setAreaName("山西省");
            // 市州数据
            for (int i = 0; i < gettownlist.getData().size(); i++) {
                // 县级数据
                ArrayList<County> countyArrayList = new ArrayList<>();
                City city = new City();
                city.setProvinceId("0");
                city.setAreaId("0");
                // A null entry name leaves the city's area name unset.
                if (gettownlist.getData().get(i).getName() != null) {
                    city.setAreaName(gettownlist.getData().get(i).getName());
                }

                for (int j = 0; j < gettownlist.getData().get(i).getVillage().size(); j++) {
                    County county = new County();
                    county.setAreaName(gettownlist.getData().get(i).getVillage().get(j));
                    county.setCityId("0");
                    county.setAreaId("0");
                    countyArrayList.add(county);
                }
                city.setCounties(countyArrayList);
                cityArrayList.add(city);
            }
            province.setCities(cityArrayList);
            provinceArrayList.add(province);
            // The picker opens right after the tree is added, so each accepted town-list reply
            // shows it.
            addressPicker();
        }
    }

    /**
     * Since the single fixed province is hidden, the user picks only a city and a county.
     */
    public void addressPicker() {
        if (provinceArrayList != null && provinceArrayList.size() > 0) {
            AddressPicker picker = new AddressPicker(this, provinceArrayList);
            picker.setCanLoop(true);//开启循环滚动功能
            picker.setHideProvince(true); // 是否隐藏省份
            picker.setWheelModeEnable(false); // 隐藏效果
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The label and the sent value both join the city and county names with no
                    // separator, so city X and county Y give "XY". The value is sent with type
                    // "2", the phone uses "1", and the label changes before the server replies.
                    tvAddress.setText(city.getAreaName() + county.getAreaName());
                    submitVolunteerUpdate(VolunteerInfoActivity.this,"2",city.getAreaName() + county.getAreaName());
                }
            });
            picker.show();
        }
    }

    private void showInputUserNameDialog() {
        // Texts for the dialog, with the current phone label as the second entry.
        String[] innames = {"修改电话", tvPhone.getText().toString(), "请输入电话", "电话不能为空"};
        InputDialog inputDialog = new InputDialog(this, innames, new InputDialog.OnInputDialogCallBackListener() {

            @Override
            public void onOk(String msg) {
                // Input passes only if it is non-blank after trimming and its untrimmed length is
                // exactly 11; a 10-digit entry, for example, gets a toast and nothing is sent. On
                // success the request starts first, but the label changes at once because the
                // request is asynchronous.
                if (!TextUtils.isEmpty(msg.trim()) && (msg.length() == 11)) {
                    submitVolunteerUpdate(VolunteerInfoActivity.this,"1",msg);
                    tvPhone.setText(msg);
                } else {
                    ToastHelper.showToastShort("请输入真实手机号码");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        inputDialog.show();
    }

    /**
     * Sends one field change, where type picks the field ("1" for phone and "2" for address as
     * used here) and value is the new text.
     */
    private void update(String type,String value) {
        String time = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        // sid is computed before type and value are put in, so signRequest sees a map without
        // them.
        params.put("sid", ApiSigner.signRequest(new StringBuilder(time), params, "apitoken", "time", time));
        params.put("type",type);
        params.put("value",value);
        // The label has already been changed before this request. On a request error a message is
        // shown and the data is reloaded. On a non-1 status nothing is shown and the label is not
        // reverted.
        RetrofitHelper.getXWMAPI().updatevolunteer(params).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseInfo) throws Exception {
                        if (baseInfo != null) {
                            if (((BaseInfo)baseInfo).getStatus() == 1) {
                                ToastHelper.showToastShort("修改成功");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("修改失败");
                        // The reload overwrites the label text set before the request with the
                        // stored or newly fetched profile, if one exists.
                        loadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

}
