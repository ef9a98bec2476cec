/*
 * Keeps user and app settings in the SpUtils store obtained from App.application, each under a
 * fixed string key with a fallback default, alongside plain in-memory vars that exist only while
 * the process runs. Most entries are a getter/setter pair over one key, and the property forms
 * near the end route through those pairs. Several search or input histories are stored as Gson
 * JSON arrays of strings: each add method reads the list, moves the key to the front and writes it
 * back, and each matching clear method blanks the key. Login state comes from the "TOKEN" entry,
 * where empty means logged out; logout blanks it with other profile keys. isVersion and isBCopy
 * compare a value with what is stored, then replace it.
 */
package com.zendeza.velrono.slg.utli

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.SpUtils

/**
 * Being a Kotlin object, there is one instance per process, so every var below is shared by all
 * callers and lost on restart, unlike the SpUtils entries.
 */
object MainToken {

    /**
     * Both branches return the value stored under "TOKEN", with "" as the fallback when nothing is
     * stored, so Logger.LOG_ENABLE does not change which key is read.
     */
    fun getToken(): String? {
        val token = SpUtils.getInstance(App.application).getString("TOKEN", "")
        if (!Logger.LOG_ENABLE) {
            return SpUtils.getInstance(App.application).getString("TOKEN", "")
        }
        return token
    }

    /**
     * Every setter here that takes a nullable argument applies !! to it, so passing null throws
     * NullPointerException before anything is written; the property setters further down inherit
     * this.
     */
    fun setToken(face: String?) {
        SpUtils.getInstance(App.application).putString("TOKEN", face!!)
    }

    /**
     * Logged in means the stored token is anything other than exactly "", so any leftover value
     * counts; logout() blanks it to make this false.
     */
    fun isLogin(): Boolean {
        return getToken() != ""
    }

    /**
     * Reads the "payPass" key, which is separate from "payment_password"; setting one does not
     * affect the other.
     */
    fun isPayPass(): Boolean {
        return getPayPass() != ""
    }

    /**
     * The fallback is the string "0.0", so a caller parsing it gets coordinate 0.0 when no
     * location was ever stored; getLng uses the same fallback.
     */
    fun getLat(): String? {
        return SpUtils.getInstance(App.application).getString("lat", "0.0")
    }

    fun setLat(face: String?) {
        SpUtils.getInstance(App.application).putString("lat", face!!)
    }

    fun getInvitation(): String? {
        return SpUtils.getInstance(App.application).getString("invitation", "")
    }

    fun setInvitation(face: String?) {
        SpUtils.getInstance(App.application).putString("invitation", face!!)
    }

    fun getKefu(): String? {
        return SpUtils.getInstance(App.application).getString("kefu", "")
    }

    fun setKefu(face: String?) {
        SpUtils.getInstance(App.application).putString("kefu", face!!)
    }

    fun getSharefriends(): String? {
        return SpUtils.getInstance(App.application).getString("Sharefriends", "")
    }

    fun setSharefriends(face: String?) {
        SpUtils.getInstance(App.application).putString("Sharefriends", face!!)
    }

    fun getAppDownload(): String? {
        return SpUtils.getInstance(App.application).getString("appDownloadAddress", "")
    }

    fun setAppDownload(face: String?) {
        SpUtils.getInstance(App.application).putString("appDownloadAddress", face!!)
    }

    fun getE_s_b_text(): String? {
        return SpUtils.getInstance(App.application).getString("e_s_b_text", "")
    }

    fun setE_s_b_text(face: String?) {
        SpUtils.getInstance(App.application).putString("e_s_b_text", face!!)
    }

    /**
     * Falls back to 0 when no level has been stored.
     */
    fun getLevel(): Int? {
        return SpUtils.getInstance(App.application).getInt("level", 0)
    }

    fun setLevel(face: Int?) {
        SpUtils.getInstance(App.application).putInt("level", face!!)
    }

    fun getUpgrade_member(): String? {
        return SpUtils.getInstance(App.application).getString("Upgrade_member", "")
    }

    fun setUpgrade_member(find: String?) {
        SpUtils.getInstance(App.application).putString("Upgrade_member", find!!)
    }

    fun getWeixin_user(): String? {
        return SpUtils.getInstance(App.application).getString("weixin_user", "")
    }

