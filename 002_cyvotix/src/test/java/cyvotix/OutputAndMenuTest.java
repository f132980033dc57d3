/*
 * Drives a running CyvoTix through the TestApp helper with the ATP molecule shown, covering the
 * output plug-ins, canvas frame capture, the Settings menu and the arrows that fold panes away.
 * Each outputter test first checks that Save and Choose Filename refuse while no molecule is set.
 * It then picks a file in the chooser, confirms the preview dialog, and reads the written image
 * back to compare its size with the canvas. All tests share one application and its chosen
 * plug-ins, so a test that changes them puts them back, and the settings test also restores the
 * prefs file's bytes.
 */
package cyvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import cyvotix.concretechem.CapturableCanvas3D;
import cyvotix.molecule.Molecule;

public class OutputAndMenuTest {
    /**
     * TestApp.start launches the application only once per JVM; the selections then fix the
     * viewer, concretizer and file manager so that every test here sees ATP drawn with CPK in the
     * Standard viewer.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestApp.start();
        TestApp.select("Viewer", "Standard");
        TestApp.select("Concretizer", "CPK");
        TestApp.select("Files", "SimpleManager");
        // Clicking the ATP button on SimpleManager's panel loads the molecule that the outputters
        // later save.
        TestApp.click(TestApp.button((JPanel) CyvoTix.filemanagerByName.get("SimpleManager"), JButton.class, "ATP"));
    }

    /**
     * Choosing the name in the Output tab's box makes that outputter current; its panel is then
     * looked up under the same name in outputterByName, so the name must match both the box item
     * and the table key.
     */
    static JPanel outputter(String name) throws Exception {
        TestApp.select("Output", name);
        return (JPanel) CyvoTix.outputterByName.get(name);
    }

    /** What the message dialog opened by a click says; it is then closed with OK. */
    static String message(JButton button) throws Exception {
        // The click is queued rather than waited for, because the modal dialog it opens would
        // block an invokeAndWait until closed; dialogWith then polls until the dialog is showing.
        TestApp.clickLater(button);
        JOptionPane pane = TestApp.dialogWith(JOptionPane.class);
        // String.valueOf turns a null message into the text "null" rather than throwing.
        String said = String.valueOf(pane.getMessage());
        TestApp.answer(JOptionPane.class, "OK");
        return said;
    }

