package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class KikaWallpaperInfo$$JsonObjectMapper extends JsonMapper<KikaWallpaperInfo> {
  private static final JsonMapper<Recommend> parentObjectMapper = LoganSquare.mapperFor(Recommend.class);

  @Override
  public KikaWallpaperInfo parse(JsonParser jp) throws IOException {
    KikaWallpaperInfo object = new KikaWallpaperInfo();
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
  public void parseField(KikaWallpaperInfo object, String fieldName, JsonParser jp) throws IOException {
    if ("thumbnail".equals(fieldName)) {
      object.thumbnailUrl = jp.getValueAsString(null);
    } else {
      parentObjectMapper.parseField(object, fieldName, jp);
    }
  }

  @Override
  public void serialize(KikaWallpaperInfo object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.thumbnailUrl != null) {
      jgen.writeStringField("thumbnail", object.thumbnailUrl);
    }
    parentObjectMapper.serialize(object, jgen, false);
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
