package com.dev.freshsapm;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start program: opens the launcher under Robolectric (the app's host here) with the backend
 * replacement running, prints what is on screen, then takes commands from standard input, one a
 * line: "tap TEXT", "type ID TEXT", "press ID" (a fab menu button), "scroll ID" (a list to its end),
 * "pick ID POSITION" (a spinner's entry), "back", "quit". Run it with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver(MainActivity.class);
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].equals("tap") && words.length > 1) {
                    app.tap(line.trim().substring(4));
                } else if (words[0].equals("type") && words.length > 2) {
                    app.type(words[1], words[2]);
                } else if (words[0].equals("press") && words.length > 1) {
                    app.press(words[1]);
                } else if (words[0].equals("scroll") && words.length > 1) {
                    app.scrollToEnd(words[1]);
                } else if (words[0].equals("pick") && words.length > 2) {
                    app.pick(words[1], Integer.parseInt(words[2]));
                } else if (words[0].equals("back")) {
                    app.back();
                } else {
                    System.out.println("commands: tap TEXT | type ID TEXT | press ID | scroll ID | pick ID POSITION | back | quit");
                    continue;
                }
            } catch (Throwable t) {
                System.out.println(t.getMessage());
                continue;
            }
            System.out.print(app.screen());
        }
    }
}
