/*
 * Radio group that maps its first three child buttons, by position, to defect severities: child 0
 * is MINOR, 1 is MAJOR and 2 is NOTE, both when reading the checked button and when checking one
 * from a severity.
 */
package com.prirario.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirario.circle.core.model.DefectSeverity;

public class SeverityRadioGroup extends RadioGroup {

    public SeverityRadioGroup(Context context) {
        super(context);
    }

    public SeverityRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCheck() {
        // True only when no button is checked, since the group reports -1 then.
        return getCheckedRadioButtonId() == -1;
    }

    public DefectSeverity getCheckedButtonSeverity() {
        final int index = indexOfChild(findViewById(getCheckedRadioButtonId()));
        // NOTE is the fallback for any position other than 0 or 1, including a checked child
        // beyond the third or no match at all.
        DefectSeverity severity = DefectSeverity.NOTE;
        switch (index) {
            case 0:
                severity = DefectSeverity.MINOR;
                break;
            case 1:
                severity = DefectSeverity.MAJOR;
                break;
            case 2:
                severity = DefectSeverity.NOTE;
                break;
        }
        return severity;
    }

    public void setCheckedButton(DefectSeverity severity) {
        // A null severity checks the NOTE button; the children at these positions must be
        // RadioButtons, or the cast fails.
        if (severity == null) {
            ((RadioButton) getChildAt(2)).setChecked(true);
            return;
        }

        switch (severity) {
            case MINOR:
                ((RadioButton) getChildAt(0)).setChecked(true);
                break;
            case MAJOR:
                ((RadioButton) getChildAt(1)).setChecked(true);
                break;
            case NOTE:
                ((RadioButton) getChildAt(2)).setChecked(true);
                break;
        }
    }
}
