// Stand-in replacement for AndroidPicker's County (cn.addapp.pickers.entity): a named area of a
// city.
package cn.addapp.pickers.entity;

public class County extends Area {
    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
