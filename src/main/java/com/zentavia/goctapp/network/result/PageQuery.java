/*
 * Request body for paged queries; a fresh instance asks for the first page of ten with no
 * condition.
 */
package com.zentavia.goctapp.network.result;

/**
 * 分页查询请求体：{"pageNo":1,"pageSize":10,"condition":{…}}。没有设置时从第 1 页开始，每页 10 条。
 */
public class PageQuery<T> {

    private int pageNo = 1;
    private int pageSize = 10;
    private T condition;

    /**
     * Pages count from 1, matching the default.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCondition(T condition) {
        this.condition = condition;
    }
}
