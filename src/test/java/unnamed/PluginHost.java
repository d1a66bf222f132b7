/*
 * The plug-in host: starts FlutterSoundPlugin under Robolectric as the engine does, then plays the
 * Dart side. It reads calls from standard input, one a line:
 *   player|recorder|bgservice METHOD name=value ...
 * A value is a whole number, a decimal, true/false, numbers joined by commas (a list), 0x and hex
 * digits (bytes), else text. "wait MS" lets MS milliseconds pass. Every reply and every call that
 * the plug-in sends to the Dart side is printed.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PluginHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void serveStandardInput() throws Exception {
        Dart dart = new Dart(System.out::println, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println(line.trim());
            if (words[0].equals("wait")) {
                dart.waitMs(Long.parseLong(words[1]));
                continue;
            }
            List<Object> nameValues = new ArrayList<>();
            for (int i = 2; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                nameValues.add(pair[0]);
                nameValues.add(parse(pair[1]));
            }
            System.out.println(dart.call(words[0], words.length > 1 ? words[1] : "", nameValues.toArray()));
        }
    }

    static Object parse(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        if (text.startsWith("0x")) {
            byte[] bytes = new byte[(text.length() - 2) / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 + 2 * i, 4 + 2 * i), 16);
            }
            return bytes;
        }
        if (text.contains(",")) {
            ArrayList<Object> list = new ArrayList<>();
            for (String item : text.split(",")) {
                list.add(parse(item));
            }
            return list;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException notWhole) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notDecimal) {
                return text;
            }
        }
    }
}
