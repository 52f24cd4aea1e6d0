/*
 * Gathers several unrelated helpers that share three fields, whose meaning is set by the
 * constructor used. As a complex color parsed from XML, target is a Shader or null, extra a
 * ColorStateList and value its default color. As an ImageView tint helper, extra is a TintInfo. As
 * a ChipGroup filler, extra is the last list shown and value the width it was laid out for. As a
 * ZoneMemoryStore it wraps a DelegateHolder and adds value memories under the zone name held in
 * extra. Each method casts target and extra to its own mode's types, so it works only on a holder
 * built by the matching constructor.
 */
package unnamed;

import androidx.appcompat.widget.TintInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GradientOrTintHolder implements ZoneMemoryStore {
    public final Object target;
    public int value;
    public Object extra;

    /**
     * Zone-store mode: name.getClass() throws NullPointerException for a null name before anything
     * is stored. value is the number of memories counted under that name on top of what the
     * delegate reports.
     */
    public GradientOrTintHolder(DelegateHolder delegateHolder, String name, int value) {
        name.getClass();
        this.target = delegateHolder;
        this.extra = name;
        this.value = value;
    }

    /**
     * ImageView mode: extra stays null, so applyTint changes nothing until a TintInfo is stored in
     * it.
     */
    public GradientOrTintHolder(ImageView imageView) {
        this.value = 0;
        this.target = imageView;
    }

    /**
     * Reads a color resource whose root is either <gradient> or <selector>. A gradient yields a
     * holder with a Shader target, null extra and value 0. A selector yields a null target, the
     * parsed ColorStateList and its default color. Any other root tag throws
     * XmlPullParserException.
     */
    public static GradientOrTintHolder createFromXml(Resources resources, int i, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlPullParser xml = resources.getXml(i);
        AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
        int next;
        // Skips prolog events until the first START_TAG (2) or END_DOCUMENT (1); reaching the end
        // first means the resource has no root element, and it is rejected.
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = xml.getName();
        name.getClass();
        if (name.equals("gradient")) {
            String name2 = xml.getName();
            if (!name2.equals("gradient")) {
                throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + name2);
            }
            // Attributes are resolved against the theme. Each value is read from the TypedArray
            // index the code pairs with that android: attribute, and only when the attribute
            // literally appears in the XML; an absent attribute gives 0 or 0f.
            int[] iArr = AttrIds.toolbarAttrs;
            TypedArray attributes = androidx.core.content.res.TypedArrayUtils.obtainAttributes(resources, theme, asAttributeSet, iArr);
            float startX;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) {
                startX = attributes.getFloat(8, 0.0f);
            } else {
                startX = 0.0f;
            }
            float startY;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) {
                startY = attributes.getFloat(9, 0.0f);
            } else {
                startY = 0.0f;
            }
            float endX;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) {
                endX = attributes.getFloat(10, 0.0f);
            } else {
                endX = 0.0f;
            }
            float endY;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) {
                endY = attributes.getFloat(11, 0.0f);
            } else {
                endY = 0.0f;
            }
            float centerX;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) {
                centerX = attributes.getFloat(3, 0.0f);
            } else {
                centerX = 0.0f;
            }
            float centerY;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) {
                centerY = attributes.getFloat(4, 0.0f);
            } else {
                centerY = 0.0f;
            }
            // type chooses the shader below: 1 radial, 2 sweep, and anything else, including an
            // absent type read as 0, linear.
            int type = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null ? attributes.getInt(2, 0) : 0;
            int startColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null ? attributes.getColor(0, 0) : 0;
            // Presence is kept apart from the value because a declared centerColor may resolve to
            // 0, which the color alone could not tell from an absent one.
            boolean hasCenterColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null;
            int centerColor;
            if (xml.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
                centerColor = attributes.getColor(7, 0);
            } else {
                centerColor = 0;
            }
            int endColor = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null ? attributes.getColor(1, 0) : 0;
            int tileMode = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null ? attributes.getInt(6, 0) : 0;
            float gradientRadius = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null ? attributes.getFloat(5, 0.0f) : 0.0f;
            // The root TypedArray is released before the child loop, which obtains and recycles
            // its own TypedArray for each item.
            attributes.recycle();
            // Direct children of <gradient> sit one level deeper than it. The loop ends at
            // END_DOCUMENT (1) or at an END_TAG (3) shallower than that level, which is the
            // gradient's own closing tag; item end tags are at the child level and do not stop it.
            int depth = xml.getDepth() + 1;
            ArrayList offsets = new ArrayList(20);
            ArrayList colors = new ArrayList(20);
            while (true) {
                int next2 = xml.next();
                if (next2 == 1) {
                    break;
                }
                int depth2 = xml.getDepth();
                if (depth2 < depth && next2 == 3) {
                    break;
                }
                // Only START_TAG items at the child level count; deeper tags and other names are
                // skipped. Each item must carry both color and offset, and both are appended
                // together so the same index in each list describes one stop.
                if (next2 == 2 && depth2 <= depth && xml.getName().equals("item")) {
                    int[] iArr2 = AttrIds.switchAttrs;
                    TypedArray itemAttributes = androidx.core.content.res.TypedArrayUtils.obtainAttributes(resources, theme, asAttributeSet, iArr2);
                    boolean hasValue = itemAttributes.hasValue(0);
                    boolean hasValue2 = itemAttributes.hasValue(1);
                    if (!hasValue || !hasValue2) {
                        throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                    }
                    int itemColor = itemAttributes.getColor(0, 0);
                    float itemOffset = itemAttributes.getFloat(1, 0.0f);
                    itemAttributes.recycle();
                    colors.add(Integer.valueOf(itemColor));
                    offsets.add(Float.valueOf(itemOffset));
                }
            }
            // Explicit items win over the attribute colors. Without items the stops come from
            // startColor, centerColor (only when declared) and endColor. The holder's primary and
            // secondary are then passed to the shader as its color array and position array.
            TaggedHolder2 taggedHolder2 = null;
            if (colors.size() > 0) {
                taggedHolder2 = new TaggedHolder2(colors, offsets);
            }
            if (taggedHolder2 == null) {
                if (hasCenterColor) {
                    taggedHolder2 = new TaggedHolder2(startColor, centerColor, endColor);
                } else {
                    taggedHolder2 = new TaggedHolder2(startColor, endColor);
                }
            }
            Shader shader;
            // tileMode 1 maps to REPEAT, 2 to MIRROR and anything else to CLAMP. A sweep gradient
            // takes only the center and the stops, so tile mode and radius are ignored for type 2.
            if (type != 1) {
                shader = type != 2 ? new LinearGradient(startX, startY, endX, endY, (int[]) taggedHolder2.primary, (float[]) taggedHolder2.secondary, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT) : new SweepGradient(centerX, centerY, (int[]) taggedHolder2.primary, (float[]) taggedHolder2.secondary);
            } else {
                // A radial gradient needs a positive radius; an absent gradientRadius reads as 0
                // and is rejected here.
                if (gradientRadius <= 0.0f) {
                    throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                }
                shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) taggedHolder2.primary, (float[]) taggedHolder2.secondary, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
            }
            return new GradientOrTintHolder(shader, null, 0);
        } else if (name.equals("selector")) {
            // Parsing of the selector is delegated; value keeps its default color for callers that
            // need a single color.
            ColorStateList parseSelector = ColorStateListParser.parseSelector(resources, xml, asAttributeSet, theme);
            return new GradientOrTintHolder(null, parseSelector, parseSelector.getDefaultColor());
        } else {
            throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
        }
    }

    /**
     * extra holds a TintInfo in this mode. The drawable is fixed first, then tinted for the view's
     * current drawable state. Nothing happens with no drawable or no spec.
     */
    public final void applyTint() {
        ImageView imageView = (ImageView) this.target;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableHelper.fix(drawable);
        }
        if (drawable != null) {
            TintInfo tintSpec = (TintInfo) this.extra;
            if (tintSpec != null) {
                int[] drawableState = imageView.getDrawableState();
                PorterDuff.Mode mode = DrawableManager.DEFAULT_TINT_MODE;
                DrawableManager.tintDrawable(drawable, tintSpec, drawableState);
            }
        }
    }

    /**
     * Delegate's count, plus one when isMissing reports that the extra zone name has memories but
     * is not among the delegate's zone names. For example, 3 zones and a missing name with value 2
     * give 4.
     */
    @Override // unnamed.ZoneMemoryStore
    public final int count() throws IOException {
        int size = ((DelegateHolder) this.target).count();
        if (isMissing()) {
            return size + 1;
        }
        return size;
    }

    /**
     * Builds one display-only chip for setChips. Text size is set in raw pixels (unit 0) because
     * getDimension already returns pixels. A highlighted chip is bold (style 1) and its text comes
     * from a format string with str as the second argument. It also takes a fixed color resource
     * instead of the theme's secondary text color.
     */
    public final Chip createChip(String str, boolean highlighted) {
        Chip chip = new Chip(((ChipGroup) this.target).getContext());
        chip.setTextSize(0, chip.getResources().getDimension(2131166356));
        if (highlighted) {
            chip.setTypeface(chip.getTypeface(), 1);
        }
        chip.setText(highlighted ? chip.getContext().getString(2131821636, chip.getContext().getString(2131821091), str) : str);
        // Not clickable, not focusable and without a minimum touch target, so no touch-target
        // inset is added to the size setChips measures.
        chip.setClickable(false);
        chip.setFocusable(false);
        chip.setEnsureMinTouchTargetSize(false);
        chip.setChipMinHeight(chip.getResources().getDimension(2131165338));
        Context ok = chip.getContext();
        ok.getClass();
        // Background and stroke colors come from theme attributes resolved on the chip's own
        // context, so they follow the current theme.
        chip.setChipBackgroundColor(ColorStateList.valueOf(AppConfig.resolveColor(ok, com.tordavio.radio.R.attr.colorSurfaceContainer)));
        Context ok2 = chip.getContext();
        ok2.getClass();
        chip.setChipStrokeColor(ColorStateList.valueOf(AppConfig.resolveColor(ok2, com.tordavio.radio.R.attr.colorOutline)));
        chip.setChipStrokeWidth(chip.getResources().getDimension(2131165339));
        int color;
        if (highlighted) {
            color = chip.getContext().getColor(2131101098);
        } else {
            Context ok3 = chip.getContext();
            ok3.getClass();
            color = AppConfig.resolveColor(ok3, com.tordavio.radio.R.attr.textSecondary);
        }
        chip.setTextColor(color);
        return chip;
    }

    /**
     * Delegate's result for the name, plus value when the name is the extra zone name. For
     * example, a delegate result of 5 for that name and value 2 give 7. A null name throws
     * NullPointerException first.
     */
    @Override // unnamed.ZoneMemoryStore
    public final int indexOf(String name) throws IOException {
        name.getClass();
        int countMemoriesInZone = ((DelegateHolder) this.target).indexOf(name);
        if (name.equals((String) this.extra)) {
            countMemoriesInZone += this.value;
        }
        return countMemoriesInZone;
    }

    /**
     * True only when value is positive and the extra name is not yet one of the delegate's zone
     * names. count and getNames both use this test, so the added name is counted and listed
     * together or not at all.
     */
    public final boolean isMissing() throws IOException {
        if (this.value <= 0 || ((ChannelController) ((DelegateHolder) this.target).delegate).getZoneNames().contains((String) this.extra)) {
            return false;
        }
        return true;
    }

    /**
     * True only for a selector-mode holder (null shader) whose ColorStateList varies with state; a
     * gradient or a single fixed color returns false.
     */
    public final boolean hasStatefulTint() {
        ColorStateList colorStateList;
        if (((Shader) this.target) == null && (colorStateList = (ColorStateList) this.extra) != null && colorStateList.isStateful()) {
            return true;
        }
        return false;
    }

    /**
     * When missing, the extra name is appended after the delegate's names, so it is the last entry
     * and matches the extra zone that count adds.
     */
    @Override // unnamed.ZoneMemoryStore
    public final List getNames() throws IOException {
        boolean isMissing = isMissing();
        DelegateHolder delegateHolder = (DelegateHolder) this.target;
        if (isMissing) {
            return ListUtils.plus(((ChannelController) delegateHolder.delegate).getZoneNames(), (String) this.extra);
        }
        return ((ChannelController) delegateHolder.delegate).getZoneNames();
    }

    /**
     * Applies the AppCompatImageView styleable to the view. Index 1 is a drawable resource loaded
     * only when the view has no drawable yet, index 2 a tint list and index 3 a tint mode;
     * undeclared tint settings are left as they are. The finally block recycles the attributes
     * even if loading the drawable throws.
     */
    public final void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = (ImageView) this.target;
        Context context = imageView.getContext();
        int[] attrs = androidx.appcompat.R.styleable.AppCompatImageView;
        RadioUiHelper tintArray = RadioUiHelper.obtain(defStyleAttr, 0, context, attributeSet, attrs);
        TypedArray typedArray = (TypedArray) tintArray.primary;
        ViewHelper.saveAttributeData(imageView, imageView.getContext(), attrs, attributeSet, (TypedArray) tintArray.primary, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = ArrayMapper.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableHelper.fix(drawable);
            }
            if (typedArray.hasValue(2)) {
                imageView.setImageTintList(tintArray.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                imageView.setImageTintMode(DrawableHelper.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            tintArray.recycle();
        }
    }

    /**
     * Shows the list as chips in at most two rows, ending in a "+N" chip for items that do not
     * fit. The group is rebuilt only when the list or its inner width differs from what extra and
     * value cached; otherwise only visibility and content description are refreshed.
     */
    public final void setChips(List list) {
        boolean isEmpty = list.isEmpty();
        ChipGroup chipGroup = (ChipGroup) this.target;
        // Empty list: the group is hidden (GONE, 8) and the cached list cleared, so the next
        // non-empty list always rebuilds.
        if (isEmpty) {
            chipGroup.setVisibility(8);
            chipGroup.removeAllViews();
            this.extra = null;
            return;
        }
        chipGroup.setVisibility(0);
        DispatchFunction4 rfChannel = new DispatchFunction4(this, (byte) 5);
        // The content description carries every item joined with commas, including those later
        // folded into the "+N" chip.
        chipGroup.setContentDescription(ArrayMapper.getString(rfChannel, 2131820733, new Object[]{ListUtils.joinToString(list, ", ", null, new ActionRouter(rfChannel, (byte) 14), 30)}));
        // Inner width available to chips; it is 0 or less before the group has been laid out.
        int width = (chipGroup.getWidth() - chipGroup.getPaddingStart()) - chipGroup.getPaddingEnd();
        if (!list.equals((List) this.extra) || width != this.value) {
            // The width is cached even when it is 0 or less, so a later call with the real width
            // does not match the cache and rebuilds.
            this.extra = list;
            this.value = width;
            chipGroup.removeAllViews();
            // Every item is a MonitoredTalkgroup; its label is the chip text and isActive marks
            // the chip as highlighted.
            ArrayList chips = new ArrayList(CollectionUtils3.sizeOrDefault(list));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MonitoredTalkgroup monitoredTalkgroup = (MonitoredTalkgroup) it.next();
                chips.add(createChip(monitoredTalkgroup.label, monitoredTalkgroup.isActive));
            }
            if (width <= 0) {
                // Not laid out yet: show all chips and redo the fitting once the width is known
                Iterator it2 = chips.iterator();
                while (it2.hasNext()) {
                    chipGroup.addView((View) it2.next());
                }
                chipGroup.addOnLayoutChangeListener(new ChipLayoutListener(this, list, (byte) 0));
                return;
            }
            ArrayList widths = new ArrayList(CollectionUtils3.sizeOrDefault(chips));
            Iterator it3 = chips.iterator();
            while (it3.hasNext()) {
                View view = (View) it3.next();
                // A spec of size 0 in mode 0 (UNSPECIFIED) lets each chip report its natural
                // width, which countRows then packs into the inner width.
                int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                view.measure(makeMeasureSpec, makeMeasureSpec);
                widths.add(Integer.valueOf(view.getMeasuredWidth()));
            }
            int chipSpacingHorizontal = chipGroup.getChipSpacingHorizontal();
            int visibleCount;
            if (countRows(widths, width, chipSpacingHorizontal) > 2) {
                // Drop chips from the end until the rest plus a "+N" chip fit in two rows
                int candidate = widths.size() - 1;
                while (true) {
                    if (-1 >= candidate) {
                        candidate = 0;
                        break;
                    }
                    List visibleWidths = ListUtils.take(widths, candidate);
                    int hiddenCount = widths.size() - candidate;
                    String quantityString = chipGroup.getResources().getQuantityString(2131689482, hiddenCount, new Object[]{Integer.valueOf(hiddenCount)});
                    quantityString.getClass();
                    View moreChip = createChip(quantityString, false);
                    int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
                    moreChip.measure(makeMeasureSpec2, makeMeasureSpec2);
                    if (countRows(ListUtils.plus(visibleWidths, moreChip.getMeasuredWidth()), width, chipSpacingHorizontal) <= 2) {
                        break;
                    } else {
                        candidate--;
                    }
                }
                visibleCount = candidate;
            } else {
                visibleCount = widths.size();
            }
            Iterator it4 = ListUtils.take(chips, visibleCount).iterator();
            while (it4.hasNext()) {
                chipGroup.addView((View) it4.next());
            }
            // The "+N" chip is built again for the hidden count, the same N that passed the fit
            // test above.
            if (visibleCount < chips.size()) {
                int remaining = chips.size() - visibleCount;
                Resources resources = chipGroup.getResources();
                String quantityString2 = resources.getQuantityString(2131689482, remaining, new Object[]{Integer.valueOf(remaining)});
                quantityString2.getClass();
                chipGroup.addView(createChip(quantityString2, false));
            }
        }
    }

    /**
     * Rows the chip group's flow layout needs for chips of these widths in the given width, with
     * spacing between neighbours in a row. A chip that does not fit after the last one starts a
     * new row.
     */
    public static int countRows(List widths, int width, int spacing) {
        int rows = 0;
        int used = 0;
        for (Object item : widths) {
            int chipWidth = ((Number) item).intValue();
            // The first chip always opens a row, even one wider than width. For widths 100, 80, 60
            // in width 200 with spacing 8: 100, then 188, then 256 overflows, giving 2 rows. An
            // empty list gives 0.
            if (rows == 0 || used + spacing + chipWidth > width) {
                rows++;
                used = chipWidth;
            } else {
                used += spacing + chipWidth;
            }
        }
        return rows;
    }

    /**
     * Delegate's active memory count plus value, the memories added under the extra zone name.
     */
    @Override // unnamed.ZoneMemoryStore
    public final int size() throws IOException {
        return ((ChannelController) ((DelegateHolder) this.target).delegate).countActiveMemories() + this.value;
    }

    /**
     * Resource 0 clears the image. A new drawable is fixed before it is set, and applyTint then
     * applies the stored tint to it, since it replaces the drawable tinted before.
     */
    public final void setImageResource(int i) {
        ImageView imageView = (ImageView) this.target;
        if (i != 0) {
            Drawable drawable = ArrayMapper.getDrawable(imageView.getContext(), i);
            if (drawable != null) {
                DrawableHelper.fix(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        applyTint();
    }

    /**
     * Complex-color mode as built by createFromXml, which sets either the shader or the
     * colorStateList and passes null for the other.
     */
    public GradientOrTintHolder(Shader shader, ColorStateList colorStateList, int i) {
        this.target = shader;
        this.extra = colorStateList;
        this.value = i;
    }

    /**
     * Chip mode: extra (the cached list) starts null and value (the cached width) starts at -1.
     * Since no list equals null, the first non-empty setChips call always rebuilds.
     */
    public GradientOrTintHolder(ChipGroup chipGroup) {
        this.target = chipGroup;
        this.value = -1;
    }

    /**
     * RunboRfController mode: the controller is kept in extra, its observer becomes target and
     * value holds i.
     */
    public GradientOrTintHolder(RunboRfController runboRfController, int i) {
        this.extra = runboRfController;
        this.value = i;
        this.target = runboRfController.observer;
    }
}
