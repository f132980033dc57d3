/*
 * Loads molecules three ways and checks the Info tab after each load. The ways are local files as
 * the file menu reads them, URLs typed into the File tab, and the supplied list that an applet
 * reads from its code base. A local HTTP server from TestServer runs for the whole class, and
 * TestServer.base gives the address its paths hang from. Helpers find components by tab title,
 * text or type. printed() captures standard output while a step runs on the event thread, since
 * the load errors the tests check are printed messages.
 */
package filehandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import molecule.Molecule;
import unnamed.JMVS;
import unnamed.JMVSFrame;
import unnamed.TestApplet;

public class LoadTest {
    static HttpServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stop() {
        // Stopping with delay 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    static JPanel tab(JTabbedPane tabs, String title) {
        // The cast assumes every tab is a JPanel.
        return (JPanel) tabs.getComponentAt(tabs.indexOfTab(title));
    }

    /** Name, atom count and bond count as the Info tab shows them. */
    static String info(JTabbedPane tabs) {
        // The values are read from the labels at indices 1, 3 and 5. With nothing loaded the
        // result is "None|0|0".
        JPanel p = tab(tabs, "Info");
        return ((JLabel) p.getComponent(1)).getText() + "|" + ((JLabel) p.getComponent(3)).getText() + "|"
                + ((JLabel) p.getComponent(5)).getText();
    }

    static JButton button(JTabbedPane tabs, String text) {
        for (java.awt.Component c : tab(tabs, "File").getComponents()) {
            if (c instanceof JButton && ((JButton) c).getText().equals(text)) return (JButton) c;
        }
        throw new AssertionError(text);
    }

    static JTextField urlField(JTabbedPane tabs) {
        for (java.awt.Component c : tab(tabs, "File").getComponents()) {
            // Returns the first text field on the File tab, which is taken to be the URL field.
            if (c instanceof JTextField) return (JTextField) c;
        }
        throw new AssertionError("url field");
    }

