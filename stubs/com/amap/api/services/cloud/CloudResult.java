/* Stand-in for the AMap search SDK cloud table search result: the stand-in has no cloud tables, so it holds no items. */
package com.amap.api.services.cloud;

public class CloudResult {
}
