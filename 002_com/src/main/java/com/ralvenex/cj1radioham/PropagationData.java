/*
 * Parses a solar-propagation XML feed into display strings: the update time, a fixed ordered set
 * of solar and geomagnetic indices, day and night conditions per band, and VHF phenomenon lines.
 * parse rejects oversized input and input with DOCTYPE or ENTITY before building a DOM. It then
 * requires exactly one solardata element, with both a solar flux and an update time. LinkedHashMap
 * keeps the index and band entries in insertion order, and absent tags read as "—". verdict turns
 * the K index into a one-line summary.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class PropagationData {
    String updated;
    final Map<String, String> indices = new LinkedHashMap<>();
    final Map<String, String[]> bands = new LinkedHashMap<>();
    final List<String> vhf = new ArrayList<>();

    /**
     * Uses the first element with this tag anywhere under root, trimmed. It returns "—" when there
     * is none.
     */
    static String value(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "—" : nodes.item(0).getTextContent().trim();
    }

    static PropagationData parse(String text) throws Exception {
        // The size and DOCTYPE/ENTITY checks run on the raw text, case-insensitively, before any
        // parsing.
        if (text.length() > 1_000_000
                || text.toUpperCase(Locale.ROOT).contains("<!DOCTYPE")
                || text.toUpperCase(Locale.ROOT).contains("<!ENTITY")) {
            throw new IOException("Invalid solar feed");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        NodeList roots = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes("UTF-8")))
                .getElementsByTagName("solardata");
        if (roots.getLength() != 1) throw new IOException("Solar data missing");
        Element root = (Element) roots.item(0);
        PropagationData data = new PropagationData();
        data.updated = value(root, "updated");
        // Pairs of display label and XML tag. Their order here is the order of indices.
        for (String[] field : new String[][]{
                {"SFI", "solarflux"}, {"Sunspots", "sunspots"}, {"A index", "aindex"},
                {"K index", "kindex"}, {"X-ray", "xray"}, {"Geomagnetic", "geomagfield"},
                {"Aurora", "aurora"}, {"Solar wind km/s", "solarwind"}}) {
            data.indices.put(field[0], value(root, field[1]));
        }
        if (data.indices.get("SFI").equals("—") || data.updated.equals("—"))
            throw new IOException("Incomplete solar feed");
        NodeList nodes = root.getElementsByTagName("band");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element band = (Element) nodes.item(i);
            String name = band.getAttribute("name");
            String time = band.getAttribute("time");
            // Bands with an empty name, or a time other than day or night, are skipped. Each row
            // is {day, night}: a band with name "80m-40m", time "night" and text "Good" yields
            // {"—", "Good"} until a day entry fills the first slot. A later duplicate overwrites
            // its slot.
            if (name.isEmpty() || !(time.equals("day") || time.equals("night"))) continue;
            String[] row = data.bands.get(name);
            if (row == null) data.bands.put(name, row = new String[]{"—", "—"});
            row[time.equals("day") ? 0 : 1] = band.getTextContent().trim();
        }
        NodeList phenomena = root.getElementsByTagName("phenomenon");
        for (int i = 0; i < phenomena.getLength(); i++) {
            Element phenomenon = (Element) phenomena.item(i);
            // A phenomenon with name "E-Skip", location "north_america" and text "Band Closed"
            // becomes "E-Skip · north america: Band Closed".
            data.vhf.add(phenomenon.getAttribute("name") + " · "
                    + phenomenon.getAttribute("location").replace('_', ' ')
                    + ": " + phenomenon.getTextContent().trim());
        }
        return data;
    }

    String verdict() {
        try {
            // K of 5 or more reads as a storm, 4 as active, anything lower as quiet, so "3" gives
            // the quiet text. A non-numeric value such as "—" makes parseInt throw, and the result
            // is the unavailable message.
            int k = Integer.parseInt(indices.get("K index"));
            return k >= 5 ? "Geomagnetic storm conditions · HF may be disrupted"
                    : k >= 4 ? "Active geomagnetic conditions"
                    : "Quiet to unsettled geomagnetic conditions";
        } catch (Exception ignored) {
            return "Geomagnetic assessment unavailable";
        }
    }
}
