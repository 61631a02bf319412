/*
 * Turns layout items into a flat list of display entries. A color item becomes one entry. For
 * theme-group and 1x1 items, apps already installed on the device are dropped, the number left is
 * capped, a title entry is added when the group has a title, and then one entry is emitted per
 * app, each wrapping a one-element list. Other types are dropped, and a group with a null or empty
 * item list is passed to trackException.
 */
package com.obtetix.lib.nxn.utils;

import android.text.TextUtils;

import com.obtetix.lib.nxn.MNXNApp;
import com.obtetix.lib.nxn.constant.MNXNAppConstant;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class MNXNDataUtils {
    public static final String TAG = "MNXNDataUtils";

    /**
     * Returns null for null input and an empty list for an empty one. numColumn must be at least 1
     * for 1x1 groups, since the remainder step divides by it.
     */
    public static List<MNXNLayoutItemEntry> formatHomeLayoutData(List<MNXNLayoutItem> homeTabLayoutData, int numColumn, String title) {
        if (homeTabLayoutData == null) {
            return null;
        }
        List<MNXNLayoutItemEntry> appEntryList = new ArrayList<>();
        for (MNXNLayoutItem appLayoutItem : homeTabLayoutData) {
            switch (appLayoutItem.type) {
                case MNXNAppConstant.LayoutCategory.CATEGORY_COLOR:
                    appEntryList.add(MNXNLayoutItemEntry.createItem(MNXNAppConstant.LayoutType.TYPE_COLOR, appLayoutItem));
                    break;
                case MNXNAppConstant.LayoutCategory.CATEGORY_THEME_GROUP: { // single line
                    List<MNXNItem> appLayoutAppItems = appLayoutItem.items;
                    if (null != appLayoutAppItems && !appLayoutAppItems.isEmpty()) {
                        List<MNXNItem> validItems = new ArrayList<>();
                        for (MNXNItem app : appLayoutItem.items) {
                            // Installed apps are removed before counting, so the limit applies
                            // only to what is left.
                            if (!hasDownloaded(app)) {
                                validItems.add(app);
                            }
                        }
                        int validCount = validItems.size();
                        if (validCount > 0) {
                            // A prefer of 0 means show all. Example with 5 valid apps: prefer 0
                            // gives 5, prefer 3 gives 3, and prefer 8 is clamped to 5. A negative
                            // prefer fails the check below and shows nothing.
                            int showCountLimit = appLayoutItem.prefer == 0 ? validCount : appLayoutItem.prefer;
                            showCountLimit = showCountLimit <= validCount ? showCountLimit : validCount;
                            if (showCountLimit > 0) {
                                // The title is added only when at least one item follows it.
                                if (!TextUtils.isEmpty(appLayoutItem.title)) {
                                    appEntryList.add(MNXNLayoutItemEntry.createTitle(appLayoutItem));
                                }
                                for (int i = 0; i < showCountLimit; i++) {
                                    // Each app gets its own entry, so a group showing n apps
                                    // yields n item entries plus an optional title.
                                    List<MNXNItem> singleLineList = new ArrayList<>();
                                    singleLineList.add(validItems.get(i));
                                    appEntryList.add(MNXNLayoutItemEntry.createItem(MNXNAppConstant.LayoutType.TYPE_THEME_GROUP,
                                            singleLineList, appLayoutItem.title, appLayoutItem.key));
                                }
                            }
                        }
                    }
                    else {
                        trackException(appLayoutItem);
                    }
                    break;
                }
                case MNXNAppConstant.LayoutCategory.CATEGORY_1X1: { // multi-lines
                    List<MNXNItem> appLayoutAppItems = appLayoutItem.items;
                    if (null != appLayoutAppItems && !appLayoutAppItems.isEmpty()) {
                        List<MNXNItem> validItems = new ArrayList<>();
                        for (MNXNItem app : appLayoutItem.items) {
                            if (!hasDownloaded(app)) {
                                validItems.add(app);
                            }
                        }

                        int validCount = validItems.size();
                        if (validCount > 0) {
                            int showCountLimit = appLayoutItem.prefer == 0 ? validCount : appLayoutItem.prefer;
                            // The limit is raised to at least one full row, clamped to the valid
                            // count, then rounded down to whole rows. Example with numColumn 4: 10
                            // valid and prefer 0 gives 10, then 8. A prefer of 2 is raised to 4.
                            // With only 3 valid, 4 is clamped to 3 and then cut to 0, so the group
                            // emits nothing, not even its title.
                            showCountLimit = showCountLimit < numColumn ? numColumn : showCountLimit;
                            showCountLimit = showCountLimit <= validCount ? showCountLimit : validCount;
                            int remainder = showCountLimit % numColumn;
                            if (remainder > 0) {
                                showCountLimit -= remainder; // keep a multiple of numColumn
                            }
                            if (showCountLimit > 0) {
                                if (!TextUtils.isEmpty(appLayoutItem.title)) {
                                    appEntryList.add(MNXNLayoutItemEntry.createTitle(appLayoutItem));
                                }
                                for (int i = 0; i < showCountLimit; i++) {
                                    List<MNXNItem> singleLineList = new ArrayList<>();
                                    singleLineList.add(validItems.get(i));
                                    appEntryList.add(MNXNLayoutItemEntry.createItem(MNXNAppConstant.LayoutType.TYPE_LAUNCHER_1x1,
                                            singleLineList, appLayoutItem.title, appLayoutItem.key));
                                }
                            }
                        }
                    }
                    else {
                        trackException(appLayoutItem);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return appEntryList;
    }

    public static void trackException(MNXNLayoutItem item) {

    }

    public static boolean hasDownloaded(MNXNItem app) {
        if (null == app) {
            // A null item counts as not installed, so it is kept among the valid items.
            return false;
        }
        // Asks PackageUtil, with the context from MNXNApp, whether the package named by pkgName is
        // installed.
        return PackageUtil.isPackageInstalled(MNXNApp.getContext(), app.pkgName);
    }
}
