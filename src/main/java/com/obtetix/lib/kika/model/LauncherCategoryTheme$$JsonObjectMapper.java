package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LauncherCategoryTheme$$JsonObjectMapper extends JsonMapper<LauncherCategoryTheme> {

  @Override
  public LauncherCategoryTheme parse(JsonParser jp) throws IOException {
    LauncherCategoryTheme object = new LauncherCategoryTheme();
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
  public void parseField(LauncherCategoryTheme object, String fieldName, JsonParser jp) throws IOException {
    if ("id".equals(fieldName)) {
      object.id = jp.getValueAsInt();
    } else if ("imgPreviewGif".equals(fieldName)) {
      object.imgPreviewGif = jp.getValueAsString(null);
    } else if ("img_preview".equals(fieldName)) {
      object.imgPreview = jp.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      object.key = jp.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      object.name = jp.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      object.pkgName = jp.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      object.priority = jp.getValueAsInt();
    }
  }

  @Override
  public void serialize(LauncherCategoryTheme object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    jgen.writeNumberField("id", object.id);
    if (object.imgPreviewGif != null) {
      jgen.writeStringField("imgPreviewGif", object.imgPreviewGif);
    }
    if (object.imgPreview != null) {
      jgen.writeStringField("img_preview", object.imgPreview);
    }
    if (object.key != null) {
      jgen.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jgen.writeStringField("pkg_name", object.pkgName);
    }
    jgen.writeNumberField("priority", object.priority);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
