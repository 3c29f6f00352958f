/*
 * Checks that TestingClass.main prints exactly "hello", ignoring surrounding whitespace, by
 * capturing System.out.
 */
package com.brilator.windows.shopforuser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class TestingClassTest {
    @Test
    public void mainPrintsHello() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            TestingClass.main(new String[0]);
        } finally {
            // Restored in finally so later output reaches the real console even if main throws.
            System.setOut(out);
        }
        assertEquals("hello", printed.toString().trim());
    }
}
