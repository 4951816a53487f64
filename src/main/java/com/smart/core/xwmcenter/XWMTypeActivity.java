/*
 * Hosts one list or content screen chosen at launch: initViews reads the title, an id, a fragment
 * type name and a banner flag from the intent extras, then places the matching fragment into the
 * seach_fl container. It also makes the back view close the screen and shows the title in the
 * header. The bound views come from XWMTypeActivity_ViewBinding, which assigns them to the public
 * fields.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.share.ShareTools;
import com.smart.daozheng.R;

public class XWMTypeActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    /**
     * Comes from the "send_title" extra and is shown in titleview; it is an empty string when the
     * extra is absent.
     */
    private String title;
    /**
     * The id comes from com.smart.photo.R, not this app's R, so the layout must contain a view
     * with that id.
     */
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    /**
     * Comes from the "send_int" extra, default 0; it is passed only to the fragment types whose
     * factory takes an id.
     */
    private int id=0;
    /**
     * Comes from the "send_int_string" extra, default 1; it is passed only to XWMCountryFragment,
     * XWMFragmentColNews and XWMFragment.
     */
    private int hasbanner=1;
    /**
     * Holds the fragment type name matched by the switch in initViews.
     */
    private String type;
    @BindView(R.id.live_share)
    public ImageView live_share;
    private ShareTools myshare;
    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmtype;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initToolBar() {
    }
    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle. Each key falls back to its default
        // when it is missing.
        title=getIntent().getExtras().getString("send_title","");
        id=getIntent().getExtras().getInt("send_int",0);
        type=getIntent().getExtras().getString("send_fragmenttype","");
        hasbanner=getIntent().getExtras().getInt("send_int_string",1);
        myshare=new ShareTools(XWMTypeActivity.this);
        // type defaults to "", so a missing or unrecognised name matches no case and seach_fl
        // stays empty. For example, "XWMCountryFragment" with send_int 5 and no send_int_string
        // builds newInstance(5, false, 1).
        switch (type){
            case "XWMMyApplyFragment":
                XWMMyApplyFragment itemFragment= XWMMyApplyFragment.newInstance(false);
                // replace removes any fragment already in seach_fl, so at most one of these
                // fragments is shown. commit applies the change asynchronously rather than
                // immediately.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment)
                        .commit();
                break;
            case "XWMCountryFragment":
                XWMCountryFragment itemFragment0= XWMCountryFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment0)
                        .commit();
                break;
            case "XWMMyJoinFragment":
                XWMMyJoinFragment itemFragment1= XWMMyJoinFragment.newInstance(false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment1)
                        .commit();
                break;
            case "FragmentCircle":
                // This is built with its no-argument constructor, so id and hasbanner do not reach
                // it.
                FragmentCircle itemFragment11=new FragmentCircle();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment11)
                        .commit();
                break;
            case "XWMFragmnetHome":
                XWMFragmnetHome itemFragment2= XWMFragmnetHome.newInstance(id,false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment2)
                        .commit();
                break;
            case "XWMFragmentColNews":
                XWMFragmentColNews itemFragment3= XWMFragmentColNews.newInstance(id,false,hasbanner);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment3)
                        .commit();
                break;
            case "XWMMyServiceFragment":
                XWMMyServiceFragment itemFragment4= XWMMyServiceFragment.newInstance(false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment4)
                        .commit();
                break;
            case "XWMFragment":
                XWMFragment itemFragment5= XWMFragment.newInstance(id,false,hasbanner);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.seach_fl,itemFragment5)
                        .commit();
                break;
        }
        // Closing the activity also removes the fragment added above.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs after the fragment transaction is queued, so the header shows the extra's
        // title whatever the fragment type.
        titleview.setText(title);
    }

}
