/*
 * Declares two custom permission name strings as constants in the nested permission class, so code
 * can refer to them by name instead of literal text.
 */
package com.zendeza.velrono.slg;

public final class Manifest {

    public static final class permission {
        /**
         * 自定义权限
         */
        public static final String JPUSH_MESSAGE = "com.zendeza.velrono.slg.permission.JPUSH_MESSAGE";

        /**
         * AndPermission桥接权限
         */
        public static final String bridge = "com.zendeza.velrono.slg.andpermission.bridge";
    }
}
