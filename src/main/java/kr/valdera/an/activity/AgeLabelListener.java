/*
 * Keeps two text labels in step with a two-thumb MultiSlider: each thumb move writes the new
 * integer value, as decimal text, into the label chosen by the thumb index.
 */
package kr.valdera.an.activity;

import android.widget.TextView;

import io.apptik.widget.MultiSlider;

public final class AgeLabelListener implements MultiSlider.OnThumbValueChangeListener
{
    public final TextView minLabel;
    public final TextView maxLabel;

    public AgeLabelListener (TextView minLabel, TextView maxLabel) 
	{
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
    }

    /** Thumb 0 moves the minimum label, thumb 1 the maximum label. */
    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value)
    {
        // Any index other than 0 falls through to the maximum label.
        if (thumbIndex == 0) {
            minLabel.setText(String.valueOf(value));
        } else {
            maxLabel.setText(String.valueOf(value));
        }
    }
}
