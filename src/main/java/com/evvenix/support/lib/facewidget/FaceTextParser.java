/*
 * Replaces bracketed emoji codes in a text with image spans of the matching face drawables. It
 * uses one shared, eagerly created instance whose code table is filled in the constructor.
 */
package com.evvenix.support.lib.facewidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evvenix.corelib.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the emoji codes of a text ("[微笑]") into face images; other spans of the text stay.
 */
public class FaceTextParser {

    private static final FaceTextParser instance = new FaceTextParser();
    /**
     * Matches one to four characters other than brackets, enclosed in brackets; "[微笑]" matches,
     * while codes missing from mFaces stay as text.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private final Map<String, Integer> mFaces = new HashMap<String, Integer>();

    private FaceTextParser() {
        mFaces.put("[微笑]", R.drawable.face_smile);
        mFaces.put("[大哭]", R.drawable.face_cry);
    }

    public static FaceTextParser getInstance() {
        return instance;
    }

    /**
     * The text with each known code shown as its face, sized to the text; null becomes "".
     */
    public SpannableStringBuilder parseFace(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Faces are 20 dp square, for example 40 px at a density of 2.0.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // Matching runs on a string copy, but the spans use the same offsets because the builder's
        // characters never change.
        Matcher matcher = CODE.matcher(builder.toString());
        while (matcher.find()) {
            Integer face = mFaces.get(matcher.group());
            if (face != null) {
                Drawable drawable = context.getResources().getDrawable(face);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
