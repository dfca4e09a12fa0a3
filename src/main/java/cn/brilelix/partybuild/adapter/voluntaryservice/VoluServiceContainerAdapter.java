/*
 * Reuses the admin-side container adapter unchanged for the volunteer-service home page. The
 * constructor only passes the context, container list and item-click listener to
 * SysVoluServiceContainerAdapter.
 */
package cn.brilelix.partybuild.adapter.voluntaryservice;

import android.content.Context;

import cn.brilelix.partybuild.admin.adapter.volun.SysVoluServiceContainerAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.VoluServiceContainer;

import java.util.List;

/**
 * 志愿服务首页分组：与管理端相同，type 1 轮播、2 两列网格、3 列表
 */
public class VoluServiceContainerAdapter extends SysVoluServiceContainerAdapter {

    public VoluServiceContainerAdapter(Context context, List<VoluServiceContainer> list, AdapterItemClickListen adapterItemClickListen) {
        super(context, list, adapterItemClickListen);
    }
}
