/*
 * Builds a list of players with random skill values from four command-line arguments and saves it
 * as JSON. main passes the arguments to generatePlayers, which parses the file name, count and the
 * two skill bounds, creates the players, serializes them with Gson and writes the text as UTF-8.
 * Any exception is logged by main rather than rethrown.
 */
package com.meltetro.playerlistgenerator;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class AppRunner {

    private static final Logger LOG = Logger.getLogger(AppRunner.class);

    /**
     * The four arguments are, in order: output file name, player count, lower skill bound and
     * upper skill bound.
     */
    public static final int ARGUMENT_COUNT = 4;

    public static void main(String[] args) {
        try {
            generatePlayers(args);
        } catch (Exception e) {
            LOG.error("Cannot finish player generation", e);
        }
    }

    private static void generatePlayers(String[] args) throws IOException {
        if (args.length == ARGUMENT_COUNT) {
            String fileName = parseFileNameArgument(args[0]);
            int count = parseCountArgument(args[1]);
            int skillFrom = parseSkillArgument(args[2]);
            int skillTo = parseSkillArgument(args[3]);

            List<Player> players = generatePlayers(count, skillFrom, skillTo);
            writePlayersIntoFile(players, fileName);

            System.out.println("Done!");
        } else {
            throw new IllegalArgumentException("Incorrect argument count. See example: player-generator list.json 1000 0 800");
        }
    }

    private static void writePlayersIntoFile(List<Player> players, String fileName) throws IOException {
        Gson gson = new Gson();
        String json = gson.toJson(players);

        File file = new File(fileName);
        // Writing without the append flag replaces any existing content of the file.
        FileUtils.writeStringToFile(file, json, StandardCharsets.UTF_8);
    }

    private static List<Player> generatePlayers(int count, int skillFrom, int skillTo) {
        Random random = new Random();

        // Ids are the stream indices, so a count of 3 gives ids 0, 1 and 2; a count of zero or
        // less yields an empty list, written as [].
        return IntStream.range(0, count)
            .mapToObj(playerId -> new Player(playerId, generateSkill(random, skillFrom, skillTo)))
            .collect(Collectors.toList());
    }

    private static int generateSkill(Random random, int skillFrom, int skillTo) {
        // Both bounds are inclusive: for 0 and 800 the call is nextInt(801) + 0, giving 0 to 800.
        // If skillTo is below skillFrom the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return random.nextInt(skillTo - skillFrom + 1) + skillFrom;
    }

    private static String parseFileNameArgument(String fileNameArgument) {
        if (StringUtils.isNotBlank(fileNameArgument)) {
            // Surrounding whitespace is trimmed; blank names are rejected.
            return fileNameArgument.trim();
        }
        throw new IllegalArgumentException("Cannot parse a file name due to it's empty");
    }

    private static int parseSkillArgument(String skill) {
        try {
            // Only parse failure is checked, so negative values pass.
            return Integer.parseInt(skill.trim());
        } catch (NumberFormatException e) {
            String message = String.format("Cannot parse a skill argument with value %s", skill);
            throw new IllegalArgumentException(message);
        }
    }


    private static int parseCountArgument(String count) {
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            String message = String.format("Cannot parse a count argument with a value %s", count);
            throw new IllegalArgumentException(message);
        }
    }

}
