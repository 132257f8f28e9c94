package top.defaults.drawabletoolbox;

import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for drawabletoolbox's DrawableBuilder: builds a filled, round-cornered GradientDrawable.
 */
public class DrawableBuilder {
    private int solidColor;
    private int cornerRadius;

    /** Ends fully rounded: GradientDrawable clamps the radius to half the shorter side. */
    public DrawableBuilder rounded() {
        cornerRadius = Integer.MAX_VALUE;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