    /**
     * Runs the full save sequence and returns the image as read from disk; the outputter needs a
     * molecule loaded, and the file's parent directory must exist.
     */
    static BufferedImage save(JPanel outputter, File file) throws Exception {
        TestApp.clickLater(TestApp.button(outputter, JButton.class, "Choose Filename"));
        final JFileChooser chooser = TestApp.dialogWith(JFileChooser.class);
        TestApp.onEDT(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // Lets the chooser's approval finish on the event thread before Save is pressed, so the
        // outputter already holds the chosen name.
        TestApp.idle();
        TestApp.clickLater(TestApp.button(outputter, JButton.class, "Save"));
        // The preview asks before saving.
        TestApp.answer(JOptionPane.class, "Yes");
        // The written file is closed again.
        for (java.nio.file.Path fd : Files.newDirectoryStream(java.nio.file.Paths.get("/proc/self/fd"))) {
            // Each descriptor under /proc/self/fd is a link, and getCanonicalFile resolves it so
            // it can be compared with the saved file's own canonical path; this check works only
            // where /proc exists.
            assertFalse(fd.toFile().getCanonicalFile().equals(file.getCanonicalFile()));
        }
        BufferedImage image = ImageIO.read(file);
        CapturableCanvas3D canvas = CyvoTix.cc.getCurrentCanvas3D();
        // Width and height equal to the canvas's show that the whole canvas was written at its own
        // size.
        assertEquals(canvas.getWidth(), image.getWidth());
        assertEquals(canvas.getHeight(), image.getHeight());
        return image;
    }

    /**
     * Samples every third pixel in both directions and returns at the first one that differs from
     * the top-left pixel; a 10 by 10 image checks x and y in 0, 3, 6 and 9, so 16 pixels.
     * Differences that fall only between samples go unnoticed.
     */
    static void assertNotPlain(BufferedImage image) {
        int first = image.getRGB(0, 0);
        for (int x = 0; x < image.getWidth(); x += 3) {
            for (int y = 0; y < image.getHeight(); y += 3) {
                if (image.getRGB(x, y) != first) return;
            }
        }
        throw new AssertionError("the image is all one colour");
    }

    static void withoutMolecule(JPanel outputter) throws Exception {
        Molecule shown = CyvoTix.getCurrentMolecule();
        // The molecule is restored in the finally block so that a failed assertion does not leave
        // later tests without one.
        CyvoTix.setCurrentMolecule(null);
        try {
            assertTrue(message(TestApp.button(outputter, JButton.class, "Save")).contains("load a molecule"));
            assertTrue(message(TestApp.button(outputter, JButton.class, "Choose Filename")).contains("load a molecule"));
        } finally {
            CyvoTix.setCurrentMolecule(shown);
        }
    }

    @Test(timeout = 120000)
    public void jpegOutputterSavesTheCanvas() throws Exception {
        JPanel jpeg = outputter("JPEGOutputter");
        withoutMolecule(jpeg);
        // The "select a name" reply depends on this outputter having no filename chosen yet, so
        // this check must come before the first save.
        assertTrue(message(TestApp.button(jpeg, JButton.class, "Save")).contains("select a name"));
        File file = new File("pics", "test-atp.jpg");
        assertNotPlain(save(jpeg, file));
        // A JPEG file begins with the byte 0xFF of its start-of-image marker.
        assertTrue(Files.readAllBytes(file.toPath())[0] == (byte) 0xFF);
        file.delete();
    }

    @Test(timeout = 120000)
    public void pngOutputterSavesTheCanvasCompressedAsSet() throws Exception {
        JPanel png = outputter("PNGOutputter");
        withoutMolecule(png);
        // The first slider on the PNG panel is taken as the compression level, run here from 0 to
        // 9.
        final JSlider compression = TestApp.find(png, JSlider.class).get(0);
        File loose = new File("pics", "test-loose.png"), tight = new File("pics", "test-tight.png");
        TestApp.onEDT(() -> compression.setValue(0));
        assertNotPlain(save(png, loose));
        TestApp.onEDT(() -> compression.setValue(9));
        save(png, tight);
        // A file at level 9 has to be under half the size of one at level 0; the message shows
        // both sizes if it is not.
        assertTrue(tight.length() + " < " + loose.length(), tight.length() < loose.length() / 2);
        loose.delete();
        tight.delete();
    }

    @Test(timeout = 60000)
    public void capturingStopsAfterTheRequestedFrames() throws Exception {
        CapturableCanvas3D canvas = CyvoTix.cc.getCurrentCanvas3D();
        // Requesting two frames resets the captured list to null until both are in.
        canvas.setFramesToCapture(2);
        assertNull(canvas.getCapturedFrames());
        Vector frames;
        while ((frames = canvas.getCapturedFrames()) == null) {
            // Each pass clears the canvas's immediate-mode context and then waits 100 ms; the
            // 60-second timeout bounds the loop.
            canvas.getGraphicsContext3D().clear();
            Thread.sleep(100);
        }
        assertEquals(2, frames.size());
        // Still two frames half a second later shows that capturing stopped once the requested
        // count was reached.
        Thread.sleep(500);
        assertEquals(2, canvas.getCapturedFrames().size());
        canvas.setFramesToCapture(0);
        // Setting zero frames leaves an empty, non-null list.
        assertEquals(0, canvas.getCapturedFrames().size());
    }

    static MenuItem menu(String label) {
        // The Settings menu must be the first menu on the frame's AWT menu bar; items are matched
        // by exact label, and a missing one fails with that label.
        Menu settings = TestApp.gui().getMenuBar().getMenu(0);
        assertEquals("Settings", settings.getLabel());
        for (int i = 0; i < settings.getItemCount(); i++) {
            if (label.equals(settings.getItem(i).getLabel())) return settings.getItem(i);
        }
        throw new AssertionError(label);
    }

    static void choose(final MenuItem item) {
        // A MenuItem is not a Component that TestApp.click could take, so each listener is called
        // directly with an action event; the call is queued because About and Exit open modal
        // dialogs.
        SwingUtilities.invokeLater(() -> {
            for (ActionListener l : item.getActionListeners()) {
                l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
            }
        });
    }

    /**
     * Names of the four plug-ins the settings test covers, always in the order files, concretizer,
     * viewer, output, so two results compare position by position.
     */
    static String[] chosen() {
        return new String[] {CyvoTix.getCurrentFileManager().getFileManagerName(),
            CyvoTix.getCurrentConcretizer().getConcretizerName(), CyvoTix.getCurrentViewer().getViewerName(),
            CyvoTix.getCurrentOutputter().getOutputterName()};
    }

    @Test(timeout = 120000)
    public void settingsAreSavedAndLoadedAndAboutAndExitAsk() throws Exception {
        File prefs = new File("prefs/MolGUIPrefs");
        // The shipped prefs bytes are kept and written back in the finally block, so the defaults
        // saved here do not outlast the test.
        byte[] shipped = Files.readAllBytes(prefs.toPath());
        try {
            TestApp.select("Files", "Files");
            TestApp.select("Concretizer", "Stick");
            TestApp.select("Viewer", "Drifter");
            TestApp.select("Output", "PNGOutputter");
            String[] saved = chosen();
            choose(menu("Save Current Settings as Defaults"));
            // Waits for the queued save to run before the choices are changed again.
            TestApp.idle();
            TestApp.select("Files", "SimpleManager");
            TestApp.select("Concretizer", "CPK");
            TestApp.select("Viewer", "Standard");
            TestApp.select("Output", "JPEGOutputter");
            // Loading must bring back all four saved choices even though every box was set to
            // something else in between.
            choose(menu("Load Settings as Defaults"));
            TestApp.idle();
            assertEquals(java.util.Arrays.asList(saved), java.util.Arrays.asList(chosen()));
        } finally {
            // The file is restored, and the choices other tests expect are selected again.
            Files.write(prefs.toPath(), shipped);
            TestApp.select("Files", "SimpleManager");
            TestApp.select("Concretizer", "CPK");
            TestApp.select("Viewer", "Standard");
        }
        choose(menu("About"));
        assertTrue(String.valueOf(TestApp.dialogWith(JOptionPane.class).getMessage()).startsWith("CyvoTix V1.0"));
        TestApp.answer(JOptionPane.class, "OK");
        // Answering No to the quit question must leave the main frame showing.
        choose(menu("Exit Program"));
        assertEquals("Are you sure you wish to quit CyvoTix?", TestApp.dialogWith(JOptionPane.class).getMessage());
        TestApp.answer(JOptionPane.class, "No");
        assertTrue(TestApp.gui().isShowing());
    }

    static JComponent part(String name) throws Exception {
        // getDeclaredField finds only fields declared in the GUI frame's own class, not inherited
        // ones, and setAccessible lets a private field be read.
        Field f = TestApp.gui().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (JComponent) f.get(TestApp.gui());
    }

    @Test(timeout = 60000)
    public void eachArrowHidesItsPaneAndShowsItAgain() throws Exception {
        // Each pair names a toggle-button field and the pane it controls; two clicks must hide the
        // pane and then show it again.
        String[][] toggles = {{"helpSmaller", "helpJScrollPane"}, {"pluginToggleJButton", "pluginJTabbedPane"}};
        for (String[] t : toggles) {
            JComponent pane = part(t[1]);
            assertTrue(pane.isVisible());
            TestApp.click(part(t[0]));
            assertFalse(pane.isVisible());
            TestApp.click(part(t[0]));
            assertTrue(pane.isVisible());
        }
    }
}
