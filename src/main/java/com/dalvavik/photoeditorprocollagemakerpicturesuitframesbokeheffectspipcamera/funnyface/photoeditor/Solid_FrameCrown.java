package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

/**
 * One item of the effect list: the image's path and whether it is available.
 */
public class Solid_FrameCrown {

    public String FramePath;
    public boolean IsAvailable;

    public Solid_FrameCrown(String FramePath, boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
