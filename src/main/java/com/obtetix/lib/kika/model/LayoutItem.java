package com.obtetix.lib.kika.model;

import androidx.annotation.Nullable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class LayoutItem {

    @JsonField
    public int type;

    @JsonField
    public String title;

    @JsonField
    public String key;

    @JsonField
    public String background;

    @JsonField
    public String url;

    @JsonField
    @Nullable
    public List<Item> items = new ArrayList<>();

    @JsonField
    public int prefer;

    @JsonField
    public int cateSort;
}
