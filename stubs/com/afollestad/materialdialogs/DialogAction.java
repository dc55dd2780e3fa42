// Stand-in for the DialogAction enum of the material-dialogs library (com.afollestad.material-dialogs),
// whose served build needs the old Android support library. Written from the callers in this project.
package com.afollestad.materialdialogs;

/**
 * Which button of a {@link MaterialDialog} was pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
