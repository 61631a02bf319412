/*
 * Converts PopularList to and from JSON with Jackson's streaming parser and generator, handling
 * only the emoji_list array. Each array element is read and written by the Emoji mapper held in a
 * static field. parse hands every field to parseField, then skips whatever value was left unread.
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

public final class PopularList$$JsonObjectMapper extends JsonMapper<PopularList> {
  /**
   * Fetched from LoganSquare once when the class loads, then reused for every element in both
   * directions.
   */
  public static final JsonMapper<Emoji> COM_OBTETIX_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER = LoganSquare.mapperFor(Emoji.class);

  @Override
  public PopularList parse(JsonParser jp) throws IOException {
    PopularList object = new PopularList();
    // A fresh parser has no current token yet, so it is advanced once; a parser already positioned
    // inside a larger document is used as it is.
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
      // Skips the nested value of any key that parseField ignored. After a consumed array the
      // parser sits on END_ARRAY, so nothing more is skipped.
      jp.skipChildren();
    }
    return object;
  }

  @Override
  public void parseField(PopularList object, String fieldName, JsonParser jp) throws IOException {
    if ("emoji_list".equals(fieldName)) {
      if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Emoji> collection1 = new ArrayList<Emoji>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(COM_OBTETIX_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER.parse(jp));
        }
        object.emojiList = collection1;
      } else {
        // Any value that is not an array, JSON null included, leaves emojiList null rather than
        // empty.
        object.emojiList = null;
      }
    }
  }

  @Override
  public void serialize(PopularList object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jgen.writeStartObject();
    }
    List<Emoji> lslocaleemojiListList = object.emojiList;
    if (lslocaleemojiListList != null) {
      jgen.writeFieldName("emoji_list");
      jgen.writeStartArray();
      for (Emoji lslocaleemojiListListItem : lslocaleemojiListList) {
        // Null entries are dropped, so a list of three with one null is written as a two-element
        // array.
        if (lslocaleemojiListListItem != null) {
          COM_OBTETIX_LIB_KIKA_MODEL_EMOJI__JSONOBJECTMAPPER.serialize(lslocaleemojiListListItem, jgen, true);
        }
      }
      jgen.writeEndArray();
    }
    if (writeStartAndEnd) {
      jgen.writeEndObject();
    }
  }
}
