package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Item$$JsonObjectMapper extends JsonMapper<Item> {

  @Override
  public Item parse(JsonParser jp) throws IOException {
    Item object = new Item();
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
  public void parseField(Item object, String fieldName, JsonParser jp) throws IOException {
    if ("country".equals(fieldName)) {
      object.country = jp.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      object.description = jp.getValueAsString(null);
    } else if ("download_url".equals(fieldName)) {
      object.downloadUrl = jp.getValueAsString(null);
    } else if ("img".equals(fieldName)) {
      object.image = jp.getValueAsString(null);
    } else if ("imgGif".equals(fieldName)) {
      object.imgGif = jp.getValueAsString(null);
    } else if ("imgPreview".equals(fieldName)) {
      object.imgPreview = jp.getValueAsString(null);
    } else if ("imgPreviewGif".equals(fieldName)) {
      object.imgPreviewGif = jp.getValueAsString(null);
    } else if ("key".equals(fieldName)) {
      object.key = jp.getValueAsString(null);
    } else if ("launcher_gif".equals(fieldName)) {
      object.launcherGif = jp.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      object.name = jp.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      object.pkgName = jp.getValueAsString(null);
    } else if ("pushBanner".equals(fieldName)) {
      object.pushBanner = jp.getValueAsString(null);
    } else if ("pushIcon".equals(fieldName)) {
      object.pushIcon = jp.getValueAsString(null);
    } else if ("subscript".equals(fieldName)) {
      object.subscript = jp.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      object.url = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Item object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.country != null) {
      jgen.writeStringField("country", object.country);
    }
    if (object.description != null) {
      jgen.writeStringField("description", object.description);
    }
    if (object.downloadUrl != null) {
      jgen.writeStringField("download_url", object.downloadUrl);
    }
    if (object.image != null) {
      jgen.writeStringField("img", object.image);
    }
    if (object.imgGif != null) {
      jgen.writeStringField("imgGif", object.imgGif);
    }
    if (object.imgPreview != null) {
      jgen.writeStringField("imgPreview", object.imgPreview);
    }
    if (object.imgPreviewGif != null) {
      jgen.writeStringField("imgPreviewGif", object.imgPreviewGif);
    }
    if (object.key != null) {
      jgen.writeStringField("key", object.key);
    }
    if (object.launcherGif != null) {
      jgen.writeStringField("launcher_gif", object.launcherGif);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jgen.writeStringField("pkg_name", object.pkgName);
    }
    if (object.pushBanner != null) {
      jgen.writeStringField("pushBanner", object.pushBanner);
    }
    if (object.pushIcon != null) {
      jgen.writeStringField("pushIcon", object.pushIcon);
    }
    jgen.writeNumberField("subscript", object.subscript);
    if (object.url != null) {
      jgen.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
