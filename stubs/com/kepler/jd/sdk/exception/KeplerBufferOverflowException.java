/* Stand-in for the JD Kepler SDK error for oversized page parameters (never thrown here). */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
