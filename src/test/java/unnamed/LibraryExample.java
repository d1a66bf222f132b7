/*
 * The library example, run under Robolectric: a small QueuedDecoder that doubles numbers decodes
 * a few buffers, a popup's item is clicked, and a TokenRefresher's refresh runs when its time
 * comes. Each part prints what it does.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    /**
     * Runs this class's tests through JUnitCore so the example can be started as a plain program.
     * It prints each failure's stack trace to standard error and exits with 0 when every test
     * passed and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LibraryExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The input the doubler reads: one int. The time and flags it carries come from
     * DecodeInputBuffer.
     */
    static final class Sample extends DecodeInputBuffer {
        int value;
    }

    /**
     * The output of one decode: value holds twice the input's value, and reset keeps the reset
     * argument that decodeBuffer was given for it.
     */
    static final class Doubled extends DecodeOutputBuffer {
        int value;
        boolean reset;

        /**
         * Gives the decoder that creates this buffer to DecodeOutputBuffer, as its constructor
         * takes one.
         */
        Doubled(QueuedDecoder owner) {
            super(owner);
        }
    }

    /** Doubles each sample's value; a negative value cannot be decoded. */
    static final class Doubler extends QueuedDecoder {
        /**
         * The arrays are handed over empty, all null; only their lengths set how many input and
         * output buffers the decoder has. showEachPart uses two of each.
         */
        Doubler(int inputs, int outputs) {
            super(new DecodeInputBuffer[inputs], new DecodeOutputBuffer[outputs]);
        }

        @Override
        public DecodeInputBuffer createInputBuffer() {
            return new Sample();
        }

        @Override
        public DecodeOutputBuffer createOutputBuffer() {
            return new Doubled(this);
        }

        /**
         * Wraps a Throwable raised during decoding in a DecodeException with a fixed message,
         * keeping the Throwable as the cause.
         */
        @Override
        public DecodeException createUnexpectedException(Throwable error) {
            return new DecodeException("unexpected decode error", error);
        }

        @Override
        public DecodeException decodeBuffer(DecodeInputBuffer inputBuffer, DecodeOutputBuffer outputBuffer, boolean reset) {
            // A null return means success and fills the output. A value of 3 gives 6, while -1
            // returns the DecodeException "cannot decode -1" and leaves the output untouched.
            int value = ((Sample) inputBuffer).value;
            if (value < 0) {
                return new DecodeException("cannot decode " + value, null);
            }
            ((Doubled) outputBuffer).value = 2 * value;
            ((Doubled) outputBuffer).reset = reset;
            return null;
        }
    }

    /** Queues value at timeUs, with flags added. */
    static void queue(BufferDecoder decoder, int value, long timeUs, int flags) throws DecodeException {
        // The cast holds because every input this decoder owns comes from createInputBuffer, which
        // makes a Sample.
        Sample sample = (Sample) decoder.dequeueInputBuffer();
        sample.value = value;
        sample.timeUs = timeUs;
        // Flags are added to those the sample already has, not put in their place. showEachPart
        // always passes 0.
        sample.addFlag(flags);
        decoder.queueInputBuffer(sample);
    }

    /** The next output of the decoder's thread, waiting for it up to a second. */
    static Doubled awaitOutput(BufferDecoder decoder) throws Exception {
        // Up to 100 polls 10 ms apart, so about a second in all, because the output is made on the
        // decoder's own thread. It returns null when nothing has arrived by then.
        for (int tries = 0; tries < 100; tries++) {
            Object output = decoder.dequeueOutputBuffer();
            if (output != null) {
                return (Doubled) output;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** A popup whose positioning and display are left to the list it is given. */
    static class ListPopup extends MenuPopup {
        @Override
        public void setHorizontalOffset(int horizontalOffset) {
        }

        @Override
        public void setVerticalOffset(int verticalOffset) {
        }

        @Override
        public void setGravity(int gravity) {
        }

        @Override
        public void setAnchorView(View anchorView) {
        }

        @Override
        public void setMenu(MenuBuilder menu) {
        }

        @Override
        public void setForceShowIcon(boolean forceShowIcon) {
        }

        @Override
        public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        }

        @Override
        public void setModal(boolean modal) {
        }
    }

    @Test
    public void showEachPart() throws Exception {
        // Each of the values 1 to 3 is queued at 1000 times its value in µs and then awaited
        // before the next one. Value 2, for example, prints "decoder: 2 at 2000 us -> 4".
        Doubler decoder = new Doubler(2, 2);
        for (int value = 1; value <= 3; value++) {
            queue(decoder, value, value * 1000L, 0);
            Doubled output = awaitOutput(decoder);
            System.out.println("decoder: " + value + " at " + output.timeUs + " us -> " + output.value);
            // Each output is released before the next value is queued, so the two output buffers
            // are handed back in turn.
            output.release();
        }
        decoder.release();

        Context context = RuntimeEnvironment.getApplication();
        // The PopupMenu only supplies a platform Menu to fill; it is never shown.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        String[] titles = {"Cut", "Copy", "Paste"};
        for (int id = 0; id < titles.length; id++) {
            // Each item's id and order equal its index, so row 1 is "Copy".
            menu.add(Menu.NONE, id, id, titles[id]).setOnMenuItemClickListener(item -> {
                System.out.println("popup: " + item.getTitle() + " clicked");
                return true;
            });
        }
        ListView list = new ListView(context);
        // ItemInvoker presents the MenuBuilder's items as the list's rows.
        list.setAdapter(new ItemInvoker(new MenuBuilder(menu)));
        list.setOnItemClickListener(new ListPopup());
        System.out.println("popup: clicking row 1");
        // Clicks position 1 with id 1 and no row view, which prints "popup: Copy clicked".
        list.performItemClick(null, 1, 1);

        // Sends Robolectric's android.util.Log output to standard output, so anything the
        // refresher logs is printed alongside the example's own lines.
        ShadowLog.stream = System.out;
        TokenRefresher refresher = new TokenRefresher();
        refresher.handler = new Handler(Looper.getMainLooper());
        refresher.refreshRunnable = new RefreshRunnable();
        // Expiry is 10 s past the wall clock with a 2.5 s margin, and scheduleRefresh works
        // refreshDelaySeconds out from these fields.
        refresher.marginMillis = 2500;
        refresher.expirationMillis = System.currentTimeMillis() + 10_000;
        refresher.scheduleRefresh();
        System.out.println("refresher: refresh in " + refresher.refreshDelaySeconds + " s; letting 7 s pass");
        // Moves the main looper's clock on 7 s without real waiting, running whatever was posted
        // to it that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }
}
