/*
 * Finds every mp4 video in the external MediaStore on a new thread and hands the callback a map
 * from folder path to the videos in it. startQuery runs on the caller's thread before the thread
 * starts. finishQuery runs on the worker thread, so a caller that touches views must switch to the
 * UI thread itself. For each row it reads path, duration and size, looks up a thumbnail path in
 * the thumbnails table and builds a VideoBean. Nothing is queried when no callback was given.
 */
package cn.brilelix.partybuild.vedio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地视频查询的工具类
 */
public class VideoUtil {

    private QueryInterface mQueryInterface;
    /**
     * Used only for its ContentResolver; the worker thread keeps a reference to it until the query
     * ends.
     */
    private Context mContext;

    /**
     * @param context         应用程序上下文对象，可通过 getApplication()获得
     * @param queryInterface 查询回调
     */
    public VideoUtil(Context context, QueryInterface queryInterface) {
        mContext = context;//用于查询媒体库
        mQueryInterface = queryInterface;//查询完成之后的回调
    }

    /**
     * 获取视频文件夹及其 信息 的Map集合，类型HashMap<String, List<VideoBean>>
     */
    public void getAllVideoInfos() {
        if (mQueryInterface != null) {
            mQueryInterface.startQuery();//每次查询之前 需要的操作

            new Thread(new Runnable() {//查询是耗时操作，放进去 子线程
                @Override
                public void run() {
                    // Keyed by the absolute path of each video's folder; each list keeps the
                    // cursor's order, newest modified first.
                    HashMap<String, List<VideoBean>> allPhotosTemp = new HashMap<String, List<VideoBean>>();// 所有视频
                    //视频查询需要的东西
                    Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;//要查询的内容Uri
                    String[] proj = {//需要查询的列
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATE_MODIFIED};//_ID,DATA,DURATION,SIZE,DISPLAY_NAME ,DATE_MODIFIED

                    // The selection keeps only rows whose MIME type is video/mp4, sorted by
                    // modification time in descending order.
                    Cursor mCursor = mContext.getContentResolver().query(mImageUri,//查询mp4视频，并写到游标里
                            proj, MediaStore.Video.Media.MIME_TYPE + "=?",
                            new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");

                    // A null cursor means the query itself failed; the callback then gets
                    // QUERY_FAIL and the empty map.
                    if (mCursor != null) {//查询结果不为空
                        while (mCursor.moveToNext()) {//遍历游标里面的内容
                            int videoId = mCursor.getInt(mCursor
                                    .getColumnIndex(MediaStore.Video.Media._ID));//getColumnIndex 获得Id的位置  mCursor getInt 到id
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Video.Media.DATA));
                            int duration = mCursor
                                    .getInt(mCursor
                                            .getColumnIndex(MediaStore.Video.Media.DURATION));
                            // Bytes become kilobytes by integer division; for example, 1,536,000
                            // bytes gives 1500.
                            long size = (mCursor
                                    .getLong(mCursor
                                            .getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024;//byte-kb
                            // A negative stored size falls back to the file's own length in KB;
                            // File.length gives 0 for a missing file.
                            if (size < 0) {//
                                Loger.e("dml", "this video size < 0 " + path);
                                size = new File(path).length() / 1024;
                            }
                            String disPlayName = mCursor
                                    .getString(mCursor
                                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                            mCursor
                                    .getLong(mCursor
                                            .getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                            // 生成缩略图
                            MediaStore.Video.Thumbnails.getThumbnail(
                                    mContext.getContentResolver(), videoId,
                                    MediaStore.Video.Thumbnails.MICRO_KIND, null);

                            String[] projection = {//需要的属性
                                    MediaStore.Video.Thumbnails._ID,
                                    MediaStore.Video.Thumbnails.DATA};

                            // 获得该video的缩略图片的Cursor
                            Cursor cursor = mContext.getContentResolver()
                                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                            projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                                            new String[] { videoId + "" }, null);
                            // 获取缩略图的路径
                            //先定义为空
                            String thumbPath = "";
                            // If there are several thumbnail rows, the last path read wins; with
                            // none, thumbPath stays the empty string.
                            while (cursor.moveToNext()) {
                                thumbPath = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            }
                            cursor.close();
                            // Videos in the same folder share this key and end up in one list.
                            String parentFile = new File(path).getParentFile()
                                    .getAbsolutePath();
                            if (allPhotosTemp.containsKey(parentFile)) {//如果同一个文件夹的不同的文件  把他们放在同一个数组 成为一个组
                                List<VideoBean> data = allPhotosTemp.get(parentFile);
                                data.add(new VideoBean(path,//视频保存路径
                                        thumbPath, //thumb路径
                                        duration,
                                        size,
                                        disPlayName));
                                continue;
                            } else {

                                List<VideoBean> data = new ArrayList<VideoBean>();//不含有这个key，   创建一个新的数组，并放入数组中 作为这个key的值
                                data.add(new VideoBean(path, //视频保存路径
                                        thumbPath, //thumb路径
                                        duration,
                                        size,
                                        disPlayName));
                                allPhotosTemp.put(parentFile, data);
                            }
                        }
                        // Reaching here counts as success even when no rows matched, in which case
                        // the map is empty.
                        mCursor.close();
                        mQueryInterface.finishQuery(QueryInterface.QUERY_SUCCESS, allPhotosTemp);
                    } else {// 查询失败
                        mQueryInterface.finishQuery(QueryInterface.QUERY_FAIL, allPhotosTemp);
                    }

                }
            }).start();
        }
    }

}
