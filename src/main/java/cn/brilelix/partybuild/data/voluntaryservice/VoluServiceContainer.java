/*
 * Groups a list of sections under one layout type; both values are set once and only read
 * afterwards.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

import java.util.List;

/**
 * 志愿服务首页分组: type 1 pager, 2 grid, 3 list.
 */
public class VoluServiceContainer {
    private List<VoluService> voluService;
    private int type;

    /**
     * The list reference is stored as passed, so later changes to that list show through
     * getVoluService.
     */
    public VoluServiceContainer(List<VoluService> voluService, int type) {
        this.voluService = voluService;
        this.type = type;
    }

    public List<VoluService> getVoluService() { return voluService; }
    public int getType() { return type; }
}