    /** What the given step, run on the Swing event thread, prints to standard output. */
    public static String printed(Runnable step) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is set to autoflush, so output is already in the buffer when invokeAndWait
        // returns. The finally block restores System.out even if the step throws.
        System.setOut(new PrintStream(out, true));
        try {
            SwingUtilities.invokeAndWait(step);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test(timeout = 60000)
    public void loadLocalReadsLowerCaseNamesAsFileMenuHandlerDoes() throws Exception {
        String[][] files = {{"frag.pdb", "PEPTIDE FRAGMENT|53|50"}, {"caffeine.mol", "caffeine|24|25"}};
        for (String[] f : files) {
            JMVSFrame frame = new JMVSFrame("test");
            FileManager fileManager = new FileManager();
            // What FileMenuHandler does once the file dialog returns a directory and a name.
            assertTrue(fileManager.setFile(new File("molfiles").getAbsolutePath() + File.separator, f[0]));
            Molecule molecule = fileManager.getMolecule();
            assertNotNull(f[0], molecule);
            // The last three letters of the name give the type, here "pdb" or "mol".
            frame.setMolecule(molecule, f[0].substring(f[0].length() - 3));
            assertEquals(f[1], info(frame.getMain()));
        }
    }

    @Test(timeout = 60000)
    public void loadURLReadsOverHttpAndReportsAnEmptyOrUnprefixedAddress() throws Exception {
        JMVSFrame frame = new JMVSFrame("test");
        final JTabbedPane tabs = frame.getMain();
        final JButton load = button(tabs, "Load URL");
        urlField(tabs).setText("");
        // An empty field and an address without a scheme both print a message and load nothing, so
        // Info still shows "None|0|0".
        assertTrue(printed(load::doClick).contains("No URL was entered"));
        urlField(tabs).setText("127.0.0.1/molfiles/frag.pdb");
        assertTrue(printed(load::doClick).contains("URL Requires Either http:// or ftp:// Prefixed"));
        assertEquals("None|0|0", info(tabs));
        urlField(tabs).setText(TestServer.base(server) + "molfiles/frag.pdb");
        printed(load::doClick);
        assertEquals("PEPTIDE FRAGMENT|53|50", info(tabs));
        // An address of no known kind loads nothing, not even with the loader used last.
        urlField(tabs).setText(TestServer.base(server) + "molfiles/caffeine.mol");
        printed(load::doClick);
        urlField(tabs).setText(TestServer.base(server) + "molfiles/frag.pdb?as=.txt");
        printed(load::doClick);
        // After caffeine loads, the ".txt" address leaves caffeine on the Info tab. frag.pdb was
        // not read again with the MOL loader.
        assertEquals("caffeine|24|25", info(tabs));
    }

    static JDialog suppliedDialog() throws InterruptedException {
        while (true) {
            for (Window w : Window.getWindows()) {
                // Polls every 100 ms for the dialog with this fixed title. The test timeout bounds
                // the wait.
                if (w instanceof JDialog && w.isShowing() && "Supplied Molecules".equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
    }

    static void choose(JTabbedPane tabs, String file, String pressed) throws Exception {
        // The click is queued so this thread can find the dialog and act on it while it is open.
        SwingUtilities.invokeLater(button(tabs, "Load Supplied")::doClick);
        JDialog dialog = suppliedDialog();
        JComboBox list = find(dialog, JComboBox.class).get(0);
        SwingUtilities.invokeAndWait(() -> list.setSelectedItem(file));
        // On a non-editable JComboBox, setSelectedItem changes the selection only to an item in
        // its list. This check therefore also proves the file was listed.
        assertEquals(file, list.getSelectedItem());
        for (JButton b : find(dialog, JButton.class)) {
            if (b.getText().equals(pressed)) SwingUtilities.invokeAndWait(b::doClick);
        }
        while (dialog.isShowing()) Thread.sleep(50);
    }

    public static <T> List<T> find(java.awt.Container c, Class<T> type) {
        // Searches depth first through every nested container. A component that matches and is
        // itself a container is added and also searched.
        List<T> found = new java.util.ArrayList<T>();
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof java.awt.Container) found.addAll(find((java.awt.Container) k, type));
        }
        return found;
    }

    @Test(timeout = 60000)
    public void loadSuppliedListsTheCodeBaseMolfilesAndLoadsTheChosenOne() throws Exception {
        // An applet's code base is the folder it was loaded from.
        JMVS applet = TestApplet.start(new URL(TestServer.base(server) + "jmvs/"));
        // The tab pane is found as the NORTH component of the applet's BorderLayout content pane.
        JTabbedPane tabs = (JTabbedPane) ((java.awt.BorderLayout) applet.getContentPane().getLayout())
                .getLayoutComponent(java.awt.BorderLayout.NORTH);
        // CANCEL closes the dialog without loading anything, so Info still shows nothing.
        choose(tabs, "caffeine.mol", "CANCEL");
        assertEquals("None|0|0", info(tabs));
        choose(tabs, "caffeine.mol", "OK");
        assertEquals("caffeine|24|25", info(tabs));

        // When the listing fails the dialog still opens, with nothing to choose.
        applet = TestApplet.start(new URL("file:/nowhere/"));
        tabs = (JTabbedPane) ((java.awt.BorderLayout) applet.getContentPane().getLayout())
                .getLayoutComponent(java.awt.BorderLayout.NORTH);
        SwingUtilities.invokeLater(button(tabs, "Load Supplied")::doClick);
        JDialog dialog = suppliedDialog();
        assertEquals(0, find(dialog, JComboBox.class).get(0).getItemCount());
        // Every button is clicked, since the list is empty and no choice can load anything.
        for (JButton b : find(dialog, JButton.class)) SwingUtilities.invokeAndWait(b::doClick);
        while (dialog.isShowing()) Thread.sleep(50);
        assertEquals("None|0|0", info(tabs));
    }
}
