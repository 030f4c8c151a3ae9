/*
 * Stand-in for the phone's screen and touch: runs the app under Robolectric from MainPage and
 * takes typed commands on standard input (see Screen for the commands). Started by stubs/start.
 */
package com.serenegiant.usbcameratest.phone;

import com.serenegiant.usbcameratest.MainPage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class Phone {

    /** The screen: the real standard output, also from inside Robolectric's sandbox. */
    static PrintStream screen() throws Exception {
        return new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    }

    public static void main(String[] args) throws Exception {
        PrintStream screen = screen();
        System.setOut(System.err); // Robolectric's and JUnit's own messages stay off the screen
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            screen.println("the phone stopped: " + f.getException());
        }
        screen.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(sdk = 35, shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public static class Session {
        @Test
        public void run() throws Exception {
            new Screen(screen()).run(MainPage.class, new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
        }
    }
}
