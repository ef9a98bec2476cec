/* Stand-in for the Mob SecVerify login result (never produced: one-tap login is unavailable here). */
package com.mob.secverify.datatype;

public class VerifyResult {
}
