package com.obsaro.mobile.dashboard.client.model.activities;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of system-wide activities. Its items carry a node reference, so they are read as
 * ActivityModelWithNodeRef (the inherited field is typed for the plain brief model).
 */
@JsonAdapter(SystemActivitiesListResponse.Deserializer.class)
public class SystemActivitiesListResponse extends ActivitiesListResponse {
  public static class Deserializer implements JsonDeserializer<SystemActivitiesListResponse> {
    @Override
    public SystemActivitiesListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      SystemActivitiesListResponse response = new SystemActivitiesListResponse();
      JsonElement items = json.isJsonObject() ? ((JsonObject) json).get(SERIALIZED_NAME_ACTIVITIES) : null;
      if (items != null && !items.isJsonNull()) {
        List<ActivityModelWithNodeRef> list = context.deserialize(items, new TypeToken<List<ActivityModelWithNodeRef>>() {}.getType());
        response.activities = new ArrayList<>(list);
      }
      return response;
    }
  }
}