    fun setWeixin_user(find: String?) {
        SpUtils.getInstance(App.application).putString("weixin_user", find!!)
    }

    fun getRelation_id(): String? {
        return SpUtils.getInstance(App.application).getString("relation_id", "")
    }

    fun setRelation_id(find: String?) {
        SpUtils.getInstance(App.application).putString("relation_id", find!!)
    }

    fun getPayment_password(): String? {
        return SpUtils.getInstance(App.application).getString("payment_password", "")
    }

    fun setPayment_password(find: String?) {
        SpUtils.getInstance(App.application).putString("payment_password", find!!)
    }

    /**
     * Defaults to false when the flag was never written.
     */
    fun getSharing_tab(): Boolean? {
        return SpUtils.getInstance(App.application).getBoolean("sharing_tab", false)
    }

    fun setSharing_tab(find: Boolean?) {
        SpUtils.getInstance(App.application).putBoolean("sharing_tab", find!!)
    }

    fun getNickName(): String? {
        return SpUtils.getInstance(App.application).getString("nickName", "")
    }

    fun setNickName(find: String?) {
        SpUtils.getInstance(App.application).putString("nickName", find!!)
    }

    fun getWeixin_erweima(): String? {
        return SpUtils.getInstance(App.application).getString("weixin_erweima", "")
    }

    fun setWeixin_erweima(find: String?) {
        SpUtils.getInstance(App.application).putString("weixin_erweima", find!!)
    }

    /**
     * Compares before overwriting, so the result reflects the previous call. If "version" holds
     * "1.0", isVersion("2.0") returns false and stores "2.0"; a second isVersion("2.0") then
     * returns true.
     */
    fun isVersion(cs: String): Boolean {
        val key = SpUtils.getInstance(App.application).getString("version", "")!!
        val isVersion = cs.equals(key)
        // The new value is stored whether or not it matched, so each call resets the baseline for
        // the next one.
        SpUtils.getInstance(App.application).putString("version", cs)
        return isVersion
    }

    /**
     * Empties the system clipboard text and blanks the "isBCopy" entry, so the next isBCopy(key)
     * call returns false for any non-empty key.
     */
    fun isColse() {
        val cmb = App.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = ""
        SpUtils.getInstance(App.application).putString("isBCopy", "")
        Logger.d("dddddd", "ss==isColse =" + SpUtils.getInstance(App.application).getString("isBCopy", ""))
    }

    fun getPayPass(): String? {
        return SpUtils.getInstance(App.application).getString("payPass", "")
    }

    fun setPayPass(face: String?) {
        SpUtils.getInstance(App.application).putString("payPass", face!!)
    }

    fun getWechat(): String? {
        return SpUtils.getInstance(App.application).getString("wechat", "")
    }

    fun setWechat(face: String?) {
        SpUtils.getInstance(App.application).putString("wechat", face!!)
    }

    fun getAddress(): String? {
        return SpUtils.getInstance(App.application).getString("address", "")
    }

    fun setAddress(face: String?) {
        SpUtils.getInstance(App.application).putString("address", face!!)
    }

    /**
     * Falls back to the string "0" rather than "" when no user type is stored.
     */
    fun getUserType(): String? {
        return SpUtils.getInstance(App.application).getString("userType", "0")
    }

    fun setUserType(face: String?) {
        SpUtils.getInstance(App.application).putString("userType", face!!)
    }

    fun getLng(): String? {
        return SpUtils.getInstance(App.application).getString("lng", "0.0")
    }

    fun setLng(face: String?) {
        SpUtils.getInstance(App.application).putString("lng", face!!)
    }

    fun getRealName(): String? {
        return SpUtils.getInstance(App.application).getString("realName", "")
    }

    fun setRealName(face: String?) {
        SpUtils.getInstance(App.application).putString("realName", face!!)
    }

    fun getId_code(): String? {
        return SpUtils.getInstance(App.application).getString("id_code", "")
    }

    fun setId_code(face: String?) {
        SpUtils.getInstance(App.application).putString("id_code", face!!)
    }

    fun getAli_account(): String? {
        return SpUtils.getInstance(App.application).getString("ali_account", "")
    }

    fun setAli_account(face: String?) {
        SpUtils.getInstance(App.application).putString("ali_account", face!!)
    }

    fun getPhone(): String? {
        return SpUtils.getInstance(App.application).getString("phone", "")
    }

