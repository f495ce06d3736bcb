/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * the main content (title, image, link, description) of a feed template.
 */
package com.kakao.sdk.template.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Content {
    public final String title, imageUrl, description;
    public final Link link;
    public final Integer imageWidth, imageHeight;

    public Content(String title, String imageUrl, Link link, String description, Integer imageWidth, Integer imageHeight) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("title", title).put("image_url", imageUrl).put("link", link.toJson())
                .putOpt("description", description).putOpt("image_width", imageWidth).putOpt("image_height", imageHeight);
    }
}
