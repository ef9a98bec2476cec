/*
 * Event carrying an action code and up to three payloads; each secondary constructor chains to the
 * next shorter one, so payloads it does not set stay null.
 */
package com.zendeza.velrono.store

class BusEvent(var act: Int) {

    var obj: Any? = null
    var obj2: Any? = null
    var obj3: Any? = null

    constructor(act: Int, o: Any) : this(act) {
        this.obj = o
    }

    constructor(act: Int, o: Any, o2: Any) : this(act, o) {
        this.obj2 = o2
    }

    constructor(act: Int, o: Any, o2: Any, o3: Any) : this(act, o, o2) {
        this.obj3 = o3
    }
}
