/*
 * Runs the app's account screen. It inflates a fixed layout, binds its views through Butter Knife,
 * then wires the rows to onClick, which opens either the login screen or a feature screen
 * depending on whether MyApplication has a current user. The login-dependent header, the
 * group-based row visibility, the cache size and the version label are set in finishCreateView and
 * set again in onResume, so coming back from login or logout updates them. Cache cleaning goes
 * through startToCleanCache, an optional storage permission round trip keyed by request code 123,
 * and CleanAsyncTask, which deletes the cache folder off the main thread. View fields are set in
 * onViewCreated and, unless setMulti(true) was called, cleared in onDestroyView.
 */
package com.smart.daozheng.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.myhelp.MyFollowHelpActivity;
import com.smart.core.myhelp.MyHelpActivity;
import com.smart.core.myhelp.MyUploadHelpActivity;
import com.smart.core.share.ShareTools;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MyCollectActivity;
import com.smart.daozheng.activity.PersionalActivity;
import com.smart.daozheng.activity.ShowWapActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.activity.UploadAllActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.activity.VolunteerInfoActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnClickListener so that one handler, switching on view id, serves every clickable row
 * except my_share, which gets its own listener.
 */
public class MyFragment extends RxFragment implements View.OnClickListener {
    /**
     * When true, onDestroyView keeps the Butter Knife bindings instead of releasing them; it
     * changes only through setMulti.
     */
    private boolean isMulti = false;
    /**
     * These fields are written by MyFragment_ViewBinding when ButterKnife.bind runs in
     * onViewCreated, and they are set back to null on unbind, so they must not be read before
     * onViewCreated or after onDestroyView.
     */
    @BindView(R.id.my_user_name) public TextView nickName;
    @BindView(R.id.my_user_head_image) public ImageView headImage;
    @BindView(R.id.my_collect) public TextView my_collect;
    @BindView(R.id.my_comment) public TextView my_comment;
    @BindView(R.id.my_zan) public TextView my_zan;
    @BindView(R.id.my_history) public TextView my_history;
    @BindView(R.id.my_clean_cache) public View my_clean_cache;
    @BindView(R.id.my_update) public View my_update;
    @BindView(R.id.my_credit) public View my_credit;
    @BindView(R.id.my_cache_size) public TextView my_cache_size;
    @BindView(R.id.my_version) public TextView my_version;
    @BindView(R.id.my_share) public View my_share;
    @BindView(R.id.my_sao) public View my_sao;
    @BindView(R.id.my_sign) public View my_sign;
    @BindView(R.id.my_help) public View my_help;
    @BindView(R.id.my_shake) public View my_shake;
    @BindView(R.id.my_uploadhelp) public View my_uploadhelp;
    @BindView(R.id.my_followhelp) public View my_followhelp;
    @BindView(R.id.my_baoliao) public View my_baoliao;
    @BindView(R.id.my_service) public View my_service;
    @BindView(R.id.my_apply) public View my_apply;
    @BindView(R.id.my_join) public View my_join;
    @BindView(R.id.my_volunteer) public View my_volunteer;
    @BindView(R.id.my_secret) public View my_secret;

    /**
     * Host activity cached in onAttach and onCreateView and cleared in onDetach, which is why
     * getApplicationContext falls back to getActivity.
     */
    private FragmentActivity activity;
    private View parentView;
    private Unbinder bind;
    /**
     * Created in finishCreateView and read by the share button through getShareTools.
     */
    private ShareTools myshare;
    private List<String> mListtitle;
    /**
     * Mutable copy of the my_strs2 array, because Arrays.asList returns a fixed-size list that
     * cannot be appended to.
     */
    private List<String> mListStrtitle = new ArrayList<>();

