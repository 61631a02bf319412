package com.bralerix.plugin.sms.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {

  public final JsonMapper<T> classJsonMapper;

  public ResultData$$JsonObjectMapper(ParameterizedType type, ParameterizedType dataType, SimpleArrayMap<ParameterizedType, JsonMapper> objectMappers) {
    objectMappers.put(type, this);
    classJsonMapper = LoganSquare.mapperFor(dataType, objectMappers);
  }

  @Override
  public ResultData<T> parse(JsonParser jsonParser) throws IOException {
    ResultData<T> instance = new ResultData<T>();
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
  public void parseField(ResultData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = classJsonMapper.parse(jsonParser);
    } else if ("errorCode".equals(fieldName)) {
      instance.errorCode = jsonParser.getValueAsInt();
    } else if ("errorMsg".equals(fieldName)) {
      instance.errorMsg = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      classJsonMapper.serialize(object.data, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("errorCode", object.errorCode);
    if (object.errorMsg != null) {
      jsonGenerator.writeStringField("errorMsg", object.errorMsg);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

}
