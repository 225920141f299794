/*
 * Resolves image sources for HTML text rendered with Html.fromHtml. Only "arrow.png" maps to the
 * arrow drawable from the activity's resources; any other source returns null.
 */
package com.obvezo.filetransfer.shared;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ArrowImageGetter implements Html.ImageGetter {

    final DiscoveryActivity activity;

    ArrowImageGetter(DiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable result = null;

        if (source.equals("arrow.png")) {
            result  =  activity.getResources().getDrawable(DrawableResources.arrow);
            // The image needs bounds to show in text, so they are set to its intrinsic size.
            result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
        }

        return result;
    }
}
