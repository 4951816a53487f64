/*
 * Holds a user profile with a long id, a name and a profile image url; the nested Uid holds a
 * single uid string on its own.
 */
package com.smart.core.cmsdata.model.v1_1;

public class WeiboUser {
    private long id;
    private String name;
    private String profile_image_url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public static class Uid {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
