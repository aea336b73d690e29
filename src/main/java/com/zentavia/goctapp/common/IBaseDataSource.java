/*
 * Base for data sources: it keeps the page Context in a field that subclasses read, and destroy is
 * the point where that link to the page is dropped.
 */
package com.zentavia.goctapp.common;

import android.content.Context;

/**
 * 数据源基类。子类的回调都先检查 context != null，destroy() 之后到达的结果就被丢弃。
 */
public class IBaseDataSource {

    protected Context context;

    public IBaseDataSource(Context context) {
        this.context = context;
    }

    /**
     * 页面销毁时调用：置空 context，之后返回的请求结果不再回调页面。
     */
    public void destroy() {
        context = null;
    }
}
