/*
 * Immutable pair of display strings that DiagnosticsActivity builds and the adapter shows as one
 * row. Neither field is checked for null.
 */
package com.dralanor.godiagnostics;

/**
 * One row of the diagnostics screen: a label and its value, both ready to display.
 */
public class DiagnosticInfoViewData {
    private final String title;
    private final String value;

    public DiagnosticInfoViewData(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
