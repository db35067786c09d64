/*
 * Maps the TfaPolicy enum to and from JSON tag strings. The serializer writes each constant as one
 * lowercase string. The deserializer accepts either a bare string or an object whose ".tag" field
 * holds the tag, and ignores any other fields in that object. A tag it does not recognise becomes
 * OTHER instead of an error.
 */
package com.dropbox.core.v2.teamlog;

import com.dropbox.core.stone.UnionSerializer;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Types of enforcement policies around two-step login.
 */
public enum TfaPolicy {

    /**
     * Users can sign in without two-step login.
     */
    ALLOW_DISABLE,

    /**
     * Users must always use two-step login to sign in.
     */
    STICKY_ENABLE,

    /**
     * Catch-all used for unknown tag values.
     */
    OTHER;

    static class Serializer extends UnionSerializer<TfaPolicy> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public void serialize(TfaPolicy value, JsonGenerator g) throws IOException, JsonGenerationException {
            switch (value) {
                case STICKY_ENABLE:
                    g.writeString("sticky_enable");
                    break;
                case ALLOW_DISABLE:
                    g.writeString("allow_disable");
                    break;
                // OTHER, and any constant not matched above, is written as "other".
                default:
                    g.writeString("other");
                    break;
            }
        }

        @Override
        public TfaPolicy deserialize(JsonParser p) throws IOException, JsonParseException {
            boolean collapsed;
            TfaPolicy value;
            String tag;

            // Collapsed form, e.g. the bare string "sticky_enable" becomes STICKY_ENABLE; the
            // parser is advanced past that string.
            if (p.getCurrentToken() == JsonToken.VALUE_STRING) {
                collapsed = true;
                tag = getStringValue(p);
                p.nextToken();
            } else {
                collapsed = false;
                // Object form, e.g. {".tag": "allow_disable"}; readTag consumes the tag field and
                // leaves the parser on the rest of the object.
                expectStartObject(p);
                tag = readTag(p);
            }

            // Only a missing tag is an error; an unknown tag falls through to OTHER.
            if (tag == null) {
                throw new JsonParseException(p, "Required field missing: .tag");
            } else if ("allow_disable".equals(tag)) {
                value = TfaPolicy.ALLOW_DISABLE;
            } else if ("sticky_enable".equals(tag)) {
                value = TfaPolicy.STICKY_ENABLE;
            } else {
                value = TfaPolicy.OTHER;
            }

            // In object form the remaining fields are skipped and the closing brace is consumed,
            // so the parser ends after this value.
            if (!collapsed) {
                skipFields(p);
                expectEndObject(p);
            }

            return value;
        }
    }
}
