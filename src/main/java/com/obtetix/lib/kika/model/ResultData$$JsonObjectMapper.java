/*
 * Maps a generic ResultData<T> envelope of data, errorCode and errorMsg to and from JSON. The
 * constructor obtains a mapper for T from LoganSquare and keeps it in dataMapper. parseField and
 * serialize delegate the "data" value to that mapper and handle the two error fields themselves.
 * parse uses the same token walk as the other object mappers.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
  public final JsonMapper<T> dataMapper;

  public ResultData$$JsonObjectMapper(ParameterizedType parentType, ParameterizedType fieldType0, SimpleArrayMap<ParameterizedType, JsonMapper> parentizedMappers) {
    // It is registered before the lookup so that a nested reference to parentType, resolved
    // through the same map, can reuse this instance.
    parentizedMappers.put(parentType, this);
    dataMapper = LoganSquare.mapperFor(fieldType0, parentizedMappers);
  }

  @Override
  public ResultData<T> parse(JsonParser jp) throws IOException {
    ResultData<T> object = new ResultData<T>();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // A field-name token is followed by nextToken, so the value token is current when parseField
    // runs.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(ResultData<T> object, String fieldName, JsonParser jp) throws IOException {
    if ("data".equals(fieldName)) {
      // The nested value is handed over with its first token current, and the nested mapper reads
      // it.
      object.data = dataMapper.parse(jp);
    } else if ("errorCode".equals(fieldName)) {
      // A missing or non-numeric errorCode leaves 0, because getValueAsInt returns 0 for values it
      // cannot convert.
      object.errorCode = jp.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      object.errorMsg = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResultData<T> object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.data != null) {
      jgen.writeFieldName("data");
      // This passes true because only the field name was written, so the nested mapper must open
      // and close its own object.
      dataMapper.serialize(object.data, jgen, true);
    }
    // errorCode is a primitive that is always written, so an unset code appears as 0.
    jgen.writeNumberField("errorCode", object.errorCode);
    if (object.errorMsg != null) {
      jgen.writeStringField("errorMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
