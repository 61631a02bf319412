package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class LauncherCategoryTheme {

    public int id;
    public String key;
    public String name;
    public int priority;
    @JsonField(name = "img_preview")
    public String imgPreview;
    @JsonField(name = "pkg_name")
    public String pkgName;
    public String imgPreviewGif;
}
