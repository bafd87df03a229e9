/*
 * Typed wrapper over AppPreferences: each save method writes one value under a fixed key, and its
 * paired read method returns it, or a default when nothing is stored. Defaults are an empty string
 * for text, false for flags and 0 for count, with two exceptions noted below. Keys are
 * case-sensitive and values are already stored under these exact spellings, so renaming a key
 * means earlier saved values are no longer found.
 */
package com.tt.recovery;

import com.zcx.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {

    /**
     * BaseApplication creates the shared instance with the name "ttr".
     */
    public BasePreferences(String name) {
        super(name);
    }

    public void saveIsGuide(boolean isGuide) {
        putBoolean("isGuide", isGuide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }

    public void saveUID(String uid) {
        putString("UID", uid);
    }

    public String readUID() {
        return getString("UID", "");
    }

    public void saveAgencyId(String AgencyId) {
        putString("AgencyId", AgencyId);
    }

    public String readAgencyId() {
        return getString("AgencyId", "");
    }

    public void saveShopAva(String AgencyId) {
        putString("ShopAva", AgencyId);
    }

    public String readShopAva() {
        return getString("ShopAva", "");
    }

    public void saveShopName(String ShopName) {
        putString("ShopName", ShopName);
    }

    public String readShopName() {
        return getString("ShopName", "");
    }

    public void saveShopId(String ShopId) {
        putString("ShopId", ShopId);
    }

    public String readShopId() {
        return getString("ShopId", "");
    }

    public void savePwd(String Pwd) {
        putString("pwd", Pwd);
    }

    public String readPwd() {
        return getString("pwd", "");
    }

    /**
     * saveUserName and saveUsersName both write the key "username". The later call wins, and
     * readUserName and readUsersName return the same value.
     */
    public void saveUserName(String UserName) {
        putString("username", UserName);
    }

    public void saveMobile(String Mobile) {
        putString("mobile", Mobile);
    }
    public String readMobile() {
        return getString("mobile", "");
    }


    public String readUserName() {
        return getString("username", "");
    }

    public void saveProvince(String Province) {
        putString("province", Province);
    }

    public String readProvince() {
        return getString("province", "");
    }

    /**
     * The key is "City" with a capital C, unlike "province" and "area".
     */
    public void saveCity(String City) {
        putString("City", City);
    }

    public String readCity() {
        return getString("City", "");
    }

    public void saveArea(String Area) {
        putString("area", Area);
    }

    public String readArea() {
        return getString("area", "");
    }

    public void saveStreet(String Street) {
        putString("street", Street);
    }

    public String readStreet() {
        return getString("street", "");
    }

    public void saveAddress(String Street) {
        putString("address", Street);
    }

    public String readAddress() {
        return getString("address", "");
    }

    public void savePayPwd(String Pwd) {
        putString("PayPwd", Pwd);
    }

    public String readPayPwd() {
        return getString("PayPwd", "");
    }

    /**
     * Written under the key "tag" and read back by readTag.
     */
    public void saveIsSetTag(boolean Pwd) {
        putBoolean("tag", Pwd);
    }

    public boolean readTag() {
        return getBoolean("tag", false);
    }

    public void saveloginType(int Type) {
        putInt("loginType", Type);
    }

    /**
     * Defaults to 1, not 0, when no login type has been saved.
     */
    public int readloginType() {
        return getInt("loginType",1);
    }

    public void saveG(boolean G) {
        putBoolean("G", G);
    }

    public boolean readG() {
        return getBoolean("G", false);
    }

    public void saveIsAgr(boolean IsAgr) {
        putBoolean("IsAgr", IsAgr);
    }

    public boolean readIsAgr() {
        return getBoolean("IsAgr", false);
    }
    public void saveIsAgency(boolean IsAgency) {
        putBoolean("IsAgency", IsAgency);
    }

    public boolean readIsAgency() {
        return getBoolean("IsAgency", false);
    }

    public void saveCompanyState(String state) {
        putString("companyState", state);
    }
    /**
     * Defaults to the string "0" rather than an empty string.
     */
    public String readCompanyState() {
        return getString("companyState", "0");
    }
    /**
     * Lat/Lng and AddressLat/AddressLng are separate keys, so saving one pair leaves the other
     * unchanged.
     */
    public void saveLat(String Lat) {
        putString("Lat", Lat);
    }
    public String readLat() {
        return getString("Lat", "");
    }

    public void saveLng(String Lng) {
        putString("Lng", Lng);
    }
    public String readLng() {
        return getString("Lng", "");
    }

    public void saveAddressLat(String Lat) {
        putString("AddressLat", Lat);
    }
    public String readAddressLat() {
        return getString("AddressLat", "");
    }

    public void saveAddressLng(String Lng) {
        putString("AddressLng", Lng);
    }
    public String readAddressLng() {
        return getString("AddressLng", "");
    }

    public void saveUserAddress(String Address) {
        putString("userAddress", Address);
    }
    public String readUserAddress() {
        return getString("userAddress", "");
    }
    public void saveIsRegisterFirst(boolean Pwd) {
        putBoolean("isRegisterFirst", Pwd);
    }

    public boolean readIsRegisterFirst() {
        return getBoolean("isRegisterFirst", false);
    }

    public void saveIsLoginFirst(boolean Pwd) {
        putBoolean("isLoginFirst", Pwd);
    }

    public boolean readIsLoginFirst() {
        return getBoolean("isLoginFirst", false);
    }

    public void saveUsersName(String usersname) {
        putString("username", usersname);
    }

    public String readUsersName() {
        return getString("username", "");
    }

    /**
     * Stored under the key "avar".
     */
    public void saveUsersAva(String ava) {
        putString("avar", ava);
    }

    public String readUsersAva() {
        return getString("avar", "");
    }

    public void saveCount(int count) {
        putInt("count", count);
    }
    public int readCount() {
        return getInt("count", 0);
    }

}
