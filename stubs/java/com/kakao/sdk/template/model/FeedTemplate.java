/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * the feed share template, and its JSON form ("template_object") that the web sharer is sent.
 */
package com.kakao.sdk.template.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class FeedTemplate {
    public final Content content;
    public final Social social;
    public final List<Button> buttons;
    public final String buttonTitle;

    public FeedTemplate(Content content, Social social, List<Button> buttons, String buttonTitle) {
        this.content = content;
        this.social = social;
        this.buttons = buttons;
        this.buttonTitle = buttonTitle;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject().put("object_type", "feed").put("content", content.toJson());
        if (social != null) o.put("social", social.toJson());
        if (buttons != null) {
            JSONArray a = new JSONArray();
            for (Button b : buttons) a.put(b.toJson());
            o.put("buttons", a);
        }
        return o.putOpt("button_title", buttonTitle);
    }
}
