package com.ralvenex.cj1radioham;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class RadioIdLookupTest {
    @BeforeClass
    public static void standIns() throws Exception {
        stubs.Stubs.start();
    }

    @Test
    public void idIsLookedUpAtRadioId() throws Exception {
        RadioIdClient.Person person = RadioIdClient.fetch(2341234);
        assertEquals("M0ABC", person.callsign);
        assertEquals("Alex Example", person.name);
        assertEquals("Leeds, England, United Kingdom", person.location());
    }
}
