/*
 * Checks the game's text resources and its two loaders against independent reads of the same
 * files. The first test requires every data and localisation text file to use CRLF line ends, to
 * be ASCII and to have no empty lines. It then requires each loader to return exactly what a plain
 * split on "\r\n" yields. The second test checks counts and references across the team, league,
 * formation, pitch and stadium data. It then checks that every localisation set has as many
 * entries in each language as in language 0, and that each entry's characters appear in the font
 * string for that language. Resources are found by walking the folder that holds "/data" on the
 * classpath, so they must be present as plain files.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.Test;

/** The text resources and their loaders (GameDataLoader, Localisation): line rules, file names, data that must agree. */
public class GameDataRulesTest {

    /**
     * Classpath folder of the localisation text sets. file(set, language) builds names inside it,
     * and the name parsing below counts characters from its end.
     */
    private static final String TEXTS = "/localisation/languages/languages_texts/";

    @Test
    public void everyTextResourceEndsLinesWithCrLfAndLoadsWithoutTheCr() throws Exception {
        // The loaders drop the one character before each "\n", so every line must end in "\r\n".
        List<String> files = textResources();
        // Over 200 files guards against a walk from the wrong root finding too few, which would
        // let the loops below pass with nothing to check.
        assertTrue(files.size() > 200);
        for (String file : files) {
            // ISO-8859-1 maps each byte to one char, so the checks below see raw bytes, including
            // any non-ASCII ones the last check rejects.
            String text = new String(bytes(file), StandardCharsets.ISO_8859_1);
            assertTrue(file + " ends with a line break", text.endsWith("\r\n"));
            // A limit of -1 keeps trailing empty pieces, so the two piece counts match only if
            // every LF has a CR before it. For example, "a\r\nb\n" gives 3 pieces split by LF but
            // 2 split by CRLF.
            assertEquals(file + " has a CR before every LF", text.split("\n", -1).length, text.split("\r\n", -1).length);
            // An empty line shows up either as a CRLF at the very start or as an LF followed
            // directly by CRLF.
            assertTrue(file + " has no empty line", !text.startsWith("\r\n") && !text.contains("\n\r\n"));
            assertTrue(file + " is ASCII", text.chars().allMatch(c -> c < 128));
        }
        // zero-padded names: Localisation (set, language) -> ltSS_LL.txt
        for (String file : files) {
            if (file.startsWith(TEXTS)) {
                // After the folder, a name reads ltSS_LL.txt: characters 2 to 3 are the set and 5
                // to 6 the language. For example, lt03_01.txt gives set 3 and language 1.
                int set = Integer.parseInt(file.substring(TEXTS.length() + 2, TEXTS.length() + 4));
                int language = Integer.parseInt(file.substring(TEXTS.length() + 5, TEXTS.length() + 7));
                // The loader's array must equal the CRLF split line for line, in both text and
                // count.
                assertArrayEquals(file, lines(file), new Localisation().loadTexts(set, language));
            }
        }
        // GameDataLoader: team 7 -> tc007.txt (two views of nine colours), league 5 -> lt05.txt
        GameDataLoader data = new GameDataLoader();
        // A team colour file holds 18 numbers, nine per view. getTeamColours returns a view as a
        // 3x3 array, so index i maps to row i/3 and column i%3. For example, file value 13 (view
        // 1, i = 4) must equal shirt[1][1].
        int[] colours = numbers("/data/teams/teams_colours/tc007.txt");
        for (int view = 0; view < 2; view++) {
            int[][] shirt = data.getTeamColours(7, view);
            for (int i = 0; i < 9; i++) {
                assertEquals("tc007 view " + view, colours[view * 9 + i], shirt[i / 3][i % 3]);
            }
        }
        assertArrayEquals(numbers("/data/leagues/leagues_teams/lt05.txt"), data.getLeagueTeams(5));
        assertArrayEquals(lines("/data/teams/teams_players/teams_players_names/tpn042.txt"), data.getPlayerNames(42));
    }

