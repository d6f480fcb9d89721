package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

/**
 * App settings. The splash fetches the ad settings from Adjson_url while isload_data is false.
 * The address points at this machine; a run that serves the settings elsewhere sets it first.
 */
public class Confingurationfile {

    public static boolean isload_data = false;
    public static String Adjson_url = "http://localhost:8080/ad_data.json";

}
