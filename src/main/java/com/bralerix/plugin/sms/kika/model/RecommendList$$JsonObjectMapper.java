package com.bralerix.plugin.sms.kika.model;

import com.obtetix.lib.kika.model.Recommend;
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
  public RecommendList parse(JsonParser jsonParser) throws IOException {
    RecommendList instance = new RecommendList();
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
  public void parseField(RecommendList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("resource_list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Recommend> recommends = new ArrayList<Recommend>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          recommends.add(COM_OBTETIX_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.recommendList = recommends;
      } else {
        instance.recommendList = null;
      }
    }
  }

  @Override
  public void serialize(RecommendList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Recommend> recommends = object.recommendList;
    if (recommends != null) {
      jsonGenerator.writeFieldName("resource_list");
      jsonGenerator.writeStartArray();
      for (Recommend recommend : recommends) {
        if (recommend != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_RECOMMEND__JSONOBJECTMAPPER.serialize(recommend, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
