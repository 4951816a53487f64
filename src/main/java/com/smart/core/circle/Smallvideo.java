/*
 * Full-screen activity that plays one short video passed in by intent and lets the user like it,
 * write a comment or open the comment list. `initViews` reads the item, starts playback, fills the
 * counters from the intent copy, then calls `sendRecord` (fire-and-forget view report) and
 * `loadData`, which replaces the held item with the server's detail and refreshes like state and
 * counts. Like, comment and detail requests sign their parameters as md5(time + API token) and add
 * the session id when a user is logged in. The field `object` is the shared state, read by the
 * click handlers and updated through the static `getCircle` and `setCircle` helpers.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.fragment.CommentDialogFragment;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 功能描述：小视频播放
 */
public class Smallvideo extends RxBaseActivity implements View.OnClickListener, IMediaPlayer.OnInfoListener,
                                                          IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener,
                                                          IMediaPlayer.OnErrorListener,
                                                          IMediaPlayer.OnBufferingUpdateListener {

    @BindView(R.id.smallvideo_close)
    public AppCompatImageView smallvideo_close;
    @BindView(R.id.mp_player_view)
    public IjkVideoView mVideoView;
    @BindView(R.id.smallvideo_write)
    public ImageView smallvideo_write;
    @BindView(R.id.smallvideo_des)
    public TextView smallvideo_des;
    @BindView(R.id.smallvideo_icon)
    public ImageView smallvideo_icon;
    @BindView(R.id.smallvideo_username)
    public TextView smallvideo_username;
    @BindView(R.id.smallvideo_zan)
    public ImageView smallvideo_zan;
    @BindView(R.id.smallvideo_zannumber)
    public TextView smallvideo_zannumber;
    @BindView(R.id.smallvideo_commit)
    public ImageView smallvideo_commit;
    @BindView(R.id.smallvideo_commitnumber)
    public TextView smallvideo_commitnumber;
    @BindView(R.id.smallvideo_share)
    public ImageView smallvideo_share;

    /**
     * Stays empty when the item has no media URL; in that case no player listeners are attached
     * and nothing plays.
     */
    private String mPlayPath = "";
    //播放的对象
    private CircleItem.Circle object;

    @Override
    public void initToolBar() {
    }

    @Override
    public int getLayoutId() {
        // Android applies requestWindowFeature only before the content view is set, so the window
        // setup is done here, alongside returning the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_smallvideo;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Expects the launching intent to carry the item as a serializable extra under
        // "send_object"; the rest of the method uses it without a null check.
        object = (CircleItem.Circle) getIntent().getExtras().getSerializable("send_object");

        if(object.getMediaurl() != null && object.getMediaurl().length() > 0)
        {
            mPlayPath = object.getMediaurl();
            // Prepared and completion both call start(), so the video autoplays and then loops;
            // errors show a toast.
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setVideoURI(Uri.parse(mPlayPath));
            mVideoView.requestFocus();
        }

        // Sizes the comment box from the screen width: width 4/5 and height 12/125 of it, e.g.
        // 1080 px gives 864 by 103 (12960 / 125 = 103.68, truncated by integer division).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DisplayUtil.getScreenWidth(getApplicationContext()) * 4 / 5,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 12 / 125);

        // Margins are raw pixels, not dp, so their visual size varies with screen density.
        layoutParams.leftMargin = 30;
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        layoutParams.rightMargin = 30;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.bl_layout);
        smallvideo_write.setLayoutParams(layoutParams);

        // The avatar is loaded only when a URL is present; otherwise the view keeps whatever its
        // layout sets.
        if(object.getUserface() != null && object.getUserface().length() > 0)
        {
            // The placeholder and a full disk cache come from GlideOptions, and the circle
            // transform is applied after fitCenter so the cropped image is round.
            GlideOptions
                    .applyOptions(GlideApp.with(this).load(object.getUserface()).fitCenter(), DiskCacheStrategy.ALL,
                            R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this)).into(smallvideo_icon);
        }
        if(object.getContent() != null && object.getContent().length() > 0)
        {
            smallvideo_des.setText(object.getContent()+"");
        }
        else
        {
            smallvideo_des.setText("");
        }


        // Concatenating with "" turns the numeric counts into text; these first values come from
        // the intent copy and are overwritten by `loadData`.
        smallvideo_username.setText(object.getUsername()+"");
        smallvideo_commitnumber.setText(object.getReplys()+"");
        smallvideo_zannumber.setText(object.getDiggs()+"");

        smallvideo_close.setOnClickListener(this);
        smallvideo_write.setOnClickListener(this);
        smallvideo_zan.setOnClickListener(this);
        smallvideo_commit.setOnClickListener(this);
        // The share button gets this listener, but `onClick` has no case for it, so tapping it
        // does nothing.
        smallvideo_share.setOnClickListener(this);

        // The view report is sent before the detail request; both are independent and bound to the
        // activity lifecycle.
        sendRecord();
        loadData();
    }

    /**
     * Reports a view of the current item. All three callbacks are empty, so both the result and
     * any failure are ignored.
     */
    private void sendRecord()
    {
        String timeString = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", object.getId());
        params.put("time", timeString);


        // Builds the same signature as SignUtil, md5(time + API token), inline; the session id is
        // added only for a logged-in user.
        params.put("apitoken", StringUtil.md5(timeString + MyApplication.getInstance().getApitoken()));
        if(MyApplication.getInstance().getCurrentUser() != null)
        {
            SessionUtil.putSid(params, "sid");
        }
        RetrofitHelper.getCircleAPI().viewzone(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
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
     * Fetches the item's detail and updates the like icon, the counts and the held item from it;
     * network errors are ignored.
     */
    @Override
    public void loadData() {
        String timeString = DateUtil.getTempDate();
        StringBuilder stringBuilder = new StringBuilder(timeString);
        HashMap<String, Object> params = new HashMap<>();
        // Seeding the builder with the timestamp means the signature is md5(time + API token),
        // with the same time sent under "time".
        SignUtil.putSignedParams(stringBuilder, params, "apitoken", "time", timeString);
        params.put("id", object.getId());
        if(MyApplication.getInstance().getCurrentUser() != null)
        {
            SessionUtil.putSid(params, "sid");
        }
        RetrofitHelper.getCircleAPI().getdetail(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
/*点赞--评论---*/
                CircleDetail object = (CircleDetail)o;
                // The local `object` shadows the field; the held item changes only through the
                // `setCircle` call below.
                if(object != null && object.getData() != null)
                {
                    // isdigg == 1 (already liked) selects the "_nor" drawable; any other value
                    // selects the default one, matching the toggle in `StartClick`.
                    if(object.getData().getIsdigg() == 1)
                    {
                        smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                    }
                    else
                    {
                        smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image);
                    }
                    smallvideo_commitnumber.setText(object.getData().getReplys()+"");
                    smallvideo_zannumber.setText(object.getData().getDiggs()+"");
                    // Replacing the held item makes later like toggles use the server's isdigg and
                    // diggs values instead of the intent copy.
                    setCircle(Smallvideo.this, object.getData());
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

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        ToastHelper.showToastShort("视频加载失败");
        // Returning false leaves the error unhandled by this listener, so the player's own error
        // handling still runs after the toast.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mVideoView.start();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Restarting on completion loops the video until the activity is closed.
        mVideoView.start();
    }

    @Override
    public void onDestroy() {
        // Suspends playback and hides the view before the base class tears down, so the player
        // stops when the screen goes away.
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.smallvideo_close:
                onBackPressed();
                break;
            // Writing a comment needs a logged-in user: otherwise the user is sent to the login
            // screen; on success the dialog's text goes to `SendComment`.
            case R.id.smallvideo_write:
                {
                    if(MyApplication.getInstance().getCurrentUser() != null)
                    {
                        CommentDialog dialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                            @Override
                            public void sendComment(String inputText) {
                                //评论
                                SendComment(inputText);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "comment");
                    }
                    else
                    {
                        ToastHelper.showToastShort("登录后才能评论");
                        intent = new Intent();
                        intent.setClass(this, UserLoginActivity.class);
                        startActivity(intent);
                    }
                }

                break;

            // Liking also needs a login; `StartClick` relies on this check because it reads the
            // session id without a null check.
            case R.id.smallvideo_zan:
                {
                    if(MyApplication.getInstance().getCurrentUser() != null)
                    {
                        StartClick();
                    }
                    else
                    {
                        ToastHelper.showToastShort("登录后才能点赞");
                        intent = new Intent();
                        intent.setClass(this, UserLoginActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            // Opening the comment list needs no login; the fragment receives only the item id.
            case R.id.smallvideo_commit:
            {
                DialogFragment dialog = new CommentDialogFragment(object.getId());
                dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
            }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the like on the server, then mirrors the change locally. The request type is 0 when
     * the item is already liked (isdigg == 1), which unlikes it, and 1 otherwise.
     */
    private void StartClick()
    {
        String timeString = DateUtil.getTempDate();
        StringBuilder stringBuilder = new StringBuilder(timeString);

        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(stringBuilder, params, "apitoken", "time", timeString);
        params.put("id", object.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        params.put("type", object.getIsdigg() == 1 ? 0:1);

        RetrofitHelper.getCircleAPI().diggzone(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o != null)
                {
                    BaseInfo popularData = (BaseInfo)o;
                    // Only status 1 changes local state; any other status shows the server's
                    // message and leaves the icon and count as they were.
                    if(popularData.getStatus() == 1)
                    {
                        // Local state flips with the count adjusted by one, e.g. liked with 5
                        // likes becomes unliked with 4; a repeated tap then sends the opposite
                        // type.
                        if(getCircle(Smallvideo.this).getIsdigg() == 1)
                        {
                            ToastHelper.showToastShort("已取消");
                            getCircle(Smallvideo.this).setIsdigg(0);
                            getCircle(Smallvideo.this).setDiggs(getCircle(Smallvideo.this).getDiggs()-1);
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image);
                            smallvideo_zannumber.setText(getCircle(Smallvideo.this).getDiggs()+"");
                        }
                        else
                        {
                            ToastHelper.showToastShort("点赞成功");
                            getCircle(Smallvideo.this).setIsdigg(1);
                            getCircle(Smallvideo.this).setDiggs(getCircle(Smallvideo.this).getDiggs()+1);
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                            smallvideo_zannumber.setText(getCircle(Smallvideo.this).getDiggs()+"");
                        }

                    }
                    else
                    {
                        ToastHelper.showToastShort(popularData.getMessage());
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // Network failures leave local like state unchanged and only show a retry toast.
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }



    //评论
    private void SendComment(String commentValue)
    {
        // Posts a comment from the dialog. It signs like the other requests, sends the id as a
        // string with from "2", and needs a logged-in user for the session id.
        String timeString = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken",
                StringUtil.md5(new StringBuilder(timeString).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time", timeString);


        params.put("id", object.getId()+"");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("from", "2");
        params.put("content", commentValue);

        // Unlike the other requests, no completion action is passed; only the result and error
        // callbacks are handled.
        RetrofitHelper.getCircleAPI().commentzone(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                BaseInfo object = (BaseInfo)o;
                // The + binds before ?:, so status 1 shows the success text and any other status
                // shows "" plus the server message.
                ToastHelper.showToastShort((object.getStatus()==1)?"评论成功":"" +
                    object.getMessage());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("评论失败");
            }
        });
    }

    /**
     * These static accessors give outside code and the anonymous callbacks access to the held item
     * and to `SendComment`.
     */
    public static CircleItem.Circle getCircle(Smallvideo f) {
        return f.object;
    }

    public static CircleItem.Circle setCircle(Smallvideo f, CircleItem.Circle popularData) {
        f.object = popularData;
        return f.object;
    }

    public static void postComment(Smallvideo f, String value) {
        f.SendComment(value);
    }
}
