/*
 * Checks the mod's additions to the Controls screens by feeding StandInClient one command script
 * per call and asserting on the last printed frame. Each script opens Key Binds from the Controls
 * screen, then clicks, types, presses keys, rebinds mappings or resizes, and ends with a render.
 * Assertions look for exact quoted texts, and for fill lines carrying corners and a colour. Mouse
 * coordinates are in the 427×240 GUI.
 */
package com.example.controlsplus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import standin.StandInClient;

/** Runs commands in the stand-in client and reads the last frame. */
class ControlsPlusTest {
    /**
     * KEY_BINDS clicks inside the Controls screen's Key Binds button (58..208 by 48..68).
     * DROP_ON_W puts Drop Selected Item on W, which Walk Forwards already uses, so W becomes the
     * one conflicting key.
     */
    private static final String KEY_BINDS = "click 60 50", VIEW = "click 310 10", MODE = "click 40 40", BOX = "click 150 40",
            CONFLICTS = "click 300 40", DROP_ON_W = "bind key.drop key.keyboard.w";

    /**
     * The appended render guarantees a frame, and everything before the last frame header is cut
     * off, so earlier renders in a script never affect an assertion.
     */
    private static String run(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-8 on both sides keeps the ✕ label intact in the captured text.
        StandInClient.run(new BufferedReader(new StringReader(String.join("\n", commands) + "\nrender")), new PrintStream(out, true, "UTF-8"));
        String printed = out.toString("UTF-8");
        return printed.substring(printed.lastIndexOf("frame "));
    }

    private static void assertShows(String frame, boolean shown, String... texts) {
        // Texts are matched with their quotes, as drawString prints them, so "Jump" does not match
        // inside a longer label; shown set to false asserts absence.
        for (String text : texts) assertTrue(frame.contains("\"" + text + "\"") == shown, text);
    }

    @Test
    void keyboardViewButton() throws Exception {
        assertTrue(run(VIEW).startsWith("frame \"Keyboard View\""));
        assertTrue(run(KEY_BINDS, VIEW).startsWith("frame \"Keyboard View\""));
    }

    @Test
    void keyboardView() throws Exception {
        // render 100 80 moves the mouse over W, and the appended bare render keeps that point. W
        // at 93,74 is red with two mappings, E beside it is green, K in the fourth row is grey,
        // and W's two mapping names are listed.
        String view = run(KEY_BINDS, DROP_ON_W, VIEW, "render 100 80");
        for (String box : new String[] {"93,74 115,94 #FFC62828", "117,74 139,94 #FF2E7D32", "243,96 265,116 #FF3A3A3A"})
            assertTrue(view.contains("fill " + box), box);
        assertShows(view, true, "Walk Forwards", "Drop Selected Item");
    }

    @Test
    void nameSearch() throws Exception {
        // Mixed case still finds Jump, so name matching ignores case.
        String found = run(KEY_BINDS, BOX, "type jUMp");
        assertShows(found, true, "Jump", "Movement");
        assertShows(found, false, "Sneak", "Gameplay");
        assertShows(run(KEY_BINDS, BOX, "type j", "key backspace"), true, "Sneak", "Gameplay", "Open Chat");
        // The typed filter must survive a resize and a fresh click in the box.
        assertShows(run(KEY_BINDS, BOX, "type j", "resize 427 240", BOX, "key backspace"), true, "Sneak");
    }

    @Test
    void modeToggle() throws Exception {
        String key = run(KEY_BINDS, MODE);
        assertShows(key, true, "Key", "Press a key", "Click the box, then press a key or mouse button");
        // Grey #FF707070 is the colour EditBox uses for a box that is not editable.
        assertTrue(key.contains("text \"\" 104,38 #FF707070"), key);
        String name = run(KEY_BINDS, MODE, MODE, BOX, "type jump");
        assertShows(name, true, "Name", "Type to filter key binds by name", "jump");
        assertShows(name, false, "Sneak");
    }

    @Test
    void keyCapture() throws Exception {
        String frame = run(KEY_BINDS, MODE, BOX, "key q");
        assertShows(frame, true, "Q", "Drop Selected Item", "✕");
        assertShows(frame, false, "Open/Close Inventory", "Movement");
    }

    @Test
    void clearButton() throws Exception {
        String frame = run(KEY_BINDS, MODE, BOX, "key q", "click 270 40");
        assertShows(frame, true, "Press a key", "Walk Forwards", "Open/Close Inventory");
        assertShows(frame, false, "✕");
    }

    @Test
    void conflictsOnlyNeverCountsUnbound() throws Exception {
        // Chat and List Players both on the unknown key must not count as a conflict, and Jump
        // keeps space to itself.
        String frame = run(KEY_BINDS, DROP_ON_W, "bind key.chat key.keyboard.unknown", "bind key.playerlist key.keyboard.unknown", CONFLICTS);
        assertShows(frame, true, "Conflicts Only", "Walk Forwards", "Drop Selected Item");
        assertShows(frame, false, "Jump", "Open Chat", "List Players");
    }

    @Test
    void searchComesBackAfterKeyboardView() throws Exception {
        // Escape in the keyboard view calls onClose, which sets the key binds screen again and so
        // runs its init. Both the typed name and the captured key must come back after that.
        String name = run(KEY_BINDS, BOX, "type jump", VIEW, "key escape");
        assertShows(name, true, "jump", "Jump");
        assertShows(name, false, "Sneak");
        String key = run(KEY_BINDS, MODE, BOX, "key q", VIEW, "key escape");
        assertShows(key, true, "Q", "Drop Selected Item", "✕");
        assertShows(key, false, "Sneak");
    }

    @Test
    void listeningClickInBoxIsConsumedOutsideCapturesMouseButton() throws Exception {
        // A second click in the box while listening keeps listening. A left click elsewhere is
        // taken as Left Button, so only Attack/Destroy stays.
        assertShows(run(KEY_BINDS, MODE, BOX, BOX), true, "> Press a key <");
        String frame = run(KEY_BINDS, MODE, BOX, CONFLICTS);
        assertShows(frame, true, "Left Button", "Attack/Destroy", "Show Conflicts");
        assertShows(frame, false, "Walk Forwards", "Use Item/Place Block");
    }

    @Test
    void nameAndConflictFiltersCombine() throws Exception {
        String frame = run(KEY_BINDS, DROP_ON_W, CONFLICTS, BOX, "type walk");
        assertShows(frame, true, "Walk Forwards");
        assertShows(frame, false, "Walk Backwards", "Drop Selected Item");
    }
}
