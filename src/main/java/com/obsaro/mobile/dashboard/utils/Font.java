/*
 * Loads five Open Sans typefaces from the app's assets once and hands the same Typeface objects to
 * every caller. The instance is built eagerly when the class is first used, so the application
 * context must already be available by then.
 */
package com.obsaro.mobile.dashboard.utils;

import android.graphics.Typeface;

import com.obsaro.mobile.dashboard.NinjaApplication;

public class Font {
    /**
     * Created at class initialization, so getInstance never returns null and all five fonts load
     * on first touch of Font.
     */
    private static volatile Font instance = new Font();
    private Typeface regular;
    private Typeface semibold;
    private Typeface bold;
    private Typeface boldItalic, semiboldItalic;

    public static Font getInstance() {
        return instance;
    }

    private Font() {
        regular = Typeface.createFromAsset(NinjaApplication.getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        semibold = Typeface.createFromAsset(NinjaApplication.getContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        bold = Typeface.createFromAsset(NinjaApplication.getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        boldItalic = Typeface.createFromAsset(NinjaApplication.getContext().getAssets(), "fonts/OpenSans-BoldItalic.ttf");
        semiboldItalic = Typeface.createFromAsset(NinjaApplication.getContext().getAssets(), "fonts/OpenSans-SemiboldItalic.ttf");
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getSemibold() {
        return semibold;
    }

    public Typeface getBold() {
        return bold;
    }

    public Typeface getBoldItalic() {
        return boldItalic;
    }

    public Typeface getSemiboldItalic() {
        return semiboldItalic;
    }
}
