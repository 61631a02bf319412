/*
 * Converts Locker objects to and from JSON as a LoganSquare mapper built on Jackson's streaming
 * parser and generator. parse walks the tokens of one JSON object and hands each field to
 * parseField, which copies recognised keys into the Locker and ignores the rest. serialize writes
 * the same keys back. String fields are emitted only when non-null, while the int fields id,
 * priority and type are written every time.
 */
package com.obtetix.lib.kika.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Locker$$JsonObjectMapper extends JsonMapper<Locker> {

  @Override
  public Locker parse(JsonParser jp) throws IOException {
    Locker object = new Locker();
    // On a fresh parser no token has been read yet, so it advances to the first one before
    // checking the type.
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    // Any value other than an object, such as a JSON null or an array, is skipped whole and gives
    // null rather than an empty Locker.
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    // Each pass lands on a field-name token, and the extra nextToken moves to its value before
    // dispatch.
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(object, fieldName, jp);
      // If parseField left an object or array unread (an unknown key such as "tags": [1,2]), this
      // skips it so the loop resumes at the next field name. For scalar values it does nothing.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(Locker object, String fieldName, JsonParser jp) throws IOException {
    // Keys match exactly and case-sensitively. A key that appears twice overwrites the earlier
    // value.
    if ("description".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null and for object or array values.
      object.description = jp.getValueAsString(null);
    } else if ("detail_icon".equals(fieldName)) {
      object.detailIcon = jp.getValueAsString(null);
    } else if ("extra_image_googleplay2".equals(fieldName)) {
      object.extraImageGooglePlay1 = jp.getValueAsString(null);
    } else if ("extra_image_googleplay3".equals(fieldName)) {
      object.extraImageGooglePlay2 = jp.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      object.icon = jp.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // getValueAsInt converts numeric text such as "12" to 12 and gives 0 for values it cannot
      // convert, including JSON null.
      object.id = jp.getValueAsInt();
    } else if ("key".equals(fieldName)) {
      object.key = jp.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      object.name = jp.getValueAsString(null);
    } else if ("pkg_name".equals(fieldName)) {
      object.pkgName = jp.getValueAsString(null);
    } else if ("preview".equals(fieldName)) {
      object.preview = jp.getValueAsString(null);
    } else if ("priority".equals(fieldName)) {
      object.priority = jp.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      object.type = jp.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      object.url = jp.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Locker object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    if (object.description != null) {
      jgen.writeStringField("description", object.description);
    }
    if (object.detailIcon != null) {
      jgen.writeStringField("detail_icon", object.detailIcon);
    }
    if (object.extraImageGooglePlay1 != null) {
      jgen.writeStringField("extra_image_googleplay2", object.extraImageGooglePlay1);
    }
    if (object.extraImageGooglePlay2 != null) {
      jgen.writeStringField("extra_image_googleplay3", object.extraImageGooglePlay2);
    }
    if (object.icon != null) {
      jgen.writeStringField("icon", object.icon);
    }
    // A primitive int has no null state, so an unset id is written as 0.
    jgen.writeNumberField("id", object.id);
    if (object.key != null) {
      jgen.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jgen.writeStringField("name", object.name);
    }
    if (object.pkgName != null) {
      jgen.writeStringField("pkg_name", object.pkgName);
    }
    if (object.preview != null) {
      jgen.writeStringField("preview", object.preview);
    }
    jgen.writeNumberField("priority", object.priority);
    jgen.writeNumberField("type", object.type);
    if (object.url != null) {
      jgen.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
