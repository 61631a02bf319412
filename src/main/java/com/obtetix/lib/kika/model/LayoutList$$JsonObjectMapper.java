package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LayoutList$$JsonObjectMapper extends JsonMapper<LayoutList> {
  public static final JsonMapper<LayoutItem> COM_OBTETIX_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutItem.class);

  @Override
  public LayoutList parse(JsonParser jp) throws IOException {
    LayoutList object = new LayoutList();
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
  public void parseField(LayoutList object, String fieldName, JsonParser jp) throws IOException {
    if ("layout_list".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LayoutItem> collection1 = new ArrayList<LayoutItem>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_OBTETIX_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER.parse(jp));
        }
        object.layoutList = collection1;
      } else {
        object.layoutList = null;
      }
    }
  }

  @Override
  public void serialize(LayoutList object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    List<LayoutItem> lslayoutListList = object.layoutList;
    if (lslayoutListList != null) {
      jgen.writeFieldName("layout_list");
      jgen.writeStartArray();
      for (LayoutItem lslayoutListListItem : lslayoutListList) {
        if (lslayoutListListItem != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_LAYOUTITEM__JSONOBJECTMAPPER.serialize(lslayoutListListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
