package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class LayoutList {

    @Nullable
    @JsonField(name = "layout_list")
    public List<LayoutItem> layoutList;
}
