/*
 * Shows a back button and one text line with the destination latitude and longitude read from the
 * launching intent's extras.
 */
package com.smart.core.xwmcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.daozheng.R;

/**
 * 导航页：这里没有百度导航引擎，只在地图上方显示传入的目的地坐标("latitude"/"longitude")
 */
public class BDNaviGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdnavi_guide);
        findViewById(R.id.navi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        // Bundle.get returns the value as an Object, so a double or a string extra both print
        // through string concatenation. A missing bundle or key prints "null".
        Object latitude = extras == null ? null : extras.get("latitude");
        Object longitude = extras == null ? null : extras.get("longitude");
        ((TextView) findViewById(R.id.navi_destination)).setText(
                "目的地  纬度：" + latitude + "  经度：" + longitude);
    }
}
