/*
 * Builds a HEAD request from the same url, tag, params, headers and id that the GET builder
 * collects, passing null for OtherRequest's first two arguments.
 */
package com.lorvenix.etm_boss.network.okhttp.builder;

import com.lorvenix.etm_boss.network.okhttp.request.OtherRequest;
import com.lorvenix.etm_boss.network.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
