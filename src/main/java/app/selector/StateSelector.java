/*
 * Loads state-keyed dimension items from an XML selector resource and picks the item that applies
 * to a given view state. fromResource skips to the root tag and, if it is a selector, hands the
 * parser to parseItems. parseItems turns each direct item child into a signed state set and a
 * StateItem, reading the dimension through readDimension and storing both through addItem. Entries
 * live in the parallel arrays stateSets and items, grown in steps of ten, with count marking the
 * used slots. findItem returns the first stored entry whose state set matches, so item order in
 * the XML decides priority.
 */
package app.selector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StateSelector {

    // The resource ids within the item states
    public int[][] stateSets = new int[10][];
    /**
     * Parallel to stateSets: index i in both arrays describes one entry, and slots from count
     * upward stay null.
     */
    public StateItem[] items = new StateItem[10];
    /**
     * Set to the first item added, then replaced by any later item whose state set is empty, so
     * the last empty-state item wins.
     */
    public StateItem defaultItem;
    public int count = 0;

    /**
     * Returns null when the attribute holds no resource, the resource is not of type xml, or
     * reading fails; a root tag other than selector yields a selector with count 0.
     */
    public static StateSelector fromResource(Context context, TypedArray ta, int idx) {
        int resourceId = ta.getResourceId(idx, 0);
        if(resourceId == 0) {
            return null;
        }
        if(!context.getResources().getResourceTypeName(resourceId).equals("xml")) {
            return null;
        }
        try(
            XmlResourceParser parser = context.getResources().getXml(resourceId);
        ) {
            StateSelector w;
            w = new StateSelector();
            AttributeSet atts = Xml.asAttributeSet(parser);
            int type;
            // Skips the prolog so the root element's name can be checked.
            while(((type = parser.next()) != XmlPullParser.START_TAG) && (type != XmlPullParser.END_DOCUMENT)) {
            }
            if(type == XmlPullParser.START_TAG) {
                if(parser.getName().equals("selector")) {
                    w.parseItems(context, parser, atts, context.getTheme());
                }
            } else {
                throw new XmlPullParserException("No start tag found");
            }
            return w;
        }
        catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    public final void addItem(int[] stateSet, StateItem item) {
        if(count == 0 || stateSet.length == 0) {
            defaultItem = item;
        }
        // Arrays fill at their length, so ten entries are copied into arrays of twenty before the
        // eleventh is stored.
        if(count >= stateSets.length) {
            grow(count, count + 10);
        }
        stateSets[count] = stateSet;
        items[count] = item;
        count++;
    }

    /**
     * Starts from the negative of widthSize, so with no sized items the result is -widthSize; e.g.
     * widthSize 400 with a 50 pixel item and a 0.25 percent item gives max(-400, 50) = 50, then
     * max(50, 100) = 100.
     */
    public int resolveMaxSize(int widthSize) {
        int max = -widthSize;
        for(int i = 0; i < count; i++) {
            DimensionValue mv = items[i].dimension;
            if(mv == null) {
                continue;
            }
            if(mv.unit == DimensionUnit.PIXELS) {
                max = (int)Math.max(max, mv.value);
            } else if(mv.unit == DimensionUnit.PERCENT) {
                // Percent values are stored as fractions, so they are scaled by widthSize and
                // truncated to int.
                max = (int)Math.max(max, widthSize * mv.value);
            }
        }
        return max;
    }

    /**
     * Dimensions become whole pixels through the resources' display metrics; fractions keep the
     * raw fraction with base 1, so "50%" is stored as 0.5.
     */
    public final DimensionValue readDimension(TypedArray a, int index, DimensionValue defaultDimension) {
        TypedValue tv = a.peekValue(index);
        if(tv != null) {
            if(tv.type == TypedValue.TYPE_DIMENSION) {
                return new DimensionValue(DimensionUnit.PIXELS, TypedValue.complexToDimensionPixelSize(tv.data, a.getResources().getDisplayMetrics()));
            } else if(tv.type == TypedValue.TYPE_FRACTION){
                return new DimensionValue(DimensionUnit.PERCENT, tv.getFraction(1f, 1f));
            }
        }
        return defaultDimension;
    }

    /**
     * Falls back to an entry stored under StateSet.WILD_CARD, then to defaultItem, which is null
     * if nothing was added.
     */
    public StateItem findItem(int[] stateSet) {
        int idx = indexOfState(stateSet);
        if(idx < 0) {
            idx = indexOfState(StateSet.WILD_CARD);
        }
        if(idx < 0) {
            return defaultItem;
        }
        return items[idx];
    }
    /**
     * Only the first oldSize entries are copied; the extra slots start null.
     */
    public final void grow(int oldSize, int newSize) {
        int[][] oss = new int[newSize][];
        System.arraycopy(stateSets, 0, oss, 0, oldSize);
        stateSets = oss;
        StateItem[] nss = new StateItem[newSize];
        System.arraycopy(items, 0, nss, 0, oldSize);
        items = nss;
    }
    /**
     * Scans in insertion order and returns the first stored set that StateSet.stateSetMatches
     * accepts, or -1.
     */
    public final int indexOfState(int[] stateSet) {
        int[][] states = stateSets;
        for(int i = 0; i < count; i++) {
            if(StateSet.stateSetMatches(states[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * depth is one level below the selector, so only its direct item children are read and the
     * loop stops at the selector's own end tag.
     */
    public final void parseItems(Context context, XmlPullParser parser, AttributeSet atts, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        int touched;
        int depth = parser.getDepth() + 1;
        while((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            touched = parser.getDepth();
            if(touched < depth && type == XmlPullParser.END_TAG) {
                break;
            }
            if(type != XmlPullParser.START_TAG) {
                continue;
            }
            if(touched > depth || !parser.getName().equals("item")) {
                continue;
            }
            Resources r = context.getResources();
            TypedArray a;
            // With a theme, attribute values that refer to theme attributes can be resolved.
            if (theme == null) {
                a = r.obtainAttributes(atts, styling.Styleables.STATE_DIMENSION_ITEM);
            } else {
                a = theme.obtainStyledAttributes(atts, styling.Styleables.STATE_DIMENSION_ITEM, 0, 0);
            }
            DimensionValue dimension = readDimension(a, styling.Styleables.STATE_DIMENSION_ITEM_VALUE, null);
            // Recycled only after the dimension has been read out of the array.
            a.recycle();
            int numattrs = atts.getAttributeCount();
            int[] stateSet = new int[numattrs];
            int pos = 0;
            for(int i = 0; i < numattrs; i++) {
                int attrResId = atts.getAttributeNameResource(i);
                // The dimension attribute itself is not part of the state set
                if(attrResId == styling.Attrs.STATE_DIMENSION) {
                    continue;
                }
                // A true state attribute is stored as its positive id and a false one as its
                // negative id, e.g. state_pressed="false" becomes the negated id.
                stateSet[pos++] = atts.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
            }
            // Drops the trailing slots left unused when the dimension attribute was skipped.
            stateSet = StateSet.trimStateSet(stateSet, pos);
            addItem(stateSet, new StateItem(dimension));
        }
    }

    public enum DimensionUnit {
        PERCENT, PIXELS
    }

    public static class StateItem {
        public DimensionValue dimension;
        public StateItem(DimensionValue dimension) {
            this.dimension = dimension;
        }
    }

    public static class DimensionValue {
        public DimensionUnit unit;
        public float value;
        public DimensionValue(DimensionUnit unit, float value) {
            this.unit = unit;
            this.value = value;
        }
        /**
         * PERCENT scales total, e.g. 0.5 of 300 gives 150; PIXELS ignores total; a null unit gives
         * 0.
         */
        public int resolve(int total) {
            if(unit == DimensionUnit.PERCENT) {
                return (int) (total * value);
            } else if(unit == DimensionUnit.PIXELS) {
                return (int)value;
            }
            return 0;
        }
    }
}
