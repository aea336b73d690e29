/*
 * Gson adapter for String fields that returns a JSON value's text form when reading and wraps the
 * string as a JSON primitive when writing.
 */
package com.zentavia.goctapp.network.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Function 类型适配器，String类型
 */

public class StringDefault0Adapter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            try {
                // An empty JSON string comes back unchanged; if getAsString throws here, that
                // exception is ignored and the same call is made again on the return below.
                if (json.getAsString().equals("")) {
                    return "";
                }
            } catch (Exception e) {
            }
            // Numbers and booleans come back as their text, so 12 in the JSON becomes "12"; a
            // NumberFormatException is rethrown as JsonSyntaxException.
            return json.getAsString();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
