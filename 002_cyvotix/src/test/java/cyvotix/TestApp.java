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
    /** The plug-ins chosen right after start, before any test changed them. */
    public static String[] startChoices;

    public static synchronized JFrame start() {
        if (!started) {
            CyvoTix.main(new String[0]);
            started = true;
            startChoices = new String[] {CyvoTix.getCurrentFileManager().getFileManagerName(),
                CyvoTix.getCurrentUniverseAdjust().getUniverseAdjustName(),
                CyvoTix.getCurrentChemColour().getChemColourName(),
                CyvoTix.getCurrentConcretizer().getConcretizerName(),
                CyvoTix.getCurrentViewer().getViewerName(),
                CyvoTix.getCurrentOutputter().getOutputterName()};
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
        onEDT(() -> mouse(c));
    }

    /** Clicks without waiting, for controls that open a modal dialog. */
    public static void clickLater(final Component c) {
        SwingUtilities.invokeLater(() -> mouse(c));
    }

    private static void mouse(Component c) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                    2, 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Waits for a shown dialog that holds a component of the given type, and returns that. */
    public static <T extends Component> T dialogWith(Class<T> type) throws Exception {
        while (true) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing() && !find(w, type).isEmpty()) {
                    return find(w, type).get(0);
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Presses the button of that text in the shown dialog holding a component of the type, and
     * waits until the code that opened the dialog has carried on.
     */
    public static void answer(Class<? extends Component> type, String text) throws Exception {
        Container dialog = javax.swing.SwingUtilities.getWindowAncestor(dialogWith(type));
        final AbstractButton b = button(dialog, AbstractButton.class, text);
        onEDT(b::doClick);
        idle();
    }

    /** Chooses a plug-in in the MolGUI2 box of that tab, as the user does. */
    public static void select(String tab, final String plugin) throws Exception {
        for (final javax.swing.JComboBox box : find(tab(tab), javax.swing.JComboBox.class)) {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (plugin.equals(box.getItemAt(i))) {
                    onEDT(() -> box.setSelectedItem(plugin));
                    return;
                }
            }
        }
        throw new AssertionError("no plug-in " + plugin + " in " + tab);
    }

    /** Waits until the Swing event thread has done what was queued. */
    public static void idle() throws Exception {
        onEDT(() -> { });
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
