/* Stand-in for the AMap search SDK cloud table item. */
package com.amap.api.services.cloud;

public class CloudItemDetail {
}
