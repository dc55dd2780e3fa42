/*
 * Full-screen screen that plays one video whose URL, title and thumbnail URL arrive as intent
 * extras. getBundleExtras stores the extras. init then sets up the player with the current user's
 * auth headers and shows the title in the toolbar. onPause releases every player, and the back key
 * is offered to the player before the activity handles it.
 */
package cn.com.garrivik.app.module.Video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.im.activity.BaseMvpActivity;
import cn.com.garrivik.ibolo1.R;
import cn.yw.library.helper.ToolBarUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;

public class VideoActivity extends BaseMvpActivity {
    private String videoUrl;

    private JCVideoPlayerStandard mJcVideoPlayerStandard;

    private String title;

    private String imageUrl;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra leaves its field null; a null or empty video URL makes initVideo skip
        // all player setup.
        videoUrl = extras.getString("video_url");
        title = extras.getString("title");
        imageUrl = extras.getString("image_url");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_video;
    }

    @Override
    protected void findView(View v) {
        // The lookup goes through the activity's own layout rather than through v.
        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // Uses the fields filled by getBundleExtras and findView, so both must have run before
        // init.
        initVideo(videoUrl, imageUrl, title);
        ToolBarUtil.setToolBarAttrs(this, super.toolbar, title, 1);
    }

    @Override
    public void loadNetData() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is static, so it stops whichever player is active, not only this
        // screen's.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, for example by leaving its own
        // full-screen mode, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 初始化视频信息
     *
     * @param videoUrl
     * @param imageUrl
     */
    private void initVideo(String videoUrl, String imageUrl, String title) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The header map is static on JCMediaManager, which the player fills from its own headData
        // when it prepares; so the map built here is also handed to this player after setUp.
        JCMediaManager.MAP_HEADER_DATA = new HashMap<>();
        JCMediaManager.MAP_HEADER_DATA.put("X-Auth-Token", UserDataManager.getCurrentToken());
        JCMediaManager.MAP_HEADER_DATA.put("X-Login-Org-ID", UserDataManager.getLoginOrgId());
        JCMediaManager.MAP_HEADER_DATA.put("X-Switch-Org-ID", UserDataManager.getSwitchOrgId());
        JCMediaManager.MAP_HEADER_DATA.put("Content-Type", "video/mp4");
        JCMediaManager.MAP_HEADER_DATA.put("X-Origin", UrlUtil.getBaseUrl());


        mJcVideoPlayerStandard.setUp(
                videoUrl, 0, title);
        mJcVideoPlayerStandard.headData = JCMediaManager.MAP_HEADER_DATA;
        // Without an image URL, thumbImageView keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, mJcVideoPlayerStandard.thumbImageView);
        }
    }
}
