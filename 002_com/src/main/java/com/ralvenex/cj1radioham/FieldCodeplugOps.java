/*
 * Merges, duplicates and extracts codeplugs, and each operation starts from copy() of its input so
 * the codeplugs passed in are not changed. merge relies on FieldCodeplug.parse to validate the
 * combined result, and falls back to splitOversizedZones when the only failure is
 * ZoneCapacityException.
 */
package com.ralvenex.cj1radioham;

import java.util.Iterator;
import java.util.UUID;

final class FieldCodeplugOps {
    /**
     * The incoming codeplug wins on conflicts: a channel with the same id, or a contact with the
     * same type and id, is removed before the incoming item is appended. Replaced items therefore
     * move to the end of the list.
     */
    static FieldCodeplug merge(FieldCodeplug base, FieldCodeplug incoming) throws Exception {
        FieldCodeplug result = base.copy();
        for (String zone : incoming.zones()) if (!result.zones().contains(zone)) result.zoneNames.add(zone);
        for (FieldChannel channel : incoming.channels) {
            Iterator<FieldChannel> existing = result.channels.iterator();
            while (existing.hasNext()) if (existing.next().id.equals(channel.id)) existing.remove();
            result.channels.add(channel);
        }
        for (FieldCodeplug.Contact contact : incoming.contacts) {
            Iterator<FieldCodeplug.Contact> existing = result.contacts.iterator();
            while (existing.hasNext()) {
                FieldCodeplug.Contact current = existing.next();
                if (current.type == contact.type && current.id == contact.id) existing.remove();
            }
            result.contacts.add(contact);
        }
        try {
            return FieldCodeplug.parse(result.jsonUnchecked().toString());
        } catch (FieldCodeplug.ZoneCapacityException overflow) {
            return FieldCodeplug.splitOversizedZones(result.jsonUnchecked().toString());
        }
    }

    static FieldCodeplug duplicate(FieldCodeplug source, String channelId) throws Exception {
        FieldCodeplug result = source.copy();
        FieldChannel channel = null;
        // The channel is taken from a second copy, so the clone is a separate object from the one
        // in result.
        for (FieldChannel candidate : source.copy().channels) if (candidate.id.equals(channelId)) channel = candidate;
        if (channel == null) throw new IllegalArgumentException("FieldChannel not found");
        channel.id = UUID.randomUUID().toString();
        // The name is cut to 68 characters, so with " (copy)" it is at most 75. The validate call
        // throws if the zone is already full.
        channel.name = channel.name.substring(0, Math.min(68, channel.name.length())) + " (copy)";
        result.channels.add(channel); result.validate(); return result;
    }

    /**
     * Keeps a whole zone when zone is non-null, otherwise only the channel with channelId. The
     * zone list shrinks to match and the selection moves to the first kept channel if needed. No
     * validation is done, so an empty result is returned as it is.
     */
    static FieldCodeplug subset(FieldCodeplug source, String zone, String channelId) throws Exception {
        FieldCodeplug result = source.copy();
        Iterator<FieldChannel> channels = result.channels.iterator();
        while (channels.hasNext()) {
            FieldChannel channel = channels.next();
            if (zone != null ? !channel.zone.equals(zone) : !channel.id.equals(channelId)) channels.remove();
        }
        result.zoneNames.clear();
        if (zone != null) result.zoneNames.add(zone);
        else if (!result.channels.isEmpty()) result.zoneNames.add(result.channels.get(0).zone);
        boolean selectedPresent = false;
        for (FieldChannel channel : result.channels) if (channel.id.equals(result.selectedId)) selectedPresent = true;
        if (!selectedPresent && !result.channels.isEmpty()) result.selectedId = result.channels.get(0).id;
        return result;
    }
}
