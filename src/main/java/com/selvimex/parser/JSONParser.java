package com.selvimex.parser;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.selvimex.domain.MizeResponse;

import java.io.IOException;

/**
 * Reads the server envelope {"meta":{...},"items":[...]} into a MizeResponse and writes domain
 * objects as JSON. Objects are mapped by their fields. Items stay generic: JSON objects become
 * LinkedHashMap, arrays ArrayList; callers convert them into their own classes.
 */
public class JSONParser<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public JSONParser() {
    }

    /** Null for null or unreadable text. */
    @SuppressWarnings("unchecked")
    public MizeResponse<T> covertJsonToDomain(String json) {
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, MizeResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String convertDomainToJson(Object domain) throws IOException {
        return MAPPER.writeValueAsString(domain);
    }
}
