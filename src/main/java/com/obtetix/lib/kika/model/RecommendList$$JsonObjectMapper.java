/*
 * Maps RecommendList to and from JSON, where its only field is the resource_list array of
 * Recommend objects. parse walks the outer object and passes each key to parseField. Every element
 * is handed to the Recommend mapper, which is obtained once from LoganSquare.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RecommendList$$JsonObjectMapper extends JsonMapper<RecommendList> {
  public static final JsonMapper<Recommend> COM_OBTETIX_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER = LoganSquare.mapperFor(Recommend.class);

  @Override
  public RecommendList parse(JsonParser jp) throws IOException {
    RecommendList object = new RecommendList();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      // A root value that is not an object is skipped and produces null, not an empty list holder.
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
  public void parseField(RecommendList object, String fieldName, JsonParser jp) throws IOException {
    if ("resource_list".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Recommend> collection1 = new ArrayList<Recommend>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not a JSON object makes the Recommend mapper return null, and that
          // null is still added, so the list can contain null entries.
          collection1.add(COM_OBTETIX_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.parse(jp));
        }
        object.recommendList = collection1;
      } else {
        // A present value that is not an array, such as null, sets the list to null.
        object.recommendList = null;
      }
    }
  }

  @Override
  public void serialize(RecommendList object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    List<Recommend> lsrecommendListList = object.recommendList;
    if (lsrecommendListList != null) {
      jgen.writeFieldName("resource_list");
      jgen.writeStartArray();
      for (Recommend lsrecommendListListItem : lsrecommendListList) {
        // Null entries, including any produced while parsing, are left out of the written array.
        if (lsrecommendListListItem != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.serialize(lsrecommendListListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
