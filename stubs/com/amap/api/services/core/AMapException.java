/* Stand-in for the AMap search SDK error. */
package com.amap.api.services.core;

public class AMapException extends Exception {
}
