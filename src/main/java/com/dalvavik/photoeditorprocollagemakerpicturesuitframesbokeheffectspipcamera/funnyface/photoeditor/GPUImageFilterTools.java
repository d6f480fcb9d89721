/*
 * Turns a filter type into a new GPUImage colour-matrix filter for the editor's filter strip;
 * FilterList holds the strip's display names and types side by side. Only the seventeen I_ types
 * have a case in createFilterForType. The other six enum values reach the default and throw
 * IllegalStateException. Each look passes intensity 1.0 and a 16-value matrix; each group of four
 * values gives one output channel.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The looks of the filter strip. Each look is a filter class of its own, since the editor tells
 * filters apart by class. A matrix row gives one output channel (R, G, B, A) from the input R, G,
 * B, A; the A column tints an opaque pixel.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    /**
     * addFilter appends to both lists, so index i of names labels index i of filters; the lists
     * are public, and an add to only one of them breaks that match.
     */
    public static class FilterList {
        public List<String> names = new LinkedList<String>();
        public List<FilterType> filters = new LinkedList<FilterType>();

        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    /**
     * Builds a new instance on each call, so two calls with the same type give two objects of one
     * class.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case I_1977: return new IF1977Filter();
            case I_AMARO: return new IFAmaroFilter();
            case I_BRANNAN: return new IFBrannanFilter();
            case I_EARLYBIRD: return new IFEarlybirdFilter();
            case I_HEFE: return new IFHefeFilter();
            case I_HUDSON: return new IFHudsonFilter();
            case I_INKWELL: return new IFInkwellFilter();
            case I_LOMO: return new IFLomoFilter();
            case I_LORDKELVIN: return new IFLordKelvinFilter();
            case I_NASHVILLE: return new IFNashvilleFilter();
            case I_RISE: return new IFRiseFilter();
            case I_SIERRA: return new IFSierraFilter();
            case I_SUTRO: return new IFSutroFilter();
            case I_TOASTER: return new IFToasterFilter();
            case I_VALENCIA: return new IFValenciaFilter();
            case I_WALDEN: return new IFWaldenFilter();
            case I_XPROII: return new IFXproIIFilter();
            default: throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * An opaque mid-grey (0.5, 0.5, 0.5) comes out as R 0.55 + 0.05 + 0.06 = 0.66, G 0.5 + 0.025 =
     * 0.525 and B 0.025 + 0.5 + 0.08 = 0.605, a warm magenta cast.
     */
    public static class IF1977Filter extends GPUImageColorMatrixFilter {
        public IF1977Filter() {
            super(1.0f, new float[]{1.1f, 0.1f, 0f, 0.06f, 0f, 1.0f, 0.05f, 0f, 0.05f, 0f, 1.0f, 0.08f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFAmaroFilter extends GPUImageColorMatrixFilter {
        public IFAmaroFilter() {
            super(1.0f, new float[]{1.1f, 0f, 0f, 0.05f, 0f, 1.1f, 0f, 0.05f, 0f, 0f, 1.05f, 0.1f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * Every channel mixes all three inputs; white gives (1.1, 1.05, 0.9) before clamping, so
     * highlights lose blue.
     */
    public static class IFBrannanFilter extends GPUImageColorMatrixFilter {
        public IFBrannanFilter() {
            super(1.0f, new float[]{0.5f, 0.45f, 0.15f, 0f, 0.35f, 0.6f, 0.1f, 0f, 0.25f, 0.4f, 0.25f, 0f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFEarlybirdFilter extends GPUImageColorMatrixFilter {
        public IFEarlybirdFilter() {
            super(1.0f, new float[]{0.9f, 0.1f, 0f, 0.1f, 0.05f, 0.85f, 0f, 0.06f, 0f, 0.1f, 0.7f, 0.04f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * The negative A column subtracts a constant; opaque black becomes (-0.05, -0.08, -0.1), which
     * crushes shadows, and white becomes (1.25, 1.12, 0.9).
     */
    public static class IFHefeFilter extends GPUImageColorMatrixFilter {
        public IFHefeFilter() {
            super(1.0f, new float[]{1.3f, 0f, 0f, -0.05f, 0f, 1.2f, 0f, -0.08f, 0f, 0f, 1.0f, -0.1f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFHudsonFilter extends GPUImageColorMatrixFilter {
        public IFHudsonFilter() {
            super(1.0f, new float[]{0.9f, 0f, 0f, 0f, 0f, 1.0f, 0.05f, 0.03f, 0f, 0.05f, 1.1f, 0.12f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * All three channels get the same weighted sum, and the weights add up to 1.0, so white stays
     * white and pure red becomes a grey of 0.299.
     */
    public static class IFInkwellFilter extends GPUImageColorMatrixFilter {
        public IFInkwellFilter() {
            super(1.0f, new float[]{0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * Each row adds up to 1.0, so greys are unchanged while colour differences grow; (0.6, 0.4,
     * 0.4) becomes (0.68, 0.36, 0.36).
     */
    public static class IFLomoFilter extends GPUImageColorMatrixFilter {
        public IFLomoFilter() {
            super(1.0f, new float[]{1.4f, -0.2f, -0.2f, 0f, -0.2f, 1.4f, -0.2f, 0f, -0.2f, -0.2f, 1.4f, 0f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * Only 0.6 of blue survives; white becomes (1.25, 0.98, 0.6) before clamping, a strong yellow
     * cast.
     */
    public static class IFLordKelvinFilter extends GPUImageColorMatrixFilter {
        public IFLordKelvinFilter() {
            super(1.0f, new float[]{1.0f, 0.1f, 0f, 0.15f, 0f, 0.9f, 0f, 0.08f, 0f, 0f, 0.6f, 0f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFNashvilleFilter extends GPUImageColorMatrixFilter {
        public IFNashvilleFilter() {
            super(1.0f, new float[]{1.0f, 0f, 0f, 0.12f, 0f, 0.9f, 0f, 0.05f, 0f, 0f, 0.8f, 0.1f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFRiseFilter extends GPUImageColorMatrixFilter {
        public IFRiseFilter() {
            super(1.0f, new float[]{1.05f, 0.05f, 0f, 0.08f, 0f, 1.0f, 0f, 0.06f, 0f, 0f, 0.9f, 0.02f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * The A column lifts opaque black to (0.1, 0.1, 0.08), a faded look.
     */
    public static class IFSierraFilter extends GPUImageColorMatrixFilter {
        public IFSierraFilter() {
            super(1.0f, new float[]{0.8f, 0.1f, 0f, 0.1f, 0f, 0.8f, 0.1f, 0.1f, 0f, 0.1f, 0.75f, 0.08f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * Opaque black becomes (0, -0.03, 0.03), so shadows go slightly blue.
     */
    public static class IFSutroFilter extends GPUImageColorMatrixFilter {
        public IFSutroFilter() {
            super(1.0f, new float[]{0.8f, 0.1f, 0f, 0f, 0f, 0.7f, 0.05f, -0.03f, 0.05f, 0f, 0.85f, 0.03f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFToasterFilter extends GPUImageColorMatrixFilter {
        public IFToasterFilter() {
            super(1.0f, new float[]{1.1f, 0f, 0f, 0.12f, 0f, 0.95f, 0f, 0.02f, 0f, 0f, 0.8f, -0.05f, 0f, 0f, 0f, 1f});
        }
    }

    public static class IFValenciaFilter extends GPUImageColorMatrixFilter {
        public IFValenciaFilter() {
            super(1.0f, new float[]{1.05f, 0.05f, 0f, 0.05f, 0.02f, 0.95f, 0.02f, 0.04f, 0f, 0.05f, 0.85f, 0.02f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * White becomes (1.1, 1.1, 0.8), lifting red and green and holding back blue.
     */
    public static class IFWaldenFilter extends GPUImageColorMatrixFilter {
        public IFWaldenFilter() {
            super(1.0f, new float[]{1.0f, 0f, 0f, 0.1f, 0f, 1.0f, 0f, 0.1f, 0f, 0f, 0.8f, 0f, 0f, 0f, 0f, 1f});
        }
    }

    /**
     * Opaque black becomes (-0.1, -0.05, 0.1), which gives blue shadows, and white becomes (1.2,
     * 1.15, 1.0).
     */
    public static class IFXproIIFilter extends GPUImageColorMatrixFilter {
        public IFXproIIFilter() {
            super(1.0f, new float[]{1.3f, 0f, 0f, -0.1f, 0f, 1.2f, 0f, -0.05f, 0f, 0f, 0.9f, 0.1f, 0f, 0f, 0f, 1f});
        }
    }
}
