/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * a link of a share template. The app sends it empty (the app's own page is opened).
 */
package com.kakao.sdk.template.model;

import org.json.JSONObject;

public class Link {
    public Link() {
    }

    JSONObject toJson() {
        return new JSONObject();
    }
}