    @Test
    public void teamLeagueFormationAndLanguageDataAgree() throws Exception {
        GameDataLoader data = new GameDataLoader();
        // teamCount must be 96, and each of the four per-team files must have exactly one line per
        // team.
        assertEquals(96, data.teamCount);
        for (String file : new String[] {"shortnames", "leagues", "powers", "formations"}) {
            assertEquals("teams_" + file, 96, lines("/data/teams/teams_" + file + ".txt").length);
        }
        int[][] formations = data.getFormationStructures();
        for (int[] formation : formations) {
            // Each formation structure's numbers must add up to the eleven players on the field.
            assertEquals("players in a formation", 11, Arrays.stream(formation).sum());
        }
        int[] leagueOf = numbers("/data/teams/teams_leagues.txt");
        for (int team = 0; team < data.teamCount; team++) {
            // Power must lie in 2..100 and the formation index must point into the structures.
            // Every team also needs 11 player names and a colour file of 18 values.
            assertTrue("power of team " + team, data.getTeamPower(team) >= 2 && data.getTeamPower(team) <= 100);
            assertTrue("formation of team " + team, data.getTeamFormation(team) < formations.length);
            assertEquals("players of team " + team, 11, data.getPlayerNames(team).length);
            assertEquals("two shirt views", 18, numbers(String.format("/data/teams/teams_colours/tc%03d.txt", team)).length);
        }
        int leagues = lines("/data/leagues/leagues.txt").length;
        assertEquals(leagues, lines("/data/leagues/leagues_shortnames.txt").length);
        for (int league = 0; league < leagues; league++) {
            final int l = league;
            // A league's teams are those whose teams_leagues.txt line names it, in ascending team
            // order. getLeagueTeams must return the same array in the same order, and an empty
            // array for a league with no teams.
            int[] listed = IntStream.range(0, leagueOf.length).filter(t -> leagueOf[t] == l).toArray();
            assertArrayEquals("teams of league " + league, listed, data.getLeagueTeams(league));
        }
        int pitches = lines("/data/pitches/pitches.txt").length;
        for (int stadium = 0; stadium < data.stadiumCount; stadium++) {
            // Each stadium's pitch type must be a line index into pitches.txt.
            assertTrue("pitch of stadium " + stadium, data.getStadiumPitchType(stadium) < pitches);
        }
        // Every text set has the same entries in each language, drawable in that language's font.
        Taso3D game = Emulator.start(); // for its font tables
        Localisation localisation = new Localisation();
        String[] languages = localisation.getLanguages();
        for (String name : languages) { // the language menu draws the names in font 0
            assertTrue(name, name.chars().allMatch(c -> game.font1harfleri[0].indexOf(c) >= 0));
        }
        // Sets are numbered from 0 without gaps: the loop stops at the first set number that has
        // no language-0 file.
        for (int set = 0; GameDataRulesTest.class.getResource(file(set, 0)) != null; set++) {
            for (int language = 0; language < languages.length; language++) {
                String font = game.font1harfleri[localisation.getLanguageType(language)];
                String[] texts = localisation.loadTexts(set, language);
                // Every language must have as many entries as language 0 of the same set.
                assertEquals(file(set, language), lines(file(set, 0)).length, texts.length);
                for (String text : texts) {
                    // Texts are upper-cased before the font check, so a font need only hold
                    // capitals. getLanguageType picks which font string a language is checked
                    // against.
                    assertTrue(file(set, language) + ": " + text, text.toUpperCase().chars().allMatch(c -> font.indexOf(c) >= 0));
                }
            }
        }
    }

    private static String file(int set, int language) {
        return String.format("%slt%02d_%02d.txt", TEXTS, set, language);
    }

    private static List<String> textResources() throws Exception {
        // Walking from the parent of /data finds both /data and /localisation. Relative paths get
        // a leading slash and forward slashes so they match classpath resource names.
        Path root = Paths.get(GameDataRulesTest.class.getResource("/data").toURI()).getParent();
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.filter(p -> p.toString().endsWith(".txt"))
                    .map(p -> "/" + root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.startsWith("/data/") || p.startsWith("/localisation/"))
                    .collect(Collectors.toList());
        }
    }

    private static byte[] bytes(String resource) throws Exception {
        try (InputStream in = GameDataRulesTest.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads byte by byte until read returns -1 at the end of the stream.
            for (int b = in.read(); b >= 0; b = in.read()) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    /** The file's lines, read independently of the loaders. */
    private static String[] lines(String resource) throws Exception {
        // split without a limit drops trailing empty strings, so the file's final CRLF adds no
        // extra empty line.
        return new String(bytes(resource), StandardCharsets.ISO_8859_1).split("\r\n");
    }

    private static int[] numbers(String resource) throws Exception {
        List<Integer> values = new ArrayList<>();
        for (String line : lines(resource)) {
            // Each line must be a single decimal integer; anything else makes valueOf throw and
            // the test fail.
            values.add(Integer.valueOf(line));
        }
        return values.stream().mapToInt(Integer::intValue).toArray();
    }
}
