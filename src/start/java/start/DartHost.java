/*
 * The start: launches MainActivity under Robolectric and plays Dart's part. Its one argument holds
 * steps separated by ';' (outside JSON):
 *   call CHANNEL METHOD [JSON]   a method call; prints its reply when it comes
 *   send CHANNEL [JSON]          a message on a basic message channel; prints the reply
 *   listen CHANNEL | cancel CHANNEL   an event stream
 *   !ACTION [ARGS]               the system or a device answers (see HostActions)
 * After each step it prints what the app sent to Dart on callback channels and event streams.
 */
package start;

import android.os.Looper;

import net.tadel.reaprime.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class DartHost {
    static final String STEPS = "start.steps";

    public static void main(String[] args) {
        System.setProperty(STEPS, args.length > 0 ? String.join(";", args) : "");
        Result result = new JUnitCore().run(DartHost.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Dart dart = new Dart(Robolectric.buildActivity(MainActivity.class).setup());
        for (String step : split(System.getProperty(STEPS, ""))) {
            System.out.println("> " + step);
            dart.step(step);
        }
        dart.settle(300);
        dart.printSent();
    }

    // Steps are separated by ';' that stand outside braces, brackets and quotes.
    static List<String> split(String text) {
        List<String> steps = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder current = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (!quoted && (c == '{' || c == '[')) depth++;
            if (!quoted && (c == '}' || c == ']')) depth--;
            if (c == ';' && depth == 0 && !quoted) {
                if (current.toString().trim().length() > 0) steps.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (current.toString().trim().length() > 0) steps.add(current.toString().trim());
        return steps;
    }

    /** Dart's side of the messenger, over one activity. */
    public static class Dart {
        public ActivityController<MainActivity> controller;
        private final AtomicInteger pending = new AtomicInteger();
        // Every reply as printed, in the order they came.
        public final List<String> replies = java.util.Collections.synchronizedList(new ArrayList<>());
        private int printed;

        public Dart(ActivityController<MainActivity> controller) {
            this.controller = controller;
        }

        public MainActivity activity() {
            return controller.get();
        }

        public BinaryMessenger messenger() {
            return activity().getFlutterEngine().getMessenger();
        }

        // Runs one step and answers the last reply that came, or null.
        public String reply(String step) {
            int before = replies.size();
            step(step);
            return replies.size() > before ? replies.get(replies.size() - 1) : null;
        }

        public void step(String step) {
            String[] parts = step.split("\\s+", 3);
            String rest = parts.length > 2 ? parts[2] : null;
            switch (parts[0]) {
                case "call": {
                    String[] methodAndArgs = rest == null ? new String[]{""} : rest.split("\\s+", 2);
                    Object arguments = methodAndArgs.length > 1 ? Json.decode(methodAndArgs[1]) : null;
                    String label = parts[1] + "." + methodAndArgs[0];
                    deliver(parts[1], new MethodCall(methodAndArgs[0], arguments), label, true);
                    break;
                }
                case "send":
                    deliver(parts[1], rest == null ? null : Json.decode(rest), parts[1], false);
                    break;
                case "listen":
                case "cancel":
                    deliver(parts[1], new MethodCall(parts[0], null), parts[0] + " " + parts[1], true);
                    break;
                default:
                    if (!parts[0].startsWith("!")) {
                        throw new IllegalArgumentException("unknown step: " + step);
                    }
                    HostActions.run(this, parts[0].substring(1), step.substring(parts[0].length()).trim());
            }
            settle(2000);
            printSent();
        }

        private void deliver(String channel, Object message, String label, boolean methodReply) {
            pending.incrementAndGet();
            messenger().dartSend(channel, message, reply -> {
                String text = describe(reply, methodReply);
                replies.add(text);
                pending.decrementAndGet();
                System.out.println("reply " + label + ": " + text);
            });
        }

        // Runs the main looper until no reply is outstanding, or for at most the given time.
        public void settle(long millis) {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                if (pending.get() == 0 && System.currentTimeMillis() > end - millis + 50) break;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } while (System.currentTimeMillis() < end);
        }

        public void printSent() {
            List<Object[]> sent = messenger().sentToDart;
            synchronized (sent) {
                for (; printed < sent.size(); printed++) {
                    Object[] entry = sent.get(printed);
                    System.out.println("dart got " + entry[0] + ": " + Json.encode(entry[1]));
                }
            }
        }

        // A method reply: [value], [code, message, details], or null for not implemented.
        static String describe(Object reply, boolean methodReply) {
            if (!methodReply) return Json.encode(reply);
            if (reply == null) return "not implemented";
            List<?> list = (List<?>) reply;
            if (list.size() == 1) return "success " + Json.encode(list.get(0));
            return "error " + Json.encode(list);
        }
    }
}
