/*
 * Callback contract for the local video query: startQuery before the search begins, then
 * finishQuery with QUERY_SUCCESS or QUERY_FAIL and the videos grouped by folder path.
 */
package cn.brilelix.partybuild.vedio;

import cn.brilelix.partybuild.vedio.bean.VideoBean;

import java.util.HashMap;
import java.util.List;

/**
 * 查询完成回调接口
 *
 */
public interface QueryInterface {
    // 查询成功
    public static final int QUERY_SUCCESS = 1;
    // 查询失败
    public static final int QUERY_FAIL = -1;


    public void startQuery();

    public void finishQuery(int succ,
                            HashMap<String, List<VideoBean>> allPhotosTemp);

}