    fun setPhone(face: String?) {
        SpUtils.getInstance(App.application).putString("phone", face!!)
    }

    /**
     * Removes every "市" character on read while setCity stores the raw text, so a round trip is
     * not exact: storing "北京市" reads back as "北京". The city property inherits this.
     */
    fun getCity(): String? {
        return SpUtils.getInstance(App.application).getString("city", "")!!.replace("市", "")
    }

    fun setCity(city: String?) {
        SpUtils.getInstance(App.application).putString("city", city!!)
    }

    fun getProvince(): String? {
        return SpUtils.getInstance(App.application).getString("province", "")
    }

    fun setProvince(city: String?) {
        SpUtils.getInstance(App.application).putString("province", city!!)
    }

    fun getDistrict(): String? {
        return SpUtils.getInstance(App.application).getString("district", "")
    }

    fun setDistrict(city: String?) {
        SpUtils.getInstance(App.application).putString("district", city!!)
    }

    fun getDistrict2(): String? {
        return SpUtils.getInstance(App.application).getString("district2", "")
    }

    fun setDistrict2(city: String?) {
        SpUtils.getInstance(App.application).putString("district2", city!!)
    }

    /**
     * Gson returns null for an empty JSON string, which is what a missing or cleared key yields,
     * so the elvis turns that case into an empty list. Text that is not valid JSON makes fromJson
     * throw instead.
     */
    fun getHistory(): ArrayList<String> {
        val historyStr = SpUtils.getInstance(App.application).getString("HISTORY", "")
        val data = Gson().fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String>>() {}.type)
        return data ?: ArrayList<String>()
    }

    fun getListTab1(): ArrayList<HomeCateBean.ResultBean> {
        val historyStr = SpUtils.getInstance(App.application).getString("listTab1", "")!!
        // The anonymous TypeToken subclass keeps the element type at runtime; without it Gson
        // would build generic map objects instead of HomeCateBean.ResultBean instances.
        val data = Gson().fromJson<ArrayList<HomeCateBean.ResultBean>>(historyStr, object : TypeToken<ArrayList<HomeCateBean.ResultBean>>() {}.type)
        return data ?: ArrayList<HomeCateBean.ResultBean>()
    }

    /**
     * Stores a JSON snapshot, so later changes to the passed list are not saved, and getListTab1
     * returns newly built objects, not the instances passed here.
     */
    fun setListTab1(value: ArrayList<HomeCateBean.ResultBean>) {
        SpUtils.getInstance(App.application).putString("listTab1", Gson().toJson(value))
    }

    fun getListTab2(): ArrayList<HomeCateBean.ResultBean> {
        val historyStr = SpUtils.getInstance(App.application).getString("listTab2", "")!!
        val data = Gson().fromJson<ArrayList<HomeCateBean.ResultBean>>(historyStr, object : TypeToken<ArrayList<HomeCateBean.ResultBean>>() {}.type)
        return data ?: ArrayList<HomeCateBean.ResultBean>()
    }

    fun setListTab2(value: ArrayList<HomeCateBean.ResultBean>) {
        SpUtils.getInstance(App.application).putString("listTab2", Gson().toJson(value))
    }

    fun getFace(): String? {
        return SpUtils.getInstance(App.application).getString("face", "")
    }

    fun setFace(city: String?) {
        SpUtils.getInstance(App.application).putString("face", city!!)
    }

    fun getVersionCode(): String? {
        return SpUtils.getInstance(App.application).getString("versionCode", "1")
    }

    fun setVersionCode(city: String?) {
        SpUtils.getInstance(App.application).putString("versionCode", city!!)
    }

    fun getVersionName(): String? {
        return SpUtils.getInstance(App.application).getString("versionName", "1.0.0")
    }

    fun setVersionName(city: String?) {
        SpUtils.getInstance(App.application).putString("versionName", city!!)
    }

    fun isStore(): String? {
        return SpUtils.getInstance(App.application).getString("isStore", "")
    }

    fun setStore(city: String?) {
        SpUtils.getInstance(App.application).putString("isStore", city!!)
    }

    fun getYqm(): String? {
        return SpUtils.getInstance(App.application).getString("yqm", "")
    }

    fun setYqm(city: String?) {
        SpUtils.getInstance(App.application).putString("yqm", city!!)
    }

    /**
     * These vars are held only in memory, start as null or 0, and are not cleared by logout().
     */
    var ballData: HomeCateBean.ResultBean? = null

    var ggData: HomeCateBean.ResultBean? = null
    var startData: HomeCateBean.ResultBean? = null

    var ggImage = 0
    var POSITION = 0

    fun getUserId(): String? {
        return SpUtils.getInstance(App.application).getString("userId", "")
    }

    fun setUserId(city: String?) {
        SpUtils.getInstance(App.application).putString("userId", city!!)
    }

    /**
     * Declared as List, so callers get a read-only view in Kotlin; addSendHistory copies it into
     * an ArrayList before editing.
     */
    fun getHistorySend(): List<String> {
        val historyStr = SpUtils.getInstance(App.application).getString("SendHistory", "")
        val data = Gson().fromJson<List<String>>(historyStr, object : TypeToken<List<String>>() {}.type)
        return data ?: ArrayList<String>()
    }

    /**
     * Kept as the string "0", not a number, and only in memory.
     */
    var is_shop = "0"

    var serial = ""

    var hot_search = ArrayList<HomeCateBean.ResultBean>()

    /**
     * The list is not trimmed, so it grows by one entry for each distinct non-empty key ever
     * added.
     */
    fun addHistory(key: String) {
        var data = getHistory()
        if (data == null) {
            data = ArrayList()
        }
        // Removing before inserting at index 0 moves an existing key to the front without
        // duplicating it: ["a","b"] plus "b" gives ["b","a"]. An empty key only drops any existing
        // "" entry and adds nothing.
        data.remove(key)
        if (!key.equals("")) {
            data.add(0, key)
        }
        val historyStr = Gson().toJson(data)
        SpUtils.getInstance(App.application).putString("HISTORY", historyStr)
    }

    /**
     * Writes "" rather than "[]"; getHistory maps that back to an empty list via the Gson null
     * case.
     */
    fun historyColse() {
        SpUtils.getInstance(App.application).putString("HISTORY", "")
    }

    fun addSendHistory(key: String) {
        // Reads the "SendHistory" entries through getHistorySend() and writes the result back to
        // "SendHistory", with this key moved to the front.
        var data = ArrayList(getHistorySend())
        if (data == null) {
            data = ArrayList()
        }
        // Same move-to-front rule as addHistory: the key ends up first and appears once, and ""
        // adds nothing.
        data.remove(key)
        if (!key.equals("")) {
            data.add(0, key)
        }
        val historyStr = Gson().toJson(data)
        SpUtils.getInstance(App.application).putString("SendHistory", historyStr)
    }

    /**
     * "historyOrder", "historyFans" and "historyStore" each follow the same get/add/clear pattern
     * as "HISTORY", each under its own key, so clearing one leaves the others intact.
     */
    fun getHistoryOrder(): ArrayList<String> {
        val historyStr = SpUtils.getInstance(App.application).getString("historyOrder", "")
        val data = Gson().fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String>>() {}.type)
        return data ?: ArrayList<String>()
    }

    /**
     * Edits a list read fresh from the store, so concurrent calls from different threads can
     * overwrite each other's additions.
     */
    fun addHistoryOrder(key: String) {
        var data = getHistoryOrder()
        if (data == null) {
            data = ArrayList()
        }
        data.remove(key)
        if (!key.equals("")) {
            data.add(0, key)
        }
        val historyStr = Gson().toJson(data)
        SpUtils.getInstance(App.application).putString("historyOrder", historyStr)
    }

    fun orderHistoryColse() {
        SpUtils.getInstance(App.application).putString("historyOrder", "")
    }

    fun getHistoryFans(): ArrayList<String> {
        val historyStr = SpUtils.getInstance(App.application).getString("historyFans", "")
        val data = Gson().fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String>>() {}.type)
        return data ?: ArrayList<String>()
    }

    fun addHistoryFans(key: String) {
        var data = getHistoryFans()
        if (data == null) {
            data = ArrayList()
        }
        data.remove(key)
        if (!key.equals("")) {
            data.add(0, key)
        }
        val historyStr = Gson().toJson(data)
        SpUtils.getInstance(App.application).putString("historyFans", historyStr)
    }

    fun fansHistoryColse() {
        SpUtils.getInstance(App.application).putString("historyFans", "")
    }

    fun getHistoryStore(): ArrayList<String> {
        val historyStr = SpUtils.getInstance(App.application).getString("historyStore", "")
        val data = Gson().fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String>>() {}.type)
        return data ?: ArrayList<String>()
    }

    fun addHistoryStore(key: String) {
        var data = getHistoryStore()
        if (data == null) {
            data = ArrayList()
        }
        data.remove(key)
        if (!key.equals("")) {
            data.add(0, key)
        }
        val historyStr = Gson().toJson(data)
        SpUtils.getInstance(App.application).putString("historyStore", historyStr)
    }

    fun storeHistoryColse() {
        SpUtils.getInstance(App.application).putString("historyStore", "")
    }

    /**
     * Clears the key that both addSendHistory and addHistorySend write, so it resets the history
     * built by either.
     */
    fun sendHistoryColse() {
        SpUtils.getInstance(App.application).putString("SendHistory", "")
    }

    /**
     * Has the same effect on "SendHistory" as addSendHistory, but parses the stored text directly;
     * Gson builds an ArrayList for a List type, which is why the result can be edited as a
     * MutableList.
     */
    fun addHistorySend(key: String) {
        var data = SpUtils.getInstance(App.application).getString("SendHistory", "")
        var historys = Gson().fromJson<MutableList<String>>(data, object : TypeToken<List<String>>() {}.type)
        if (historys == null) {
            historys = ArrayList()
        }
        historys.remove(key)
        if (!key.equals("")) {
            historys.add(0, key)
        }
        val historyStr = Gson().toJson(historys)
        SpUtils.getInstance(App.application).putString("SendHistory", historyStr)
    }

    /**
     * In-memory only, like the other plain vars; logout() leaves these lists and strings
     * untouched.
     */
    var meImage = ArrayList<HomeCateBean.ResultBean>()

    var all_mamey = ""

    var gold_mamey = ""

    /**
     * Falls back to true, so agreement counts as given until false is explicitly stored.
     */
    fun getAgree(): Boolean? {
        return SpUtils.getInstance(App.application).getBoolean("agree", true)
    }

    fun setAgree(agent: Boolean?) {
        SpUtils.getInstance(App.application).putBoolean("agree", agent!!)
    }

    var captcha = ""

    var common_problem = ""

    /**
     * These message flags start as true on each process start and are never persisted here.
     */
    var msg_all = true
    var msg_ear = true
    var msg_fans = true

    var withraw_plan = ArrayList<String>()

    var cateList = ArrayList<HomeCateBean.ResultBean>()

    var jdUrl = ""

    /**
     * Defaults to true in memory, with no stored counterpart in this object.
     */
    var xiaomi = true

    var store_name = ""
    var store_url = ""
    var store_logo = ""

    var ball = true;

    // Property forms of the accessors above, as most callers read and write them.
    var token: String? @JvmName("token") get() = getToken() @JvmName("token") set(value) = setToken(value)
    var lat: String? @JvmName("lat") get() = getLat() @JvmName("lat") set(value) = setLat(value)
    var lng: String? @JvmName("lng") get() = getLng() @JvmName("lng") set(value) = setLng(value)
    /**
     * Reading this property strips "市" through getCity, while assigning stores the value
     * unchanged.
     */
    var city: String? @JvmName("city") get() = getCity() @JvmName("city") set(value) = setCity(value)
    var face: String? @JvmName("face") get() = getFace() @JvmName("face") set(value) = setFace(value)
    var invitation: String? @JvmName("invitation") get() = getInvitation() @JvmName("invitation") set(value) = setInvitation(value)
    var kefu: String? @JvmName("kefu") get() = getKefu() @JvmName("kefu") set(value) = setKefu(value)
    /**
     * Assigning null throws, because setLevel applies !! before calling putInt.
     */
    var level: Int? @JvmName("level") get() = getLevel() @JvmName("level") set(value) = setLevel(value)
    var nickName: String? @JvmName("nickName") get() = getNickName() @JvmName("nickName") set(value) = setNickName(value)
    var payment_password: String? @JvmName("payment_password") get() = getPayment_password() @JvmName("payment_password") set(value) = setPayment_password(value)
    var phone: String? @JvmName("phone") get() = getPhone() @JvmName("phone") set(value) = setPhone(value)
    var realName: String? @JvmName("realName") get() = getRealName() @JvmName("realName") set(value) = setRealName(value)
    var relation_id: String? @JvmName("relation_id") get() = getRelation_id() @JvmName("relation_id") set(value) = setRelation_id(value)
    var sharefriends: String? @JvmName("sharefriends") get() = getSharefriends() @JvmName("sharefriends") set(value) = setSharefriends(value)
    var upgrade_member: String? @JvmName("upgrade_member") get() = getUpgrade_member() @JvmName("upgrade_member") set(value) = setUpgrade_member(value)
    var userId: String? @JvmName("userId") get() = getUserId() @JvmName("userId") set(value) = setUserId(value)
    var versionCode: String? @JvmName("versionCode") get() = getVersionCode() @JvmName("versionCode") set(value) = setVersionCode(value)
    var versionName: String? @JvmName("versionName") get() = getVersionName() @JvmName("versionName") set(value) = setVersionName(value)
    var wechat: String? @JvmName("wechat") get() = getWechat() @JvmName("wechat") set(value) = setWechat(value)
    var weixin_erweima: String? @JvmName("weixin_erweima") get() = getWeixin_erweima() @JvmName("weixin_erweima") set(value) = setWeixin_erweima(value)
    var weixin_user: String? @JvmName("weixin_user") get() = getWeixin_user() @JvmName("weixin_user") set(value) = setWeixin_user(value)
    var ali_account: String? @JvmName("ali_account") get() = getAli_account() @JvmName("ali_account") set(value) = setAli_account(value)
    var appDownload: String? @JvmName("appDownload") get() = getAppDownload() @JvmName("appDownload") set(value) = setAppDownload(value)
    var e_s_b_text: String? @JvmName("e_s_b_text") get() = getE_s_b_text() @JvmName("e_s_b_text") set(value) = setE_s_b_text(value)
    /**
     * Reads fall back to true through getAgree when nothing is stored.
     */
    var agree: Boolean? @JvmName("agree") get() = getAgree() @JvmName("agree") set(value) = setAgree(value)

    /**
     * Blanking "TOKEN" first is what makes isLogin() and isLoginActivity() treat the user as
     * logged out afterwards. Keys such as "nickName", "wechat", "userType" and every history list
     * stay stored.
     */
    fun logout() {
        SpUtils.getInstance(App.application).putString("TOKEN", "")
        SpUtils.getInstance(App.application).putString("face", "")
        // The lat/lng, level and payPass entries are left as they are.
        SpUtils.getInstance(App.application).putString("userId", "")
        SpUtils.getInstance(App.application).putString("yqm", "")
        SpUtils.getInstance(App.application).putString("phone", "")
        SpUtils.getInstance(App.application).putString("relation_id", "")
        SpUtils.getInstance(App.application).putString("realName", "")
        SpUtils.getInstance(App.application).putString("invitation", "")
        // Besides the "TOKEN" entry and the profile keys, store_name is the one in-memory var this
        // method resets.
        store_name = ""
        setRealName("")
        setId_code("")
        setAli_account("")
    }

    /**
     * Starts LoginActivity as a side effect when the token is empty and returns false so the
     * caller can stop its own action. The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context
     * should be an Activity; Android rejects such starts from other contexts.
     */
    fun isLoginActivity(context: Context): Boolean {
        if (getToken() == "") {
            val it1 = Intent(context, LoginActivity::class.java)
            context.startActivity(it1)
            return false
        }

        return true
    }

    /**
     * Same compare-then-store pattern as isVersion, on the "isBCopy" key: with "" stored,
     * isBCopy("abc") returns false and stores "abc", and a repeated isBCopy("abc") returns true.
     * isColse() blanks the entry again.
     */
    fun isBCopy(key: String): Boolean {
        val ss = SpUtils.getInstance(App.application).getString("isBCopy", "")
        Logger.e("SelftaoSearchDialog", "ss ==" + ss)
        Logger.e("SelftaoSearchDialog", "key ==" + key)
        Logger.e("SelftaoSearchDialog", "ss ==" + key.equals(ss))
        val isVersion = key.equals(ss)
        // Runs whether or not the key matched, so only an immediately repeated key returns true.
        SpUtils.getInstance(App.application).putString("isBCopy", key)
        return isVersion
    }
}
