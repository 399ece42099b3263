package profile;

import context.Context2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a ProfileSample from a JSON object in a context, and may throw JSONException.
 */
public interface ProfileParser {
    ProfileSample parse(Context2 context, JSONObject json) throws JSONException;
}
