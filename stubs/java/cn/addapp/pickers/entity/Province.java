// Stand-in replacement for AndroidPicker's Province (cn.addapp.pickers.entity): a named area
// holding its cities, fed to AddressPicker.
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
