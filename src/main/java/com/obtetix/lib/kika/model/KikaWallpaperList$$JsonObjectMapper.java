package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KikaWallpaperList$$JsonObjectMapper<T> extends JsonMapper<KikaWallpaperList<T>> {
  public final JsonMapper<T> theme_listMapper;

  public KikaWallpaperList$$JsonObjectMapper(ParameterizedType parentType, ParameterizedType fieldType0, SimpleArrayMap<ParameterizedType, JsonMapper> parentizedMappers) {
    parentizedMappers.put(parentType, this);
    theme_listMapper = LoganSquare.mapperFor(fieldType0, parentizedMappers);
  }

  @Override
  public KikaWallpaperList<T> parse(JsonParser jp) throws IOException {
    KikaWallpaperList<T> object = new KikaWallpaperList<T>();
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
  public void parseField(KikaWallpaperList<T> object, String fieldName, JsonParser jp) throws IOException {
    if ("theme_list".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<T> collection1 = new ArrayList<T>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(theme_listMapper.parse(jp));
        }
        object.theme_list = collection1;
      } else {
        object.theme_list = null;
      }
    }
  }

  @Override
  public void serialize(KikaWallpaperList<T> object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    List<T> lstheme_listList = object.theme_list;
    if (lstheme_listList != null) {
      jgen.writeFieldName("theme_list");
      jgen.writeStartArray();
      for (T lstheme_listListItem : lstheme_listList) {
        if (lstheme_listListItem != null) {
          theme_listMapper.serialize(lstheme_listListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
