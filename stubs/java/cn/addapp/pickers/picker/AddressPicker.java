// Stand-in replacement for AndroidPicker's AddressPicker (cn.addapp.pickers.picker), written
// from the app's calls: a dialog with a WheelListView each for province (unless hidden), city and
// county, fed the given provinces; picking a province or city refills the lists to its right, and
// the confirm button tells the OnLinkageListener the three picked (county is null for a city
// without counties).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.widget.WheelListView;

public class AddressPicker {

    private final Activity mActivity;
    private final ArrayList<Province> mProvinces;
    private boolean mHideProvince;
    private OnLinkageListener mOnLinkageListener;
    private WheelListView mProvinceView;
    private WheelListView mCityView;
    private WheelListView mCountyView;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces;
    }

    /** The lists here do not scroll round, whichever is asked. */
    public void setCanLoop(boolean canLoop) {
    }

    public void setHideProvince(boolean hideProvince) {
        mHideProvince = hideProvince;
    }

    /** The lists here are plain lists, whichever is asked. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        mOnLinkageListener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        mProvinceView = addList(row, !mHideProvince);
        mCityView = addList(row, true);
        mCountyView = addList(row, true);
        List<String> names = new ArrayList<>();
        for (Province province : mProvinces) {
            names.add(province.getAreaName());
        }
        mProvinceView.setItems(names, 0);
        mProvinceView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                fillCities();
            }
        });
        mCityView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
                fillCounties();
            }
        });
        fillCities();
        new AlertDialog.Builder(mActivity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnLinkageListener != null) {
                            Province province = selectedProvince();
                            City city = selectedCity();
                            County county = null;
                            if (city != null && !city.getCounties().isEmpty()) {
                                county = city.getCounties().get(mCountyView.getSelectedIndex());
                            }
                            mOnLinkageListener.onAddressPicked(province, city, county);
                        }
                    }
                })
                .show();
    }

    private WheelListView addList(LinearLayout row, boolean visible) {
        WheelListView list = new WheelListView(mActivity);
        if (visible) {
            row.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return list;
    }

    private Province selectedProvince() {
        return mProvinces.isEmpty() ? null : mProvinces.get(mProvinceView.getSelectedIndex());
    }

    private City selectedCity() {
        Province province = selectedProvince();
        if (province == null || province.getCities().isEmpty()) {
            return null;
        }
        return province.getCities().get(mCityView.getSelectedIndex());
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        Province province = selectedProvince();
        if (province != null) {
            for (City city : province.getCities()) {
                names.add(city.getAreaName());
            }
        }
        mCityView.setItems(names, 0);
        fillCounties();
    }

    private void fillCounties() {
        List<String> names = new ArrayList<>();
        City city = selectedCity();
        if (city != null) {
            for (County county : city.getCounties()) {
                names.add(county.getAreaName());
            }
        }
        mCountyView.setItems(names, 0);
    }
}
