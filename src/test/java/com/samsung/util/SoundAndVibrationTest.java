/*
 * Tests how `AudioClip` and `Vibration` calls show up as printed device lines. Stdout is swapped
 * for a buffer before each test and restored after it. JUnit creates a new instance for each test,
 * so every test starts with an empty buffer, and `lines()` splits that buffer on the platform line
 * separator.
 */
package com.samsung.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SoundAndVibrationTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    private String[] lines() {
        return out.toString().split(System.lineSeparator());
    }

    @Test
    public void playPauseResumeStopAndBeepReachTheDevice() {
        // Offset 1 and length 3 skip the leading 9, so the device receives the bytes 01 02 03,
        // printed in hex as 010203.
        AudioClip clip = new AudioClip(1, new byte[] {9, 1, 2, 3}, 1, 3);
        clip.play(2, 50);
        clip.pause();
        clip.resume();
        clip.stop();
        AudioClip.beep(440);
        String[] lines = lines();
        // The handle is not fixed, so the test takes it from the last space-separated token of the
        // play line and checks that stop reports the same handle.
        String handle = lines[0].substring(lines[0].lastIndexOf(' ') + 1);
        assertEquals("[device] play 3 bytes 010203 type 1 volume 50 loop 2 handle " + handle, lines[0]);
        assertEquals("[device] pause", lines[1]);
        // Resume reports the volume given at play.
        assertEquals("[device] resume volume 50", lines[2]);
        assertEquals("[device] stop " + handle, lines[3]);
        assertEquals("[device] beep 440 Hz", lines[4]);
    }

    @Test
    public void aResourceClipPlaysAllItsBytesWithItsType() throws Exception {
        new AudioClip(2, "/clip.bin").play(0, 10);
        // The whole 12-byte classpath resource plays with the clip's type, 2.
        assertTrue(lines()[0].startsWith("[device] play 12 bytes 5249464630313233 type 2 volume 10 loop 0 "));
    }

    @Test(expected = IOException.class)
    public void aMissingResourceThrows() throws Exception {
        new AudioClip(2, "/missing.bin");
    }

    @Test
    public void aPausedClipStopsAndThenDoesNotResumeNorAPlayingOnePlayAgain() {
        AudioClip clip = new AudioClip(0, new byte[] {1}, 0, 1);
        clip.play(0, 5);
        // Playing a clip that is already playing prints nothing.
        clip.play(0, 5);
        clip.pause();
        clip.stop();
        clip.resume();
        assertTrue(lines()[2].startsWith("[device] stop "));
        // Only three lines appear, play, pause and stop, because the second play and the resume
        // after stop print nothing.
        assertEquals(3, lines().length);
    }

    @Test
    public void vibrationStartAndStopReachTheVibrator() {
        Vibration.start(300, 2);
        Vibration.stop();
        assertEquals("[device] vibrate 300 ms strength 2", lines()[0]);
        assertEquals("[device] vibration stop", lines()[1]);
    }

    @Test
    public void aRefusedTypePrintsAnError() {
        new AudioClip(7, new byte[] {1}, 0, 1);
        // An unknown type makes the constructor print an error line instead of throwing.
        assertEquals("error:wrong audio type", lines()[0]);
    }
}
