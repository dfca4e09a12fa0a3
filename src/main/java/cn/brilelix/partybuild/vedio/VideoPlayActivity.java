/*
 * Plays the local video file named by the path extra in a VideoView with a standard
 * MediaController. The playback position and whether playback had stopped are captured in onPause,
 * carried through instance-state save and restore, and applied in onResume. Returning to the
 * screen therefore resumes at the same point, and stays paused if playback had been paused.
 */
package cn.brilelix.partybuild.vedio;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseThemeActivity;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseThemeActivity {

    @ViewById(R.id.videoView)
    VideoView mVideoView;

    private MediaController mMediaController;
    @Extra
    String path;

    private static final String KEY_CUR_POS = "key_cur_pos";
    private static final String KEY_IS_PAUSE = "key_is_pause";

    private int curPos;
    private boolean isPause;

    @AfterViews
    void setView(){

        // With an empty path, no source or controller is set and mMediaController stays null.
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            mVideoView.setVideoPath(file.getAbsolutePath());
            // 设置播放控制条
            mMediaController = new MediaController(this);
            mVideoView.setMediaController(mMediaController);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // curPos is 0 on first launch; onRestoreInstanceState runs before onResume, so a restored
        // position is already in place here.
        mVideoView.seekTo(curPos);
        if (!isPause) {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        curPos = mVideoView.getCurrentPosition();
        // Recorded before the view stops, so onResume only restarts a video that was playing.
        isPause = !mVideoView.isPlaying();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CUR_POS, curPos); // 保存当前位置
        outState.putBoolean(KEY_IS_PAUSE, isPause); // 保存当前的播放状态
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        curPos = (int) savedInstanceState.get(KEY_CUR_POS); // 复原当前位置
        isPause = (boolean) savedInstanceState.get(KEY_IS_PAUSE); // 复原当前的播放状态
    }

    @Override
    protected void onDestroy() {
        if (mMediaController != null) {
            mMediaController.removeAllViews();
        }
        super.onDestroy();
    }
}
