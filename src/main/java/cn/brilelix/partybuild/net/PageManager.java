/*
 * Holds paging state for a request: the current page index, a page size fixed at 10 with no
 * setter, and a page count the caller sets after a response.
 */
package cn.brilelix.partybuild.net;

/**
 * 分页管理：pageIndex 从 0 开始
 */
public class PageManager {
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Stays 0 until setPageCount is called.
     */
    private int pageCount;

    public PageManager(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
