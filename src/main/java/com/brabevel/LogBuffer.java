package com.brabevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 待写入日志文件的日志条目.
 */
public class LogBuffer<T> {
    private final List<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }
}
