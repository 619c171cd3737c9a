/*
 * Static helpers for building message text: appending a RecyclerView's description or an XML
 * parser's position to a given builder, joining strings, and mapping a float linearly. The methods
 * that take a builder append to its end and return the whole builder text, so whatever the caller
 * put in first stays in front.
 */
package app.text;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper
{
    /**
     * Appends the label that RecyclerView adds to its messages: the view, its adapter, layout and
     * context.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder stringBuilder)
    {
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
            + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * Appends the parser's position description, then the suffix.
     */
    public static String appendParserPosition(XmlPullParser xmlPullParser,
        StringBuilder stringBuilder, String suffix)
    {
        stringBuilder.append(xmlPullParser.getPositionDescription());
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * Java string concatenation turns a null operand into "null", here and in the joining helpers
     * below.
     */
    public static String concat(String value, String other)
    {
        return value + other;
    }

    public static String concatWithObject(String left, Object middle, String right)
    {
        // middle is turned into text with String.valueOf, so a null object gives "null".
        return left + middle + right;
    }

    public static StringBuilder newBuilderWith(String value)
    {
        return new StringBuilder().append(value);
    }

    public static String concat3(String left, String middle, String right)
    {
        return left + middle + right;
    }

    /**
     * Maps value linearly. For value 5, min 2, scale 3 and startOffset 1 the result is (5 - 2) * 3
     * + 1 = 10.
     */
    public static float scaleOffset(float value, float min, float scale, float startOffset)
    {
        return (value - min) * scale + startOffset;
    }
}
