/*
 * Handles the list tags that Html.fromHtml leaves to a TagHandler, turning ul, ol and li into
 * indented, bulleted or numbered lines. An opening li puts a zero-length marker span at the end of
 * the output, plus "n. " for ordered lists. The closing li swaps that marker for margin spans
 * covering the item's text. tagStack and listIndexStack carry nesting state across calls, so one
 * instance serves one parse. html, body and span are ignored.
 */
package io.minovo.mobile.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {

    /**
     * The innermost open list is on top; an li outside any list makes peek throw
     * EmptyStackException.
     */
    public Stack<String> tagStack = new Stack<>();

    /**
     * One entry per open ol; the top is the number the next item will show.
     */
    public Stack<Integer> listIndexStack = new Stack<>();

    /**
     * Used only to read a bullet's leading margin when working out nested bullet offsets.
     */
    public static final BulletSpan bulletSpan = new BulletSpan(15);

    /**
     * Ul and Ol are empty marker types, used only to find where an item began when it closes.
     */
    public static class Ul {
    }

    public static class Ol {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            if (opening) {
                tagStack.push(tag);
            } else {
                tagStack.pop();
            }
        } else if (tag.equalsIgnoreCase("ol")) {
            if (opening) {
                tagStack.push(tag);
                listIndexStack.push(1);
            } else {
                tagStack.pop();
                listIndexStack.pop();
            }
        } else if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // Starts each item on its own line unless the output is still empty.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ol")) {
                    insertEmptySpan(output, new Ol());
                    output.append(listIndexStack.peek().toString()).append(". ");
                    // Swaps the top for the next number, so three items read "1. ", "2. ", "3. ".
                    listIndexStack.push(listIndexStack.pop() + 1);
                } else if (parentTag.equalsIgnoreCase("ul")) {
                    insertEmptySpan(output, new Ul());
                }
            } else {
                if (tagStack.peek().equalsIgnoreCase("ul")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    // At depth 1 the gap is 15. At depth 2 it is 15 minus the bullet's leading
                    // margin L. At depth 3 it is 15 - L - 30, so the bullet moves back toward the
                    // deeper indent.
                    int margin = 15;
                    if (tagStack.size() > 1) {
                        // each nested list's prefix needs to be offset by some margin
                        // to make it look nice
                        margin = 15 - bulletSpan.getLeadingMargin(true);
                        if (tagStack.size() > 2) {
                            margin = margin - (tagStack.size() - 2) * 30;
                        }
                    }
                    // The indent is (depth - 1) * 30, for example 60 at depth 3.
                    reapplySpans(output, Ul.class,
                            new LeadingMarginSpan.Standard((tagStack.size() - 1) * 30),
                            new BulletSpan(margin));
                } else if (tagStack.peek().equalsIgnoreCase("ol")) {
                    if (output.charAt(output.length() - 1) != '\n') {
                        output.append("\n");
                    }
                    // This gives 0 at depth 1 and 30 at every deeper level: at depth 3 it is 60 -
                    // 30.
                    int size = (tagStack.size() - 1) * 30;
                    if (tagStack.size() > 2) {
                        // list indentation needs to be adjusted for nested lists
                        size = size - (tagStack.size() - 2) * 30;
                    }
                    reapplySpans(output, Ol.class, new LeadingMarginSpan.Standard(size));
                }
            }
        } else if (!tag.equalsIgnoreCase("html")
                && !tag.equalsIgnoreCase("body")
                && !tag.equalsIgnoreCase("span")) {
            if (opening) {
                new StringBuilder().append("Found an unsupported tag ").append(tag);
            }
        }
    }

    public static void reapplySpans(Editable output, Class<?> clazz, Object... objects) {
        int outputLength = output.length();
        // Takes the last span of that class as returned by getSpans, then removes it.
        Object lastOpenTag = findLastSpan(output, clazz);
        int lastOpenTagStart = output.getSpanStart(lastOpenTag);
        output.removeSpan(lastOpenTag);
        // An item with no text gets no spans.
        if (lastOpenTagStart != outputLength) {
            for (Object object : objects) {
                output.setSpan(object, lastOpenTagStart, outputLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static Object findLastSpan(Spanned text, Class<?> clazz) {
        Object[] spans = text.getSpans(0, text.length(), clazz);
        if (spans.length == 0)
            return null;
        else
            return spans[spans.length - 1];
    }

    public static void insertEmptySpan(Editable text, Object mark) {
        int len = text.length();
        // With SPAN_MARK_MARK, text appended later lands after the zero-length marker, so its
        // start still marks where the item began.
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }
}
