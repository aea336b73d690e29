/*
 * Holds the items of one page from a paged response.
 */
package com.zentavia.goctapp.network.result;

import java.util.List;

/**
 * 分页结果，data 里的 {"list":[…]}。
 */
public class PageInfo<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
