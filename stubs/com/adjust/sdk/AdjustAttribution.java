// Stand-in for the Adjust SDK's AdjustAttribution (v4 API): the code reads only the adid field.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
}
