/*
 * Builds a CallerInfo from an API response by reading the "caller" JSON object, taking each field
 * from the response when present and otherwise from the matching field of the fallback record.
 * Distance is looked for in three places in turn: RadioUtils.parseDistance on the caller object,
 * then the "distance" object, then the "distance_info" object. Bearing follows a similar chain,
 * ending at the fallback's bearing. When there is no caller object but "invalid_id" is true, a
 * copy with every listed field null is returned. Any other case gives null: a failed response, a
 * missing body, or neither a caller object nor the flag.
 */
package unnamed;

import org.json.JSONObject;

public abstract class CallerParser {
    // The caller-lookup converter, made when first asked for (the one CallerLookupExecutor holds).
    public static final SynchronizedLazy LAZY;

    static {
        // The field is filled once, while the class initialises, so this class and
        // CallerLookupExecutor refer to the same converter object.
        LAZY = CallerLookupExecutor.DEFAULT_CONVERTER;
    }

    /**
     * Returns null rather than the fallback when nothing usable is found, so callers must handle
     * null; preferMetricOverride is only handed on to RadioUtils.parseDistance.
     */
    public static final CallerInfo parseCaller(ApiResponse response, CallerInfo fallback, Boolean preferMetricOverride) {
        JSONObject data = response.body;
        if (response.success && data != null) {
            JSONObject caller = data.optJSONObject("caller");
            if (caller != null) {
                JSONObject loc = caller.optJSONObject("location");
                JSONObject distance = caller.optJSONObject("distance");
                JSONObject distanceInfo = caller.optJSONObject("distance_info");
                JSONObject device = caller.optJSONObject("device");
                String name = AppLocator.stringOrNull(caller, "name");
                Pair2 parseDistance = RadioUtils.parseDistance(caller, preferMetricOverride);
                // Only a null result from the first source moves on to the "distance" object; any
                // non-null pair is kept as returned.
                if (parseDistance == null) {
                    if (distance != null) {
                        // A distance from this object needs both an acceptable value and a
                        // non-null "unit"; for example value 12.5 with no unit gives null here,
                        // and "distance_info" is tried next.
                        Number value = AppLocator.numberOrNull(distance, "value");
                        double doubleValue;
                        // only finite, non-negative values are accepted
                        if (value == null || !(Math.abs(doubleValue = value.doubleValue()) <= Double.MAX_VALUE)
                                || !(doubleValue >= 0.0)) {
                            // NaN fails both comparisons and infinities fail the first, so NaN,
                            // infinite and negative values all end up null here.
                            value = null;
                        }
                        if (value != null) {
                            String unit = AppLocator.stringOrNull(distance, "unit");
                            if (unit != null) {
                                parseDistance = new Pair2(value, unit);
                            } else {
                                parseDistance = null;
                            }
                        } else {
                            parseDistance = null;
                        }
                    } else {
                        parseDistance = null;
                    }
                    if (parseDistance == null) {
                        if (distanceInfo != null) {
                            // Same rules as for "distance": the value must be finite and not
                            // negative, and a unit must be present.
                            Number value = AppLocator.numberOrNull(distanceInfo, "value");
                            double doubleValue;
                            if (value == null || !(Math.abs(doubleValue = value.doubleValue()) <= Double.MAX_VALUE)
                                    || !(doubleValue >= 0.0)) {
                                value = null;
                            }
                            if (value != null) {
                                String unit = AppLocator.stringOrNull(distanceInfo, "unit");
                                if (unit != null) {
                                    parseDistance = new Pair2(value, unit);
                                } else {
                                    parseDistance = null;
                                }
                            } else {
                                parseDistance = null;
                            }
                        } else {
                            parseDistance = null;
                        }
                    }
                }
                String callsign = AppLocator.stringOrNull(caller, "callsign");
                if (callsign == null) {
                    // Each field falls back on its own, so a response may supply some fields and
                    // leave the rest to the fallback.
                    callsign = fallback.callsign;
                }
                if (name == null) {
                    name = fallback.firstName;
                }
                String city;
                // When "location" is missing, every location-derived field, including ssid, comes
                // from the fallback.
                if (loc == null || (city = AppLocator.stringOrNull(loc, "city")) == null) {
                    city = fallback.city;
                }
                String state;
                if (loc == null || (state = AppLocator.stringOrNull(loc, "state")) == null) {
                    state = fallback.state;
                }
                String country;
                if (loc == null || (country = AppLocator.stringOrNull(loc, "country")) == null) {
                    country = fallback.country;
                }
                String countryName;
                if (loc == null || (countryName = AppLocator.stringOrNull(loc, "country_name")) == null) {
                    countryName = fallback.countryName;
                }
                String source;
                LocationSourceType locationSourceType;
                if (loc != null && (source = AppLocator.stringOrNull(loc, "source")) != null) {
                    // Only a present "source" string is converted with Crypto.fromKey; if it is
                    // absent, the fallback's type is kept as is.
                    locationSourceType = Crypto.fromKey(source);
                } else {
                    locationSourceType = fallback.locationSource;
                }
                String locationUpdated;
                if (loc == null || (locationUpdated = AppLocator.stringOrNull(loc, "source_updated")) == null) {
                    locationUpdated = fallback.locationUpdated;
                }
                Integer ssid;
                if (loc == null || (ssid = AppLocator.intOrNull(loc, "ssid")) == null) {
                    ssid = fallback.aprsSsid;
                }
                // The value is widened to double whatever its Number type, so an integer 3 becomes
                // 3.0.
                Double distanceValue = parseDistance != null
                        ? Double.valueOf(((Number) parseDistance.first).doubleValue())
                        : fallback.distanceValue;
                String distanceUnit;
                // Value and unit come from the same pair; a pair whose second element is null
                // keeps its own value but takes the fallback's unit.
                if (parseDistance == null || (distanceUnit = (String) parseDistance.second) == null) {
                    distanceUnit = fallback.distanceUnit;
                }
                // Bearing order: caller "bearing_deg", then "distance" "bearing", then
                // "distance_info" "bearing_deg", then the fallback.
                Double parseBearing = RadioUtils.parseBearing(caller, "bearing_deg");
                if (parseBearing == null) {
                    if (distance != null) {
                        parseBearing = RadioUtils.parseBearing(distance, "bearing");
                    } else {
                        parseBearing = null;
                    }
                    if (parseBearing == null) {
                        Double infoBearing;
                        if (distanceInfo != null) {
                            infoBearing = RadioUtils.parseBearing(distanceInfo, "bearing_deg");
                        } else {
                            infoBearing = null;
                        }
                        parseBearing = infoBearing == null ? fallback.bearing : infoBearing;
                    }
                }
                String talkgroup = AppLocator.stringOrNull(caller, "talkgroup_name");
                if (talkgroup == null) {
                    talkgroup = fallback.talkgroupName;
                }
                String model;
                if (device == null || (model = AppLocator.stringOrNull(device, "model")) == null) {
                    model = fallback.deviceModel;
                }
                String manufacturer;
                if (device == null || (manufacturer = AppLocator.stringOrNull(device, "manufacturer")) == null) {
                    manufacturer = fallback.deviceManufacturer;
                }
                // Fields not passed here keep the fallback's values by way of copy, and the
                // trailing int is passed to it unchanged.
                return CallerInfo.copy(fallback, callsign, name, city, state, country, talkgroup, countryName,
                        locationSourceType, locationUpdated, distanceValue, distanceUnit, parseBearing, model,
                        manufacturer, ssid, 262209);
            }
            // The flag is only checked when there is no caller object, so a present caller object
            // takes precedence over it.
            if (data.optBoolean("invalid_id", false)) {
                return CallerInfo.copy(fallback, null, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null, 131071);
            }
        }
        return null;
    }
}
