// Stand-in replacement for AndroidPicker's OnLinkageListener (cn.addapp.pickers.listeners):
// told the province, city and county picked in an AddressPicker.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {
    void onAddressPicked(Province province, City city, County county);
}
