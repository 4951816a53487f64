/*
 * Response model whose data holds the agreement text; there are no setters, so values come only
 * from deserialization.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Agreement extends BaseInfo {
    private Agreementtext data;

    public Agreementtext getData() {
        return data;
    }

    public static class Agreementtext {
        private String agreement;

        public String getAgreement() {
            return agreement;
        }
    }
}
