// Stand-in for MPAndroidChart's Legend: keeps its settings, draws nothing.
package com.github.mikephil.charting.components;

/**
 * The chart's legend settings.
 */
public class Legend extends ComponentBase {
    /** Vertical place of the legend. */
    public enum LegendVerticalAlignment { BOTTOM }

    /** Horizontal place of the legend. */
    public enum LegendHorizontalAlignment { LEFT }

    /** Direction the legend entries run in. */
    public enum LegendOrientation { HORIZONTAL }

    /** Shape of each legend entry's colour mark. */
    public enum LegendForm { SQUARE }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;
    private LegendForm form;
    private float formSize;
    private float xEntrySpace;

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }
}
