/*
 * A text view that adds nothing to AppCompatTextView; its constructor only passes context and
 * attributes on.
 */
package kr.valdera.an.ut8;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AsiaTextView extends AppCompatTextView {

    public AsiaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
