/*
 * Holds a Keyword whose keywords list is read-only. Both data and keywords are null until filled.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class KeywordList extends BaseInfo {
    private Keyword data;

    public Keyword getData() {
        return data;
    }

    public static class Keyword {
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
