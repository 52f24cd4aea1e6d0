/*
 * Holds fixed integer id arrays, one for each widget kind named, with each array listed in
 * ascending order.
 */
package unnamed;

/**
 * Attribute id arrays.
 */
public abstract class AttrIds {
    /**
     * Some ids repeat across arrays: 16843173 is also in switchAttrs, and tooltipAttrs takes two
     * ids from sliderAttrs and one from chipAttrs.
     */
    public static final int[] colorAttrs = { 16843173, 16843551, 16844359, 2130968624, 2130969301 };

    public static final int[] sliderAttrs = { 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181 };

    public static final int[] chipAttrs = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969172, 2130969182, 2130969183, 2130969184, 2130970009 };

    public static final int[] tooltipAttrs = { 2130969180, 2130969181, 2130969183 };

    public static final int[] toolbarAttrs = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] switchAttrs = { 16843173, 16844052 };
}
