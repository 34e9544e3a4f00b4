/*
 * Holds the server endpoint URLs, each built from one base host, and the name of the preferences
 * file the app keeps its data in.
 */
package com.example.lastdrop;

public class Constants {

    private static final String basehost = "http://offers-server.example:8888/";
    public static final String register_drinkener = basehost.concat("register_drinkener");
    public static final String offers_url = basehost.concat("offers");
    public static final String dumb_login = basehost.concat("dumb_login");
    public static final String get_own_offers = basehost.concat("get_own_offers");
    public static final String edit_offer = basehost.concat("edit_offer");
    public static final String book = basehost.concat("book");


    /**
     * The login stores user_id in this file and the admin screen reads it back.
     */
    public static final String PREFS_NAME = "lastdropPrefs";
}
