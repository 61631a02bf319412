/*
 * Maps between the kika model types and the nxn model types by creating a new target object and
 * assigning selected fields one at a time. Fields that are not assigned keep the target's
 * defaults, and assigned references are shared with the source. The list converters build a new
 * list and skip null elements; all of them except the layout-list converter return null for a null
 * list. Some conversions chain through another, and several write one source field into two target
 * fields, so round trips can lose data.
 */
package com.obtetix.lib.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LauncherCategoryTheme;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.Theme;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.model.app.MNXNTheme;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * The theme's icon fills both image and url; id, size, priority and other theme-only fields
     * are dropped.
     */
    @NonNull
    public static Recommend toRecommend(@NonNull MNXNTheme theme) {
        Recommend recommend = new Recommend();
        recommend.key = theme.key;
        recommend.name = theme.name;
        recommend.description = theme.description;
        recommend.image = theme.icon;
        recommend.url = theme.icon;
        recommend.downloadUrl = theme.downloadUrl;
        recommend.pkgName = theme.pkgName;
        recommend.imgPreviewGif = theme.imgPreviewGif;
        return recommend;
    }

    @NonNull
    public static MNXNTheme toMNXNTheme(@NonNull Theme theme) {
        MNXNTheme result = new MNXNTheme();
        result.id = theme.id;
        result.key = theme.key;
        result.name = theme.name;
        result.size = theme.size;
        result.description = theme.description;
        result.icon = theme.icon;
        result.priority = theme.priority;
        result.startNumber = theme.startNumber;
        result.preview = theme.preview;
        result.url = theme.url;
        result.downloadUrl = theme.downloadUrl;
        result.pkgName = theme.pkgName;
        result.carouselIcon = theme.carouselIcon;
        return result;
    }

    @Nullable
    public static List<MNXNTheme> themeListToMNXNThemeList(@Nullable List<Theme> themeList) {
        if (themeList == null) {
            return null;
        }
        List<MNXNTheme> result = new ArrayList<>();
        for (Theme theme : themeList) {
            if (theme == null) {
                continue;
            }
            result.add(toMNXNTheme(theme));
        }
        return result;
    }

    @Nullable
    public static List<MNXNItem> convertToMNXNItemList(@Nullable List<Item> itemList) {
        if (itemList == null) {
            return null;
        }
        List<MNXNItem> result = new ArrayList<>();
        for (Item item : itemList) {
            if (item == null) {
                continue;
            }
            result.add(convertToMNXNItem(item));
        }
        return result;
    }

    @NonNull
    public static List<MNXNLayoutItem> convertToMNXNLayoutItemList(@NonNull List<LayoutItem> layoutItemList) {
        List<MNXNLayoutItem> result = new ArrayList<>();
        for (LayoutItem layoutItem : layoutItemList) {
            if (layoutItem == null) {
                continue;
            }

            MNXNLayoutItem mnxnLayoutItem = new MNXNLayoutItem();
            mnxnLayoutItem.type = layoutItem.type;
            mnxnLayoutItem.title = layoutItem.title;
            mnxnLayoutItem.key = layoutItem.key;
            mnxnLayoutItem.background = layoutItem.background;
            mnxnLayoutItem.url = layoutItem.url;
            mnxnLayoutItem.prefer = layoutItem.prefer;
            // Goes through convertToMNXNItemList, so a null items list stays null on the result
            // instead of becoming empty.
            mnxnLayoutItem.items = convertToMNXNItemList(layoutItem.items);

            result.add(mnxnLayoutItem);
        }
        return result;
    }

    @Nullable
    public static List<MNXNTheme> launcherCategoryThemeListToMNXNThemeList(@Nullable List<LauncherCategoryTheme> themeList) {
        if (themeList == null) {
            return null;
        }
        List<MNXNTheme> result = new ArrayList<>();
        for (LauncherCategoryTheme theme : themeList) {
            if (theme == null) {
                continue;
            }
            result.add(toMNXNTheme(theme));
        }
        return result;
    }

    @NonNull
    public static MNXNTheme toMNXNTheme(@NonNull LauncherCategoryTheme theme) {
        MNXNTheme mnxnTheme = new MNXNTheme();
        mnxnTheme.id = theme.id;
        mnxnTheme.key = theme.key;
        mnxnTheme.name = theme.name;
        mnxnTheme.priority = theme.priority;
        mnxnTheme.icon = theme.imgPreview;
        mnxnTheme.url = theme.imgPreview;
        mnxnTheme.pkgName = theme.pkgName;
        mnxnTheme.imgPreviewGif = theme.imgPreviewGif;
        return mnxnTheme;
    }

    @NonNull
    public static MNXNItem convertToMNXNItem(@NonNull Item item) {
        MNXNItem mnxnItem = new MNXNItem();
        mnxnItem.image = item.image;
        mnxnItem.url = item.url;
        mnxnItem.description = item.description;
        mnxnItem.downloadUrl = item.downloadUrl;
        mnxnItem.key = item.key;
        mnxnItem.name = item.name;
        mnxnItem.pkgName = item.pkgName;
        mnxnItem.imgGif = item.imgGif;
        mnxnItem.imgPreview = item.imgPreview;
        mnxnItem.imgPreviewGif = item.imgPreviewGif;
        mnxnItem.subscript = item.subscript;
        mnxnItem.pushIcon = item.pushIcon;
        mnxnItem.pushBanner = item.pushBanner;
        mnxnItem.country = item.country;
        return mnxnItem;
    }

    @NonNull
    public static Launcher toLauncher(@NonNull Recommend recommend) {
        Launcher result = new Launcher();
        result.key = recommend.key;
        result.name = recommend.name;
        result.description = recommend.description;
        result.icon = recommend.image;
        result.url = recommend.url;
        result.pkgName = recommend.pkgName;
        result.subScript = recommend.subScript;
        result.imgGif = recommend.imgGif;
        return result;
    }

    @NonNull
    public static Launcher toLauncher(@NonNull MNXNItem item) {
        Launcher launcher = new Launcher();
        launcher.key = item.key;
        launcher.name = item.name;
        launcher.description = item.description;
        launcher.icon = item.image;
        launcher.url = item.url;
        launcher.pkgName = item.pkgName;
        launcher.subScript = item.subscript;
        launcher.imgGif = item.imgGif;
        return launcher;
    }

    /**
     * Chains two conversions: imgPreview becomes icon and url in the first step, then icon fills
     * both image and url, so both end up equal to imgPreview, and description and downloadUrl
     * arrive unset.
     */
    public static Recommend toRecommend(@NonNull LauncherCategoryTheme theme) {
        MNXNTheme mnxnTheme = toMNXNTheme(theme);
        return toRecommend(mnxnTheme);
    }

    @NonNull
    public static MNXNTheme toMNXNTheme(@NonNull Recommend recommend) {
        MNXNTheme theme = new MNXNTheme();
        theme.key = recommend.key;
        theme.name = recommend.name;
        theme.description = recommend.description;
        theme.icon = recommend.image;
        theme.url = recommend.url;
        theme.downloadUrl = recommend.downloadUrl;
        theme.pkgName = recommend.pkgName;
        return theme;
    }

    /**
     * image comes from item.imgPreview rather than item.image, and launcherGif maps to
     * imgLauncherGif; item.image is not read.
     */
    public static Recommend toRecommend(@NonNull Item item) {
        Recommend recommend = new Recommend();
        recommend.key = item.key;
        recommend.name = item.name;
        recommend.description = item.description;
        recommend.image = item.imgPreview;
        recommend.url = item.url;
        recommend.downloadUrl = item.downloadUrl;
        recommend.pkgName = item.pkgName;
        recommend.imgGif = item.imgGif;
        recommend.imgPreviewGif = item.imgPreviewGif;
        recommend.subScript = item.subscript;
        recommend.pushIcon = item.pushIcon;
        recommend.pushBanner = item.pushBanner;
        recommend.imgLauncherGif = item.launcherGif;
        return recommend;
    }
}
