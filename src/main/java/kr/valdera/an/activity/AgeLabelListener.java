package kr.valdera.an.activity;

import android.widget.TextView;

import io.apptik.widget.MultiSlider;

/**
 * Holds the min and max age labels shown next to the age slider.
 */
public final class AgeLabelListener extends MultiSlider.c_2 
{
    public final TextView minLabel;
    public final TextView maxLabel;

    public AgeLabelListener (TextView minLabel, TextView maxLabel) 
	{
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
    }
}
