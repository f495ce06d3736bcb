/*
 * Stand-in for the Kakao SDK (v2-share is not served by any registry here; Kakao services are not rebuilt):
 * the like, comment and share counts shown under a feed template.
 */
package com.kakao.sdk.template.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Social {
    public final Integer likeCount, commentCount, sharedCount;

    public Social(Integer likeCount, Integer commentCount, Integer sharedCount) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.sharedCount = sharedCount;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().putOpt("like_count", likeCount).putOpt("comment_count", commentCount)
                .putOpt("shared_count", sharedCount);
    }
}
