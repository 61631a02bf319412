package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LayoutItem$$JsonObjectMapper extends JsonMapper<LayoutItem> {
  public static final JsonMapper<Item> COM_OBTETIX_LIB_KIKA_MODEL_ITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(Item.class);

  @Override
  public LayoutItem parse(JsonParser jp) throws IOException {
    LayoutItem object = new LayoutItem();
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
  public void parseField(LayoutItem object, String fieldName, JsonParser jp) throws IOException {
    if ("background".equals(fieldName)) {
      object.background = jp.getValueAsString(null);
    } else if ("cateSort".equals(fieldName)) {
      object.cateSort = jp.getValueAsInt();
    } else if ("items".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Item> collection1 = new ArrayList<Item>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_OBTETIX_LIB_KIKA_MODEL_ITEM__JSONOBJECTMAPPER.parse(jp));
        }
        object.items = collection1;
      } else {
        object.items = null;
      }
    } else if ("key".equals(fieldName)) {
      object.key = jp.getValueAsString(null);
    } else if ("prefer".equals(fieldName)) {
      object.prefer = jp.getValueAsInt();
    } else if ("title".equals(fieldName)) {
      object.title = jp.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      object.type = jp.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      object.url = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LayoutItem object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.background != null) {
      jgen.writeStringField("background", object.background);
    }
    jgen.writeNumberField("cateSort", object.cateSort);
    List<Item> lsitemsList = object.items;
    if (lsitemsList != null) {
      jgen.writeFieldName("items");
      jgen.writeStartArray();
      for (Item lsitemsListItem : lsitemsList) {
        if (lsitemsListItem != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_ITEM__JSONOBJECTMAPPER.serialize(lsitemsListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (object.key != null) {
      jgen.writeStringField("key", object.key);
    }
    jgen.writeNumberField("prefer", object.prefer);
    if (object.title != null) {
      jgen.writeStringField("title", object.title);
    }
    jgen.writeNumberField("type", object.type);
    if (object.url != null) {
      jgen.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
