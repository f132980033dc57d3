/*
 * Drives a visible JMVSFrame the way a user would. Tests press tab buttons with doClick on the
 * Swing event thread, answer dialogs, move the mouse with java.awt.Robot and read screen pixels.
 * They then check the scene that MoleculeScene keeps in private fields, which field() reads by
 * reflection. One frame, shown once before the first test, serves every test, so the mode, options
 * and background it has been given carry over. Each test therefore loads its own molecule and
 * presses the mode it needs. Robot needs a real display, and each timeout also ends the unbounded
 * dialog polling.
 */
package belveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import filehandling.FileManager;
import filehandling.LoadTest;
import filehandling.pdb.PDBLoader;
import molecule.Molecule;
import unnamed.JMVSFrame;

/**
 * Display modes, colour schemes, options, mouse and picking on a shown JMVS frame, driven through
 * its buttons.
 */
public class SceneTest {
    static JMVSFrame frame;

    @BeforeClass
    public static void show() throws Exception {
        // invokeAndWait returns only once the frame is built and visible on the event thread, so
        // the tests can press its buttons and find its canvas on screen.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JMVSFrame("scene test");
            // Clear of the windows other tests show at the top left, so the mouse reaches it.
            frame.setBounds(570, 560, 700, 450);
            frame.setVisible(true);
        });
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass is not found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static TransformGroup rendered() throws Exception {
        // atomsTrans is the group that the current display mode fills. Its child layout differs by
        // mode, as assertScene and firstShape show.
        return (TransformGroup) field(frame.getMoleculeScene(), "atomsTrans");
    }

    static void load(final Molecule molecule) throws Exception {
        // The call waits until setMolecule has finished on the event thread, so the rebuilt scene
        // can be read as soon as it returns.
        SwingUtilities.invokeAndWait(() -> frame.setMolecule(molecule, "pdb"));
    }

    static Molecule file(String name) {
        FileManager fileManager = new FileManager();
        fileManager.setFile(new File("molfiles").getAbsolutePath() + File.separator, name);
        return fileManager.getMolecule();
    }

    static JButton button(String tab, String text) {
        JTabbedPane tabs = frame.getMain();
        // Every component on the tab is cast to JButton, so a tab holding any other component type
        // throws ClassCastException here.
        for (Component c : ((JPanel) tabs.getComponentAt(tabs.indexOfTab(tab))).getComponents()) {
            if (((JButton) c).getText().equals(text)) return (JButton) c;
        }
        // The error message is the missing button text, which names the button that was not found.
        throw new AssertionError(text);
    }

    static void press(String tab, String text) throws Exception {
        // Waiting for doClick means the handler, and any scene rebuild it does, has finished
        // before the caller checks. For dialogs, divisions() and choose-style helpers queue the
        // click with invokeLater instead.
        SwingUtilities.invokeAndWait(button(tab, text)::doClick);
    }

    static <T> List<T> find(Container c, Class<T> type) {
        return LoadTest.find(c, type);
    }

    static JDialog dialog(String title) throws InterruptedException {
        // Checks every 50 ms for a showing JDialog with exactly this title. The loop has no limit
        // of its own; the test timeout stops it.
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
            Thread.sleep(50);
        }
    }

    static void answer(JDialog d, String text) throws Exception {
        for (JButton b : find(d, JButton.class)) {
            // Clicks every button with this text and does nothing if none has it. A misspelled
            // answer therefore fails only at a later assertion.
            if (b.getText().equals(text)) SwingUtilities.invokeAndWait(b::doClick);
        }
    }

    static int shownChildren(int group) throws Exception {
        // In the two combined modes, group 0 holds the atoms and group 1 holds the bond halves.
        return ((Group) rendered().getChild(group)).numChildren();
    }

    /**
     * The order matches the mode numbers ColourRulesTest passes: 0 is skeleton, 3 is ball and
     * stick and 4 is CA backbone.
     */
    static final String[] MODES = {"Skeleton", "Space Fill", "VDW Dot Skeleton", "Ball & Stick", "CA Backbone"};

    /** The children each mode builds: bond halves, spheres, spheres and bond halves, CA segments. */
    static void assertScene(String mode, int atoms, int bonds, int segments) throws Exception {
        // Only the counts for the named mode are checked. A name not in MODES checks nothing.
        TransformGroup tg = rendered();
        if (mode.equals("Skeleton")) assertEquals(2 * bonds, tg.numChildren());
        if (mode.equals("Space Fill")) assertEquals(atoms, tg.numChildren());
        if (mode.equals("VDW Dot Skeleton") || mode.equals("Ball & Stick")) {
            assertEquals(atoms, shownChildren(0));
            assertEquals(2 * bonds, shownChildren(1));
        }
        if (mode.equals("CA Backbone")) assertEquals(segments, tg.numChildren());
    }

    @Test(timeout = 120000)
    public void everyModeRebuildsAgainAndAfterAnotherLoad() throws Exception {
        Canvas3D canvas = frame.getCanvas3D();
        // Each row gives a file, its atom count, bond count and CA segment count. frag.pdb gives
        // 100 bond halves in skeleton mode, caffeine has no CA segments, and the second frag.pdb
        // load checks that a rebuild after another molecule still works.
        Object[][] loads = {{"frag.pdb", 53, 50, 6}, {"caffeine.mol", 24, 25, 0}, {"frag.pdb", 53, 50, 6}};
        for (Object[] l : loads) {
            load(file((String) l[0]));
            for (String mode : MODES) {
                // Each mode is pressed twice, so rebuilding the mode already shown is covered as
                // well as switching to it.
                for (int twice = 0; twice < 2; twice++) {
                    press("Display", mode);
                    assertTrue(mode, canvas.isRendererRunning());
                    assertScene(mode, (Integer) l[1], (Integer) l[2], (Integer) l[3]);
                }
            }
        }
    }

    @Test(timeout = 120000)
    public void eachSchemeRecoloursAPDBButAMOL2StaysCPK() throws Exception {
        load(file("frag.pdb"));
        for (String mode : MODES) {
            press("Display", mode);
            for (String scheme : new String[] {"Amino", "Chain", "Temperature", "CPK"}) {
                // The shape is fetched again for each scheme because every mode keeps its first
                // shape at a different depth.
                Shape3D first = firstShape();
                Appearance before = first.getAppearance();
                press("Colour", scheme);
                // Each scheme change must put a new Appearance object on the shape. The order ends
                // with CPK, so the next mode starts from CPK colours.
                assertNotSame(mode + " " + scheme, before, first.getAppearance());
                assertTrue(canvas().isRendererRunning());
            }
        }
        load(file("caffeine.mol"));
        press("Display", "Skeleton");
        Appearance before = firstShape().getAppearance();
        // printed() runs the click on the event thread and returns what was written to standard
        // output. The message text must match exactly.
        assertTrue(LoadTest.printed(button("Colour", "Amino")::doClick).contains("CPK colouring is the only available for MOL2 files."));
        // The refused scheme leaves the very same Appearance object in place.
        assertSame(before, firstShape().getAppearance());
    }

    static Canvas3D canvas() {
        return frame.getCanvas3D();
    }

    static Shape3D firstShape() throws Exception {
        Object first = rendered().getChild(0);
        // Skeleton and CA backbone shapes are direct children. The other modes have a group first.
        if (first instanceof Shape3D) return (Shape3D) first;
        Group g = (Group) first;
        // Modes 2 and 3 keep their atoms one group further down.
        if (g.getChild(0) instanceof TransformGroup) g = (Group) g.getChild(0);
        // Inside a Sphere, child 0 is a group whose child 0 is the shape.
        return (Shape3D) ((Group) ((Sphere) g.getChild(0)).getChild(0)).getChild(0);
    }

    static Color pixel(int x, int y) throws Exception {
        // The pause lets the canvas redraw after the last change. The offsets are measured from
        // the canvas's top-left corner on screen.
        Thread.sleep(1500);
        Point p = canvas().getLocationOnScreen();
        return new Robot().getPixelColor(p.x + x, p.y + y);
    }

    static List<Sphere> spheres() throws Exception {
        List<Sphere> s = new ArrayList<Sphere>();
        // Assumes space fill mode, where every child is a group holding a Sphere at index 0. In
        // any other mode the cast fails.
        for (int i = 0; i < rendered().numChildren(); i++) s.add((Sphere) ((Group) rendered().getChild(i)).getChild(0));
        return s;
    }

    static void divisions(final int value, String answer) throws Exception {
        // The click is queued rather than waited for, so this thread stays free to find the dialog
        // and move its slider while it is open.
        SwingUtilities.invokeLater(button("Options", "Sphere Divisions")::doClick);
        JDialog d = dialog("Sphere Divisions");
        final JSlider slider = find(d, JSlider.class).get(0);
        SwingUtilities.invokeAndWait(() -> slider.setValue(value));
        answer(d, answer);
    }

    @Test(timeout = 120000)
    public void backgroundHeteroAndDivisionsCombineThroughOneHandler() throws Exception {
        load(file("frag.pdb"));
        press("Display", "Space Fill");
        press("Options", "Background");
        JDialog bg = dialog("Change Background Colour");
        final JColorChooser chooser = find(bg, JColorChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> chooser.setColor(new Color(200, 40, 40)));
        answer(bg, "OK");
        // The corner pixel shows background, since no atom is drawn there.
        assertEquals(new Color(200, 40, 40), pixel(3, 3));
        press("Options", "Background");
        // The chooser found in the first dialog is used again, so this relies on the Background
        // button showing the same dialog object each time.
        SwingUtilities.invokeAndWait(() -> chooser.setColor(new Color(0, 0, 200)));
        answer(bg, "CANCEL");
        // CANCEL keeps the earlier red instead of the blue just chosen.
        assertEquals(new Color(200, 40, 40), pixel(3, 3));

        // The five sulphate atoms are HETATM records.
        press("Options", "Hetero Toggle");
        // Hiding the five HETATM atoms leaves 53 - 5 = 48 spheres.
        assertEquals(48, rendered().numChildren());
        divisions(30, "OK");
        assertEquals(48, rendered().numChildren());
        for (Sphere s : spheres()) assertEquals(30, s.divisions);
        press("Options", "Hetero Toggle");
        assertEquals(53, rendered().numChildren());
        // The division count set while these atoms were hidden must also reach them when they are
        // shown again.
        for (Sphere s : spheres()) assertEquals(30, s.divisions);
        divisions(10, "CANCEL");
        press("Options", "Hetero Toggle");
        // Cancelling the slider at 10 leaves every sphere at 30.
        for (Sphere s : spheres()) assertEquals(30, s.divisions);
        press("Options", "Hetero Toggle");
        // The background is checked once more after the option changes, because they share one
        // handler.
        assertEquals(new Color(200, 40, 40), pixel(3, 3));
    }

    static Molecule lines(String... atoms) {
        // PDBLoader.load takes the file as a Vector of lines. A HEADER line comes first, followed
        // by the atom records.
        Vector<String> v = new Vector<String>();
        v.add("HEADER    GENERATED                                                   ");
        for (String a : atoms) v.add(a);
        return new PDBLoader().load(v);
    }

    static String hetatm(int serial, String name, double x, double y, double z) {
        // Builds a fixed-column record with x, y and z in columns 31–54, as the PDB format places
        // them. For example, hetatm(2, "O", 5, 0, 0) gives "HETATM    2  O   UNK A   1       5.000
        // 0.000   0.000  1.00 20.00".
        return String.format("HETATM%5d  %-3s UNK A   1    %8.3f%8.3f%8.3f  1.00 20.00", serial, name, x, y, z);
    }

    static void drag(int button, boolean release) throws Exception {
        // A rebuilt scene's behaviours wake up on Java3D's own thread a little later.
        Thread.sleep(1000);
        Point p = canvas().getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + 100, p.y + 100);
        robot.mousePress(button);
        // The mouse is pressed at (100, 100) and moved in ten steps of (8, 5) pixels to (180,
        // 150), 30 ms apart, so the behaviours see a series of drag events.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(p.x + 100 + 8 * i, p.y + 100 + 5 * i);
            Thread.sleep(30);
        }
        Thread.sleep(500);
        // Passing false keeps the button held, so the caller can check the scene mid-drag and
        // release it afterwards.
        if (release) {
            robot.mouseRelease(button);
            Thread.sleep(500);
        }
    }

    static Transform3D turn(TransformGroup tg) {
        Transform3D t = new Transform3D();
        tg.getTransform(t);
        return t;
    }

    @Test(timeout = 120000)
    public void dragsTurnAndZoomAndOverLargeSpaceFillsShowTheBox() throws Exception {
        String[] grid = new String[340];
        // Carbons 1.5 apart along x are bonded, so the skeleton has bonds to draw.
        for (int i = 0; i < grid.length; i++) grid[i] = hetatm(i + 1, "C", 1.5 * (i % 7), 3 * (i / 7 % 7), 3 * (i / 49));
        load(lines(grid));
        MoleculeScene scene = frame.getMoleculeScene();
        Switch shown = (Switch) field(scene, "switchNode");
        TransformGroup molTrans = (TransformGroup) field(scene, "molTrans");
        press("Display", "Space Fill");
        Transform3D before = turn(molTrans);
        drag(InputEvent.BUTTON1_DOWN_MASK, false);
        // While the left button is held over a large space fill, the Switch shows child 1. After
        // release it shows child 0 again.
        assertEquals(1, shown.getWhichChild());
        new Robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(500);
        assertEquals(0, shown.getWhichChild());
        Transform3D turned = turn(molTrans);
        assertTrue(!before.equals(turned));
        // A middle-button drag must also change the molecule transform.
        drag(InputEvent.BUTTON2_DOWN_MASK, true);
        assertTrue(!turned.equals(turn(molTrans)));
        press("Display", "Skeleton");
        drag(InputEvent.BUTTON1_DOWN_MASK, false);
        // In skeleton mode the held drag leaves the Switch on child 0.
        assertEquals(0, shown.getWhichChild());
        // The button is released so that no held button carries over into the next test.
        new Robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    static String click(int x, int y) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is shared by all threads, so the buffer also catches pick output printed on
        // other threads during the 1.5 s wait.
        System.setOut(new PrintStream(out, true));
        try {
            Point p = canvas().getLocationOnScreen();
            Robot robot = new Robot();
            robot.mouseMove(p.x + x, p.y + y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            Thread.sleep(1500);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test(timeout = 120000)
    public void aMoleculeWithoutBondsLeavesTheSceneReadyForTheNext() throws Exception {
        press("Display", "Skeleton");
        // Two atoms 5 apart are too far apart to bond, so skeleton mode draws no children.
        load(lines(hetatm(1, "ZN", 0, 0, 0), hetatm(2, "O", 5, 0, 0)));
        assertScene("Skeleton", 2, 0, 0);
        load(file("frag.pdb"));
        assertScene("Skeleton", 53, 50, 6);
    }

    @Test(timeout = 120000)
    public void aVeryLongMoleculeIsDrawnWhole() throws Exception {
        press("Display", "Space Fill");
        String[] row = new String[141];
        // 141 oxygens 3 apart along x span from 0 to 420.
        for (int i = 0; i < row.length; i++) row[i] = hetatm(i + 1, "O", 3 * i, 0, 0);
        load(lines(row));
        // The centre pixel must differ from the background corner, so the line must still appear
        // at the centre of the canvas.
        assertTrue(!pixel(3, 3).equals(pixel(canvas().getWidth() / 2, canvas().getHeight() / 2)));
    }

    @Test(timeout = 120000)
    public void pickingAnAtomHighlightsItAndTheNextPickRestoresIt() throws Exception {
        // Three unbonded atoms, built straight into space fill.
        press("Display", "Space Fill");
        // The atoms lie at x = -4, 0 and 4, so the middle sphere, O2, lies under the canvas
        // centre.
        load(lines(hetatm(1, "O1", -4, 0, 0), hetatm(2, "O2", 0, 0, 0), hetatm(3, "O3", 4, 0, 0)));
        // The pause gives the new scene's picking behaviour time to become active before the
        // click.
        Thread.sleep(1000);
        Appearance own = spheres().get(1).getAppearance();
        assertTrue(click(canvas().getWidth() / 2, canvas().getHeight() / 2).contains("NAME: O2"));
        assertNotSame(own, spheres().get(1).getAppearance());
        // A click on background must put back the very same Appearance object the sphere had
        // before.
        click(3, 3);
        assertSame(own, spheres().get(1).getAppearance());
    }
}
