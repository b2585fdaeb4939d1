/*
 * One page of a list response, with the total record count, the page count, the current page and
 * its items.
 */
package com.ixdario.videobar.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PagingResult<T> implements Serializable {
    @JSONField(name = "recordCount")
    public int recordCount;
    @JSONField(name = "maxPage")
    public int maxPage;
    @JSONField(name = "page")
    public int page;
    public List<T> list;

    public int dataSize(){
        // A missing list counts as zero items, so callers need no null check.
        return list==null ? 0 : list.size();
    }

    public boolean noMoreData(){
        // True once the current page reaches or passes maxPage; for example page 3 with maxPage 3
        // gives true, and maxPage 0 gives true on any page from 0 up.
        return page >= maxPage;
    }
}
