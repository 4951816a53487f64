/*
 * Holds a single int data next to the BaseInfo fields. It reads as 0 if absent.
 */
package com.smart.core.cmsdata.model.v1_1;

public class Indexcolnum extends BaseInfo {
    private int data;

    public int getData() {
        return data;
    }
}