    /**
     * Runs right after ButterKnife.bind, so every bound field is non-null here; it attaches
     * listeners and fills the header, labels and icons from the current user and app state.
     */
    public void finishCreateView(Bundle savedInstanceState){
        myshare = new ShareTools(getContext());
        mListtitle = Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs2));
        for (int i=0;i<mListtitle.size();i++){
            mListStrtitle.add(mListtitle.get(i));
        }
        headImage.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_clean_cache.setOnClickListener(this);
        my_update.setOnClickListener(this);
        my_sao.setOnClickListener(this);
        my_shake.setOnClickListener(this);
        my_credit.setOnClickListener(this);
        my_sign.setOnClickListener(this);
        my_volunteer.setOnClickListener(this);
        my_uploadhelp.setOnClickListener(this);
        my_followhelp.setOnClickListener(this);
        my_help.setOnClickListener(this);
        my_baoliao.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_zan.setOnClickListener(this);
        my_history.setOnClickListener(this);
        my_join.setOnClickListener(this);
        my_service.setOnClickListener(this);
        my_apply.setOnClickListener(this);
        my_secret.setOnClickListener(this);
        // Only users whose group id is 2 see the service and volunteer rows. Guests and other
        // groups get GONE rather than INVISIBLE, so the rows leave no blank space.
        if(MyApplication.getInstance().getCurrentUser()!=null&&MyApplication.getInstance().getCurrentUser().getGroupid()==2){
            my_service.setVisibility(View.VISIBLE);
            my_volunteer.setVisibility(View.VISIBLE);
        }else {
            my_service.setVisibility(View.GONE);
            my_volunteer.setVisibility(View.GONE);
        }
        if(MyApplication.getInstance().getCurrentUser()!=null){
            // Uses the nick name and falls back to the account name when the nick is null or
            // empty; for example, nick "" and name "abc" shows "abc".
            nickName.setText(MyApplication.getInstance().getCurrentUser().getNick()==null||MyApplication.getInstance().getCurrentUser().getNick().length()<=0?MyApplication.getInstance().getCurrentUser().getName():MyApplication.getInstance().getCurrentUser().getNick());
            // Loads the avatar with Glide, cropped to a circle by GlideCircleTransform and showing
            // the default icon while loading; dontAnimate swaps in the loaded image without a
            // cross-fade.
            GlideApp.with(getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        }else{
            nickName.setText("请登录");
        }
        my_cache_size.setText("缓存大小("+FileUtil.getCacheSize()+")");
        my_version.setText("版本信息 ("+MyApplication.getInstance().getVersionName() + ")");
        // Share bypasses onClick and reads myshare through getShareTools, which is assigned at the
        // top of this method, so it is set before any tap can happen.
        my_share.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getShareTools(MyFragment.this).showShareDialog("推荐一款好用的软件", "http://www.media.example/Show/downloadapp", "", getString(R.string.app_name), null, -1);
            }
        });
        // Shrinks the top icons of the four counter rows to half size.
        SetMargin(my_collect,R.mipmap.my_collect);
        SetMargin(my_comment,R.mipmap.my_comment);
        SetMargin(my_zan,R.mipmap.my_zan);
        SetMargin(my_history,R.mipmap.my_history);
    }

    /**
     * Returns true below API 23, where there are no runtime permissions; otherwise it defers to
     * PermissionChecker and shows a short toast when that check reports false.
     */
    private boolean CheckPermission(){
        PermissionChecker checker = new PermissionChecker(getActivity());
        boolean isPermission =true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checker.checkPermission()){
                isPermission =false;
            }
        }
        if(!isPermission){
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return isPermission;
    }
    /**
     * Puts the drawable above the text at half its intrinsic size. Bounds must be set here because
     * setCompoundDrawables draws with the drawable's existing bounds; a 90x75 icon gets 45x37,
     * since the int cast truncates 37.5.
     */
    private void SetMargin(TextView mtv,int resId){
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
        mtv.setCompoundDrawables(null, drawable, null, null);
    }
    /**
     * Prefers the cached activity, falls back to getActivity, and returns null when there is
     * neither, for example after onDetach.
     */
    public Context getApplicationContext() {
        Activity activity = this.activity;
        if(activity == null) {
            if(getActivity() == null)
                return null;
            activity = getActivity();
        }

        return activity.getApplicationContext();
    }

    public int getLayoutResId(){
        return R.layout.fragment_my_layout;
    }
    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }
    public FragmentActivity getSupportActivity() { return super.getActivity();}

    /**
     * The cast expects the host to be a FragmentActivity and throws ClassCastException otherwise.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    /**
     * Dispatches by view id. Most targets check for a logged-in user, either inside their start
     * method or inline, and send guests to UserLoginActivity; help, secret, volunteer, scan and
     * shake do not.
     */
    @Override public void onClick(View v) {
        Intent intent;
        String mfragment;
        switch (v.getId()){
            case R.id.my_user_head_image:
                startToLogin();
                break;
            case R.id.my_sao:
                // Scanning starts only if CheckPermission passes; otherwise its toast is the only
                // feedback.
                if(CheckPermission()){
                    startToSaomiao();
                }
                break;
            case R.id.my_shake:
                ToastHelper.showToastShort("敬请期待");
                break;
            case R.id.my_uploadhelp:
                startToUploadHelp();
                break;
            case R.id.my_followhelp:
                startToFollowHelp();
                break;
            case R.id.my_help:
                startToHelp();
                break;
            case R.id.my_credit:
                startToMyCredit();
                break;
            case R.id.my_baoliao:
                startToBaoliao();
                break;
            case R.id.my_sign:
                startToSign();
                break;
            case R.id.my_collect:
                // The four counter rows share MyCollectActivity and differ only in the tab index
                // passed as send_int: 0 collect, 1 comment, 2 zan, 3 history.
                startToCollect(0);
                break;
            case R.id.my_comment:
                    startToCollect(1);
                break;
            case R.id.my_zan:
                startToCollect(2);
                break;
            case R.id.my_history:
                startToCollect(3);
                break;
            case R.id.my_clean_cache:
                startToCleanCache();
                break;
            case R.id.my_update:
                startToUpdate();
                break;
            case R.id.my_volunteer:
                Intent vinfo=new Intent();
                vinfo.setClass(getActivity(),VolunteerInfoActivity.class);
                getActivity().startActivity(vinfo);
                break;
            case R.id.my_join:
                if(MyApplication.getInstance().getCurrentUser()==null){
                    intent = new Intent();
                    intent.setClass(getActivity(),UserLoginActivity.class);
                    startActivity(intent);
                }else{
                    // Join, apply and service open the same XWM type screen and choose the
                    // fragment by its name string, each with its own title.
                    mfragment="XWMMyJoinFragment";
                    XWMNewsUtil.GoXWMTypeActivity(getContext(),0,mfragment,"我的活动",1);
                }
                break;
            case R.id.my_secret:
                intent = new Intent();
                intent.setClass(getContext(),TypeinforActivity.class);
                // Opens TypeinforActivity with AboutFragment and send_int 1; no login is needed.
                intent.putExtra("send_title","隐私保护指引");
                intent.putExtra("send_int",1);
                intent.putExtra("send_fragmenttype","AboutFragment");
                startActivity(intent);
                break;
            case R.id.my_apply:
                if(MyApplication.getInstance().getCurrentUser()==null){
                    intent = new Intent();
                    intent.setClass(getActivity(),UserLoginActivity.class);
                    startActivity(intent);
                }else{
                    mfragment="XWMMyApplyFragment";
                    XWMNewsUtil.GoXWMTypeActivity(getContext(),0,mfragment,"我的请求",1);
                }
                break;
            case R.id.my_service:
                if(MyApplication.getInstance().getCurrentUser()==null){
                    intent = new Intent();
                    intent.setClass(getActivity(),UserLoginActivity.class);
                    startActivity(intent);
                }else{
                    mfragment="XWMMyServiceFragment";
                    XWMNewsUtil.GoXWMTypeActivity(getContext(),0,mfragment,"我的服务",1);
                }
                break;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and stores the root and the host; binding waits for onViewCreated.
        parentView = inflater.inflate(getLayoutResId(),container,false);
        activity = this.getSupportActivity();
        return parentView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before finishCreateView, which reads the bound fields straight away.
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // With isMulti true the binder is kept, so the fields still point at the old views after
        // the view is destroyed.
        if(!isMulti)
            bind.unbind();
    }

    @Override public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }
    public void setMulti(boolean isMulti) { this.isMulti = isMulti; }

    /**
     * Static accessor for the share helper; it returns null if finishCreateView has not yet run
     * for that fragment.
     */
    public static ShareTools getShareTools(MyFragment fragment){
        return fragment.myshare;
    }

    @Override
    public void onResume() {
        // Repeats the login-dependent setup from finishCreateView each time the fragment resumes,
        // so changes made on other screens, such as login, logout or a group change, show up on
        // return.
        super.onResume();
        if(MyApplication.getInstance().getCurrentUser()!=null&&MyApplication.getInstance().getCurrentUser().getGroupid()==2){
            my_service.setVisibility(View.VISIBLE);
            my_volunteer.setVisibility(View.VISIBLE);
        }else {
            my_service.setVisibility(View.GONE);
            my_volunteer.setVisibility(View.GONE);
        }
        my_cache_size.setText("清理缓存 ("+FileUtil.getCacheSize()+")");
        my_version.setText("版本信息 ("+MyApplication.getInstance().getVersionName() + ")");
        if(MyApplication.getInstance().getCurrentUser()!=null){
            nickName.setText(MyApplication.getInstance().getCurrentUser().getNick()==null||MyApplication.getInstance().getCurrentUser().getNick().length()<=0?MyApplication.getInstance().getCurrentUser().getName():MyApplication.getInstance().getCurrentUser().getNick());
            GlideApp.with(getContext())
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .dontAnimate()
                    .into(headImage);
        }else{
            // For guests, clears any avatar Glide set earlier and shows the default icon as the
            // background.
            GlideApp.with(getContext()).clear(headImage);
            headImage.setBackgroundResource(R.mipmap.default_myicon);
            nickName.setText("请登录");
        }
    }
    /**
     * UpdateHelper performs the check; this callback only turns result code 0 into an up-to-date
     * toast and leaves other codes to the helper.
     */
    private void startToUpdate() {
        UpdateHelper helper= new UpdateHelper(getActivity(), new UpdateHelper.ChooseListener() {
            @Override public void ChooseCallBack(int resultCode) {
                if (resultCode == 0) {
                    ToastHelper.showToastShort("当前是最新版本");
                }
            }
        });
        helper.checkUpdateInfo();
    }
    private void startToCleanCache() {
        // Stops with a toast when the size text equals "0M"; any other text goes on to deletion.
        if(("0M").equals(FileUtil.getCacheSize()+"")){
            ToastHelper.showToastShort("没有缓存可以清理");
        }else{
            // From API 23 the storage write permission must be granted at runtime. If it is
            // missing, the answer arrives in onRequestPermissionsResult with code 123, which then
            // starts the clean.
            if(Build.VERSION.SDK_INT >= 23) {
                if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }else{
                    new CleanAsyncTask().execute();
                }
            }else {
                new CleanAsyncTask().execute();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only code 123 from startToCleanCache, and cleans only when the first result is
        // the storage permission and it was granted.
        if(requestCode==123){
            // the arrays are empty when the permission request was interrupted
            if(permissions.length>0&&grantResults.length>0&&permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                new CleanAsyncTask().execute();
            }else{
                ToastHelper.showToastShort("需要授予存储权限");
            }
        }
    }
    /**
     * Deletes the app cache folder on a worker thread so the UI does not block, then reports back
     * on the main thread. As an inner class it holds a reference to the fragment, which lets
     * onPostExecute reach my_cache_size.
     */
    public class CleanAsyncTask extends AsyncTask<String, Integer, String> {
        private CleanAsyncTask() {}

        @Override
        protected String doInBackground(String... params) {
            FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
            // The result is unused; onPostExecute ignores it.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            ToastHelper.showToastShort("清理完成");
            // This runs on the main thread after deletion. my_cache_size is null if the view was
            // unbound first, so the label is updated only while it is bound.
            if(my_cache_size != null)
                my_cache_size.setText("缓存大小("+FileUtil.getCacheSize()+")");
            super.onPostExecute(s);
        }
    }
    /**
     * The head image opens login for guests and the personal screen for logged-in users.
     */
    private void startToLogin() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),PersionalActivity.class);
        }
        this.startActivity(intent);
    }

    /**
     * The tab index is attached only on the logged-in path; guests go to login without it.
     */
    private void startToCollect(int pos) {

        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),MyCollectActivity.class);
            intent.putExtra("send_int",pos);
        }
        this.startActivity(intent);
    }

    private void startToBaoliao() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),UploadAllActivity.class);
        }
        this.startActivity(intent);
    }
    private void startToUploadHelp() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),MyUploadHelpActivity.class);
        }
        this.startActivity(intent);
    }
    /**
     * Unlike the neighbouring help screens, this one has no login check.
     */
    private void startToHelp() {
        Intent intent = new Intent();
        intent.setClass(getActivity(),MyHelpActivity.class);
        this.startActivity(intent);
    }
    private void startToFollowHelp() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),MyFollowHelpActivity.class);
        }
        this.startActivity(intent);
    }
    private void startToMyCredit() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),CreditActivity.class);
        }
        this.startActivity(intent);
    }

    private void startToSign() {
        Intent intent = new Intent();
        if(MyApplication.getInstance().getCurrentUser()==null){
            intent.setClass(getActivity(),UserLoginActivity.class);
        }else{
            intent.setClass(getActivity(),UserSignActivity.class);
        }
        this.startActivity(intent);
    }

    private void startToSaomiao() {
        // Starts the scanner with beep and vibration enabled through the ZxingConfig passed under
        // the extra key zxingConfig.
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        intent.putExtra("zxingConfig", config);
        getContext().startActivity(intent);
    }
    private void startToShake() {
        // Builds a WapOpinion for the shake page and opens it in ShowWapActivity under
        // send_object.
        WapOpinion opinion=new WapOpinion(false,false, "http://app.media.example:8201/v1_1//wap/shake.php", "http://app.media.example:8201/v1_1//wap/shake.php","", "摇摇乐",-1);
        Intent intent = new Intent();
        intent.setClass(getContext(), ShowWapActivity.class);
        intent.putExtra("send_object", opinion);
        startActivity(intent);
    }
}
