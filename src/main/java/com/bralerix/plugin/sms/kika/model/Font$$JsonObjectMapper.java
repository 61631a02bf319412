package com.bralerix.plugin.sms.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Font$$JsonObjectMapper extends JsonMapper<Font> {
  @Override
  public Font parse(JsonParser jsonParser) throws IOException {
    Font instance = new Font();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Font instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("detail_icon".equals(fieldName)) {
      instance.detailIcon = jsonParser.getValueAsString(null);
    } else if ("download_url".equals(fieldName)) {
      instance.downloadUrl = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      instance.pkgName = jsonParser.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      instance.priority = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Font object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.detailIcon != null) {
      jsonGenerator.writeStringField("detail_icon", object.detailIcon);
    }
    if (object.downloadUrl != null) {
      jsonGenerator.writeStringField("download_url", object.downloadUrl);
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    jsonGenerator.writeNumberField("id", object.id);
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jsonGenerator.writeStringField("pkg_name", object.pkgName);
    }
    jsonGenerator.writeNumberField("priority", object.priority);
    jsonGenerator.writeNumberField("type", object.type);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
