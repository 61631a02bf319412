/*
 * Turns parsed layout data into flat entries for a list display. Each static factory fixes the
 * type at construction and then chains setters to copy the fields it needs. One MNXNLayoutItem can
 * yield a title entry, which carries background, key and url, and an item entry, which carries the
 * item list.
 */
package com.obtetix.lib.nxn.model;

import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import java.util.List;

public class MNXNLayoutItemEntry {

    /**
     * Final, so an entry's kind cannot change after it is built; every other field stays mutable
     * through the setters.
     */
    public final int type;
    public String title;
    public String key;

    public String url;

    public String background;

    public String getBackground() {
        return background;
    }

    public List<MNXNItem> items;

    public static MNXNLayoutItemEntry create(int type) {
        return new MNXNLayoutItemEntry(type);
    }

    /**
     * Copies only items and title. The list reference is shared with the source layout item, so a
     * change through either one shows in both. A null item throws NullPointerException.
     */
    public static MNXNLayoutItemEntry createItem(int type, MNXNLayoutItem item) {
        return new MNXNLayoutItemEntry(type).setItems(item.items).setTitle(item.title);
    }

    public static MNXNLayoutItemEntry createItem(int type, List<MNXNItem> items, String title,String key) {
        return new MNXNLayoutItemEntry(type).setItems(items).setTitle(title).setKey(key);
    }

    /**
     * Copies everything except items, so getItems on a title entry returns null.
     */
    public static MNXNLayoutItemEntry createTitle(MNXNLayoutItem layoutItem) {
        return new MNXNLayoutItemEntry(MNXNAppConstant.LayoutType.TYPE_TITLE).setBackground(layoutItem.background).setTitle(layoutItem.title).setKey(layoutItem.key).setUrl(layoutItem.url);
    }

    public MNXNLayoutItemEntry(int type) {
        this.type = type;
    }

    public List<MNXNItem> getItems() {
        return items;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public MNXNLayoutItemEntry setKey(String key) {
        this.key = key;
        return this;
    }

    public MNXNLayoutItemEntry setUrl(String url) {
        this.url = url;
        return this;
    }

    public MNXNLayoutItemEntry setTitle(String title) {
        this.title = title;
        return this;
    }

    public MNXNLayoutItemEntry setBackground(String background) {
        this.background = background;
        return this;
    }

    public MNXNLayoutItemEntry setItems(List<MNXNItem> items) {
        this.items = items;
        return this;
    }


    @Override
    public String toString() {
        return "MNXNLayoutItemEntry{" +
                "url='" + url + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", key='" + key + '\'' +
                ", background='" + background + '\'' +
                ", items='" + items + '\'' +
                '}';
    }

}
