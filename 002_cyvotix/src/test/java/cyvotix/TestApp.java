package cyvotix;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts CyvoTix once per test JVM through its own main, in the run directory the
 * build lays out, and drives its Swing components as a user would.
 */
public class TestApp {
    private static boolean started = false;

    public static synchronized JFrame start() {
        if (!started) {
            CyvoTix.main(new String[0]);
            started = true;
        }
        return gui();
    }

    public static JFrame gui() {
        return (JFrame) CyvoTix.getCurrentGUI().getTopLevelGUIComponent();
    }

    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(find((Container) k, type));
        }
        return found;
    }

    public static <T extends AbstractButton> T button(Container c, Class<T> type, String text) {
        for (T b : find(c, type)) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    public static JTabbedPane tabs() {
        for (JTabbedPane t : find(gui().getContentPane(), JTabbedPane.class)) {
            if (t.indexOfTab("Viewer") >= 0) return t;
        }
        throw new AssertionError("no plug-in tabs");
    }

    /** The Options area of a plug-in tab as it is now. */
    public static Container tab(String title) {
        JTabbedPane t = tabs();
        return (Container) t.getComponentAt(t.indexOfTab(title));
    }

    /** Presses, releases and clicks, as the mouse does, on the Swing event thread. */
    public static void click(final Component c) throws Exception {
        onEDT(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                        2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void onEDT(final Step step) throws Exception {
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        if (failed[0] != null) throw failed[0];
    }
}
