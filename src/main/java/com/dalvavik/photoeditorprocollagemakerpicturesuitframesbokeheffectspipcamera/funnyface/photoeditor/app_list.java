/*
 * A plain holder for four strings, id, name, package and icon, all set together in the constructor
 * and read or replaced one at a time through matching get_ and set_ methods.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

public class app_list {

    public String app_id;
    public String app_name;
    public String app_pkg;
    public String app_icon;

    /**
     * Stores the arguments as given, with no checks, so any of them may be null.
     */
    public app_list(String app_id, String app_name, String app_pkg, String app_icon) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.app_pkg = app_pkg;
        this.app_icon = app_icon;
    }

    public String get_id() {
        return app_id;
    }

    public void set_id(String app_id) {
        this.app_id = app_id;
    }

    public String get_name() {
        return app_name;
    }

    public void set_name(String app_name) {
        this.app_name = app_name;
    }

    public String get_pkg() {
        return app_pkg;
    }

    public void set_pkg(String app_pkg) {
        this.app_pkg = app_pkg;
    }

    public String get_icon() {
        return app_icon;
    }

    public void set_icon(String app_icon) {
        this.app_icon = app_icon;
    }

}
