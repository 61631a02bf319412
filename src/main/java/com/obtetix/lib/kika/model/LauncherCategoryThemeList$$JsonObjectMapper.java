package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LauncherCategoryThemeList$$JsonObjectMapper extends JsonMapper<LauncherCategoryThemeList> {
  public static final JsonMapper<LauncherCategoryTheme> COM_OBTETIX_LIB_KIKA_MODEL_LAUNCHERCATEGORYTHEME__JSONOBJECTMAPPER = LoganSquare.mapperFor(LauncherCategoryTheme.class);

  @Override
  public LauncherCategoryThemeList parse(JsonParser jp) throws IOException {
    LauncherCategoryThemeList object = new LauncherCategoryThemeList();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(LauncherCategoryThemeList object, String fieldName, JsonParser jp) throws IOException {
    if ("launcher_list".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LauncherCategoryTheme> collection1 = new ArrayList<LauncherCategoryTheme>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_OBTETIX_LIB_KIKA_MODEL_LAUNCHERCATEGORYTHEME__JSONOBJECTMAPPER.parse(jp));
        }
        object.launcher_list = collection1;
      } else {
        object.launcher_list = null;
      }
    }
  }

  @Override
  public void serialize(LauncherCategoryThemeList object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    List<LauncherCategoryTheme> lslauncher_listList = object.launcher_list;
    if (lslauncher_listList != null) {
      jgen.writeFieldName("launcher_list");
      jgen.writeStartArray();
      for (LauncherCategoryTheme lslauncher_listListItem : lslauncher_listList) {
        if (lslauncher_listListItem != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_LAUNCHERCATEGORYTHEME__JSONOBJECTMAPPER.serialize(lslauncher_listListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
