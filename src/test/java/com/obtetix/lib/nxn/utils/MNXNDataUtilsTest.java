package com.obtetix.lib.nxn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MNXNDataUtilsTest {

    private static MNXNLayoutItem layout(int type, String title, int prefer, String... keys) {
        MNXNLayoutItem layout = new MNXNLayoutItem();
        layout.type = type;
        layout.title = title;
        layout.key = "layout-" + type;
        layout.prefer = prefer;
        layout.items = new ArrayList<>();
        for (String key : keys) {
            MNXNItem item = new MNXNItem();
            item.key = key;
            item.pkgName = "pkg." + key;
            layout.items.add(item);
        }
        return layout;
    }

    private static String rows(List<MNXNLayoutItemEntry> entries) {
        List<String> rows = new ArrayList<>();
        for (MNXNLayoutItemEntry entry : entries) {
            StringBuilder row = new StringBuilder().append(entry.getType()).append(':');
            if (entry.getType() == 2) {
                row.append(entry.getTitle());
            } else {
                for (MNXNItem item : entry.getItems()) {
                    row.append(item.key);
                }
            }
            rows.add(row.toString());
        }
        return rows.toString();
    }

    private static String format(MNXNLayoutItem... layouts) {
        return rows(MNXNDataUtils.formatHomeLayoutData(Arrays.asList(layouts), 2, "themegroup"));
    }

    @Test
    public void colourRowsStayWholeAndUnknownTypesAreDropped() {
        assertNull(MNXNDataUtils.formatHomeLayoutData(null, 2, "themegroup"));
        assertEquals("[17:abc]", format(layout(17, "Colours", 0, "a", "b", "c"), layout(99, "Other", 0, "d")));
    }

    @Test
    public void themeGroupsGiveATitleAndOneRowAnItemUpToPreferLeavingInstalledOut() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.a";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        assertEquals("[2:Group, 18:b, 18:c]", format(layout(18, "Group", 0, "a", "b", "c")));
        assertEquals("[18:b]", format(layout(18, "", 1, "a", "b", "c")));
        assertEquals("[]", format(layout(18, "Group", 0, "a"), layout(18, "Empty", 0)));
    }

    @Test
    public void launcherCardsFillWholeRowsOfTheColumns() {
        assertEquals("[2:Cards, 10001:a, 10001:b]", format(layout(4, "Cards", 0, "a", "b", "c")));
        assertEquals("[10001:a, 10001:b]", format(layout(4, null, 1, "a", "b", "c")));
        assertEquals("[10001:a, 10001:b, 10001:c, 10001:d]", format(layout(4, null, 5, "a", "b", "c", "d", "e")));
        assertEquals("[]", format(layout(4, "One", 0, "a"), layout(4, "None", 0)));
    }
}
