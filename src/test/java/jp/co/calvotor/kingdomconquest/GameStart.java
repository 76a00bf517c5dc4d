/*
 * Starts the game once under Robolectric with a local DataServer running and lets it run for a
 * while. It then prints the view tree of the content area, every native call GameHost recorded,
 * whether the game initialized, its bundle path and how many archive downloads the server served.
 * Nothing is asserted, so the test passes unless the start throws.
 */
package jp.co.calvotor.kingdomconquest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dataserver.DataServer;

/**
 * The README's start command: starts the game as a device would, with the stand-in data server,
 * and prints what the screen shows and what reached the native core.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Created before the host starts, because a first start downloads its data archive from
        // this server.
        DataServer server = new DataServer(GameHost.DATA_PORT, GameHost.DATA_PATH);
        GameHost host = new GameHost();
        try {
            GameHost.device(true, true);
            host.start();
            GameHost.run(500);
            System.out.println("== Screen");
            print(host.activity.findViewById(android.R.id.content), "  ");
            System.out.println("== Native calls");
            for (String call : GameHost.calls()) {
                System.out.println("  " + call);
            }
            System.out.println("== Game initialized: " + Game.IsInitialized() + ", bundle path "
                    + Game.bundlePath + ", archive downloads " + server.downloads());
        } finally {
            // Runs even if printing fails, so the host is finished and the server's port is
            // released for the next run.
            host.finish();
            server.stop();
        }
    }

    /**
     * Prints one line per view, depth first: the class name, the laid-out width and height and,
     * for a TextView, its text in quotes. Each level of children is indented two more spaces.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
