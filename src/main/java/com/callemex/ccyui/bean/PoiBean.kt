/*
 * Plain data holders whose fields are filled by name from serialized data. The top-level bean
 * carries two integers, a list of item beans, one detail bean and two untyped lists. Only the item
 * bean and the four types nested in it implement Serializable, so an item can be serialized on its
 * own while the top-level and detail beans cannot.
 */
package com.callemex.ccyui.bean

import java.io.Serializable

// Field names mirror the short keys of the serialized data and must not be renamed.
    class PoiBean{
        var a = 0
        /**
         * Stays null until assigned, so callers must check before iterating.
         */
        var b: List<BBean>?=null
        var c: CBean? = null
    var e: List<*>? = null
        var f: List<*>? = null
        var g = 0
        class CBean {
            var a: String? = null
            var b: String? = null
            var c: String? = null
            var d = 0
            var e = 0
            var f: String? = null
            var isG = false
            var isH = false
            var isJ = false
        }

        class BBean :Serializable{
            private var A: String? = null
            private var B: String? = null
            var a: String? = null
            var b: String? = null
            var c: String? = null
            var d: String? = null
            var e: String? = null
            var f = 0
            var g: GBean? = null
            var h: String? = null
            var i: String? = null
            var isS = false
            var j: JBean? = null
            var l: String? = null
            var m: String? = null
            var n: String? = null
            var o: String? = null
            var p: String? = null
            var q: String? = null
            var r: String? = null
            var t: TBean? = null
            var u: String? = null
            var v: String? = null
            var w: String? = null
        /**
         * The element type is unchecked, so items must be cast when read.
         */
        var x: List<*>? = null
        var y: List<*>? = null
            var z: ZBean? = null

            class GBean :Serializable{
                /**
                 * Non-null string defaulting to "0.0", unlike the nullable string fields around
                 * it.
                 */
                var a = "0.0"
                var b = "0.0"
            }
            class TBean :Serializable{
                var a: String? = null
                var b = 0
                var c: String? = null
            }

            class ZBean :Serializable{
                var a: String? = null
                var b: String? = null
            }

            class JBean :Serializable{
                /**
                 * Same non-null "0.0" defaults as GBean.
                 */
                var a = "0.0"
                var b = "0.0"
            }
        }



}
