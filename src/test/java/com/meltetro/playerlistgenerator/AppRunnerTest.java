/*
 * Runs AppRunner.main end to end with a file path, a count and two skill bounds, then checks the
 * JSON file written into a JUnit temporary directory along with the console text. System.out is
 * redirected into a buffer before each test and restored afterwards, so the "Done!" marker and the
 * ERROR lines can be matched. Valid runs must write sequential ids with skills inside the bounds.
 * Invalid arguments must log an error and leave the directory empty.
 */
package com.meltetro.playerlistgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class AppRunnerTest {

    @TempDir
    Path dir;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /**
     * Keeps the real stream so restoreConsole can put it back; otherwise later tests would print
     * into this buffer.
     */
    private final PrintStream systemOut = System.out;

    @BeforeEach
    void captureConsole() {
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(systemOut);
    }

    /**
     * Checks the success marker before parsing, so a failed run shows up here rather than as a
     * missing file.
     */
    private JsonArray run(String count, String skillFrom, String skillTo) throws IOException {
        Path file = dir.resolve("list.json");
        AppRunner.main(new String[] {file.toString(), count, skillFrom, skillTo});
        assertTrue(console.toString().contains("Done!"));
        return JsonParser.parseString(Files.readString(file)).getAsJsonArray();
    }

    @Test
    void writesPlayersWithSkillsWithinBounds() throws IOException {
        JsonArray players = run("50", "10", "20");

        assertEquals(50, players.size());
        for (int i = 0; i < players.size(); i++) {
            int skill = players.get(i).getAsJsonObject().get("skill").getAsInt();
            // Each id must equal its array position, so numbering starts at 0 and follows output
            // order.
            assertEquals(i, players.get(i).getAsJsonObject().get("id").getAsInt());
            // Both bounds are inclusive: with 10 and 20, skills of 10 or 20 still pass.
            assertTrue(skill >= 10 && skill <= 20, "skill " + skill);
        }
    }

    @Test
    void equalBoundsGiveEveryPlayerThatSkill() throws IOException {
        run("3", "7", "7").forEach(player -> assertEquals(7, player.getAsJsonObject().get("skill").getAsInt()));
    }

    @Test
    void zeroCountWritesEmptyArray() throws IOException {
        // Even with count 0 a file must be written, holding an empty array.
        assertEquals(new JsonArray(), run("0", "0", "800"));
    }

    @Test
    void existingFileIsOverwritten() throws IOException {
        // Seeds two players so that a result of size 1 proves the file was replaced, not appended
        // to.
        Files.writeString(dir.resolve("list.json"), "[{\"id\":0,\"skill\":1},{\"id\":1,\"skill\":1}]");

        assertEquals(1, run("1", "0", "800").size());
    }

    @Test
    void surroundingWhitespaceIsAccepted() throws IOException {
        AppRunner.main(new String[] {" " + dir.resolve("list.json") + " ", " 2 ", " 5 ", " 5 "});

        // The exact text comparison also fixes the compact output, with no spaces or line breaks.
        assertEquals("[{\"id\":0,\"skill\":5},{\"id\":1,\"skill\":5}]", Files.readString(dir.resolve("list.json")));
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
        "list.json,5 | Incorrect argument count. See example: player-generator list.json 1000 0 800",
        ",5,0,10 | Cannot parse a file name due to it's empty",
        "list.json,x,0,10 | Cannot parse a count argument with a value x",
        "list.json,5,ten,20 | Cannot parse a skill argument with value ten",
        "list.json,5,20,10 | bound must be positive"
    })
    void badArgumentsAreLoggedAndWriteNothing(String arguments, String message) {
        // The placeholder is swapped for the temp path before splitting; ",5,0,10" splits with an
        // empty first element, giving an empty file name.
        AppRunner.main(arguments.replace("list.json", dir.resolve("list.json").toString()).split(","));

        assertTrue(console.toString().lines().anyMatch(line -> line.startsWith("ERROR") && line.contains(message)));
        assertFalse(console.toString().contains("Done!"));
        // An empty directory shows that no file, not even a partial one, was created.
        assertEquals(0, dir.toFile().list().length);
    }

}
