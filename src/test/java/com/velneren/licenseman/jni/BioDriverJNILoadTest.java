/*
 * Checks that loading a library name that cannot be found prints a not-found message instead of
 * throwing, by capturing standard output during the call.
 */
package com.velneren.licenseman.jni;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class BioDriverJNILoadTest {

    @Test
    void loadOfAMissingLibraryReportsItAndDoesNotThrow() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            BioDriverJNI.load("NoSuchLibrary");
        } finally {
            // Restores standard output even if load throws, so later tests print normally.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Library 'NoSuchLibrary' not found"));
    }
}
